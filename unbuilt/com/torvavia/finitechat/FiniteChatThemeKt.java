/*
 * Builds this app's theme. A static block creates fixed colour values, one light and one dark
 * colour set, two shape sets and one typography. FiniteChatTheme turns a ThemeMode into light or
 * dark, reading the device night-mode bits for SYSTEM, and hands the matching colours and shapes
 * with the content to MaterialThemeProvider.provide. The small colour helpers ask
 * isDarkFiniteChatTheme, which inspects the colours provided around the call site, and pick a
 * per-theme accent from that. The getters expose each raw colour constant with no theme lookup at
 * all.
 */
package com.torvavia.finitechat;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import unnamed.ChangedFlags;
import unnamed.ColorDefaults;
import unnamed.ColorFactory;
import unnamed.ColorUtil;
import unnamed.ColorsLocal;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.CornerShapes;
import unnamed.DarkPalette;
import unnamed.FontWeightSpec;
import unnamed.IllegalStateUtil;
import unnamed.MaterialThemeProvider;
import unnamed.RecomposeScope;
import unnamed.SuspendAction;
import unnamed.TextStyleSpec;
import unnamed.TextUnits;
import unnamed.ThemeBlock;
import unnamed.ThemeColors;
import unnamed.ThemeShapes;
import unnamed.ThemeTypography;
import unnamed.UnitValue;

public final class FiniteChatThemeKt {
    /**
     * Each colour long is produced by ColorFactory.color in the static block and never changes
     * after it.
     */
    private static final long IndigoOnPrimary;
    private static final long IndigoAccentDark;
    private static final long IndigoBackgroundDark;
    private static final long IndigoPrimaryButtonDark;
    private static final long IndigoOutlineDark;
    private static final long OnlineGreenDark;
    private static final long OnlineGreenLight;
    /**
     * LightColors with LightShapes and DarkColors with DarkShapes are selected together by
     * FiniteChatTheme, while FiniteChatTypography serves both themes.
     */
    private static final ThemeColors LightColors;
    private static final ThemeColors DarkColors;
    private static final ThemeShapes LightShapes;
    private static final ThemeShapes DarkShapes;
    private static final ThemeTypography FiniteChatTypography;
    private static final long IndigoPrimary;
    private static final long IndigoPrimaryContainerLight;
    private static final long IndigoOnPrimaryContainerLight;
    private static final long IndigoSecondaryLight;
    private static final long IndigoBackgroundLight;
    private static final long IndigoSurfaceVariantLight;
    private static final long IndigoOnSurfaceLight;
    private static final long IndigoOnSurfaceVariantLight;
    private static final long IndigoOutlineLight;
    private static final long IndigoErrorLight;
    private static final long IndigoErrorContainerLight;
    private static final long IndigoOnErrorContainerLight;
    private static final long IndigoPrimaryContainerDark;
    private static final long IndigoOnPrimaryContainerDark;
    private static final long IndigoSecondaryDark;
    private static final long IndigoOnSecondaryDark;
    private static final long IndigoSecondaryContainerDark;
    private static final long IndigoOnSecondaryContainerDark;
    private static final long IndigoOnSurfaceDark;
    private static final long IndigoOnSurfaceVariantDark;
    private static final long IndigoSurfaceDark;
    private static final long IndigoSurfaceVariantDark;
    private static final long IndigoErrorDark;
    private static final long IndigoErrorContainerDark;
    private static final long IndigoOnErrorContainerDark;

