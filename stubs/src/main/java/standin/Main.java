// Stand-in of the Bukkit server: the start program. It loads a plug-in jar and reads what players do from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;

public class Main {
    private static final String USAGE = "lines: player, /<command>, console /<command>, set, tp, look, hold, put, show, close, break, piston, explode, deny, stop (see the README)";
    private final StandInServer server = new StandInServer("world", "world_nether");
    private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
    private StandInPlayer player;

    public Main(ClassLoader loader, File pluginsFolder) throws Exception {
        this.server.load(loader, pluginsFolder);
        this.perform("player Steve");
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: java -jar <this jar> <plug-in jar>");
            return;
        }
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader());
        Main main = new Main(loader, new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
            try {
                if (line != null && !main.perform(line.trim())) {
                    return;
                }
            } catch (Exception e) {
                System.out.println(e + "\n" + USAGE);
            }
        } while (line != null);
        main.perform("stop");
    }

    public List<String> getOutput() {
        return this.server.getOutput();
    }

    /** Does what one typed line says; false once the server has stopped. */
    public boolean perform(String line) throws Exception {
        String[] words = line.split(" +");
        StandInWorld world = this.player == null ? null : (StandInWorld)this.player.getWorld();
        switch (words[0]) {
        case "player":
            this.player = this.players.get(words[1]);
            if (this.player == null) {
                // New players appear at 0 64 0 in world with only a login event, while a real
                // server also fires PlayerJoinEvent.
                this.player = new StandInPlayer(this.server, words[1], new Location(this.server.getWorld("world"), 0, 64, 0));
                this.players.put(words[1], this.player);
                this.server.fire(new PlayerLoginEvent(this.player));
            }
            break;
        case "console":
            this.server.dispatch(this.server, line.substring(line.indexOf('/') + 1));
            break;
        case "set":
            world.setType(this.at(words, 1), Material.valueOf(words[4]));
            break;
        case "tp":
            this.player.location = new Location(words.length > 4 ? this.server.getWorld(words[4]) : world,
                Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            break;
        case "look":
            this.player.target = this.at(words, 1);
            break;
        case "hold":
            this.player.hand = new ItemStack(Material.valueOf(words[1]), 1);
            break;
        case "put":
            // Items go straight into the open view; a real server fires inventory click events for
            // such moves, this one fires none.
            this.player.open.getTopInventory().addItem(new ItemStack(Material.valueOf(words[1]), Integer.parseInt(words[2])));
            break;
        case "show":
            this.server.print(this.player.open == null ? "no open inventory" : this.player.open.getTopInventory().toString());
            this.server.print(this.player.getInventory().toString());
            break;
        case "close":
            if (this.player.open != null) {
                this.server.fire(new InventoryCloseEvent(this.player.open));
                this.player.open = null;
            }
            break;
        case "break":
            if (!this.server.fire(new BlockBreakEvent(this.at(words, 1).getBlock(), this.player)).isCancelled()) {
                world.setType(this.at(words, 1), Material.AIR);
            }
            break;
        case "piston":
            // Only the event fires: whatever its outcome, no block moves here, unlike a server
            // that pushes them.
            this.server.fire(new BlockPistonExtendEvent(this.blocks(words)));
            break;
        case "explode":
            // Likewise no block breaks after an uncancelled explosion.
            this.server.fire(new EntityExplodeEvent(this.blocks(words)));
            break;
        case "deny":
            this.player.denied.add(words[1]);
            break;
        case "stop":
            this.server.stop();
            return false;
        default:
            if (line.startsWith("/")) {
                this.server.dispatch(this.player, line.substring(1));
            } else {
                this.server.print(USAGE);
            }
        }
        return true;
    }

    private Location at(String[] words, int first) {
        return new Location(this.player.getWorld(), Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private List<Block> blocks(String[] words) {
        List<Block> blocks = new ArrayList<Block>();
        for (int i = 1; i + 2 < words.length; i += 3) {
            blocks.add(this.at(words, i).getBlock());
        }
        return blocks;
    }
}
