// Stand-in of the Bukkit API.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Immutable here; Bukkit's Vector has setters and in-place arithmetic.
 */
public class Vector {
    private final double x;
    private final double y;
    private final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public Location toLocation(World world) {
        return new Location(world, this.x, this.y, this.z);
    }
}
