// Stand-in of the Bukkit API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * No HandlerList or piston direction, unlike Bukkit.
 */
public class BlockPistonExtendEvent extends Event implements Cancellable {
    private final List<Block> blocks;

    public BlockPistonExtendEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return this.blocks;
    }
}
