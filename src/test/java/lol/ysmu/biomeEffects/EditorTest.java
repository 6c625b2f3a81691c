/*
 * Drives the admin editor as Steve would: commands open the main menu, clicks in fixed slots move
 * between menus, and a click that asks for a value closes the menu until his next chat line, which
 * is saved to the config. The tests read titles, item names and lore, the config and chat.
 */
package lol.ysmu.biomeEffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class EditorTest extends PluginTest {

    private void openBiomeEditor() {
        // Slot 9 holds the first biome, DESERT, so this opens its editor.
        server.dispatchCommand(steve, "bf");
        click(9);
    }

    @Test
    void commandOpensTheMainMenuForAdmins() {
        server.dispatchCommand(steve, "bf");
        assertEquals("BiomeEffects Config", title());
        assertEquals(Material.REDSTONE_TORCH, item(0).getType());
        assertEquals("§aDESERT", item(9).getItemMeta().getDisplayName());
        assertNull(item(10));
        assertEquals(Material.EMERALD, item(53).getType());

        server.dispatchCommand(steve, "bf reload");
        assertEquals("§cUsage: /bf [gui]", last(steve));

        // Alex is no op, so the permission check stops the command before any menu opens, and his
        // one message is the refusal.
        Player alex = server.join("Alex", false);
        server.dispatchCommand(alex, "biomeeffects");
        assertNull(alex.getOpenInventory());
        assertEquals(1, alex.getMessages().size());

        PluginCommand command = plugin.getCommand("bf");
        // The typed prefix is lower-cased, so "G" matches "gui"; a second argument gets nothing.
        assertEquals(List.of("gui"), command.getTabCompleter().onTabComplete(steve, command, "bf", new String[] {"G"}));
        assertEquals(List.of(), command.getTabCompleter().onTabComplete(steve, command, "bf", new String[] {"x"}));
        assertEquals(List.of(), command.getTabCompleter().onTabComplete(steve, command, "bf", new String[] {"gui", ""}));

        // With these 46 there are 47 biomes in config order; slots 9 to 52 show the first 44,
        // DESERT then B0 to B42, so B43 to B45 get no slot and the emerald keeps slot 53.
        for (int i = 0; i < 46; i++) {
            plugin.getConfig().set("biomes.B" + i + ".message", "m");
        }
        server.dispatchCommand(steve, "bf");
        assertEquals("§aB42", item(52).getItemMeta().getDisplayName());
        assertEquals(Material.EMERALD, item(53).getType());
    }

    @Test
    void globalSettingTakesOnlyTrueOrFalse() {
        server.dispatchCommand(steve, "bf");
        // The torch asks for effect_permanent in chat, so the menu closes while the answer is
        // awaited.
        click(0);
        assertNull(title());
        chat("maybe");
        assertEquals("§cInvalid value! Please enter 'true' or 'false'.", last(steve));
        chat("false");
        assertFalse(plugin.getConfig().getBoolean("effect_permanent", true));
        // Saving reopens the main menu, whose torch lore shows the new value.
        assertEquals("§eCurrent effect_permanent: §ffalse", item(0).getItemMeta().getLore().get(2));
    }

    @Test
    void addBiomeUpperCasesTheNameAndRefusesOneThatExists() {
        server.dispatchCommand(steve, "bf");
        click(53);
        // The name is upper-cased, and the new biome gets a message naming it and empty effect and
        // command lists before its editor opens.
        chat("jungle");
        assertEquals("Editing: JUNGLE", title());
        assertEquals("&aYou entered the JUNGLE", plugin.getConfig().getString("biomes.JUNGLE.message"));
        assertEquals(List.of(), list("biomes.JUNGLE.effects"));
        assertTrue(plugin.getConfig().contains("biomes.JUNGLE.commands"));

        server.dispatchCommand(steve, "bf");
        click(53);
        chat("desert");
        assertEquals("§cBiome §eDESERT §calready exists!", last(steve));
        assertEquals("BiomeEffects Config", title());
    }

    @Test
    void messageIsSavedAndChatIsBroadcastAgainAfterwards() {
        openBiomeEditor();
        click(10);
        chat("&bHot sand");
        assertEquals("&bHot sand", plugin.getConfig().getString("biomes.DESERT.message"));
        assertEquals("Editing: DESERT", title());
        // Once the message is saved, chat is no longer taken and reaches everyone as usual.
        chat("hello");
        assertEquals("<Steve> hello", last(steve));
    }

    @ParameterizedTest
    @CsvSource({"12, effects, SPEED:10:1", "14, commands, say [player] entered the desert"})
    void entriesAreAddedAndEditedThroughTheReopenedEditor(int button, String field, String configured) {
        openBiomeEditor();
        click(button);
        // Slot 53 adds an entry at the end and reopens the list, so the second add works the same
        // way; slot 1 is then "first", and its replacement keeps its place: [SPEED:10:1, first,
        // second] becomes [SPEED:10:1, edited, second].
        click(53);
        chat("first");
        click(53);
        chat("second");
        click(1);
        chat("edited");
        assertEquals(List.of(configured, "edited", "second"), list("biomes.DESERT." + field));
    }

    @ParameterizedTest
    @CsvSource({"12, effects, §aPlease type the new effect for §eDESERT§a:",
            "14, commands, §aPlease type the new command for §eDESERT§a:"})
    void rightClickDeletesAnEntryAndLeftClickAsksForANewValue(int button, String field, String prompt) {
        plugin.getConfig().set("biomes.DESERT." + field, List.of("first", "second"));
        openBiomeEditor();
        click(button);
        // A right click on slot 0 deletes "first", and the refreshed list moves "second" to slot
        // 0, leaving slot 1 empty.
        server.click(steve, 0, true);
        assertEquals(List.of("second"), list("biomes.DESERT." + field));
        assertEquals("§7second", item(0).getItemMeta().getLore().get(0));
        assertNull(item(1));

        click(0);
        assertNull(title());
        assertTrue(steve.getMessages().contains(prompt));
    }

    @Test
    void arrowsLeadBackAndTheBarrierDeletesTheBiome() {
        openBiomeEditor();
        click(14);
        // In a list the arrow at 45 leads back to the biome editor, where the one at 31 leads to
        // the main menu; the barrier at 16 removes the whole biome section.
        click(45);
        assertEquals("Editing: DESERT", title());
        click(31);
        assertEquals("BiomeEffects Config", title());
        click(9);
        click(16);
        assertFalse(plugin.getConfig().contains("biomes.DESERT"));
        assertEquals("BiomeEffects Config", title());
        assertNull(item(9));
    }

    @Test
    void editorMenusCancelClicksAndDragsAndChatIsTakenOnlyWhileAwaited() {
        Player alex = server.join("Alex", false);
        server.dispatchCommand(steve, "bf");
        assertTrue(server.click(steve, 5, false).isCancelled());
        InventoryDragEvent drag = new InventoryDragEvent(steve, steve.getOpenInventory());
        server.getPluginManager().callEvent(drag);
        assertTrue(drag.isCancelled());

        // Before any prompt, chat passes through to Alex; after the torch's prompt, "true" is
        // taken while the event is handled, since no tick follows here, and Alex gets nothing
        // more.
        server.chat(steve, "hi");
        assertEquals("<Steve> hi", last(alex));
        click(0);
        server.chat(steve, "true");
        assertEquals(1, alex.getMessages().size());

        steve.openInventory(Bukkit.createInventory(null, 9, "Chest"));
        assertFalse(server.click(steve, 0, false).isCancelled());
    }
}
