/*
 * Handles clicks, drags and chat for the plugin's config menus, which it recognises by inventory
 * title, and cancels every click and drag inside them. A menu click either opens another view
 * through GUIManager, changes the config directly, or stores a GUIState on the plugin and closes
 * the inventory, so the player's next chat line becomes input. onPlayerChat swallows that line on
 * the async chat thread and hands it to handleChatInput on the main thread. handleChatInput writes
 * the config, saves and reloads, reopens a menu and clears the state. The close handler drops the
 * state unless it is waiting for chat.
 */
package lol.ysmu.biomeEffects.GUIs;

import java.util.Arrays;
import java.util.List;

import lol.ysmu.biomeEffects.BiomeEffects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

public class GUIListener implements Listener {

    private final BiomeEffects plugin;
    /**
     * One GUIManager per listener, used to open each menu view.
     */
    private final GUIManager guiManager;

    public GUIListener(BiomeEffects plugin) {
        this.plugin = plugin;
        this.guiManager = new GUIManager(plugin);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks by anything other than a player are ignored.
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();
        String title = event.getView().getTitle();

        // The click is cancelled before the empty-slot check, so items cannot be taken or placed
        // anywhere in these menus, empty slots included.
        if (isBiomeEffectsGUI(title)) {
            event.setCancelled(true);

            if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

            handleGUIClick(player, title, clickedItem, event.getSlot(), event.isRightClick());
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        String title = event.getView().getTitle();
        if (isBiomeEffectsGUI(title)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        GUIState state = plugin.getGUIState(player.getUniqueId());

        // With no stored state, the chat message passes through untouched.
        if (state == null) return;

        // Cancelled so the typed value is not broadcast. The text is copied out here, and the
        // config and inventory work is moved to the main thread with runTask.
        event.setCancelled(true);
        String message = event.getMessage();

        Bukkit.getScheduler().runTask(plugin, () -> {
            handleChatInput(player, state, message);
        });
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Close also fires when a click handler closes the inventory right after storing a waiting
        // state. isWaitingForChatInput keeps that state, so the chat input that follows still
        // works.
        Player player = (Player) event.getPlayer();

        GUIState state = plugin.getGUIState(player.getUniqueId());
        if (state != null && !isWaitingForChatInput(state)) {
            plugin.removeGUIState(player.getUniqueId());
        }
    }

    /**
     * The title is the only marker of these menus. Any inventory titled "BiomeEffects Config", or
     * whose title starts with one of these prefixes, is treated as one of them.
     */
    private boolean isBiomeEffectsGUI(String title) {
        return title.equals("BiomeEffects Config") ||
                title.startsWith("Editing: ") ||
                title.startsWith("Effects: ") ||
                title.startsWith("Commands: ");
    }

    private boolean isWaitingForChatInput(GUIState state) {
        // A state waits when it names a field being edited, or carries the "global" or "new_biome"
        // marker set by the main menu.
        return state.getEditingField() != null ||
                state.getCurrentBiome().equals("global") ||
                state.getCurrentBiome().equals("new_biome");
    }

    private void handleGUIClick(Player player, String title, ItemStack clickedItem, int slot, boolean rightClick) {
        if (title.equals("BiomeEffects Config")) {
            handleMainMenuClick(player, clickedItem);
        } else if (title.startsWith("Editing: ")) {
            // 9 is the length of "Editing: " and of "Effects: ", and 10 the length of "Commands:
            // ". The remainder is the biome key, so "Effects: DESERT" gives DESERT.
            String biome = title.substring(9);
            handleBiomeEditorClick(player, biome, clickedItem);
        } else if (title.startsWith("Effects: ")) {
            String biome = title.substring(9);
            handleEffectsEditorClick(player, biome, clickedItem, slot, rightClick);
        } else if (title.startsWith("Commands: ")) {
            String biome = title.substring(10);
            handleCommandsEditorClick(player, biome, clickedItem, slot, rightClick);
        }
    }

    private void handleMainMenuClick(Player player, ItemStack clickedItem) {
        if (clickedItem.getType() == Material.GRASS_BLOCK) {
            // The button's display name, with colour codes stripped, is taken as the biome key.
            String biomeName = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());
            guiManager.openBiomeEditor(player, biomeName);
        } else if (clickedItem.getType() == Material.REDSTONE_TORCH) {
            // "global" is a marker biome name that tells handleChatInput to expect true or false.
            plugin.setGUIState(player.getUniqueId(), new GUIState("global"));
            player.closeInventory();
            player.sendMessage("§aPlease type the new value for §eeffect_permanent§a (true/false):");
            player.sendMessage("§7Current: " + plugin.getConfig().getBoolean("effect_permanent"));
        } else if (clickedItem.getType() == Material.EMERALD && clickedItem.getItemMeta().getDisplayName().contains("Add New Biome")) {
            plugin.setGUIState(player.getUniqueId(), new GUIState("new_biome"));
            player.closeInventory();
            player.sendMessage("§aPlease type the name of the new biome:");
        } else if (clickedItem.getType() == Material.ARROW) {
            player.closeInventory();
        }
    }

    private void handleBiomeEditorClick(Player player, String biome, ItemStack clickedItem) {
        if (clickedItem.getType() == Material.OAK_SIGN) {
            GUIState state = new GUIState(biome);
            state.setEditingField("message");
            plugin.setGUIState(player.getUniqueId(), state);
            player.closeInventory();

            player.sendMessage("§aPlease type the new message for biome §e" + biome + "§a:");
            player.sendMessage("§7Use & for color codes");
            player.sendMessage("§7Current: " + plugin.getConfig().getString("biomes." + biome + ".message", "Not set"));
        } else if (clickedItem.getType() == Material.POTION) {
            guiManager.openEffectsEditor(player, biome);
        } else if (clickedItem.getType() == Material.COMMAND_BLOCK) {
            guiManager.openCommandsEditor(player, biome);
        } else if (clickedItem.getType() == Material.BARRIER) {
            // Setting the section to null deletes the biome with all its settings at once, with no
            // confirmation step.
            plugin.getConfig().set("biomes." + biome, null);
            plugin.saveAndReloadConfig();
            player.sendMessage("§aBiome §e" + biome + " §ahas been deleted.");
            guiManager.openMainMenu(player);
        } else if (clickedItem.getType() == Material.ARROW) {
            guiManager.openMainMenu(player);
        }
    }

    private void handleEffectsEditorClick(Player player, String biome, ItemStack clickedItem, int slot, boolean rightClick) {
        GUIState state = plugin.getGUIState(player.getUniqueId());

        if (clickedItem.getType() == Material.POTION) {
            String displayName = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());
            // The index is the number after the first "#" in the item name, minus one. A name
            // ending in "#3" gives index 2 in the config list.
            int index = Integer.parseInt(displayName.split("#")[1]) - 1;

            if (rightClick) {
                removeEntry(player, biome, "effects", index, displayName);
                guiManager.openEffectsEditor(player, biome);
                return;
            }

            // handleChatInput replaces the entry at this index once the player types the new
            // value.
            state.setEffectIndex(index);
            plugin.setGUIState(player.getUniqueId(), state);
            player.closeInventory();

            player.sendMessage("§aPlease type the new effect for §e" + biome + "§a:");
            player.sendMessage("§7Format: EFFECT:DURATION:AMPLIFIER");
            player.sendMessage("§7Example: SPEED:10:1");

            List<String> effects = plugin.getConfig().getStringList("biomes." + biome + ".effects");
            // Shows the stored entry so the player can retype it with changes.
            player.sendMessage("§7Current: " + effects.get(index));

        } else if (clickedItem.getType() == Material.EMERALD) {
            // -1 tells handleChatInput to append a new entry instead of replacing one.
            state.setEffectIndex(-1);
            plugin.setGUIState(player.getUniqueId(), state);
            player.closeInventory();

            player.sendMessage("§aPlease type the new effect for §e" + biome + "§a:");
            player.sendMessage("§7Format: EFFECT:DURATION:AMPLIFIER");
            player.sendMessage("§7Example: SPEED:10:1");

        } else if (clickedItem.getType() == Material.ARROW) {
            guiManager.openBiomeEditor(player, biome);
        }
    }

