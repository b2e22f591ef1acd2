/*
 * Keeps the listed boss entities from adding players to their own ServerBossEvent when
 * EfnBossBarCompat.hasMefBossBar reports true for the entity. The addPlayer call in
 * startSeenByPlayer and the removePlayer call in stopSeenByPlayer are redirected through the same
 * check, so a player is added and removed under the same condition. They stay paired only while
 * the check gives the same answer at both calls.
 */
package com.tellelor.ares_hud.mixin.compat.efnbosses;

import com.tellelor.ares_hud.compat.EfnBossBarCompat;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = {
	"net.mcreator.efnbossesvjakr.entity.JetstreamsamEntity",
	"net.mcreator.efnbossesvjakr.entity.JetstreamSamlaEntity",
	"net.mcreator.efnbossesvjakr.entity.KratosEntity",
	"net.mcreator.efnbossesvjakr.entity.KratosLAEntity",
	"net.mcreator.efnbossesvjakr.entity.Raidenphase1Entity",
	"net.mcreator.efnbossesvjakr.entity.Raidenphase2Entity",
	"net.mcreator.efnbossesvjakr.entity.Raidenphase2laEntity",
	"net.mcreator.efnbossesvjakr.entity.Raidenphase3Entity",
	"net.mcreator.efnbossesvjakr.entity.Raidenphase3laEntity",
	"net.mcreator.efnbossesvjakr.entity.SekiroEntity",
	"net.mcreator.efnbossesvjakr.entity.SungJinwooEntity",
	"net.mcreator.efnbossesvjakr.entity.SungJinwooLAEntity",
	"net.mcreator.efnbossesvjakr.entity.SungJinwooLAPhase2Entity",
	"net.mcreator.efnbossesvjakr.entity.SungJinwooPhase2Entity",
	"net.mcreator.efnbossesvjakr.entity.TheKnaveEntity",
	"net.mcreator.efnbossesvjakr.entity.TheKnaveLAEntity",
	"net.mcreator.efnbossesvjakr.entity.VergilEntity",
	"net.mcreator.efnbossesvjakr.entity.VergilWeakerEntity",
	"net.mcreator.efnbossesvjakr.entity.VergilsindeviltriggerEntity",
	"net.mcreator.efnbossesvjakr.entity.VergilsindeviltriggerWeakerEntity"
}, remap = false)
public abstract class EfnBossEntityMixin {
	// remap = true overrides the class-level false, so the Minecraft method and call-target
	// descriptors are mapped while the entity class names stay as written.
	@Redirect(
		method = "startSeenByPlayer(Lnet/minecraft/server/level/ServerPlayer;)V",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerBossEvent;addPlayer(Lnet/minecraft/server/level/ServerPlayer;)V", remap = true),
		remap = true
	)
	private void aresHud$suppressDuplicateNativeBossBar(ServerBossEvent bossEvent, ServerPlayer player) {
		// The cast through Object lets this mixin be treated as the Entity it is applied to.
		if (!EfnBossBarCompat.hasMefBossBar((Entity) (Object) this)) {
			bossEvent.addPlayer(player);
		}
	}

	@Redirect(
		method = "stopSeenByPlayer(Lnet/minecraft/server/level/ServerPlayer;)V",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerBossEvent;removePlayer(Lnet/minecraft/server/level/ServerPlayer;)V", remap = true),
		remap = true
	)
	private void aresHud$keepNativeBossBarTrackingBalanced(ServerBossEvent bossEvent, ServerPlayer player) {
		// When the check is true no removal is made, matching the add that was skipped for the
		// same entity.
		if (!EfnBossBarCompat.hasMefBossBar((Entity) (Object) this)) {
			bossEvent.removePlayer(player);
		}
	}
}
