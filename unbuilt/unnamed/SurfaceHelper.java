/*
 * Composes a themed surface. render records which arguments changed, may skip when none did, and
 * otherwise provides colors, ripple indication, content defaults, background, selection colors and
 * border as composition locals around content. A restart lambda holding the same arguments lets
 * the composer rerun it.
 */
package unnamed;

public abstract class SurfaceHelper {

    static {
        new LocalHolder(LocalDefaults.COLOR);
    }

    public static final void render(ThemeColors color, ThemeBackground background, ThemeBorder border,
                                    Function2 content, Composer composer, int flags) {
        ComposerImpl c = (ComposerImpl) composer;
        c.startGroup(-2127166334);
        // Only flag groups the caller left at zero are filled in: color gets 4 if changed and 2 if
        // not, content gets 2048 or 1024, and background and border are always marked 16 and 128.
        int dirty = flags;
        if ((flags & 6) == 0) {
            dirty |= c.changed(color) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            dirty |= 16;
        }
        if ((flags & 384) == 0) {
            dirty |= 128;
        }
        if ((flags & 3072) == 0) {
            dirty |= c.changedInstance(content) ? 2048 : 1024;
        }
        // The mask 1171 keeps bit 0 and each group's low flag. For example, flags 0 with nothing
        // changed gives 2|16|128|1024 = 1170 and may skip, while a changed color puts 4 in place
        // of 2 and forces a run.
        if ((dirty & 1171) == 1170 && c.isSkipping()) {
            c.skipToGroupEnd();
        } else {
            c.startDefaults();
            // With bit 0 clear, the passed background and border are replaced by the current local
            // values.
            if ((flags & 1) == 0 || c.isDefaultsInvalid()) {
                background = (ThemeBackground) c.consume(BackgroundLocal.LOCAL);
                border = (ThemeBorder) c.consume(BorderLocal.LOCAL);
            } else {
                c.skipToGroupEnd();
            }
            c.endDefaults();
            Indication ripple = Ripples.create(false, c, 0, 7);
            long colorVal = color.primary;
            int keyMask = c.changedLong(colorVal) ? 32 : 0;
            Object existing = c.rememberedValue();
            // Selection colors are rebuilt when color changed or nothing is remembered, using the
            // color at 0.4 alpha as the second value.
            if (keyMask != 0 || existing == ComposerSentinel.EMPTY) {
                existing = new SelectionColors(colorVal, ColorMath.withAlpha(0.4f, colorVal));
                c.updateRememberedValue(existing);
            }
            SelectionColors selectionColors = (SelectionColors) existing;
            LocalBinding[] local = new LocalBinding[6];
            local[0] = ColorsLocal.LOCAL.provides(color);
            local[1] = androidx.compose.foundation.IndicationKt.LocalIndication.provides(ripple);
            local[2] = ContentLocal.LOCAL.provides(ContentDefaults.DEFAULT);
            local[3] = BackgroundLocal.LOCAL.provides(background);
            local[4] = SelectionColorsLocal.LOCAL.provides(selectionColors);
            local[5] = BorderLocal.LOCAL.provides(border);
            LocalProviders.provide(local, ComposableLambdas.create(-1066563262, new ContentLambda(border, 14, content), c), c, 56);
        }
        RestartScope scope = c.endGroup();
        if (scope != null) {
            scope.updateBlock = new RestartLambda(color, background, border, content, flags, 3);
        }
    }
}
