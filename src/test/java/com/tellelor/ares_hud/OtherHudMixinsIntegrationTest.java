package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The compat mixins that hide or move other mods' HUDs apply to their targets and do what they say. */
class OtherHudMixinsIntegrationTest {
    @TempDir
    Path dir;

    @Test
    void mixinsApplyAndHideOrMoveTheOtherModsHuds() throws Exception {
        ClientSession session = new ClientSession(dir, "homeostatic", "legendarysurvivaloverhaul", "peakstamina", "symbiote",
                "voicechat", "style_combat", "scalinghealth", "efnbossesvjakr");
        String[] play = {"join", "set NeoForgeClientCompatibilityManager.talking true", "set ClientOverlayRenderer.points 50",
                "set player.health 7", "frame",
                // a boss with MEF's own bar keeps the player off its native bar; one without shows it
                "spawn net.mcreator.efnbossesvjakr.entity.KratosEntity mef", "spawn net.mcreator.efnbossesvjakr.entity.SekiroEntity", "frame"};
        String out = session.run(play);
        for (String mixin : new String[] {"homeostatic.HomeostaticWaterHudMixin", "homeostatic.HomeostaticHydrationOverlayMixin",
                "homeostatic.HomeostaticTemperatureGlobeMixin", "legendarysurvivaloverhaul.RenderTemperatureGuiMixin",
                "legendarysurvivaloverhaul.RenderWetnessGuiMixin", "legendarysurvivaloverhaul.RenderBodyDamageGuiMixin",
                "peakstamina.PeakStaminaHudMixin", "symbiote.SymbioteHudOverlayMixin", "voicechat.VoiceChatOverlayMixin",
                "havns_style_combat.StyleCombatOverlayMixin", "scalinghealth.ScalingHealthHeartDisplayMixin",
                "efnbosses.EfnBossEntityMixin -> net.mcreator.efnbossesvjakr.entity.KratosEntity"}) {
            assertTrue(out.contains("[mixin] ares_hud.mixins.json:compat." + mixin), mixin + "\n" + out);
        }
        String bosses = ClientSession.section(out, "frame", 1);
        assertTrue(bosses.contains("text \"SekiroEntity\"") && !bosses.contains("KratosEntity"), bosses);
        String frame = ClientSession.section(out, "frame");
        // Homeostatic's water drops are hidden (thirst is in the HUD's food bar)
        assertFalse(frame.contains("#ff3a7ae0") || frame.contains("#ff1a2a50"), frame);
        // voice chat's icon and Style Combat's rank still draw though the hotbar layer they followed is replaced
        assertTrue(frame.contains("cancelled minecraft:hotbar") && frame.contains("fill 16,208,32,224 #ff30e030"), frame);
        assertTrue(frame.contains("fill 367,100,392,104 #ffffc020\ntext \"D\" 367,88"), frame);

        // with the vanilla hotbar back, Scaling Health's health text after it stays hidden while the HUD shows health
        Path config = dir.resolve("config/ares_hud-client.toml");
        Files.writeString(config, Files.readString(config).replaceFirst("hotbarEnabled = true", "hotbarEnabled = false"));
        frame = ClientSession.section(session.run(play), "frame");
        assertTrue(frame.contains("sprite minecraft:hud/hotbar ") && frame.contains("fill 16,208,32,224 #ff30e030"), frame);
        assertFalse(frame.matches("(?s).*text \"7/20\" [0-9.]+,201 .*"), frame);
    }

    @Test
    void toughAsNailsTemperatureLeavesItsFoodBarPlace() throws Exception {
        // Hunger Strike keeps the vanilla food layer, whose start draws TAN's temperature at the centre (205,188)
        String frame = ClientSession.section(new ClientSession(dir, "toughasnails", "hungerstrike").run("join", "frame"), "frame");
        assertFalse(frame.contains("fill 205,188,221,204"), frame);
        assertTrue(frame.contains("sprite minecraft:hud/food_full") && frame.contains("fill 211.56,198.76,223.33,210.53 #ff202020"), frame);
    }
}