    static {
        // Several literals repeat: IndigoPrimaryButtonDark uses the same literal as
        // IndigoSecondaryLight, and the dark primary-container pair reuses the light pair's two
        // literals in swapped places.
        IndigoPrimary = ColorFactory.color(4282595530L);
        IndigoOnPrimary = ColorFactory.color(4294967295L);
        IndigoPrimaryContainerLight = ColorFactory.color(4292929535L);
        IndigoOnPrimaryContainerLight = ColorFactory.color(4281413249L);
        IndigoSecondaryLight = ColorFactory.color(4283385573L);
        IndigoBackgroundLight = ColorFactory.color(4294309116L);
        IndigoSurfaceVariantLight = ColorFactory.color(4293387767L);
        IndigoOnSurfaceLight = ColorFactory.color(4280163130L);
        IndigoOnSurfaceVariantLight = ColorFactory.color(4284176000L);
        IndigoOutlineLight = ColorFactory.color(4292400622L);
        IndigoErrorLight = ColorFactory.color(4292617766L);
        IndigoErrorContainerLight = ColorFactory.color(4294894306L);
        IndigoOnErrorContainerLight = ColorFactory.color(4288224027L);
        IndigoBackgroundDark = ColorFactory.color(4279177252L);
        IndigoSurfaceDark = ColorFactory.color(4279900986L);
        IndigoSurfaceVariantDark = ColorFactory.color(4280558917L);
        IndigoAccentDark = ColorFactory.color(4284704497L);
        IndigoPrimaryButtonDark = ColorFactory.color(4283385573L);
        IndigoPrimaryContainerDark = ColorFactory.color(4281413249L);
        IndigoOnPrimaryContainerDark = ColorFactory.color(4292929535L);
        IndigoSecondaryDark = ColorFactory.color(4279548070L);
        IndigoOnSecondaryDark = ColorFactory.color(4278460701L);
        IndigoSecondaryContainerDark = ColorFactory.color(4279188791L);
        IndigoOnSecondaryContainerDark = ColorFactory.color(4288280292L);
        IndigoOnSurfaceDark = ColorFactory.color(4294045948L);
        IndigoOnSurfaceVariantDark = ColorFactory.color(4290031833L);
        IndigoOutlineDark = ColorFactory.color(4281677674L);
        IndigoErrorDark = ColorFactory.color(4294472049L);
        IndigoErrorContainerDark = ColorFactory.color(4283172121L);
        IndigoOnErrorContainerDark = ColorFactory.color(4294888138L);
        OnlineGreenLight = ColorFactory.color(4280468830L);
        OnlineGreenDark = ColorFactory.color(4281652121L);
        // LightColors gets 18 colours plus a trailing int. The shared neutral value fills places
        // six and eleven, IndigoPrimaryContainerLight with IndigoOnPrimaryContainerLight appear at
        // places three/four and again seven/eight, and IndigoOnSurfaceLight at ten and twelve.
        long neutral = ColorDefaults.neutral;
        LightColors = ColorsLocal.lightColors(IndigoPrimary, IndigoOnPrimary, IndigoPrimaryContainerLight, IndigoOnPrimaryContainerLight, IndigoSecondaryLight, neutral, IndigoPrimaryContainerLight, IndigoOnPrimaryContainerLight, IndigoBackgroundLight, IndigoOnSurfaceLight, neutral, IndigoOnSurfaceLight, IndigoSurfaceVariantLight, IndigoOnSurfaceVariantLight, IndigoErrorLight, IndigoErrorContainerLight, IndigoOnErrorContainerLight, IndigoOutlineLight, -122151408);
        // The dark set uses the full ThemeColors constructor instead, so all 36 places are filled
        // explicitly; roles with no own constant come from DarkPalette, and these locals only copy
        // fields to pass them in order.
        long inversePrimary = DarkPalette.inversePrimary;
        long tertiary = DarkPalette.tertiary;
        long onTertiary = DarkPalette.onTertiary;
        long tertiaryContainer = DarkPalette.tertiaryContainer;
        long onTertiaryContainer = DarkPalette.onTertiaryContainer;
        long indigoOnPrimary = IndigoOnPrimary;
        long indigoAccentDark = IndigoAccentDark;
        long inverseSurface = DarkPalette.inverseSurface;
        long indigoPrimaryContainerDark = IndigoPrimaryContainerDark;
        long inverseOnSurface = DarkPalette.inverseOnSurface;
        long onError = DarkPalette.onError;
        long outlineVariant = DarkPalette.outlineVariant;
        long indigoOnSurfaceDark = IndigoOnSurfaceDark;
        long scrim = DarkPalette.scrim;
        long surfaceBright = DarkPalette.surfaceBright;
        long surfaceContainerHigh = DarkPalette.surfaceContainerHigh;
        long surfaceContainerHighest = DarkPalette.surfaceContainerHighest;
        long surfaceContainerLow = DarkPalette.surfaceContainerLow;
        long surfaceContainerLowest = DarkPalette.surfaceContainerLowest;
        long surfaceDim = DarkPalette.surfaceDim;
        long surfaceContainer = DarkPalette.surfaceContainer;
        // IndigoAccentDark fills both the first and the twentieth place, and IndigoOnSurfaceDark
        // the fifteenth and seventeenth. All arguments are plain longs, so reordering them
        // compiles but silently moves colours to other roles.
        DarkColors = new ThemeColors(indigoAccentDark, indigoOnPrimary, indigoPrimaryContainerDark, IndigoOnPrimaryContainerDark, inversePrimary, IndigoSecondaryDark, IndigoOnSecondaryDark, IndigoSecondaryContainerDark, IndigoOnSecondaryContainerDark, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, IndigoBackgroundDark, indigoOnSurfaceDark, IndigoSurfaceDark, indigoOnSurfaceDark, IndigoSurfaceVariantDark, IndigoOnSurfaceVariantDark, indigoAccentDark, inverseSurface, inverseOnSurface, IndigoErrorDark, onError, IndigoErrorContainerDark, IndigoOnErrorContainerDark, IndigoOutlineDark, outlineVariant, scrim, surfaceBright, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim);
        // Both shape sets hold five rounded corners in the same order, and the dark set is larger
        // at each step: 8/12/16/16/24 against 10/14/20/20/28.
        LightShapes = new ThemeShapes(CornerShapes.rounded(8.0f), CornerShapes.rounded(12.0f), CornerShapes.rounded(16.0f), CornerShapes.rounded(16.0f), CornerShapes.rounded(24.0f));
        DarkShapes = new ThemeShapes(CornerShapes.rounded(10.0f), CornerShapes.rounded(14.0f), CornerShapes.rounded(20.0f), CornerShapes.rounded(20.0f), CornerShapes.rounded(28.0f));
        // Each of the eight styles sets only size, weight and line height. Styles of equal size
        // differ elsewhere: title and bodyLarge are both 16 sp with line heights 22 and 24, while
        // bodyMedium and labelLarge share 14/20 and differ only in weight.
        long headlineLargeSize = TextUnits.sp(28);
        long headlineLargeLineHeight = TextUnits.sp(36);
        FontWeightSpec bold = FontWeightSpec.bold;
        TextStyleSpec headlineLarge = new TextStyleSpec(0L, headlineLargeSize, bold, 0L, 0, headlineLargeLineHeight, 16646137);
        long headlineSmallSize = TextUnits.sp(20);
        long headlineSmallLineHeight = TextUnits.sp(26);
        TextStyleSpec headlineSmall = new TextStyleSpec(0L, headlineSmallSize, bold, 0L, 0, headlineSmallLineHeight, 16646137);
        long titleSize = TextUnits.sp(16);
        long titleLineHeight = TextUnits.sp(22);
        FontWeightSpec semiBold = FontWeightSpec.semiBold;
        TextStyleSpec titleStyle = new TextStyleSpec(0L, titleSize, semiBold, 0L, 0, titleLineHeight, 16646137);
        long bodyLargeSize = TextUnits.sp(16);
        long bodyLargeLineHeight = TextUnits.sp(24);
        FontWeightSpec normal = FontWeightSpec.normal;
        TextStyleSpec bodyLarge = new TextStyleSpec(0L, bodyLargeSize, normal, 0L, 0, bodyLargeLineHeight, 16646137);
        long bodyMediumSize = TextUnits.sp(14);
        long bodyMediumLineHeight = TextUnits.sp(20);
        TextStyleSpec bodyMedium = new TextStyleSpec(0L, bodyMediumSize, normal, 0L, 0, bodyMediumLineHeight, 16646137);
        long labelLargeSize = TextUnits.sp(14);
        long labelLargeLineHeight = TextUnits.sp(20);
        TextStyleSpec labelLarge = new TextStyleSpec(0L, labelLargeSize, semiBold, 0L, 0, labelLargeLineHeight, 16646137);
        long bodySmallSize = TextUnits.sp(12);
        long bodySmallLineHeight = TextUnits.sp(16);
        FontWeightSpec medium = FontWeightSpec.medium;
        TextStyleSpec bodySmall = new TextStyleSpec(0L, bodySmallSize, medium, 0L, 0, bodySmallLineHeight, 16646137);
        long labelSmallSize = TextUnits.sp(11);
        long labelSmallLineHeight = TextUnits.sp(14);
        TextStyleSpec labelSmall = new TextStyleSpec(0L, labelSmallSize, bold, 0L, 0, labelSmallLineHeight, 16646137);
        // Styles go in as headlineLarge, headlineSmall, title, bodyLarge, bodyMedium, labelLarge,
        // bodySmall, labelSmall.
        FiniteChatTypography = new ThemeTypography(headlineLarge, headlineSmall, titleStyle, bodyLarge, bodyMedium, labelLarge, bodySmall, labelSmall, 2359);
    }

