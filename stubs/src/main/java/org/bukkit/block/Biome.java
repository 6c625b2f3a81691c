// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.block;

public enum Biome {
    PLAINS, DESERT, FOREST, JUNGLE, OCEAN, SAVANNA, SNOWY_PLAINS, SWAMP
}
