package net.evvatec.storageunit;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plug-in's own YAML file "<name>.yml" in its data folder. It is read when this is made; no
 * file yet gives an empty configuration.
 */
public class CustomConfiguration {
    private Plugin plugin;
    private File file;
    private FileConfiguration cfg;

    public CustomConfiguration(Plugin main, String name) {
        this.plugin = main;
        this.file = new File(this.plugin.getDataFolder(), name + ".yml");
        this.cfg = YamlConfiguration.loadConfiguration(this.file);
    }

    public FileConfiguration getCFG() {
        return this.cfg;
    }

    public void save() {
        try {
            this.cfg.save(this.file);
        } catch (IOException e) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not save " + this.file.getName(), e);
        }
    }
}
