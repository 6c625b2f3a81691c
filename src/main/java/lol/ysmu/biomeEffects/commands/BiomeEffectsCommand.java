package lol.ysmu.biomeEffects.commands;

import java.util.List;

import lol.ysmu.biomeEffects.BiomeEffects;
import lol.ysmu.biomeEffects.GUIs.GUIManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /biomeeffects and its alias /bf open the config editor; the server checks the
 * biomeeffects.admin permission from plugin.yml before this runs.
 */
public class BiomeEffectsCommand implements CommandExecutor, TabCompleter {

    private final GUIManager guiManager;

    public BiomeEffectsCommand(BiomeEffects plugin) {
        // One GUIManager serves every player who runs the command.
        this.guiManager = new GUIManager(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No argument and "gui" both open the main menu.
        if (args.length > 0 && !args[0].equalsIgnoreCase("gui")) {
            // Words after "gui" are ignored, so "/bf gui x" still opens the menu; any other first
            // word only shows this.
            sender.sendMessage("§cUsage: /" + label + " [gui]");
            return true;
        }
        // The argument check comes first, so the console also gets the usage line for a wrong
        // argument.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can open the BiomeEffects editor.");
            return true;
        }
        guiManager.openMainMenu((Player) sender);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Case-insensitive prefix: "", "G" and "gu" all offer gui; later arguments get nothing.
        if (args.length == 1 && "gui".startsWith(args[0].toLowerCase())) {
            return List.of("gui");
        }
        return List.of();
    }
}
