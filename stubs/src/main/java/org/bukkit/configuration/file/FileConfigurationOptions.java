// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration configuration;

    FileConfigurationOptions(FileConfiguration configuration) {
        this.configuration = configuration;
    }

    /** true copies every default whose key is missing; present values are kept. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        if (value) {
            this.configuration.copyDefaults();
        }
        return this;
    }
}
