/*
 * After the server handles a creative-inventory packet, audits the player's inventory right away
 * if that player is in creative mode.
 */
package fr.ralvevan.nocreativeabuse.mixin;

import fr.ralvevan.nocreativeabuse.audit.InventoryAuditor;

import net.minecraft.class_2873;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerMixin {
    /**
     * The player this network handler belongs to, shadowed so the injected code can read it.
     */
    @Shadow
    public class_3222 field_14140;

    /**
     * With require = 0, Mixin does not fail the load if this injection finds no target.
     */
    @Inject(method = "onCreativeInventoryAction", at = @At("TAIL"), require = 0)
    private void nocreativeabuse$auditCreativeAction(class_2873 packet, CallbackInfo ci) {
        if (field_14140.method_7337()) {
            InventoryAuditor.auditNow(field_14140, "Creative inventory / JEI / REI / modded creative stack");
        }
    }
}
