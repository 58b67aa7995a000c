package net.lannetra.glazedmenu.api.theme;

/** The theme's touches on widgets, by the kind of widget. */
public interface ConfigEffect {
    /**
     * The widget kinds a theme's touch can be chosen by.
     */
    enum WidgetKind { BUTTON, CARD }
}
