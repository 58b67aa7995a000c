// Stand-in for Minecraft's sound categories (only the master volume is kept).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
