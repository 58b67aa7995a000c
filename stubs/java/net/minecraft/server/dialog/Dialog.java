// Stand-in for a dialog a Minecraft server can show.
package net.minecraft.server.dialog;

public record Dialog(CommonDialogData common) {}
