package lol.ysmu.biomeEffects.placeholders;

import lol.ysmu.biomeEffects.BiomeEffects;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;

/**
 * Serves %biomeeffects_biome%, the biome that the biome checker last recorded for the player.
 */
public class PAPIExpansion extends PlaceholderExpansion {

    private final BiomeEffects plugin;

    public PAPIExpansion(BiomeEffects plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        // Placeholders served here take the form %biomeeffects_<params>%.
        return "biomeeffects";
    }

    @Override
    public String getAuthor() {
        return "ysmu";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Stays registered when PlaceholderAPI reloads, since this plugin registers it only once.
     */
    @Override
    public boolean persist() {
        return true;
    }

    /**
     * "None" before the first check; any other placeholder gives null, which PlaceholderAPI leaves
     * as typed.
     */
    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // params is matched case-sensitively, so %biomeeffects_Biome% stays as typed; a null
        // player also gives null.
        if (player != null && params.equals("biome")) {
            return plugin.getLastBiome(player.getUniqueId());
        }
        return null;
    }
}
