/*
 * Runs a once-per-second check of each online player's biome and, from the "biomes" section of the
 * config, applies that biome's potion effects, entry message and console commands. Entering a
 * biome with no entry strips the configured effects instead. onEnable loads the config and the
 * effect_permanent flag, registers the update checker, the GUI listener, both command aliases and,
 * when PlaceholderAPI is loaded, a placeholder expansion, and then starts the timer. The last-seen
 * biome and the GUI state for each player live in maps here, which other classes read and change
 * through the accessors. saveAndReloadConfig keeps the cached flag in step after a config edit.
 */
package lol.ysmu.biomeEffects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lol.ysmu.biomeEffects.GUIs.GUIListener;
import lol.ysmu.biomeEffects.GUIs.GUIState;
import lol.ysmu.biomeEffects.commands.BiomeEffectsCommand;
import lol.ysmu.biomeEffects.placeholders.PAPIExpansion;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public final class BiomeEffects extends JavaPlugin {

    /**
     * Cached copy of effect_permanent, default true. When true, effects are reapplied on every
     * check while the player stays in a configured biome, not only on entry. onEnable and
     * saveAndReloadConfig refresh it.
     */
    private boolean effectPermanent;
    /**
     * Biome name last seen for each player, keyed by UUID. No code in this class ever removes an
     * entry.
     */
    private final Map<UUID, String> lastBiomeMap = new HashMap<>();
    // Read on the async chat thread as well as the main thread.
    private final Map<UUID, GUIState> playerGUIStates = new ConcurrentHashMap<>();
    private UpdateChecker updateChecker;

    public String getLastBiome(UUID uuid) {
        // "None" for an unseen player, so that player's first check normally counts as entering a
        // biome.
        return lastBiomeMap.getOrDefault(uuid, "None");
    }

    public void setLastBiome(UUID uuid, String biome) {
        lastBiomeMap.put(uuid, biome);
    }

    public GUIState getGUIState(UUID uuid) {
        return playerGUIStates.get(uuid);
    }

    public void setGUIState(UUID uuid, GUIState state) {
        playerGUIStates.put(uuid, state);
    }

    public void removeGUIState(UUID uuid) {
        playerGUIStates.remove(uuid);
    }

    public String getBiomeMessage(String biomeName) {
        // Returns null when the key is absent, which applyEffects treats as having no message.
        if (getConfig().contains("biomes." + biomeName + ".message")) {
            return getConfig().getString("biomes." + biomeName + ".message");
        }
        return null;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        effectPermanent = getConfig().getBoolean("effect_permanent", true);

        updateChecker = new UpdateChecker(this);

        getServer().getPluginManager().registerEvents(updateChecker, this);
        getServer().getPluginManager().registerEvents(new GUIListener(this), this);

        BiomeEffectsCommand command = new BiomeEffectsCommand(this);
        getCommand("biomeeffects").setExecutor(command);
        getCommand("biomeeffects").setTabCompleter(command);
        getCommand("bf").setExecutor(command);
        getCommand("bf").setTabCompleter(command);

        // The expansion class is only constructed when PlaceholderAPI is present.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PAPIExpansion(this).register();
            getLogger().info("PlaceholderAPI expansion registered!");
        }

        startBiomeChecker();

        // Runs the update check 100 ticks after enable, about five seconds at 20 ticks per second.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            updateChecker.checkForUpdates();
        }, 100L);

        getLogger().info("BiomeEffects v" + getDescription().getVersion() + " has been enabled!");
    }

    private void startBiomeChecker() {
        // Main-thread timer with no initial delay and a period of 20 ticks, so each online player
        // is checked about once per second.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    checkPlayerBiome(player);
                }
            }
        }.runTaskTimer(this, 0L, 20L);
    }

    private void checkPlayerBiome(Player player) {
        // Enum name of the biome at the block under the player, e.g. PLAINS. Keys under "biomes"
        // must use this same spelling to match.
        String currentBiome = player.getLocation().getBlock().getBiome().name();
        String lastBiome = getLastBiome(player.getUniqueId());

        // A change into a configured biome applies its effects, and a change into an unconfigured
        // one strips effects. With no change, effects are reapplied only when effectPermanent is
        // set. Example: moving from PLAINS to DESERT with biomes.DESERT present applies DESERT.
        // Moving from DESERT to RIVER with no RIVER entry calls removeEffects.
        if (!currentBiome.equals(lastBiome)) {
            setLastBiome(player.getUniqueId(), currentBiome);

            if (getConfig().contains("biomes." + currentBiome)) {
                applyEffects(player, currentBiome);
            } else {
                removeEffects(player);
            }
        } else if (effectPermanent) {
            // Reapplying every second overwrites each effect with a fresh full duration, so it
            // does not run out while the player stays.
            if (getConfig().contains("biomes." + currentBiome)) {
                applyEffects(player, currentBiome);
            }
        }
    }

    /**
     * Effect strings have the form NAME:SECONDS:LEVEL. For example "SPEED:10:1" gives Speed for
     * 200 ticks at amplifier 0. Unknown effect names and entries with a missing or non-numeric
     * part are skipped.
     */
    private void applyEffects(Player player, String biomeName) {
        // Never null here, because both callers check that the section exists first.
        ConfigurationSection biomeConfig = getConfig().getConfigurationSection("biomes." + biomeName);

        String biomeMessage = getBiomeMessage(biomeName);
        if (biomeMessage != null) {
            // A metadata flag per biome makes the message show only once per visit, even though
            // effectPermanent calls this method every second. removeEffects clears the flags.
            if (!player.hasMetadata("BiomeEffects_" + biomeName)) {
                // Each & becomes the section sign used for legacy colour codes, so "&aHi" shows as
                // green "Hi".
                player.sendMessage(biomeMessage.replace("&", "§"));
                player.setMetadata("BiomeEffects_" + biomeName, new FixedMetadataValue(this, true));
            }
        }

        List<String> effects = biomeConfig.getStringList("effects");
        for (String effectString : effects) {
            String[] parts = effectString.split(":");
            PotionEffectType effectType = PotionEffectType.getByName(parts[0]);
            if (effectType == null) continue;
            int duration;
            int amplifier;
            try {
                duration = Integer.parseInt(parts[1]);
                amplifier = Integer.parseInt(parts[2]) - 1;
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                continue;
            }
            // Seconds times 20 gives ticks, so "SPEED:10:1" lasts 200 ticks. The true argument
            // forces the new effect to replace an existing one of the same type.
            player.addPotionEffect(new PotionEffect(effectType, duration * 20, amplifier), true);
        }

        List<String> commands = biomeConfig.getStringList("commands");
        for (String command : commands) {
            // Replaces "[player]" with the player's name and runs the command as the console, so
            // "give [player] diamond 1" targets this player.
            String processedCommand = command.replace("[player]", player.getName());
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), processedCommand);
        }
    }

    private void removeEffects(Player player) {
        // Removes any active effect whose type name begins an effect entry of any configured
        // biome. For example, an active SPEED matches "SPEED:10:1". Effects that no biome lists
        // stay on the player.
        for (PotionEffect effect : player.getActivePotionEffects()) {
            String effectName = effect.getType().getName();
            for (String biome : getConfig().getConfigurationSection("biomes").getKeys(false)) {
                List<String> biomeEffects = getConfig().getStringList("biomes." + biome + ".effects");
                for (String biomeEffect : biomeEffects) {
                    if (biomeEffect.startsWith(effectName + ":")) {
                        player.removePotionEffect(effect.getType());
                    }
                }
            }
        }

        // Clearing the per-biome message flags lets each entry message show again on the next
        // visit.
        for (String biome : getConfig().getConfigurationSection("biomes").getKeys(false)) {
            if (player.hasMetadata("BiomeEffects_" + biome)) {
                player.removeMetadata("BiomeEffects_" + biome, this);
            }
        }
    }

    @Override
    public void onDisable() {
        // Strips biome effects from everyone online on shutdown.
        for (Player player : Bukkit.getOnlinePlayers()) {
            removeEffects(player);
        }
    }

    public void saveAndReloadConfig() {
        // Saves, then reloads, so that the cached flag below is reread from the saved file.
        saveConfig();
        reloadConfig();
        effectPermanent = getConfig().getBoolean("effect_permanent", true);
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }
}
