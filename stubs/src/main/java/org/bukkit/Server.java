// Stand-in for the Minecraft server, which no registry here serves: it loads the plug-in, holds the
// players, one world's biomes, the commands and a scheduler, and moves only when ticked.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Every line the console printed: log records, and messages sent to the console. */
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Biome> biomes = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            log(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private JavaPlugin plugin;

    /**
     * Loads the plug-in that plugin.yml on the classpath names, with its data folder in
     * folder/plugins, registers its commands by name and alias, and enables it. PlaceholderAPI is
     * present beside it.
     */
    @SuppressWarnings("unchecked")
    public static Server start(File folder) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        server.pluginManager.addPlugin(() -> "PlaceholderAPI");
        Map<String, Object> yml;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((name, values) -> {
            PluginCommand command = new PluginCommand((String) values.get("permission"));
            server.commands.put(name, command);
            for (Object alias : (List<Object>) values.getOrDefault("aliases", List.of())) {
                server.commands.put(alias.toString(), command);
            }
        });
        server.plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        server.plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
        server.pluginManager.addPlugin(server.plugin);
        server.plugin.onEnable();
        return server;
    }

    public void stop() {
        plugin.onDisable();
    }

    public void log(String line) {
        log.add(line);
        System.out.println(ChatColor.stripColor(line));
    }

    public List<String> getLog() {
        return log;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Every column is PLAINS unless set. */
    public Biome getBiome(int x, int z) {
        return biomes.getOrDefault(x + "," + z, Biome.PLAINS);
    }

    public void setBiome(int x, int z, Biome biome) {
        biomes.put(x + "," + z, biome);
    }

    public void move(Player player, int x, int z) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), new Location(x, z));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) player.teleport(event.getTo());
    }

    /**
     * Runs the plug-in's command when the first word names it and the sender has its permission;
     * the stand-in has no game commands, so any other line is only printed as run.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // Any line that no plugin command claims is only logged as run in this stub, while
            // Bukkit would run a game command or report it unknown.
            log("Console ran: " + commandLine);
            return false;
        }
        if (command.getPermission() != null && !sender.hasPermission(command.getPermission())) {
            sender.sendMessage("§cYou do not have permission to use this command.");
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A click in the player's open inventory; returns the event after the listeners saw it. */
    public InventoryClickEvent click(Player player, int slot, boolean rightClick) {
        InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), slot, rightClick);
        pluginManager.callEvent(event);
        return event;
    }

    /** The line is shown to every player unless a listener cancels it. */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        // This stub fires the event on the caller's thread, while Bukkit usually fires it off the
        // main thread.
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        for (Player online : getOnlinePlayers()) {
            online.sendMessage("<" + player.getName() + "> " + message);
        }
    }
}
