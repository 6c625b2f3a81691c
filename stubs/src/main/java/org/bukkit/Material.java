// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, COMMAND_BLOCK, EMERALD, GRASS_BLOCK, OAK_SIGN, POTION, REDSTONE_TORCH
}
