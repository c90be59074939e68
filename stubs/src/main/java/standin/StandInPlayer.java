// Stand-in of the Bukkit server: a player that the typed lines of Main act for.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final PlayerInventory inventory = new StandInInventory("Inventory", 36);
    final Set<String> denied = new HashSet<String>();
    Location location;
    Location target;
    ItemStack hand = new ItemStack(Material.AIR, 0);
    InventoryView open;

    public StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return this.name;
    }

    public void sendMessage(String message) {
        this.server.print("[" + this.name + "] " + message);
    }

    public boolean hasPermission(String name) {
        // Here any node not in denied counts as granted, while Bukkit gives an unset node its
        // default, which for unregistered nodes holds only for operators.
        return !this.denied.contains(name);
    }

    public Location getLocation() {
        return this.location;
    }

    public World getWorld() {
        return this.location.getWorld();
    }

    public PlayerInventory getInventory() {
        return this.inventory;
    }

    public ItemStack getItemInHand() {
        return this.hand;
    }

    public InventoryView openInventory(Inventory inventory) {
        this.open = new InventoryView(this, inventory);
        this.server.print(this.name + " opened " + inventory.getName());
        return this.open;
    }

    /** The block looked at, when it is in this player's world and within maxDistance; else null. */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        // The transparent set is ignored; only the stored target is checked.
        if (this.target == null || this.target.getWorld() != this.getWorld() || this.target.distance(this.location) > maxDistance) {
            return null;
        }
        return this.target.getBlock();
    }

    /**
     * The body is empty, while Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
