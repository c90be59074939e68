// Stand-in of the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends CommandSender {
    /**
     * Bukkit's HumanEntity inherits this and getWorld from Entity.
     */
    Location getLocation();

    World getWorld();

    PlayerInventory getInventory();

    ItemStack getItemInHand();

    InventoryView openInventory(Inventory inventory);
}
