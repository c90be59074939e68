// Stand-in of the Bukkit API.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/**
 * Bukkit's Server declares more methods.
 */
public interface Server {
    PluginManager getPluginManager();

    World getWorld(String name);

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
