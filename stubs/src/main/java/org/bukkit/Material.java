// Stand-in of the Bukkit API.
package org.bukkit;

public enum Material {
    /**
     * Subset of Bukkit's materials.
     */
    AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), GOLD_ORE(14), IRON_ORE(15), LAPIS_BLOCK(22), DIAMOND(264), GOLD_PICKAXE(285);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
