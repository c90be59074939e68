// Stand-in of the Bukkit server: loads a plug-in from its plugin.yml, routes its commands and fires its events.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Also the console, as a command sender. */
public class StandInServer implements Server, PluginManager, CommandSender {
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Map<String, String> commands = new HashMap<String, String>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<String> output = new ArrayList<String>();
    private JavaPlugin plugin;

    public StandInServer(String... worldNames) {
        for (String name : worldNames) {
            this.worlds.put(name, new StandInWorld(this, name));
        }
        Bukkit.setServer(this);
    }

    /** Prints a line and keeps it for the tests. */
    public void print(String line) {
        System.out.println(line);
        this.output.add(line);
    }

    public List<String> getOutput() {
        return this.output;
    }

    /** Enables the plug-in that the loader's plugin.yml names, with the data folder pluginsFolder/name. */
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = (Map<?, ?>)new Yaml().load(in);
        }
        final String name = (String)description.get("name");
        Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>)description.get("commands");
        for (String command : declared.keySet()) {
            this.commands.put(command, command);
            for (String alias : declared.get(command).get("aliases")) {
                this.commands.put(alias, command);
            }
        }
        Logger logger = new Logger(name, null) {
            public void log(LogRecord record) {
                StandInServer.this.print("[" + name + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }
        };
        this.plugin = (JavaPlugin)Class.forName((String)description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        this.plugin.init(this, new File(pluginsFolder, name), logger);
        // Unlike Bukkit, this stub never calls onLoad before onEnable.
        this.plugin.onEnable();
    }

    public void stop() {
        this.plugin.onDisable();
    }

    /** A typed command line without its slash, such as "su open". */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        String command = this.commands.get(words[0].toLowerCase());
        if (command == null) {
            this.print("Unknown command: " + words[0]);
            return;
        }
        // This stub checks no command permission and ignores the returned boolean, while Bukkit
        // checks the permission and sends the usage text when onCommand returns false.
        this.plugin.onCommand(sender, new Command(command), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public String getName() {
        return "CONSOLE";
    }

    public void sendMessage(String message) {
        this.print("[CONSOLE] " + message);
    }

    public boolean hasPermission(String name) {
        return true;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, whereas Bukkit ties each listener to its plug-in.
        this.listeners.add(listener);
    }

    /** Calls each @EventHandler method that takes this event, lowest priority first. */
    public <T extends Event> T fire(T event) throws Exception {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : this.listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    // Unlike Bukkit, ignoreCancelled is not checked and only public methods are
                    // found.
                    if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
                        // A handler's exception propagates out of fire, while Bukkit logs it and
                        // goes on to the next handler.
                        method.invoke(listener, event);
                    }
                }
            }
        }
        if (event instanceof Cancellable) {
            this.print(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " went ahead"));
        }
        return event;
    }

    public World getWorld(String name) {
        return this.worlds.get(name);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped, while Bukkit keeps it as the inventory's holder.
        return new StandInInventory(title, size);
    }
}
