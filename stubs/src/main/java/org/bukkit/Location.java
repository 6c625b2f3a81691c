// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

import org.bukkit.block.Block;

/** A block column of the stand-in's one world. */
public class Location {
    private final int x;
    private final int z;

    public Location(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getBlockX() {
        return x;
    }

    public int getBlockZ() {
        return z;
    }

    public Block getBlock() {
        return new Block(x, z);
    }
}
