// Stand-in for the game's item argument of /give.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record class_2290(class_1792 method_9785) {
    public class_1799 method_9781(int amount, boolean checkOverstack) throws CommandSyntaxException {
        if (checkOverstack && amount > method_9785.method_7882()) {
            throw new CommandSyntaxException("Can't give more than " + method_9785.method_7882() + " of " + class_7923.field_41178.method_10221(method_9785));
        }
        // No NBT is copied on, unlike the game's version.
        return new class_1799(method_9785, amount);
    }
}
