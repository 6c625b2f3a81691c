// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, SLOWNESS, HASTE, JUMP_BOOST, REGENERATION, FIRE_RESISTANCE, WATER_BREATHING, NIGHT_VISION, INVISIBILITY, POISON;

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return null;
    }

    public String getName() {
        return name();
    }
}
