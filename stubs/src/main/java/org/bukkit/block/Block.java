// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.block;

import org.bukkit.Bukkit;

public class Block {
    private final int x;
    private final int z;

    public Block(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public Biome getBiome() {
        return Bukkit.getServer().getBiome(x, z);
    }
}
