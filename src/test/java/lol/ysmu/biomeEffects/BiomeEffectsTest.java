package lol.ysmu.biomeEffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.block.Biome;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class BiomeEffectsTest extends PluginTest {

    /** Moves Steve into a DESERT column, which the default config names, and runs the checker. */
    private void enterDesert() {
        server.setBiome(0, 5, Biome.DESERT);
        server.move(steve, 0, 5);
        tick(1);
    }

    /**
     * Each effect becomes "TYPE duration amplifier", so "SPEED 200 0" is speed for 200 ticks at
     * amplifier 0.
     */
    private List<String> effects() {
        return steve.getActivePotionEffects().stream()
                .map(effect -> effect.getType().getName() + " " + effect.getDuration() + " " + effect.getAmplifier())
                .toList();
    }

    @Test
    void enableWritesTheDefaultConfigAndRegistersBothCommandNames() {
        assertTrue(new File(folder, "plugins/BiomeEffects/config.yml").isFile());
        assertTrue(server.getLog().contains("[INFO] [BiomeEffects] BiomeEffects v1.0 has been enabled!"));
        // The console holds every permission here, so both names reach the command, and it refuses
        // a non-player each time.
        server.dispatchCommand(server.getConsoleSender(), "biomeeffects");
        server.dispatchCommand(server.getConsoleSender(), "bf gui");
        assertEquals(2, server.getLog().stream().filter("§cOnly players can open the BiomeEffects editor."::equals).count());
    }

    @Test
    void enteringAConfiguredBiomeSendsItsMessageAppliesEffectsAndRunsCommands() {
        // NOPE is no effect type, the bare SPEED has no numbers and "ten" is no number, so only
        // two entries apply: SPEED:10:1 gives 10 × 20 = 200 ticks at amplifier 1 − 1 = 0, and
        // FIRE_RESISTANCE:30:2 gives 600 ticks at amplifier 1.
        plugin.getConfig().set("biomes.DESERT.effects", List.of("SPEED:10:1", "NOPE:5:1", "SPEED", "SPEED:ten:1", "FIRE_RESISTANCE:30:2"));
        enterDesert();
        assertEquals(List.of("§6You entered the desert. Stay hydrated!"), steve.getMessages());
        assertEquals(List.of("SPEED 200 0", "FIRE_RESISTANCE 600 1"), effects());
        assertTrue(server.getLog().contains("Console ran: say Steve entered the desert"));
    }

    @Test
    void stayingReappliesEffectsOnlyWhileEffectPermanent() {
        enterDesert();
        steve.removePotionEffect(PotionEffectType.SPEED);
        // SPEED is back twenty ticks later while the message count stays at one, so staying
        // re-applies effects but sends no message.
        tick(20);
        assertEquals(List.of("SPEED 200 0"), effects());
        assertEquals(1, steve.getMessages().size());

        plugin.getConfig().set("effect_permanent", false);
        plugin.saveAndReloadConfig();
        steve.removePotionEffect(PotionEffectType.SPEED);
        tick(20);
        assertEquals(List.of(), effects());
    }

    @Test
    void leavingRemovesConfiguredEffectsOnlyAndTheMessageComesAgainOnReturn() {
        steve.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 100, 0));
        enterDesert();
        // The unset column 0,6 is PLAINS; leaving must drop SPEED but keep the night vision, which
        // no biome gave.
        server.move(steve, 0, 6);
        tick(20);
        assertEquals(List.of("NIGHT_VISION 100 0"), effects());
        server.move(steve, 0, 5);
        tick(20);
        assertEquals(2, steve.getMessages().size());
    }

    @Test
    void stoppingRemovesConfiguredEffects() {
        enterDesert();
        server.stop();
        assertEquals(List.of(), effects());
    }

    @Test
    void biomePlaceholderGivesTheLastCheckedBiome() {
        enterDesert();
        // Any other parameter gives null and stays as typed.
        assertEquals("DESERT %biomeeffects_x%", PlaceholderAPI.setPlaceholders(steve, "%biomeeffects_biome% %biomeeffects_x%"));
        server.move(steve, 0, 6);
        tick(20);
        assertEquals("PLAINS", PlaceholderAPI.setPlaceholders(steve, "%biomeeffects_biome%"));
    }
}
