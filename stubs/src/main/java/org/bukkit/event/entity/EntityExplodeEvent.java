// Stand-in of the Bukkit API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's entity, location and yield.
 */
public class EntityExplodeEvent extends Event implements Cancellable {
    private final List<Block> blocks;

    public EntityExplodeEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return this.blocks;
    }
}
