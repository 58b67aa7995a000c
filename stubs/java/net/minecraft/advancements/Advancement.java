// Stand-in for Minecraft's advancement: how it shows, if it shows at all.
package net.minecraft.advancements;

import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display) {}
