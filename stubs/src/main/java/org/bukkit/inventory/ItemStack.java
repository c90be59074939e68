// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return this.type;
    }

    public int getAmount() {
        return this.amount;
    }

    public boolean equals(Object o) {
        return o instanceof ItemStack && ((ItemStack)o).type == this.type && ((ItemStack)o).amount == this.amount;
    }

    public int hashCode() {
        return this.type.hashCode() * 31 + this.amount;
    }

    /**
     * Bukkit prints ItemStack{TYPE x amount}; this stub prints TYPE xamount.
     */
    public String toString() {
        return this.type + " x" + this.amount;
    }
}
