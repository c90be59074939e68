/*
 * Guards storage unit blocks and passes closed storage windows to the plugin's unit handler. A
 * window whose title starts with "Storage Unit" has its contents handed to the handler for the
 * player who closed it. Only a unit's owner holding the required pickaxe may break it, which
 * unregisters it, and any piston push or explosion touching a registered unit is cancelled
 * outright. Ownership always comes from the handler's getOwner lookup.
 */
package net.evvatec.storageunit;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Inventory;

public class EventListener
implements Listener {
    /**
     * Plugin that owns the unit handler and the settings, which every handler here reads through
     * it.
     */
    private Plugin plugin;

    public EventListener(Plugin main) {
        this.plugin = main;
    }

    @EventHandler(priority=EventPriority.LOWEST)
    public void onPlayerLogin(PlayerLoginEvent event) {
    }

    @EventHandler(priority=EventPriority.HIGHEST)
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory().getName().startsWith("Storage Unit")) {
            Player player = (Player)event.getPlayer();
            Inventory inventory = event.getInventory();
            // The permission plus an existing unit and storage are needed, since inventoryClosed
            // writes straight into that storage.
            if (player.hasPermission("storageunit.use") && this.plugin.getUnitHandler().getUnit(player.getName()) != null && this.plugin.getUnitHandler().getStorage(player.getName()) != null) {
                this.plugin.getUnitHandler().inventoryClosed(player, inventory);
            }
        }
    }

    @EventHandler(priority=EventPriority.LOWEST)
    public void onBlockBreak(BlockBreakEvent event) {
        Block b = event.getBlock();
        Player p = event.getPlayer();
        if (b.getType().getId() == this.plugin.getUnitId()) {
            String owner = this.plugin.getUnitHandler().getOwner(b);
            if (owner != "") {
                if (owner.equalsIgnoreCase(p.getName())) {
                    // Item id 285 is what the message below calls a Golden Pickaxe; with it the
                    // break is not cancelled, and removeUnit drops the stored items first.
                    if (p.getItemInHand().getType().getId() == 285) {
                        this.plugin.getUnitHandler().removeUnit(p, b);
                    } else {
                        p.sendMessage(String.valueOf(this.plugin.getTag()) + "You need to be using a Golden Pickaxe to break a Storage Unit!");
                        event.setCancelled(true);
                    }
                } else {
                    p.sendMessage(String.valueOf(this.plugin.getTag()) + "You can't break someone elses Storage Unit!");
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler(priority=EventPriority.LOWEST)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        // One registered unit among the pushed blocks cancels the whole push, so the loop stops at
        // the first match.
        for (Block block : event.getBlocks()) {
            if (this.plugin.getUnitHandler().getOwner(block) == "") continue;
            event.setCancelled(true);
            break;
        }
    }

    @EventHandler(priority=EventPriority.LOWEST)
    public void onEntityExplode(EntityExplodeEvent event) {
        // Same rule for explosions: no block is destroyed if any one of them is a registered unit.
        for (Block block : event.blockList()) {
            if (this.plugin.getUnitHandler().getOwner(block) == "") continue;
            event.setCancelled(true);
            break;
        }
    }
}