    private void handleCommandsEditorClick(Player player, String biome, ItemStack clickedItem, int slot, boolean rightClick) {
        GUIState state = plugin.getGUIState(player.getUniqueId());

        if (clickedItem.getType() == Material.COMMAND_BLOCK) {
            String displayName = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());
            // Same 1-based "#" numbering as for effects, converted to a 0-based list index.
            int index = Integer.parseInt(displayName.split("#")[1]) - 1;

            if (rightClick) {
                removeEntry(player, biome, "commands", index, displayName);
                guiManager.openCommandsEditor(player, biome);
                return;
            }

            state.setCommandIndex(index);
            plugin.setGUIState(player.getUniqueId(), state);
            player.closeInventory();

            player.sendMessage("§aPlease type the new command for §e" + biome + "§a:");
            player.sendMessage("§7Use [player] to target the player");

            List<String> commands = plugin.getConfig().getStringList("biomes." + biome + ".commands");
            player.sendMessage("§7Current: " + commands.get(index));

        } else if (clickedItem.getType() == Material.EMERALD) {
            // -1 again means append.
            state.setCommandIndex(-1);
            plugin.setGUIState(player.getUniqueId(), state);
            player.closeInventory();

            player.sendMessage("§aPlease type the new command for §e" + biome + "§a:");
            player.sendMessage("§7Use [player] to target the player");
            player.sendMessage("§7Example: give [player] diamond 1");

        } else if (clickedItem.getType() == Material.ARROW) {
            guiManager.openBiomeEditor(player, biome);
        }
    }

    /**
     * A right click on an entry removes it from the biome's "effects" or "commands" list; the
     * caller reopens the editor.
     */
    private void removeEntry(Player player, String biome, String field, int index, String entryName) {
        // Reads the list, removes the entry by position and writes the whole list back, so
        // removing index 0 from [A, B] stores [B].
        List<String> entries = plugin.getConfig().getStringList("biomes." + biome + "." + field);
        entries.remove(index);
        plugin.getConfig().set("biomes." + biome + "." + field, entries);
        // Saved at once, so the removal persists even if the player closes the menu.
        plugin.saveAndReloadConfig();
        player.sendMessage("§a" + entryName + " removed from biome §e" + biome + "§a!");
    }

    /**
     * Runs on the main thread. Each branch ends by clearing the state, except for an invalid
     * true/false answer, which returns early and keeps waiting, and a reopened effects or commands
     * editor, which keeps the fresh state it stored so that its clicks work as on the first visit.
     */
    private void handleChatInput(Player player, GUIState state, String input) {
        if (state.getCurrentBiome().equals("global")) {
            // Matched case-insensitively, so "TRUE" is stored as true.
            if (input.equalsIgnoreCase("true") || input.equalsIgnoreCase("false")) {
                plugin.getConfig().set("effect_permanent", Boolean.parseBoolean(input.toLowerCase()));
                plugin.saveAndReloadConfig();
                player.sendMessage("§aGlobal setting updated! effect_permanent = " + input.toLowerCase());
                guiManager.openMainMenu(player);
            } else {
                player.sendMessage("§cInvalid value! Please enter 'true' or 'false'.");
                // Returns before the cleanup below, so the state stays and the next chat line is
                // read as another answer.
                return;
            }
        } else if (state.getCurrentBiome().equals("new_biome")) {
            // Upper-cased to match the biome enum names that the checker compares, so "desert"
            // becomes DESERT.
            String biomeName = input.toUpperCase();
            if (!plugin.getConfig().contains("biomes." + biomeName)) {
                // A new biome gets a default entry message and empty effect and command lists, so
                // the editors and applyEffects find all three keys.
                plugin.getConfig().set("biomes." + biomeName + ".message", "&aYou entered the " + biomeName);
                plugin.getConfig().set("biomes." + biomeName + ".effects", Arrays.asList());
                plugin.getConfig().set("biomes." + biomeName + ".commands", Arrays.asList());
                plugin.saveAndReloadConfig();
                player.sendMessage("§aNew biome §e" + biomeName + " §aadded!");
                guiManager.openBiomeEditor(player, biomeName);
            } else {
                player.sendMessage("§cBiome §e" + biomeName + " §calready exists!");
                guiManager.openMainMenu(player);
            }
        } else {
            if (state.getEditingField().equals("message")) {
                // Stored raw with its & codes, which applyEffects converts when it sends the
                // message.
                plugin.getConfig().set("biomes." + state.getCurrentBiome() + ".message", input);
                plugin.saveAndReloadConfig();
                player.sendMessage("§aMessage updated for biome §e" + state.getCurrentBiome() + "§a!");
                guiManager.openBiomeEditor(player, state.getCurrentBiome());

            } else if (state.getEditingField().equals("effects")) {
                // Input is stored as typed without validation; a malformed effect is skipped
                // later, in applyEffects.
                List<String> effects = plugin.getConfig().getStringList("biomes." + state.getCurrentBiome() + ".effects");

                // -1 appends, and any other index replaces that position. For example, index 1 in
                // [A, B, C] with input D gives [A, D, C].
                if (state.getEffectIndex() == -1) {
                    effects.add(input);
                    player.sendMessage("§aNew effect added to biome §e" + state.getCurrentBiome() + "§a!");
                } else {
                    effects.set(state.getEffectIndex(), input);
                    player.sendMessage("§aEffect updated for biome §e" + state.getCurrentBiome() + "§a!");
                }

                plugin.getConfig().set("biomes." + state.getCurrentBiome() + ".effects", effects);
                plugin.saveAndReloadConfig();
                guiManager.openEffectsEditor(player, state.getCurrentBiome());

            } else if (state.getEditingField().equals("commands")) {
                List<String> commands = plugin.getConfig().getStringList("biomes." + state.getCurrentBiome() + ".commands");

                // Same append-or-replace rule as for effects.
                if (state.getCommandIndex() == -1) {
                    commands.add(input);
                    player.sendMessage("§aNew command added to biome §e" + state.getCurrentBiome() + "§a!");
                } else {
                    commands.set(state.getCommandIndex(), input);
                    player.sendMessage("§aCommand updated for biome §e" + state.getCurrentBiome() + "§a!");
                }

                plugin.getConfig().set("biomes." + state.getCurrentBiome() + ".commands", commands);
                plugin.saveAndReloadConfig();
                guiManager.openCommandsEditor(player, state.getCurrentBiome());
            }
        }

        // Clearing the state here ends chat capture, so the player's next chat message is
        // broadcast normally. A state that the reopened editor stored and that waits, as the
        // effects and commands editors' states do, is kept like the close handler keeps it.
        GUIState current = plugin.getGUIState(player.getUniqueId());
        if (current == state || !isWaitingForChatInput(current)) {
            plugin.removeGUIState(player.getUniqueId());
        }
    }
}
