// Stand-in for Minecraft 1.21.1's Minecraft (not served here): the client singleton with its window, options, font, GUI, screen, world and player; only members the mod and the stand-ins call.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import java.util.ArrayDeque;
import java.util.Queue;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /**
     * Fixed to false here, unlike the real field, which reflects whether the platform is macOS.
     */
    public static final boolean ON_OSX = false;
    @Nullable
    private static Minecraft instance;

    public final Options options;
    public final Font font;
    public final Gui gui;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public Entity cameraEntity;
    @Nullable
    public HitResult hitResult;
    @Nullable
    public Screen screen;

    private final Window window;
    private final RenderTarget mainRenderTarget;
    private final SoundManager soundManager = new SoundManager();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();

    public Minecraft(Window window) {
        instance = this;
        this.window = window;
        this.options = new Options();
        this.font = new Font();
        this.mainRenderTarget = new MainTarget(window.getWidth(), window.getHeight());
        this.gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MobEffectTextureManager getMobEffectTextures() {
        return mobEffectTextures;
    }

    /** The frame's partial tick; whole ticks only, so a frame shows the values of the last tick. */
    public DeltaTracker getTimer() {
        return DeltaTracker.ONE;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == gameThread;
    }

    public void execute(Runnable task) {
        if (isSameThread() && pendingTasks.isEmpty()) {
            task.run();
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
        }
    }

    /** Runs the tasks handed to execute() from other threads, as the game loop does each frame. */
    public void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (pendingTasks) {
                task = pendingTasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    public boolean isPaused() {
        // Any loaded level counts here. The real client pauses only for a pause screen in
        // single-player, with the world not opened to LAN.
        return level != null && screen != null && screen.isPauseScreen();
    }

    public boolean isDemo() {
        return false;
    }

    public void setScreen(@Nullable Screen guiScreen) {
        Screen old = screen;
        if (old != null && guiScreen != old) {
            old.removed();
        }
        screen = guiScreen;
        // A null screen just clears the field here, unlike the real client, which opens the title
        // screen instead when there is no level.
        if (guiScreen != null) {
            guiScreen.added();
            KeyMapping.releaseAll();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        boolean paused = isPaused();
        gui.tick(paused);
        if (screen != null) {
            screen.tick();
        }
        if (screen == null && player != null) {
            handleKeybinds();
        }
        if (!paused && level != null) {
            level.tickTime();
            if (player != null) {
                player.tick();
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void handleKeybinds() {
        // Only the hotbar keys are read here, unlike the real client, which also handles
        // inventory, drop, chat, attack and other keys in this step.
        for (int slot = 0; slot < 9; slot++) {
            while (options.keyHotbarSlots[slot].consumeClick()) {
                player.getInventory().selected = slot;
            }
        }
    }
}
