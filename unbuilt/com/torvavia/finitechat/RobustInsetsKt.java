/*
 * Adjusts system-bar handling for dialog content and computes bottom padding that clears system
 * bars. ConfigureDialogWindowInsets remembers a lambda keyed on isLight and the consumed view,
 * hands it to EffectUtil.sideEffect, and registers a restart block that re-enters the same
 * function. That lambda calls setDecorFitsSystemWindows(false) on the hosting dialog window,
 * clears its navigation-bar colour and sets bar icons through an SDK-specific controller.
 * rememberRobustBottomInsetDp merges several inset sources into one pixel value, falls back to the
 * navigation-bar height, and returns dp; the action-bar variant adds fixed clearance.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.WeakHashMap;

import unnamed.ComposeUtils;
import unnamed.ComposerDefaults;
import unnamed.CompositionLocalKey;
import unnamed.CompositionLocalsHolder;
import unnamed.ControllerApi30;
import unnamed.ControllerApi35;
import unnamed.ControllerLegacy;
import unnamed.DialogInsetsRestartBlock;
import unnamed.DialogWindowHost;
import unnamed.EdgeInsets;
import unnamed.EffectUtil;
import unnamed.EmptySentinel;
import unnamed.InsetsHandler;
import unnamed.InsetsHolderAccess;
import unnamed.MathUtil;
import unnamed.RestartScope;
import unnamed.RootInsets;
import unnamed.ScreenDensity;
import unnamed.SystemInsetsHolder;
import unnamed.UiComposer;
import unnamed.UiComposerImpl;
import unnamed.UnitValue;
import unnamed.ViewCompatStore;
import unnamed.ViewRootInsets;
import kotlin.jvm.functions.Function0;
import unnamed.WindowCompatUtil;

public final class RobustInsetsKt {
    private static final int MIN_CLEARANCE_DP = 12;

    public static final void ConfigureDialogWindowInsets(boolean isLight, UiComposer $composer, int $changed) {
        int $dirty;
        UiComposerImpl composer = (UiComposerImpl) $composer;
        composer.startRestartGroup(1930337056);
        // Bits 1 and 2 of $changed (mask 6) hold isLight's change state. When they are zero, the
        // composer is asked, giving 4 for changed and 2 for unchanged.
        if (($changed & 6) == 0) {
            $dirty = (composer.changed(isLight) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // A value of 2 in the low two bits of $dirty, with a skipping composer, lets the whole
        // body be skipped.
        if (($dirty & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            View view = (View) composer.consume(AndroidCompositionLocals_androidKt.f);
            // The lambda is rebuilt only when isLight is known to have changed (the masked bits
            // equal 4) or a different view instance arrives; otherwise the stored lambda is
            // reused.
            boolean invalid = ($dirty & 14) == 4 | composer.changedInstance(view);
            Object value$iv = composer.rememberedValue();
            if (invalid || value$iv == ComposerDefaults.EMPTY) {
                value$iv = (Function0) () -> ConfigureDialogWindowInsets$lambda$0$0(view, isLight);
                composer.updateRememberedValue(value$iv);
            }
            EffectUtil.sideEffect((Function0) value$iv, composer);
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Keeps the original $changed and isLight so a later restart re-invokes the function
            // with them.
            scope.block = new DialogInsetsRestartBlock($changed, isLight);
        }
    }

    private static final UnitValue ConfigureDialogWindowInsets$lambda$0$0(View view, boolean isLight) {
        ViewParent parent = view.getParent();
        DialogWindowHost host;
        // Nothing is configured unless the view's parent is a DialogWindowHost that exposes a
        // window, so outside such a host the effect does nothing.
        if (parent instanceof DialogWindowHost) {
            host = (DialogWindowHost) parent;
        } else {
            host = null;
        }
        if (host != null) {
            Window window = host.getDialogWindow();
            if (window != null) {
                WindowCompatUtil.setDecorFitsSystemWindows(window, false);
                // A colour of 0 is fully transparent ARGB.
                window.setNavigationBarColor(0);
                int sdk = Build.VERSION.SDK_INT;
                InsetsHandler controller;
                // The controller follows the running SDK: 35 and up, 30 to 34, or below 30, so SDK
                // 33 gets ControllerApi30. Status and navigation icons both follow isLight.
                if (sdk >= 35) {
                    controller = new ControllerApi35(window);
                } else if (sdk >= 30) {
                    controller = new ControllerApi30(window);
                } else {
                    controller = new ControllerLegacy(window);
                }
                controller.setLightStatusBars(isLight);
                controller.setLightNavigationBars(isLight);
            }
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue ConfigureDialogWindowInsets$lambda$1(boolean isLight, int $changed, UiComposer composer,
            int force) {
        // Bit 0 is set on $changed before ComposeUtils.updateChangedFlags, and the call repeats
        // with the same isLight.
        ConfigureDialogWindowInsets(isLight, composer, ComposeUtils.updateChangedFlags($changed | 1));
        return UnitValue.INSTANCE;
    }

    public static UnitValue restartConfigureDialogWindowInsets(boolean isLight, int $changed, UiComposer composer,
            int force) {
        return ConfigureDialogWindowInsets$lambda$1(isLight, $changed, composer, force);
    }

    public static final float rememberRobustBottomActionBarPaddingDp_kHDZbjc(float extraDp, UiComposer $composer,
            int $changed, int $default) {
        // The result is the bottom inset plus 12dp of clearance. For example, a 24dp inset gives
        // 36dp. Bit 0 of $default means extraDp was omitted and counts as 0.
        return rememberRobustBottomInsetDp_kHDZbjc(($default & 1) != 0 ? 0.0f : extraDp,
                $composer, $changed & 14, 0) + MIN_CLEARANCE_DP;
    }

    public static final float rememberRobustBottomInsetDp_kHDZbjc(float extraBottomDp, UiComposer $composer,
            int $changed, int $default) {
        if (($default & 1) != 0) {
            extraBottomDp = 0.0f;
        }
        CompositionLocalKey localDensity = CompositionLocalsHolder.localDensity;
        int[] otherBottoms = new int[3];
        UiComposerImpl composer = (UiComposerImpl) $composer;
        ScreenDensity density = (ScreenDensity) composer.consume(localDensity);
        View view = (View) composer.consume(AndroidCompositionLocals_androidKt.f);
        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
        WeakHashMap holderViews = SystemInsetsHolder.viewMap;
        int statusBottom = InsetsHolderAccess.current(composer).statusBars.getInsets().bottom;
        otherBottoms[0] = InsetsHolderAccess.current(composer).navigationBars.getInsets().bottom;
        otherBottoms[1] = InsetsHolderAccess.current(composer).captionBar.getInsets().bottom;
        otherBottoms[2] = InsetsHolderAccess.current(composer).ime.getInsets().bottom;
        // stableBottom is MathUtil.maxOf of the status-bar bottom and the navigation, caption and
        // IME bottoms, each read from a fresh InsetsHolderAccess.current call.
        int stableBottom = MathUtil.maxOf(statusBottom, otherBottoms);
        WeakHashMap compatViews = ViewCompatStore.viewMap;
        RootInsets root = ViewRootInsets.get(view);
        int marginPx = 0;
        EdgeInsets rootInsets;
        int rootBottom;
        // Without a root-insets object, or when getInsetsForTypes returns null, the root
        // contribution is 0.
        if (root != null && (rootInsets = root.impl.getInsetsForTypes(103)) != null) {
            rootBottom = rootInsets.bottom;
        } else {
            rootBottom = 0;
        }
        int extraPx = density.roundToPx(extraBottomDp);
        int insetPx;
        // With the override on, insetPx is 0, but the navigation-bar fallback below can still
        // apply.
        if (DebugInsetOverride.INSTANCE.getForceZeroBottomInset()) {
            insetPx = 0;
        } else {
            // Example: stableBottom 0, rootBottom 63 and extraPx 32 give insetPx 63.
            insetPx = Math.max(stableBottom, Math.max(rootBottom, extraPx));
        }
        boolean contextChanged = composer.changed(context);
        Object value$iv = composer.rememberedValue();
        EmptySentinel empty = ComposerDefaults.EMPTY;
        // Recomputed on first composition or when the context changes. A missing resource yields
        // id 0 and false; otherwise the system integer must equal 2.
        if (contextChanged || value$iv == empty) {
            int id = context.getResources().getIdentifier("config_navBarInteractionMode", "integer", "android");
            value$iv = Boolean.valueOf(id > 0 && 2 == context.getResources().getInteger(id));
            composer.updateRememberedValue(value$iv);
        }
        boolean gestureNavigation = ((Boolean) value$iv).booleanValue();
        boolean contextChanged2 = composer.changed(context);
        Object value$iv2 = composer.rememberedValue();
        if (contextChanged2 || value$iv2 == empty) {
            int id2 = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // A missing dimen gives 0, so the fallback below then adds nothing.
            value$iv2 = Integer.valueOf(id2 > 0 ? context.getResources().getDimensionPixelSize(id2) : 0);
            composer.updateRememberedValue(value$iv2);
        }
        int navBar = ((Number) value$iv2).intValue();
        // Any positive insetPx is used as is. With insetPx 0 and no gesture navigation, a 126px
        // navigation bar gives 126px; with gesture navigation the margin stays 0.
        if (insetPx > 0) {
            marginPx = insetPx;
        } else if (!gestureNavigation) {
            marginPx = navBar;
        }
        return density.toDp(marginPx);
    }
}
