/*
 * Keeps each player's single storage unit, a block, and its storage inventory in two maps keyed by
 * player name, backed by the data file under units.<name>. getUnit and getStorage read the maps
 * first and fall back to the file, caching what they load, so loadAll at construction fills both
 * maps and getOwner, which scans only the map, sees the loaded units. Players add items through an
 * empty 54-slot window titled "Storage Unit" that the close event feeds to inventoryClosed. They
 * search by moving matching stacks out of storage into such a window.
 */
package net.evvatec.storageunit;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class UnitHandler {
    private Plugin plugin;
    private HashMap<String, Block> units;
    /**
     * Storage inventories are titled with the player's name, which saveStorages uses as the key
     * when writing them back.
     */
    private HashMap<String, Inventory> storages;
    private CustomConfiguration data;

    public UnitHandler(Plugin main) {
        this.plugin = main;
        this.units = new HashMap();
        this.storages = new HashMap();
        this.data = this.plugin.getData();
        this.loadAll();
    }

    public void loadAll() {
        Object unitsSection = this.data.getCFG().get("units", null);
        if (unitsSection == null) {
            return;
        }
        MemorySection section = (MemorySection)unitsSection;
        for (String key : section.getKeys(false)) {
            this.getUnit(key);
            this.getStorage(key);
            this.plugin.getLogger().info("Loaded Storage for: " + key);
        }
    }

    public void openStorage(Player player) {
        Block unit = this.getUnit(player.getName());
        if (unit == null) {
            player.sendMessage(String.valueOf(this.plugin.getTag()) + "You need to own a Storage Unit in order to use this");
            return;
        }
        Inventory storage = this.getStorage(player.getName());
        if (storage == null) {
            player.sendMessage(String.valueOf(this.plugin.getTag()) + "Couldn't access your storage.");
            return;
        }
        // If the player is in another world than the unit, the call ends with no message.
        if (player.getLocation().getWorld().getName().equalsIgnoreCase(unit.getWorld().getName())) {
            if (player.getLocation().distance(unit.getLocation()) < 32.0) {
                // Opens a fresh empty window, not the storage itself; whatever the player puts in
                // it is moved into storage when it closes.
                Inventory inv = this.plugin.getServer().createInventory(null, 54, "Storage Unit");
                player.openInventory(inv);
            } else {
                player.sendMessage(String.valueOf(this.plugin.getTag()) + "You're too far away from your Storage Unit!");
            }
        }
    }

    public void openStorage(Player player, String find) {
        Block unit = this.getUnit(player.getName());
        if (unit == null) {
            player.sendMessage(String.valueOf(this.plugin.getTag()) + "You need to own a Storage Unit in order to use this");
            return;
        }
        if (find.length() < 3) {
            player.sendMessage(String.valueOf(this.plugin.getTag()) + "Search string needs to be at least 3 characters!");
            return;
        }
        Inventory storage = this.getStorage(player.getName());
        if (storage == null) {
            player.sendMessage(String.valueOf(this.plugin.getTag()) + "Couldn't access your storage.");
            return;
        }
        if (player.getLocation().getWorld().getName().equalsIgnoreCase(unit.getWorld().getName())) {
            if (player.getLocation().distance(unit.getLocation()) < 32.0) {
                int result;
                // Matching stacks are taken out of storage into the result window and go back
                // through inventoryClosed when it is closed.
                Inventory inv = this.findItems(storage, find);
                if ((result = this.countItems(inv.getContents())) > 0) {
                    player.openInventory(inv);
                }
                // Counts occupied slots, not amounts: two stacks of 64 coal report "Found 2
                // items"; with 0, no window opens but the message still shows.
                player.sendMessage(String.valueOf(this.plugin.getTag()) + "Found " + result + " items");
            } else {
                player.sendMessage(String.valueOf(this.plugin.getTag()) + "You're too far away from your Storage Unit!");
            }
        }
    }

    public void inventoryClosed(Player player, Inventory inventory) {
        Inventory storage = this.storages.get(player.getName());
        boolean full = false;
        // Each stack goes to storage while it has a free slot, then to the player's inventory,
        // then onto the ground at the player's feet.
        for (ItemStack item : inventory.getContents()) {
            if (item == null) continue;
            if (storage.firstEmpty() != -1) {
                if (item == null) continue;
                storage.addItem(item);
                continue;
            }
            full = true;
            if (item == null) continue;
            if (player.getInventory().firstEmpty() != -1) {
                player.getInventory().addItem(item);
                continue;
            }
            player.getWorld().dropItem(player.getLocation(), item);
        }
        if (full) {
            player.sendMessage(String.valueOf(this.plugin.getTag()) + "There is no free space in your Storage Unit!");
            player.updateInventory();
        }
        // Clearing the window afterwards leaves the moved items only in storage, which is then
        // saved to the file.
        inventory.clear();
        this.saveStorage(player.getName());
    }

    public Block getUnit(String player) {
        Block b = this.units.get(player);
        if (b != null) {
            return b;
        }
        // The defaults passed here mark a missing entry, and if either one is missing, no unit is
        // stored.
        String worldname = (String)this.data.getCFG().get("units." + player + ".location.name", "");
        Vector vector = (Vector)this.data.getCFG().get("units." + player + ".location.vector", null);
        if (worldname != "" && vector != null) {
            b = vector.toLocation(Bukkit.getWorld(worldname)).getBlock();
            if (b != null) {
                this.units.put(player, b);
                return b;
            }
            return null;
        }
        return null;
    }

    public Inventory getStorage(String player) {
        Inventory storage = this.storages.get(player);
        if (storage != null) {
            return storage;
        }
        // Storage is built only when the file has contents for the player; createUnit makes a new
        // one otherwise.
        Object storageData = this.data.getCFG().get("units." + player + ".storage", null);
        if (storageData == null) {
            return null;
        }
        // Titled with the player's name so saveStorages can write it back under the same key.
        storage = this.plugin.getServer().createInventory(null, this.plugin.getStorageSize(), player);
        if (storageData != null) {
            // The saved contents come back as a list of ItemStacks, one per slot, which
            // objectToItemStack turns into an array.
            storage.setContents(this.objectToItemStack(storageData));
        }
        this.storages.put(player, storage);
        return storage;
    }

    public void saveUnits() {
        for (String s : this.units.keySet()) {
            this.data.getCFG().set("units." + s + ".location.name", this.units.get(s).getWorld().getName());
            this.data.getCFG().set("units." + s + ".location.vector", this.units.get(s).getLocation().toVector());
        }
        this.data.save();
    }

    public void saveUnit(String s) {
        Block unit = this.units.get(s);
        if (unit != null) {
            this.data.getCFG().set("units." + s + ".location.name", this.units.get(s).getWorld().getName());
            this.data.getCFG().set("units." + s + ".location.vector", this.units.get(s).getLocation().toVector());
            this.data.save();
        }
    }

    public boolean createUnit(Player player, Block block) {
        // getUnit also checks the file, so a player with a stored but not yet cached unit is
        // refused too.
        if (this.getUnit(player.getName()) == null) {
            if (block.getType().getId() == this.plugin.getUnitId()) {
                // A block already owned by any cached unit is refused, and its owner is named in
                // the message.
                if (this.getOwner(block) == "") {
                    this.units.put(player.getName(), block);
                    this.storages.put(player.getName(), Bukkit.getServer().createInventory(null, this.plugin.getStorageSize(), player.getName()));
                    // Both are written to the file right away, so the new unit is on disk before
                    // the next disable.
                    this.saveUnit(player.getName());
                    this.saveStorage(player.getName());
                    return true;
                }
                player.sendMessage(String.valueOf(this.plugin.getTag()) + "This block has been registered already by " + this.getOwner(block) + "!");
            } else {
                player.sendMessage(String.valueOf(this.plugin.getTag()) + "Wrong type of Block!");
            }
        } else {
            player.sendMessage(String.valueOf(this.plugin.getTag()) + "You already have a Storage Unit!");
        }
        return false;
    }

    /**
     * Returns the name of the player whose cached unit sits at exactly this block's location, in
     * the same world by name, or an empty string when none does.
     */
    public String getOwner(Block block) {
        for (String s : this.units.keySet()) {
            Block unit = this.getUnit(s);
            if (!unit.getLocation().getWorld().getName().equalsIgnoreCase(block.getLocation().getWorld().getName()) || unit.getLocation().distance(block.getLocation()) != 0.0) continue;
            return s;
        }
        return "";
    }

    /**
     * The owner is taken from the player, not the block, so callers check ownership first; the
     * player must have a storage, because its contents are read directly.
     */
    public void removeUnit(Player player, Block block) {
        String owner = player.getName();
        ItemStack[] storage = this.getStorage(player.getName()).getContents();
        int stacks = this.countItems(storage);
        if (stacks > 0) {
            // Each non-empty slot is dropped as an item at the unit block before the records go
            // away.
            for (ItemStack stack : storage) {
                if (stack == null) continue;
                block.getWorld().dropItem(block.getLocation(), stack);
            }
        }
        this.units.remove(owner);
        this.storages.remove(owner);
        this.data.getCFG().set("units." + owner + ".location.name", null);
        this.data.getCFG().set("units." + owner + ".location.vector", null);
        this.data.getCFG().set("units." + owner + ".storage", null);
        // Setting the whole units.<owner> section to null last removes the player's key, so
        // loadAll no longer finds it.
        this.data.getCFG().set("units." + owner, null);
        this.data.save();
        player.sendMessage(String.valueOf(this.plugin.getTag()) + "Unregistered Unit");
    }

    public void saveStorages() {
        for (Inventory inventory : this.storages.values()) {
            // The key is the inventory title, which getStorage and createUnit set to the owning
            // player's name.
            this.data.getCFG().set("units." + inventory.getName() + ".storage", inventory.getContents());
        }
        this.data.save();
    }

    public void saveStorage(String player) {
        Inventory storage = this.storages.get(player);
        if (storage != null) {
            this.data.getCFG().set("units." + player + ".storage", storage.getContents());
            this.data.save();
        }
    }

    private int countItems(ItemStack[] items) {
        int count = 0;
        for (ItemStack stack : items) {
            if (stack == null) continue;
            ++count;
        }
        return count;
    }

    private Inventory findItems(Inventory source, String name) {
        Inventory inv = this.plugin.getServer().createInventory(null, 54, "Storage Unit");
        // material names are compared in lower case with spaces instead of underscores
        String search = name.toLowerCase();
        for (ItemStack s : source.getContents()) {
            // For example, "iron ore" finds IRON_ORE and "gold" finds GOLD_INGOT or GOLD_ORE.
            if (s == null || !s.getType().name().replace("_", " ").toLowerCase().contains(search)) continue;
            // Stops once all 54 result slots are taken, leaving any further matches in storage.
            if (inv.firstEmpty() < 0) break;
            inv.addItem(s);
            source.removeItem(s);
        }
        return inv;
    }

    /**
     * Expects the ArrayList that the data file gives back for a saved contents array; each element
     * must be an ItemStack or null.
     */
    private ItemStack[] objectToItemStack(Object value) {
        ArrayList stack = (ArrayList)value;
        ItemStack[] itemstack = new ItemStack[stack.size()];
        for (int i = 0; i < stack.size(); ++i) {
            itemstack[i] = (ItemStack)stack.get(i);
        }
        return itemstack;
    }
}
