/*
 * Refreshes InventoryAuditor's snapshot of a creative-mode player after a successful item drop and
 * at the start of death handling, so these removals become part of the player's baseline.
 */
package fr.ralvevan.nocreativeabuse.mixin;

import fr.ralvevan.nocreativeabuse.audit.InventoryAuditor;

import net.minecraft.class_1282;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    @Inject(method = "dropSelectedItem", at = @At("TAIL"))
    private void nocreativeabuse$auditDrop(boolean entireStack, CallbackInfoReturnable<Boolean> cir) {
        // The snapshot is taken only when the drop method returns true.
        if (cir.getReturnValueZ()) {
            class_3222 player = (class_3222) (Object) this;
            if (player.method_7337()) InventoryAuditor.snapshot(player);
        }
    }

    /**
     * At HEAD, the snapshot is taken before the death logic runs.
     */
    @Inject(method = "onDeath", at = @At("HEAD"))
    private void nocreativeabuse$auditDeath(class_1282 damageSource, CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;
        if (player.method_7337()) InventoryAuditor.snapshot(player);
    }
}
