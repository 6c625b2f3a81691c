package lol.ysmu.biomeEffects;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Compares the plugin's version with the newest one, published as plain text at the address in
 * "update_check_url", and tells admins who join when a newer one was found.
 */
public class UpdateChecker implements Listener {

    private final BiomeEffects plugin;
    // Set by the asynchronous check and read on the main thread; null until a newer version is found.
    private volatile String newerVersion;

    public UpdateChecker(BiomeEffects plugin) {
        this.plugin = plugin;
    }

    /**
     * The first line at the address, trimmed, is the newest version. It is read off the main thread,
     * so a slow or missing address never holds up the server; an empty address skips the check.
     */
    public void checkForUpdates() {
        // A missing key reads as empty, so leaving it out also turns the check off.
        String url = plugin.getConfig().getString("update_check_url", "");
        if (url.isEmpty()) {
            plugin.getLogger().info("No update_check_url is set, so no update check is made.");
            return;
        }
        // Read on the calling thread before scheduling; the task below uses only this copy and the
        // address read above.
        String currentVersion = plugin.getDescription().getVersion();

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                String latestVersion = line == null ? "" : line.trim();
                // Only an exact match counts as up to date; any other first line, an empty one
                // included, is stored and reported as a new version.
                if (latestVersion.equals(currentVersion)) {
                    plugin.getLogger().info("BiomeEffects is up to date (v" + currentVersion + ").");
                } else {
                    newerVersion = latestVersion;
                    plugin.getLogger().warning("A new version of BiomeEffects is available: v" + latestVersion
                            + " (running v" + currentVersion + ").");
                }
            } catch (IOException e) {
                // A malformed address also lands here, since MalformedURLException is an
                // IOException; newerVersion then stays null.
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Admins who join before the check finishes, or after it failed, are told nothing.
        if (newerVersion != null && player.hasPermission("biomeeffects.admin")) {
            player.sendMessage("§aA new version of BiomeEffects is available: §e" + newerVersion
                    + " §a(running §e" + plugin.getDescription().getVersion() + "§a)");
        }
    }
}
