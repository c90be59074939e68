/*
 * Sets up the storage unit plugin on start, saves its state on stop and routes the /storageunit
 * command to the unit handler. Enabling reads two settings with defaults into fields, builds the
 * data file and then the handler, which loads every stored unit at once. Commands from a player
 * with the use permission pick a subcommand from the first argument (open, search, register or
 * remove), with a help list for anything else. The handler and the settings are exposed through
 * getters that the listener and the handler call back into.
 */
package net.evvatec.storageunit;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin
extends JavaPlugin {
    private EventListener listener;
    private CustomConfiguration data;
    private UnitHandler unitHandler;
    /**
     * Slot count of each player's storage inventory, read from settings.storage.size; Bukkit needs
     * a multiple of 9, and the default 1998 is 222 rows.
     */
    private int storageSize;
    /**
     * Legacy numeric block type id that a block must have to become, or count as, a unit.
     */
    private int unitId;

    public void onEnable() {
        this.listener = new EventListener(this);
        this.getServer().getPluginManager().registerEvents(this.listener, this);
        // The data file must exist before UnitHandler is built, because its constructor reads
        // getData and loads all units from it.
        this.data = new CustomConfiguration(this, "data");
        this.getConfig().addDefault("settings.storage.size", 1998);
        this.getConfig().addDefault("settings.unit.id", 22);
        // copyDefaults puts the two defaults into the config when they are missing, so saveConfig
        // writes them to disk on a fresh server.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        // Read only once here; edits to the config take effect on the next enable.
        this.storageSize = this.getConfig().getInt("settings.storage.size");
        this.unitId = this.getConfig().getInt("settings.unit.id");
        // Built last because its constructor uses getData and getStorageSize, both set above.
        this.unitHandler = new UnitHandler(this);
    }

    /**
     * Writes every cached unit location and storage to the data file so they are kept for the next
     * start.
     */
    public void onDisable() {
        this.unitHandler.saveUnits();
        this.unitHandler.saveStorages();
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String sub;
        if (cmd.getName().equalsIgnoreCase("storageunit")) {
            // The console only gets the plugin tag back, since every subcommand needs a player's
            // name and location.
            if (!(sender instanceof Player)) {
                sender.sendMessage(String.valueOf(this.getTag()));
                return true;
            }
            Player player = (Player)sender;
            if (sender.hasPermission("storageunit.use")) {
                if (args.length > 0) {
                    sub = args[0];
                    if (sub.equalsIgnoreCase("open")) {
                        // With an item name, open behaves like search and shows only matching
                        // items.
                        if (args.length > 1) {
                            this.unitHandler.openStorage(player, args[1]);
                        } else {
                            this.unitHandler.openStorage(player);
                        }
                    } else if (sub.equalsIgnoreCase("search")) {
                        if (args.length > 1) {
                            this.unitHandler.openStorage(player, args[1]);
                        } else {
                            player.sendMessage(String.valueOf(this.getTag()) + "You need to type in your search argument!");
                        }
                    } else if (sub.equalsIgnoreCase("register")) {
                        // Targets the block the player looks at within 5 blocks; createUnit checks
                        // its type and sends its own message when it fails.
                        Block block = player.getTargetBlock(null, 5);
                        if (block != null) {
                            if (this.unitHandler.createUnit(player, block)) {
                                player.sendMessage(String.valueOf(this.getTag()) + "Your Storage has been registered!");
                                return true;
                            }
                        } else {
                            player.sendMessage(String.valueOf(this.getTag()) + "Null Block");
                        }
                    } else if (sub.equalsIgnoreCase("remove")) {
                        Block b = player.getTargetBlock(null, 5);
                        // Removal by command needs the unit type and ownership but, unlike
                        // breaking the block, no particular tool; removeUnit drops the stored
                        // items at the block.
                        if (b != null && b.getType().getId() == this.getUnitId()) {
                            String owner = this.getUnitHandler().getOwner(b);
                            if (owner != "") {
                                if (owner.equalsIgnoreCase(player.getName())) {
                                    this.getUnitHandler().removeUnit(player, b);
                                } else {
                                    player.sendMessage(String.valueOf(this.getTag()) + "You can't break someone elses Storage Unit!");
                                }
                            } else {
                                player.sendMessage(String.valueOf(this.getTag()) + "The target block isn't a Storage Unit!");
                            }
                        } else {
                            player.sendMessage(String.valueOf(this.getTag()) + "The target block isn't a Storage Unit!");
                        }
                    } else {
                        // Any unknown subcommand gets the same help list as no arguments.
                        player.sendMessage(String.valueOf(this.getTag()) + "Plugin Help");
                        player.sendMessage(ChatColor.GRAY + "    Main Command");
                        player.sendMessage(ChatColor.YELLOW + "       /storageunit");
                        player.sendMessage(ChatColor.YELLOW + "       /sunit");
                        player.sendMessage(ChatColor.YELLOW + "       /su");
                        player.sendMessage(ChatColor.GRAY + "    Open your Storage");
                        player.sendMessage(ChatColor.YELLOW + "       /su open");
                        player.sendMessage(ChatColor.GRAY + "    Search your Storage");
                        player.sendMessage(ChatColor.YELLOW + "       /su open <itemname>");
                        player.sendMessage(ChatColor.YELLOW + "       /su search <itemname>");
                        player.sendMessage(ChatColor.GRAY + "    Register a Storage");
                        player.sendMessage(ChatColor.YELLOW + "       /su register");
                        player.sendMessage(ChatColor.WHITE + "          While looking at the Unit Block");
                        player.sendMessage(ChatColor.GRAY + "    Remove a Storage");
                        player.sendMessage(ChatColor.YELLOW + "       /su remove");
                        player.sendMessage(ChatColor.WHITE + "          While looking at the Unit Block");
                    }
                } else {
                    player.sendMessage(String.valueOf(this.getTag()) + "Plugin Help");
                    player.sendMessage(ChatColor.GRAY + "    Main Command");
                    player.sendMessage(ChatColor.YELLOW + "       /storageunit");
                    player.sendMessage(ChatColor.YELLOW + "       /sunit");
                    player.sendMessage(ChatColor.YELLOW + "       /su");
                    player.sendMessage(ChatColor.GRAY + "    Open your Storage");
                    player.sendMessage(ChatColor.YELLOW + "       /su open");
                    player.sendMessage(ChatColor.GRAY + "    Search your Storage");
                    player.sendMessage(ChatColor.YELLOW + "       /su open <itemname>");
                    player.sendMessage(ChatColor.YELLOW + "       /su search <itemname>");
                    player.sendMessage(ChatColor.GRAY + "    Register a Storage");
                    player.sendMessage(ChatColor.YELLOW + "       /su register");
                    player.sendMessage(ChatColor.WHITE + "          While looking at the Unit Block");
                    player.sendMessage(ChatColor.GRAY + "    Remove a Storage");
                    player.sendMessage(ChatColor.YELLOW + "       /su remove");
                    player.sendMessage(ChatColor.WHITE + "          While looking at the Unit Block");
                }
            } else {
                player.sendMessage(String.valueOf(this.getTag()) + "You don't have permission to use this command!");
            }
            // Every branch for this command returns true, even when it fails, so Bukkit never
            // prints the usage text; false is left for other command names.
            return true;
        }
        return false;
    }

    /**
     * Chat prefix for every message; it ends in white and a space so message text can follow
     * directly.
     */
    public String getTag() {
        return "[" + ChatColor.BLUE + "Storage" + ChatColor.AQUA + "Unit" + ChatColor.WHITE + "] ";
    }

    public UnitHandler getUnitHandler() {
        return this.unitHandler;
    }

    public CustomConfiguration getData() {
        return this.data;
    }

    public int getUnitId() {
        return this.unitId;
    }

    public int getStorageSize() {
        return this.storageSize;
    }
}
