// Stand-in of the Bukkit server: a world that holds block types by position.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private final Map<String, Material> types = new HashMap<String, Material>();

    public StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public Block getBlockAt(Location location) {
        final Location at = new Location(this, location.getBlockX(), location.getBlockY(), location.getBlockZ());
        return new Block() {
            public Material getType() {
                Material type = StandInWorld.this.types.get(at.toString());
                return type == null ? Material.AIR : type;
            }

            public World getWorld() {
                return StandInWorld.this;
            }

            public Location getLocation() {
                return at;
            }
        };
    }

    public void setType(Location location, Material type) {
        this.types.put(this.getBlockAt(location).getLocation().toString(), type);
    }

    public Item dropItem(Location location, final ItemStack item) {
        this.server.print("dropped " + item + " at " + location);
        // Nothing is spawned here, while Bukkit puts an item entity into the world.
        return () -> item;
    }
}
