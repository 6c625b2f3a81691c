/*
 * Applies a biome's configured message, potion effects and console commands to a player when a
 * move carries them across a block column into a different biome. onPlayerMove filters out other
 * moves, then applyBiomeEffects reads the biomes.<NAME> section and acts in order: message, then
 * each effect, then each command. Nothing runs while the player stays inside one biome.
 */
package lol.ysmu.biomeEffects.listeners;

import java.util.List;

import lol.ysmu.biomeEffects.BiomeEffects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BiomeListener implements Listener {

    private final BiomeEffects plugin;

    public BiomeListener(BiomeEffects plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location from = event.getFrom();
        Location to = event.getTo();

        if (to == null) return;

        // Check if player actually moved to a different block column
        if (from.getBlockX() == to.getBlockX() && from.getBlockZ() == to.getBlockZ()) {
            // Player moved vertically or head movement, ignore
            return;
        }

        // Biomes are read at the block each location lies in, so a column change within one biome
        // returns early.
        Biome fromBiome = from.getBlock().getBiome();
        Biome toBiome = to.getBlock().getBiome();
        if (fromBiome == toBiome) {
            // Biome didn't change
            return;
        }

        // Apply biome effects for the new biome
        applyBiomeEffects(player, toBiome);
    }

    private void applyBiomeEffects(Player player, Biome biome) {
        // Keys must be the biome's exact name, as in biomes.DESERT, since config paths are
        // case-sensitive.
        String biomePath = "biomes." + biome.name();

        if (!plugin.getConfig().isConfigurationSection(biomePath)) {
            // No configuration for this biome
            return;
        }

        List<String> effects = plugin.getConfig().getStringList(biomePath + ".effects");
        List<String> commands = plugin.getConfig().getStringList(biomePath + ".commands");
        String message = plugin.getConfig().getString(biomePath + ".message");


        if (message != null && !message.isEmpty()) {
            // Every &, not only one before a code letter, becomes the section sign.
            player.sendMessage(message.replace("&", "\u00a7"));
        }

        for (String effectEntry : effects) {
            try {
                // SPEED:10:1 splits into SPEED, 10 and 1, giving Speed for 200 ticks at amplifier
                // 0; a level of 0 or below is raised to 0.
                String[] parts = effectEntry.split(":");
                // An unknown effect name gives null and is skipped below without a warning.
                PotionEffectType type = PotionEffectType.getByName(parts[0].toUpperCase());
                int durationSeconds = Integer.parseInt(parts[1]);
                int amplifierLevel = Integer.parseInt(parts[2]) - 1;
                if (amplifierLevel < 0) {
                    amplifierLevel = 0;
                }
                if (type != null) {
                    player.addPotionEffect(new PotionEffect(type, durationSeconds * 20, amplifierLevel));
                }
            } catch (Exception e) {
                // A missing part or a non-numeric duration or level lands here, logs the entry and
                // moves on to the next one.
                plugin.getLogger().warning("Invalid effect format in config for biome " + biome.name() + ": " + effectEntry);
            }
        }

        for (String cmd : commands) {
            // Every [player] is replaced by the name, and the result runs as the console, not as
            // the player.
            String parsed = cmd.replace("[player]", player.getName());
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsed);
        }
    }
}
