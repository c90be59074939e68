// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

    public void addDefault(String path, Object value) {
        this.defaults.put(path, value);
    }

    public FileConfigurationOptions options() {
        return new FileConfigurationOptions(this);
    }

    /**
     * Copies missing defaults once, when called; Bukkit only sets a flag and reads defaults on
     * every get and save.
     */
    void copyDefaults() {
        for (Map.Entry<String, Object> entry : this.defaults.entrySet()) {
            if (this.get(entry.getKey()) == null) {
                this.set(entry.getKey(), entry.getValue());
            }
        }
    }

    public void save(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.write(file.toPath(), this.saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public abstract String saveToString();
}
