package net.lannetra.glazedmenu.api.config;

/** A config screen's colours: the accent and the colour its gradient runs to. */
public record ConfigTheme(int accent, int accentEnd) {}
