/*
 * Applies the same register-and-cancel scheme to a second handler class, registered under
 * "thirst". It also updates that class's static foodIconsOffset before the thirst level overlay
 * draws.
 */
package com.tellelor.ares_hud.mixin.compat.appleskin;

import com.tellelor.ares_hud.client.gui.AttachedHudOverlays;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.ghen.thirst.foundation.gui.appleskin.HUDOverlayHandler", remap = false)
public abstract class ThirstAppleSkinOverlayMixin {
	/**
	 * Static, so one value is shared by every instance of the target class.
	 */
	@Shadow
	protected static int foodIconsOffset;

	@Shadow
	public abstract void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event);

	@Shadow
	public abstract void onRenderGuiOverlayPost(RenderGuiOverlayEvent.Post event);

	@Inject(method = "<init>", at = @At("RETURN"))
	private void aresHud$attach(CallbackInfo callbackInfo) {
		AttachedHudOverlays.register("thirst", this::onRenderGuiOverlayPre, this::onRenderGuiOverlayPost);
	}

	@Inject(method = "onRenderGuiOverlayPre", at = @At("HEAD"), cancellable = true)
	private void aresHud$before(RenderGuiOverlayEvent.Pre event, CallbackInfo callbackInfo) {
		// Only for the "thirst:thirst_level" overlay, and only when it is not intercepted, the
		// offset is set from the current ForgeGui rightHeight before the handler body runs. The
		// cast through Object lets the compiler accept the cast to ForgeGui.
		if (!AttachedHudOverlays.intercept(event.getOverlay().id()) && event.getOverlay().id().toString().equals("thirst:thirst_level")) {
			foodIconsOffset = ((ForgeGui) (Object) Minecraft.m_91087_().f_91065_).rightHeight;
		}

		// An intercepted overlay skips both the offset update and the handler body.
		if (AttachedHudOverlays.intercept(event.getOverlay().id())) {
			callbackInfo.cancel();
		}
	}

	@Inject(method = "onRenderGuiOverlayPost", at = @At("HEAD"), cancellable = true)
	private void aresHud$after(RenderGuiOverlayEvent.Post event, CallbackInfo callbackInfo) {
		if (AttachedHudOverlays.intercept(event.getOverlay().id())) {
			callbackInfo.cancel();
		}
	}
}
