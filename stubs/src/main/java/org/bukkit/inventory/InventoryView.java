// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Bukkit's view also has a bottom inventory.
 */
public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() {
        return this.player;
    }

    public Inventory getTopInventory() {
        return this.top;
    }
}
