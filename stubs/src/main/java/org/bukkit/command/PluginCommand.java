// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.command;

/** A command from plugin.yml, run by its plug-in's executor. */
public class PluginCommand extends Command {
    private final String permission;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Runs the executor without Bukkit's permission check.
        return executor.onCommand(sender, this, label, args);
    }
}
