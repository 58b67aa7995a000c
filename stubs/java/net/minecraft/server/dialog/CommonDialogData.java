// Stand-in for what every Minecraft dialog has: its title, and the title it shows outside itself.
package net.minecraft.server.dialog;

import java.util.Optional;

import net.minecraft.network.chat.Component;

public record CommonDialogData(Component title, Optional<Component> externalTitle) {
    public Component computeExternalTitle() { return externalTitle.orElse(title); }
}
