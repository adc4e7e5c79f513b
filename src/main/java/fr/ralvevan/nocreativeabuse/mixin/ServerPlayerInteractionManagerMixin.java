/*
 * Wraps game-mode changes. Before the change, any real mode switch is written to the database
 * together with the source reported by SourceDetector. After the change, the player's inventory
 * snapshot is refreshed. The HEAD hook must read the shadowed mode field before the method
 * overwrites it.
 */
package fr.ralvevan.nocreativeabuse.mixin;

import fr.ralvevan.nocreativeabuse.audit.InventoryAuditor;
import fr.ralvevan.nocreativeabuse.audit.SourceDetector;
import fr.ralvevan.nocreativeabuse.db.NoCreativeAbuseDatabase;

import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3225.class)
public abstract class ServerPlayerInteractionManagerMixin {
    @Shadow
    private class_1934 field_14005;

    @Shadow
    @Final
    protected class_3222 field_14008;

    @Inject(method = "setGameMode", at = @At("HEAD"))
    private void nocreativeabuse$recordGamemode(class_1934 gameMode, class_1934 previousGameMode, CallbackInfo ci) {
        // If the shadowed current mode is null, the method's previousGameMode argument stands in
        // as the old mode.
        class_1934 oldMode = this.field_14005 == null ? previousGameMode : this.field_14005;
        // Calls that keep the same mode add no database row.
        if (oldMode != gameMode) {
            NoCreativeAbuseDatabase.recordGamemode(field_14008, oldMode.method_8381(), gameMode.method_8381(), SourceDetector.gamemodeSource());
        }
    }

    /**
     * Runs on every call, including calls that keep the same mode, so the baseline always matches
     * the inventory after the call.
     */
    @Inject(method = "setGameMode", at = @At("TAIL"))
    private void nocreativeabuse$refreshInventoryBaseline(class_1934 gameMode, class_1934 previousGameMode, CallbackInfo ci) {
        InventoryAuditor.snapshot(field_14008);
    }
}
