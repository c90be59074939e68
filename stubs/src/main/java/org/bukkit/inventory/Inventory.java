// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Bukkit's Inventory declares more methods.
 */
public interface Inventory {
    String getName();

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    int firstEmpty();

    void clear();
}
