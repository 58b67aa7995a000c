package net.lannetra.glazedmenu.internal.style;

/** An opacity that everything drawn through ConfigStyle and FlatButton is faded by, while set. */
public final class GuiFade {
    /**
     * Global. Whoever calls set must call reset, or everything drawn later stays faded.
     */
    private static float alpha = 1f;

    private GuiFade() {}

    public static void set(float alpha) {
        GuiFade.alpha = Math.clamp(alpha, 0f, 1f);
    }

    public static void reset() {
        alpha = 1f;
    }

    /** The colour with its alpha scaled by the current fade. */
    public static int apply(int argb) {
        // At full opacity colours pass unchanged. At 0.5, alpha 0xFF becomes 0x80.
        return alpha >= 1f ? argb : ConfigStyle.withAlpha(argb, Math.round((argb >>> 24) * alpha));
    }
}
