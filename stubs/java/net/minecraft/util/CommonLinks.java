// Stand-in for Minecraft's links (only the feedback ones).
package net.minecraft.util;

import java.net.URI;

public final class CommonLinks {
    public static final URI RELEASE_FEEDBACK = URI.create("https://feedback.minecraft.net/");
    public static final URI SNAPSHOT_FEEDBACK = URI.create("https://feedback.minecraft.net/snapshots");
    public static final URI SNAPSHOT_BUGS_FEEDBACK = URI.create("https://bugs.mojang.com/");

    private CommonLinks() {}
}
