package lol.ysmu.biomeEffects;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plugin as the stand-in server loads it, in a fresh folder, with the op Steve online.
 */
abstract class PluginTest {

    /**
     * A new folder for each test, so the default config is written afresh every time.
     */
    @TempDir
    File folder;
    Server server;
    BiomeEffects plugin;
    Player steve;

    @BeforeEach
    void startServer() throws Exception {
        server = Server.start(folder);
        plugin = (BiomeEffects) server.getPluginManager().getPlugin("BiomeEffects");
        // Steve joins after enable, so the plugin's join listener sees him.
        steve = server.join("Steve", true);
    }

    void tick(int ticks) {
        server.getScheduler().tick(ticks);
    }

    /** Steve types a chat line, and the tick that follows runs what the listener scheduled. */
    void chat(String line) {
        server.chat(steve, line);
        tick(1);
    }

    void click(int slot) {
        server.click(steve, slot, false);
    }

    String title() {
        // Null while no menu is open, as after a click that waits for chat.
        return steve.getOpenInventory() == null ? null : steve.getOpenInventory().getTitle();
    }

    ItemStack item(int slot) {
        return steve.getOpenInventory().getItem(slot);
    }

    static String last(Player player) {
        // Throws when the player has no messages.
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    List<String> list(String path) {
        return plugin.getConfig().getStringList(path);
    }
}
