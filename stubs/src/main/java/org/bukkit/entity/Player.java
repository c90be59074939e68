// Stand-in of the Bukkit API.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.block.Block;

public interface Player extends HumanEntity {
    Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);

    void updateInventory();
}
