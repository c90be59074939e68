// Stand-in of the Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return this.world;
    }

    public int getBlockX() {
        return (int)Math.floor(this.x);
    }

    public int getBlockY() {
        return (int)Math.floor(this.y);
    }

    public int getBlockZ() {
        return (int)Math.floor(this.z);
    }

    /**
     * Ignores the worlds; Bukkit throws when they differ.
     */
    public double distance(Location o) {
        return Math.sqrt((this.x - o.x) * (this.x - o.x) + (this.y - o.y) * (this.y - o.y) + (this.z - o.z) * (this.z - o.z));
    }

    public Block getBlock() {
        return this.world.getBlockAt(this);
    }

    public Vector toVector() {
        return new Vector(this.x, this.y, this.z);
    }

    /**
     * Bukkit prints Location{world=...,x=...}, not this form.
     */
    public String toString() {
        return this.world.getName() + " " + this.x + " " + this.y + " " + this.z;
    }
}
