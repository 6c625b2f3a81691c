// Stand-in server console: starts the stand-in server with the plug-in and reads one command a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public final class Console {
    private static final String USAGE = "join <player> [op] | biome <x> <z> <BIOME> | move <player> <x> <z> | tick [n]"
            + " | cmd <player|console> <command line> | click <player> <slot> [right] | close <player>"
            + " | chat <player> <text> | effects <player> | papi <player> <text> | stop";

    /** The server's folder is the first argument, or run/. */
    public static void main(String[] args) throws Exception {
        Server server = Server.start(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                run(server, line.trim().split("\\s+"), line.trim().split("\\s+", 3));
            } catch (RuntimeException e) {
                System.out.println("? " + e + "\n" + USAGE);
            }
        }
        server.stop();
    }

    /** words is the whole line split; text keeps what follows the second word whole. */
    private static void run(Server server, String[] words, String[] text) {
        Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "biome" -> server.setBiome(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Biome.valueOf(words[3].toUpperCase()));
            case "move" -> server.move(player, Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            case "tick" -> server.getScheduler().tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "cmd" -> server.dispatchCommand(words[1].equals("console") ? server.getConsoleSender() : player, text[2]);
            case "click" -> server.click(player, Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
            case "close" -> player.closeInventory();
            case "chat" -> server.chat(player, text[2]);
            case "effects" -> {
                for (PotionEffect effect : player.getActivePotionEffects()) {
                    System.out.println("  " + effect.getType().getName() + " for " + effect.getDuration() + " ticks at amplifier " + effect.getAmplifier());
                }
            }
            case "papi" -> System.out.println("  " + PlaceholderAPI.setPlaceholders(player, text[2]));
            default -> System.out.println(USAGE);
        }
    }
}
