/*
 * Runs after the give command's execute method and, if it returned a positive value, records one
 * explicit grant per target player with InventoryAuditor, labelled with the command source's name.
 */
package fr.ralvevan.nocreativeabuse.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.ralvevan.nocreativeabuse.audit.InventoryAuditor;

import java.util.Collection;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2290;
import net.minecraft.class_3068;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3068.class)
public abstract class GiveCommandMixin {
    @Inject(method = "execute", at = @At("TAIL"))
    private static void nocreativeabuse$recordGive(class_2168 source, class_2290 item, Collection<class_3222> targets, int count, CallbackInfoReturnable<Integer> cir) {
        // A result of zero or less is treated as nothing given, so nothing is recorded.
        if (cir.getReturnValueI() <= 0) return;
        String sourceName = source.method_9214();
        String label = "Command (/give) by " + sourceName;
        class_1799 stack;
        try {
            // The stack size is clamped between 1 and the item's limit (count 200 with a limit of
            // 64 gives 64; count 0 gives 1), while the full count goes to recordExplicitGrant
            // separately.
            stack = item.method_9781(Math.max(1, Math.min(count, item.method_9785().method_7882())), false);
        } catch (CommandSyntaxException ignored) {
            // If the stack can't be built, no target gets a record.
            return;
        }
        for (class_3222 target : targets) {
            InventoryAuditor.recordExplicitGrant(target, stack, count, label);
        }
    }
}