    /**
     * Composable entry point: mode chooses light, dark or the system setting, and content is drawn
     * inside the chosen theme. flags carries the caller's change bits per parameter, and bit 1 of
     * defaultFlags means mode was omitted, in which case SYSTEM is used.
     */
    public static final void FiniteChatTheme(ThemeMode mode, SuspendAction content, Composer composer, int flags, int defaultFlags) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1646767444);
        int modeDefault = defaultFlags & 1;
        int changed;
        // A defaulted mode gets both mode bits (6) without any comparison. Otherwise, if the
        // caller left the mode bits blank, the composer compares the ordinal (-1 for null) with
        // its last value: 4 means changed, 2 means the same.
        if (modeDefault != 0) {
            changed = flags | 6;
        } else if ((flags & 6) == 0) {
            changed = (composerImpl.changed(mode == null ? -1 : mode.ordinal()) ? 4 : 2) | flags;
        } else {
            changed = flags;
        }
        // Content uses the next bit field: 32 when changed, 16 when the same.
        if ((flags & 48) == 0) {
            changed |= composerImpl.changed(content) ? 32 : 16;
        }
        // Mask 19 keeps bit 1 plus the low bit of each field, so skipping needs bit 1 clear, mode
        // at 2 and content at 16. Example: flags 0 with both unchanged gives 2|16 = 18 and the
        // body is skipped; a defaulted mode gives 6|16 = 22, and 22 & 19 is still 18.
        if ((changed & 19) == 18 && composerImpl.skipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (modeDefault != 0) {
                mode = ThemeMode.SYSTEM;
            }
            boolean dark;
            // A null mode with bit 1 of defaultFlags clear throws NullPointerException here,
            // because a Java enum switch cannot take null. Each branch opens and closes its own
            // replaceable group with a distinct key.
            switch (mode) {
                case SYSTEM:
                    composerImpl.startReplaceableGroup(1995553865);
                    // uiMode & 48 keeps the night-mode bits of Configuration, and 32 is the night
                    // value, so any other value, undefined included, gives the light theme.
                    if ((((Configuration) composerImpl.consume(AndroidCompositionLocals_androidKt.LocalConfiguration)).uiMode & 48) == 32) {
                        dark = true;
                    } else {
                        dark = false;
                    }
                    composerImpl.endReplaceableGroup(false);
                    break;
                case LIGHT:
                    composerImpl.startReplaceableGroup(1732677020);
                    composerImpl.endReplaceableGroup(false);
                    dark = false;
                    break;
                case DARK:
                    composerImpl.startReplaceableGroup(1732708727);
                    composerImpl.endReplaceableGroup(false);
                    dark = true;
                    break;
                // Reached by any ThemeMode constant outside the three cases. If throwIllegalState
                // returns, the method exits without calling provide and without ending the restart
                // group.
                default:
                    composerImpl.startReplaceableGroup(1995552633);
                    composerImpl.endReplaceableGroup(false);
                    IllegalStateUtil.throwIllegalState();
                    return;
            }
            // The flag word shifts the content field (16/32) and the bit above it up six places
            // into 1024..4096, the field for provide's fourth argument, and adds fixed bits 384.
            // Example: changed 18 gives 1024 | 384 = 1408.
            MaterialThemeProvider.provide(dark ? DarkColors : LightColors, dark ? DarkShapes : LightShapes, FiniteChatTypography, content, composerImpl, ((changed << 6) & 7168) | 384);
        }
        // Runs on both the skip and compose paths. When a scope comes back, the ThemeBlock stored
        // in it holds the mode, already SYSTEM if defaulted, together with the original flags and
        // defaultFlags.
        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope = new ThemeBlock(mode, content, flags, defaultFlags, 0);
        }
    }

    /**
     * Calls FiniteChatTheme again with bit 1 added to flags before ChangedFlags.update; while that
     * bit stays set, the skip test in FiniteChatTheme fails and the body runs. The trailing
     * changed argument is not read.
     */
    private static final UnitValue FiniteChatTheme$lambda$0(ThemeMode mode, SuspendAction content, int flags, int defaultFlags, Composer composer, int changed) {
        FiniteChatTheme(mode, content, composer, ChangedFlags.update(flags | 1), defaultFlags);
        return UnitValue.INSTANCE;
    }

    /**
     * Public route to the same re-invocation, taking mode, content, flags and defaultFlags in the
     * order ThemeBlock is built with.
     */
    public static UnitValue restartFiniteChatTheme(ThemeMode mode, SuspendAction content, int flags, int defaultFlags, Composer composer, int changed) {
        return FiniteChatTheme$lambda$0(mode, content, flags, defaultFlags, composer, changed);
    }

    /**
     * In the dark theme it returns the fixed IndigoSecondaryDark. The light path instead reads
     * primary from the currently provided colours, so it follows whatever set surrounds the call.
     * defaultFlags is not read, and the dark check is always passed 0.
     */
    public static final long finiteChatMicSendColor(Composer composer, int defaultFlags) {
        boolean darkTheme = isDarkFiniteChatTheme(composer, 0);
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (darkTheme) {
            composerImpl.startReplaceableGroup(2094790346);
            composerImpl.endReplaceableGroup(false);
            return IndigoSecondaryDark;
        }
        composerImpl.startReplaceableGroup(2094791966);
        long primary = ((ThemeColors) composerImpl.consume(ColorsLocal.localColors)).primary;
        composerImpl.endReplaceableGroup(false);
        return primary;
    }

    /**
     * Unlike the other two helpers, this one opens no group and returns one of two fixed greens.
     */
    public static final long finiteChatOnlineColor(Composer composer, int defaultFlags) {
        if (isDarkFiniteChatTheme(composer, 0)) {
            return OnlineGreenDark;
        }
        return OnlineGreenLight;
    }

    /**
     * Same structure as finiteChatMicSendColor, but the dark branch returns
     * IndigoPrimaryButtonDark; each branch keeps its own group key.
     */
    public static final long finiteChatPrimaryButtonColor(Composer composer, int defaultFlags) {
        boolean darkTheme = isDarkFiniteChatTheme(composer, 0);
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (darkTheme) {
            composerImpl.startReplaceableGroup(1913648371);
            composerImpl.endReplaceableGroup(false);
            return IndigoPrimaryButtonDark;
        }
        composerImpl.startReplaceableGroup(1913650115);
        long primary = ((ThemeColors) composerImpl.consume(ColorsLocal.localColors)).primary;
        composerImpl.endReplaceableGroup(false);
        return primary;
    }

    /**
     * These getters return the static constants directly, so their values are the same whatever
     * theme is active and need no composer.
     */
    public static final long getIndigoAccentDark() {
        return IndigoAccentDark;
    }

    public static final long getIndigoBackgroundDark() {
        return IndigoBackgroundDark;
    }

    public static final long getIndigoBackgroundLight() {
        return IndigoBackgroundLight;
    }

    public static final long getIndigoErrorContainerDark() {
        return IndigoErrorContainerDark;
    }

    public static final long getIndigoErrorContainerLight() {
        return IndigoErrorContainerLight;
    }

    public static final long getIndigoErrorDark() {
        return IndigoErrorDark;
    }

    public static final long getIndigoErrorLight() {
        return IndigoErrorLight;
    }

    public static final long getIndigoOnErrorContainerDark() {
        return IndigoOnErrorContainerDark;
    }

    public static final long getIndigoOnErrorContainerLight() {
        return IndigoOnErrorContainerLight;
    }

    public static final long getIndigoOnPrimary() {
        return IndigoOnPrimary;
    }

    public static final long getIndigoOnPrimaryContainerDark() {
        return IndigoOnPrimaryContainerDark;
    }

    public static final long getIndigoOnPrimaryContainerLight() {
        return IndigoOnPrimaryContainerLight;
    }

    public static final long getIndigoOnSecondaryContainerDark() {
        return IndigoOnSecondaryContainerDark;
    }

    public static final long getIndigoOnSecondaryDark() {
        return IndigoOnSecondaryDark;
    }

    public static final long getIndigoOnSurfaceDark() {
        return IndigoOnSurfaceDark;
    }

    public static final long getIndigoOnSurfaceLight() {
        return IndigoOnSurfaceLight;
    }

    public static final long getIndigoOnSurfaceVariantDark() {
        return IndigoOnSurfaceVariantDark;
    }

    public static final long getIndigoOnSurfaceVariantLight() {
        return IndigoOnSurfaceVariantLight;
    }

    public static final long getIndigoOutlineDark() {
        return IndigoOutlineDark;
    }

    public static final long getIndigoOutlineLight() {
        return IndigoOutlineLight;
    }

    public static final long getIndigoPrimary() {
        return IndigoPrimary;
    }

    public static final long getIndigoPrimaryButtonDark() {
        return IndigoPrimaryButtonDark;
    }

    public static final long getIndigoPrimaryContainerDark() {
        return IndigoPrimaryContainerDark;
    }

    public static final long getIndigoPrimaryContainerLight() {
        return IndigoPrimaryContainerLight;
    }

    public static final long getIndigoSecondaryContainerDark() {
        return IndigoSecondaryContainerDark;
    }

    public static final long getIndigoSecondaryDark() {
        return IndigoSecondaryDark;
    }

    public static final long getIndigoSecondaryLight() {
        return IndigoSecondaryLight;
    }

    public static final long getIndigoSurfaceDark() {
        return IndigoSurfaceDark;
    }

    public static final long getIndigoSurfaceVariantDark() {
        return IndigoSurfaceVariantDark;
    }

    public static final long getIndigoSurfaceVariantLight() {
        return IndigoSurfaceVariantLight;
    }

    /**
     * finiteChatOnlineColor also picks between these two greens by theme.
     */
    public static final long getOnlineGreenDark() {
        return OnlineGreenDark;
    }

    public static final long getOnlineGreenLight() {
        return OnlineGreenLight;
    }

    // The dark theme is recognised by its background colour.
    public static final boolean isDarkFiniteChatTheme(Composer composer, int defaultFlags) {
        // The test ignores ThemeMode and looks only at the provided colours, so it reflects what
        // FiniteChatTheme resolved. It separates the themes only while LightColors carries a
        // different background, and any other provided set whose background equals
        // IndigoBackgroundDark also counts as dark.
        long background = ((ThemeColors) ((ComposerImpl) composer).consume(ColorsLocal.localColors)).background;
        int stable = ColorDefaults.stable;
        return ColorUtil.colorEquals(background, IndigoBackgroundDark);
    }
}
