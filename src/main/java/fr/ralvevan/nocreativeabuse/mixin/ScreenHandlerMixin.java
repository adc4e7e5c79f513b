/*
 * After any slot click on a container screen handler has run, asks InventoryAuditor to audit the
 * clicking player's inventory right away, but only for a server-side player in creative mode.
 */
package fr.ralvevan.nocreativeabuse.mixin;

import fr.ralvevan.nocreativeabuse.audit.InventoryAuditor;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class ScreenHandlerMixin {
    @Inject(method = "onSlotClick", at = @At("TAIL"))
    private void nocreativeabuse$auditInventoryClick(int slotIndex, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
        // Client-side players and non-creative players are skipped; the click type's enum name
        // goes into the audit label.
        if (player instanceof class_3222 serverPlayer && serverPlayer.method_7337()) {
            InventoryAuditor.auditNow(serverPlayer, "Creative inventory / stack change (" + actionType.name() + ")");
        }
    }
}
