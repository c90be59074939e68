// Stand-in of the Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's World has more.
 */
public interface World {
    String getName();

    Block getBlockAt(Location location);

    Item dropItem(Location location, ItemStack item);
}
