/*
 * Builds the plugin's configuration menus as chest inventories and opens them for a player. There
 * are four menus: a main menu listing the biomes under the biomes config section, a per-biome
 * editor, and list editors for that biome's effects and for its commands. Every menu is rebuilt
 * from the current config each time it opens, so counts and previews show the values held at that
 * moment. The three editor methods give the plugin a new GUIState for the player's UUID before
 * opening the inventory. That state holds the biome and, for the list editors, which list is open.
 * All items are made through createItem, which turns '&' colour codes into real ones.
 */
package lol.ysmu.biomeEffects.GUIs;

import java.util.Arrays;
import java.util.List;

import lol.ysmu.biomeEffects.BiomeEffects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager {
    private final BiomeEffects plugin;

    public GUIManager(BiomeEffects plugin) {
        this.plugin = plugin;
    }

    public void openMainMenu(Player player) {
        // A 54-slot (six-row) chest with no holder; unlike the three editors, this method does not
        // call setGUIState.
        Inventory gui = Bukkit.createInventory(null, 54, "BiomeEffects Config");

        // Global config button
        ItemStack globalSettings = createItem(Material.REDSTONE_TORCH, "&6Global Settings",
                Arrays.asList("&7Click to edit global plugin settings",
                        "",
                        "&eCurrent effect_permanent: &f" + plugin.getConfig().getBoolean("effect_permanent"),
                        "",
                        "&aClick to edit"));
        // Slot 0 is the top-left corner; the lore above reads false when effect_permanent is
        // missing, since getBoolean defaults to false.
        gui.setItem(0, globalSettings);

        // Biomes section
        int slot = 9;
        if (plugin.getConfig().contains("biomes")) {
            // Keys are listed in config order; slot advances once per biome and stops at 53, the
            // add button's slot, so biomes after the 44th are not shown.
            for (String biome : plugin.getConfig().getConfigurationSection("biomes").getKeys(false)) {
                if (slot == 53) break;
                // Missing keys still render: getString falls back to Not set and getStringList
                // gives an empty list, so the counts read 0.
                ItemStack biomeItem = createItem(Material.GRASS_BLOCK, "&a" + biome,
                        Arrays.asList("&7Click to edit this biome's settings",
                                "",
                                "&eMessage: &f" + plugin.getConfig().getString("biomes." + biome + ".message", "Not set"),
                                "&eEffects: &f" + plugin.getConfig().getStringList("biomes." + biome + ".effects").size(),
                                "&eCommands: &f" + plugin.getConfig().getStringList("biomes." + biome + ".commands").size(),
                                "",
                                "&aClick to edit"));
                gui.setItem(slot++, biomeItem);
            }
        }

        // Add new biome button
        ItemStack addBiome = createItem(Material.EMERALD, "&aAdd New Biome",
                Arrays.asList("&7Click to add a new biome configuration",
                        "",
                        "&aClick to add"));
        gui.setItem(53, addBiome);

        player.openInventory(gui);
    }

    public void openBiomeEditor(Player player, String biome) {
        // A new GUIState holding only the biome is passed to the plugin each time, so its
        // editingField is null and both indexes are -1, which sets this screen apart from the list
        // editors.
        Inventory gui = Bukkit.createInventory(null, 36, "Editing: " + biome);

        // Store state
        plugin.setGUIState(player.getUniqueId(), new GUIState(biome));

        // Message button
        String currentMessage = plugin.getConfig().getString("biomes." + biome + ".message", "Not set");
        // When the biome has no message key the lore shows Not set rather than an empty value.
        ItemStack messageItem = createItem(Material.OAK_SIGN, "&6Message",
                Arrays.asList("&7Current: &f" + currentMessage,
                        "",
                        "&eClick to edit message"));
        // Buttons sit on the second row at 10, 12, 14 and 16, with the back arrow at 31 in the
        // middle of the bottom row.
        gui.setItem(10, messageItem);

        // Effects button
        List<String> effects = plugin.getConfig().getStringList("biomes." + biome + ".effects");
        // The format lines match what BiomeListener parses: SPEED:10:1 becomes ten seconds of
        // Speed at the lowest amplifier.
        ItemStack effectsItem = createItem(Material.POTION, "&bEffects",
                Arrays.asList("&7Current effects: &f" + effects.size(),
                        "",
                        "&eClick to manage effects",
                        "&7Format: EFFECT:DURATION:AMPLIFIER",
                        "&7Example: SPEED:10:1"));
        gui.setItem(12, effectsItem);

        // Commands button
        List<String> commands = plugin.getConfig().getStringList("biomes." + biome + ".commands");
        ItemStack commandsItem = createItem(Material.COMMAND_BLOCK, "&cCommands",
                Arrays.asList("&7Current commands: &f" + commands.size(),
                        "",
                        "&eClick to manage commands",
                        "&7Use [player] to target the player"));
        gui.setItem(14, commandsItem);

        // Delete biome button
        ItemStack deleteItem = createItem(Material.BARRIER, "&4Delete Biome",
                Arrays.asList("&7Click to delete this biome configuration",
                        "",
                        "&cThis cannot be undone!",
                        "",
                        "&eClick to delete"));
        gui.setItem(16, deleteItem);

        // Back button
        ItemStack backItem = createItem(Material.ARROW, "&fBack to Main Menu",
                Arrays.asList("&7Click to return to main menu"));
        gui.setItem(31, backItem);

        player.openInventory(gui);
    }

    public void openEffectsEditor(Player player, String biome) {
        Inventory gui = Bukkit.createInventory(null, 54, "Effects: " + biome);

        // Store state
        GUIState state = new GUIState(biome);
        // Marks the stored state as the effects list so one GUIState type serves both list
        // editors; the indexes stay at -1.
        state.setEditingField("effects");
        plugin.setGUIState(player.getUniqueId(), state);

        List<String> effects = plugin.getConfig().getStringList("biomes." + biome + ".effects");
        int slot = 0;

        // Entry i is shown at slot i with a 1-based label, so slot 0 is Effect #1; more than 45
        // entries run into the back button at 45 and the add button at 53, which are set
        // afterwards and replace them, and entries past the 54th are not shown.
        for (int i = 0; i < effects.size() && slot < 54; i++) {
            String effect = effects.get(i);
            ItemStack effectItem = createItem(Material.POTION, "&bEffect #" + (i + 1),
                    Arrays.asList("&7" + effect,
                            "",
                            "&eClick to edit",
                            "&cRight-click to delete"));
            gui.setItem(slot++, effectItem);
        }

        // Add new effect button
        ItemStack addEffect = createItem(Material.EMERALD, "&aAdd New Effect",
                Arrays.asList("&7Click to add a new effect",
                        "",
                        "&7Format: EFFECT:DURATION:AMPLIFIER",
                        "&7Example: SPEED:10:1",
                        "",
                        "&aClick to add"));
        gui.setItem(53, addEffect);

        // Back button
        ItemStack backItem = createItem(Material.ARROW, "&fBack to Biome Editor",
                Arrays.asList("&7Click to return to biome editor"));
        gui.setItem(45, backItem);

        player.openInventory(gui);
    }

    public void openCommandsEditor(Player player, String biome) {
        Inventory gui = Bukkit.createInventory(null, 54, "Commands: " + biome);

        // Store state
        GUIState state = new GUIState(biome);
        // Same layout as the effects editor, with the field marked as commands.
        state.setEditingField("commands");
        plugin.setGUIState(player.getUniqueId(), state);

        List<String> commands = plugin.getConfig().getStringList("biomes." + biome + ".commands");
        int slot = 0;

        // slot always equals i here, so entry i lands at slot i; the back and add buttons written
        // after the loop replace entries 46 and 54 when the list is that long.
        for (int i = 0; i < commands.size() && slot < 54; i++) {
            String command = commands.get(i);
            ItemStack commandItem = createItem(Material.COMMAND_BLOCK, "&cCommand #" + (i + 1),
                    Arrays.asList("&7" + command,
                            "",
                            "&eClick to edit",
                            "&cRight-click to delete"));
            gui.setItem(slot++, commandItem);
        }

        // Add new command button
        ItemStack addCommand = createItem(Material.EMERALD, "&aAdd New Command",
                Arrays.asList("&7Click to add a new command",
                        "",
                        "&7Use [player] to target the player",
                        "&7Example: give [player] diamond 1",
                        "",
                        "&aClick to add"));
        gui.setItem(53, addCommand);

        // Back button
        ItemStack backItem = createItem(Material.ARROW, "&fBack to Biome Editor",
                Arrays.asList("&7Click to return to biome editor"));
        gui.setItem(45, backItem);

        player.openInventory(gui);
    }

    /**
     * Returns a one-item stack whose display name and each lore line have their '&' colour codes
     * translated to section-sign codes.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

        List<String> coloredLore = lore.stream()
                .map(line -> ChatColor.translateAlternateColorCodes('&', line))
                .toList();
        meta.setLore(coloredLore);

        // getItemMeta hands back a copy, so the name and lore take effect only once the meta is
        // set back on the item.
        item.setItemMeta(meta);
        return item;
    }
}
