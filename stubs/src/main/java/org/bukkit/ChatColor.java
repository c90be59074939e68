// Stand-in of the Bukkit API.
package org.bukkit;

public enum ChatColor {
    /**
     * Subset of Bukkit's colours.
     */
    AQUA('b'), BLUE('9'), GRAY('7'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public String toString() {
        return "\u00a7" + this.code;
    }
}
