/*
 * Builds the in-call screen with Jetpack Compose. CallScreen stacks a header (conversation title,
 * connection label, optional error, an audio-route control), the participant stage, a row of call
 * controls and an end-call surface, and passes a remembered open flag to the audio-route menu.
 * ParticipantTileStage picks a waiting placeholder, one card or a 2- or 3-column grid from the
 * remote tile count and overlays a count badge and a local preview. CallVideoTile ties a LiveKit
 * TextureViewRenderer to a VideoTrack through two remembered holders, moving it between tracks on
 * update. The public static methods at the end forward to the private lambda bodies.
 */
package com.torvavia.finitechat;

import android.content.Context;

import androidx.compose.foundation.f;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.a;
import androidx.compose.foundation.layout.b;
import androidx.compose.foundation.layout.c;

import io.livekit.android.renderer.TextureViewRenderer;
import io.livekit.android.room.track.VideoTrack;

import java.util.Iterator;
import java.util.List;

import unnamed.au0;
import unnamed.av0;
import unnamed.ba1;
import unnamed.bu;
import unnamed.ce;
import unnamed.ce1;
import unnamed.cu;
import unnamed.d72;
import unnamed.do2;
import unnamed.du;
import unnamed.e40;
import unnamed.eu;
import unnamed.ez1;
import unnamed.f10;
import unnamed.f13;
import unnamed.f40;
import unnamed.fg3;
import unnamed.fu;
import unnamed.gd3;
import unnamed.gp;
import unnamed.gu;
import unnamed.gx0;
import unnamed.h10;
import unnamed.h12;
import unnamed.hp;
import unnamed.hu;
import unnamed.hz1;
import unnamed.i10;
import unnamed.i40;
import unnamed.ip;
import unnamed.iv;
import unnamed.j40;
import unnamed.jc1;
import unnamed.ju;
import unnamed.jv1;
import unnamed.jy0;
import unnamed.k00;
import unnamed.k11;
import unnamed.ko2;
import unnamed.ku;
import unnamed.kw1;
import unnamed.lb3;
import unnamed.lj;
import unnamed.lo2;
import unnamed.lv2;
import unnamed.m30;
import unnamed.mf0;
import unnamed.mh2;
import unnamed.mj0;
import unnamed.mu;
import unnamed.n92;
import unnamed.nd1;
import unnamed.ne2;
import unnamed.nf0;
import unnamed.nj;
import unnamed.nk;
import unnamed.nu;
import unnamed.o51;
import unnamed.ob2;
import unnamed.od1;
import unnamed.p73;
import unnamed.pe2;
import unnamed.pq;
import unnamed.pu;
import unnamed.px0;
import unnamed.q40;
import unnamed.qu;
import unnamed.r00;
import unnamed.r03;
import unnamed.rh2;
import unnamed.ro2;
import unnamed.ru0;
import unnamed.so2;
import unnamed.sq2;
import unnamed.ta0;
import unnamed.uu0;
import unnamed.vq;
import unnamed.vu0;
import unnamed.vy;
import unnamed.w23;
import unnamed.wy2;
import unnamed.x11;
import unnamed.xj2;
import unnamed.yb;
import unnamed.yb3;
import unnamed.yh2;
import unnamed.yr2;
import unnamed.z11;
import unnamed.z63;
import unnamed.za0;
import unnamed.zb3;
import unnamed.zd2;
import unnamed.zt;

public final class CallActivityKt {
    /**
     * Forwards to CallVideoTile$lambda$6$0: builds a renderer for the context, records it in
     * rendererState, has the CallManager initialise it and applies the mirror flag.
     */
    public static TextureViewRenderer createRenderer(CallManager manager, boolean mirror, h12 rendererState, Context context) {
        return CallVideoTile$lambda$6$0(manager, mirror, rendererState, context);
    }

    /**
     * Forwards to CallVideoTile$lambda$8$0, whose result detaches the renderer held in
     * rendererState from the track in trackState and releases it when dispose is called.
     */
    public static mf0 createRendererDisposable(h12 rendererState, h12 trackState, nf0 effectScope) {
        return CallVideoTile$lambda$8$0(rendererState, trackState, effectScope);
    }

    /**
     * Icon control with a text label under it: a column spaced 8 holding a 64-sized surface whose
     * content wraps onClick and imageVector, then the label in white. Each parameter gets a 3-bit
     * slot in dirty (imageVector 2/4, label 16/32, onClick 128/256), and a restart lambda is
     * stored at the end.
     */
    private static final void CallControl(z11 imageVector, String label, uu0 onClick, j40 $composer, int $changed) {
        q40 composer = (q40) $composer;
        composer.U(124698774);
        int dirty;
        // A slot is computed only when the caller left its bits in $changed at zero; otherwise the
        // caller's bits are copied through as they are.
        if (($changed & 6) == 0) {
            dirty = (composer.f(imageVector) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.f(label) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.h(onClick) ? 256 : 128;
        }
        // 0x93 is 147 (bits 1, 2, 16, 128) and 146 is 2|16|128, so the test holds only when every
        // slot has its lower code and bit 0 is clear; if composer.z() is also true, N() is called
        // and the body is not run. Example: all three checks false gives dirty 146.
        if ((dirty & 0x93) == 146 && composer.z()) {
            composer.N();
        } else {
            gp horizontalAlignment = mj0.r;
            h10 columnPolicy = f10.a(new nj(8.0F, ce.m), horizontalAlignment, composer, 54);
            // Emits the column node: W() starts it, l(constructor) runs when composer.O is true
            // and f0() otherwise, then zd2.p stores the measure policy, the local map and the
            // modifier. The key hash is written only when O is true or the value from I() differs
            // from it. The other composables here repeat this sequence for each layout node they
            // emit.
            int compositeKeyHash = composer.P;
            ob2 localMap = composer.m();
            ez1 modifier = ez1.a;
            hz1 materialized = ta0.F(composer, modifier);
            f40.b.getClass();
            jc1 constructor = e40.b;
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p(composer, e40.e, columnPolicy);
            zd2.p(composer, e40.d, localMap);
            ce setCompositeKeyHash = e40.f;
            if (composer.O || !o51.j(composer.I(), compositeKeyHash)) {
                iv.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
            }
            zd2.p(composer, e40.c, materialized);
            ko2 circle = lo2.a;
            long white = r00.c;
            long background = r00.b(0.08F, white);
            w23.a(c.g(modifier, 64.0F), circle, background, 0L, 0.0F, 0.0F, jv1.Q(1534032165, new bu(onClick, 2, imageVector), composer), composer, 12583302, 120);
            // dirty >> 3 & 0xe moves the label's slot (bits 3 to 5) into slot 0 of the text call,
            // e.g. 32 becomes 4, so the text reuses the change state already worked out for label;
            // 0x180 presets the slot of the constant colour.
            z63.b(label, null, white, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((yb3) composer.k(zb3.a)).n, composer, dirty >> 3 & 0xe | 0x180, 0, 65530);
            composer.q(true);
        }
        // composer.s() may return null, and then no restart lambda is stored; otherwise du with
        // tag 1 keeps the arguments and the incoming $changed.
        xj2 scope = composer.s();
        if (scope != null) {
            scope.d = new du(imageVector, label, onClick, $changed, 1);
        }
    }

    /**
     * Surface content: runs jv1.b with onClick and an inner lambda zt(1, imageVector), unless
     * ($changed & 3) == 2 and composer.z() is true, in which case only N() is called.
     */
    private static final gd3 CallControl$lambda$0$0(uu0 onClick, z11 imageVector, j40 $composer, int $changed) {
        q40 composer;
        if (($changed & 3) == 2 && (composer = (q40) $composer).z()) {
            composer.N();
        } else {
            jv1.b(onClick, null, false, null, jv1.Q(-1945643454, new zt(1, imageVector), $composer), $composer, 196608);
        }
        return gd3.a;
    }

    /**
     * Draws imageVector through k11.a in the colour r00.c, under the same skip test as the surface
     * content.
     */
    private static final gd3 CallControl$lambda$0$0$0(z11 imageVector, j40 $composer, int $changed) {
        q40 composer;
        if (($changed & 3) == 2 && (composer = (q40) $composer).z()) {
            composer.N();
        } else {
            int unspecified = r00.h;
            k11.a(imageVector, null, null, r00.c, $composer, 3120, 4);
        }
        return gd3.a;
    }

    /**
     * Restart entry: calls CallControl again with the saved arguments and ne2.u($changed | 1), so
     * bit 0 is set on the saved flags before they are processed.
     */
    private static final gd3 CallControl$lambda$1(z11 imageVector, String label, uu0 onClick, int $changed, j40 $composer, int force) {
        CallControl(imageVector, label, onClick, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * Root composable of the call screen. Seven parameters give seven 3-bit slots in dirty, coded
     * 2/4, 16/32, 128/256, 1024/2048, 8192/16384, 65536/131072 and 524288/1048576. The menu flag
     * and the back callback are remembered once, and the surface content is the qu lambda that
     * receives the state and every callback.
     */
    static final void CallScreen(CallSessionState state, CallManager callManager, uu0 onEndCall, uu0 onToggleMic, uu0 onToggleCamera, uu0 onFlipCamera, vu0 onSelectAudioRoute, j40 $composer, int $changed) {
        int dirty = $changed;
        q40 composer = (q40) $composer;
        composer.U(-2094817443);
        if (($changed & 6) == 0) {
            dirty = (composer.h(state) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.h(callManager) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.h(onEndCall) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            dirty |= composer.h(onToggleMic) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            dirty |= composer.h(onToggleCamera) ? 16384 : 8192;
        }
        if ((0x30000 & $changed) == 0) {
            dirty |= composer.h(onFlipCamera) ? 131072 : 65536;
        }
        if (($changed & 0x180000) == 0) {
            dirty |= composer.h(onSelectAudioRoute) ? 1048576 : 524288;
        }
        // 0x92493 is 599187 and 599186 is 2+16+128+1024+8192+65536+524288, so the body is skipped
        // only when every slot holds its lower code, bit 0 is clear and composer.z() is true.
        if ((dirty & 0x92493) == 599186 && composer.z()) {
            composer.N();
        } else {
            // I() returns the value stored in this slot; only when it is the i40.a sentinel is a
            // new holder made with lv2.t(Boolean.FALSE, do2.q) and saved with c0. Later passes get
            // the same holder back, so the menu flag starts false and keeps its value between
            // passes.
            Object remembered = composer.I();
            jy0 empty = i40.a;
            if (remembered == empty) {
                remembered = lv2.t(Boolean.FALSE, do2.q);
                composer.c0(remembered);
            }
            h12 audioMenuOpen = (h12) remembered;
            // pu(0) is cached by the same sentinel check, so ta0.a receives one instance for as
            // long as this slot lives.
            Object backHandler = composer.I();
            if (backHandler == empty) {
                backHandler = new pu(0);
                composer.c0(backHandler);
            }
            ta0.a(false, (uu0) backHandler, composer, 48, 1);
            // The root surface covers c.c with colour ba1.d(4278652951L) passed through r00.b at
            // 0.96; its content, keyed 1056217912, captures the state, the menu holder, the
            // manager and all five callbacks.
            w23.a(c.c, null, r00.b(0.96F, ba1.d(4278652951L)), 0L, 0.0F, 0.0F,
                    jv1.Q(1056217912, new qu(state, audioMenuOpen, callManager, onToggleMic, onToggleCamera, onFlipCamera, onEndCall, onSelectAudioRoute), composer), composer, 12583302, 122);
        }
        // The restart lambda calls callScreenRecompose with the saved arguments and the incoming
        // $changed.
        xj2 scope = composer.s();
        if (scope != null) {
            scope.d = (nextComposer, force) -> callScreenRecompose(state, callManager, onEndCall, onToggleMic, onToggleCamera, onFlipCamera, onSelectAudioRoute, $changed, (j40) nextComposer, (Integer) force);
        }
    }

    /**
     * Reads the menu flag; the holder's value is cast to Boolean and unboxed, so a null value
     * would throw.
     */
    private static final boolean CallScreen$lambda$1(h12 audioMenuOpen) {
        return (Boolean) audioMenuOpen.getValue();
    }

    private static final void CallScreen$lambda$2(h12 audioMenuOpen, boolean open) {
        audioMenuOpen.setValue(open);
    }

    /**
     * No-op callback that returns gd3.a; it is exposed as onBackIgnored.
     */
    private static final gd3 CallScreen$lambda$3$0() {
        return gd3.a;
    }

    /**
     * Body of the call-screen surface. In a full-size column it emits, top to bottom: a header row
     * (title column plus audio-route control), the stage box with ParticipantTileStage, the
     * controls row, the end-call box and the audio menu. Each node opened with W() is closed by a
     * later q(true), so the order of those q(true) calls must follow the nesting.
     */
    private static final gd3 CallScreen$lambda$4(CallSessionState state, h12 audioMenuOpen$delegate, CallManager callManager, uu0 onToggleMic, uu0 onToggleCamera, uu0 onFlipCamera, uu0 onEndCall, vu0 onSelectAudioRoute, j40 $composer, int $changed) {
        q40 skipComposer;
        if (($changed & 3) == 2 && (skipComposer = (q40) $composer).z()) {
            skipComposer.N();
        } else {
            FillElement fillMaxSize = c.c;
            lj top = d72.c;
            gp start = mj0.q;
            h10 columnPolicy = f10.a(top, start, $composer, 0);
            q40 columnComposer = (q40) $composer;
            int columnHash = columnComposer.P;
            ob2 columnLocals = columnComposer.m();
            hz1 columnModifier = ta0.F($composer, fillMaxSize);
            f40.b.getClass();
            jc1 constructor = e40.b;
            q40 composer = (q40) $composer;
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            ce setMeasurePolicy = e40.e;
            zd2.p($composer, setMeasurePolicy, columnPolicy);
            ce setLocalMap = e40.d;
            zd2.p($composer, setLocalMap, columnLocals);
            ce setCompositeKeyHash = e40.f;
            if (composer.O || !o51.j(composer.I(), columnHash)) {
                iv.r(columnHash, composer, columnHash, setCompositeKeyHash);
            }
            ce setModifier = e40.c;
            zd2.p($composer, setModifier, columnModifier);
            FillElement fillMaxWidth = c.a;
            // Header row: a.i pads the full-width modifier by 20, and the row policy comes from
            // d72.e and mj0.o; 54 is 6|48, filling the first two flag slots of ro2.a.
            hz1 headerModifier = a.i(fillMaxWidth, 20.0F);
            mj0 spaceBetween = d72.e;
            hp centerVertically = mj0.o;
            so2 headerPolicy = ro2.a(spaceBetween, centerVertically, $composer, 54);
            int headerHash = composer.P;
            ob2 headerLocals = composer.m();
            hz1 headerMaterialized = ta0.F($composer, headerModifier);
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p($composer, setMeasurePolicy, headerPolicy);
            zd2.p($composer, setLocalMap, headerLocals);
            if (composer.O || !o51.j(composer.I(), headerHash)) {
                iv.r(headerHash, composer, headerHash, setCompositeKeyHash);
            }
            zd2.p($composer, setModifier, headerMaterialized);
            // Title column nested in the header row; it is closed by the q(true) that follows the
            // optional error text.
            h10 titlePolicy = f10.a(top, start, $composer, 0);
            int titleHash = composer.P;
            ob2 titleLocals = composer.m();
            ez1 modifier = ez1.a;
            hz1 titleMaterialized = ta0.F($composer, modifier);
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p($composer, setMeasurePolicy, titlePolicy);
            zd2.p($composer, setLocalMap, titleLocals);
            if (composer.O || !o51.j(composer.I(), titleHash)) {
                iv.r(titleHash, composer, titleHash, setCompositeKeyHash);
            }
            zd2.p($composer, setModifier, titleMaterialized);
            String conversationTitle = state.getCall().getConversationTitle();
            long white = r00.c;
            r03 typography = zb3.a;
            p73 titleStyle = ((yb3) composer.k(typography)).f;
            z63.b(conversationTitle, null, white, 0L, null, au0.h, 0L, null, 0L, 0, false, 0, 0, titleStyle, $composer, 196992, 0, 65498);
            // Connection label in white at 0.8 through r00.b, with the default text style.
            z63.b(state.getConnectionLabel(), null, r00.b(0.8F, white), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 384, 0, 131066);
            // An error message that is null, or for which f13.T returns true, is treated as
            // absent, so no error text is drawn for it.
            String errorMessage = state.getErrorMessage();
            if (errorMessage == null || f13.T(errorMessage)) {
                errorMessage = null;
            }
            // Both branches open a group with their own key (208879754 or 208879755) and close it
            // with q(false), the empty branch included, so switching between error and no error
            // only changes which keyed group is present.
            if (errorMessage == null) {
                composer.S(208879754);
                composer.q(false);
            } else {
                composer.S(208879755);
                z63.b(errorMessage, null, ba1.d(4294937216L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        ((yb3) composer.k(typography)).l, $composer, 384, 0, 65530);
                composer.q(false);
            }
            // Closes the title column.
            composer.q(true);
            // The ju callback for the audio-route control is created once and cached; that is
            // enough because the holder it captures is the same object on every pass.
            Object openMenu = composer.I();
            jy0 empty = i40.a;
            if (openMenu == empty) {
                openMenu = new ju(audioMenuOpen$delegate, 0);
                composer.c0(openMenu);
            }
            vy.a((uu0) openMenu, jv1.Q(-258469, new zt(2, state), $composer), null, false,
                    ComposableSingletons$CallActivityKt.INSTANCE.getLambda$_2014823048$chatapp(), null, null, null,
                    null, null, $composer, 24630, 2028);
            // Closes the header row.
            composer.q(true);
            // Stage box: the modifier from i10.a() is combined with the full-width one and padded
            // 16 by a.k, and ParticipantTileStage fills it.
            hz1 stageModifier = a.k(i10.a().f(fillMaxWidth), 16.0F, 0.0F, 2);
            kw1 stagePolicy = vq.e(mj0.e, false);
            int stageHash = composer.P;
            ob2 stageLocals = composer.m();
            hz1 stageMaterialized = ta0.F($composer, stageModifier);
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p($composer, setMeasurePolicy, stagePolicy);
            zd2.p($composer, setLocalMap, stageLocals);
            if (composer.O || !o51.j(composer.I(), stageHash)) {
                iv.r(stageHash, composer, stageHash, setCompositeKeyHash);
            }
            zd2.p($composer, setModifier, stageMaterialized);
            // 384 is 256|128, so ($changed & 0x180) is non-zero in ParticipantTileStage and it
            // takes the modifier's slot as given instead of calling composer.f on it; the state
            // and manager slots are still computed there.
            ParticipantTileStage(state, callManager, fillMaxSize, $composer, 384);
            composer.q(true);
            // Controls row: the modifier wraps the yh2.s insets in f(insets, false) and is padded
            // 20 by a.k; children are spaced 20 through nj with sq2(2, 23).
            yr2 insets = yh2.s($composer);
            hz1 controlsModifier = a.k(ta0.r(fillMaxWidth, new f(insets, false)), 20.0F, 0.0F, 2);
            so2 controlsPolicy = ro2.a(new nj(20.0F, new sq2(2, 23)), centerVertically, $composer, 54);
            int controlsHash = composer.P;
            ob2 controlsLocals = composer.m();
            hz1 controlsMaterialized = ta0.F($composer, controlsModifier);
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p($composer, setMeasurePolicy, controlsPolicy);
            zd2.p($composer, setLocalMap, controlsLocals);
            if (composer.O || !o51.j(composer.I(), controlsHash)) {
                iv.r(controlsHash, composer, controlsHash, setCompositeKeyHash);
            }
            zd2.p($composer, setModifier, controlsMaterialized);
            z11 micIcon;
            // Mic on takes the pq.D() vector; mic off uses the static ta0.q, filled in below from
            // path data with the fill colour r00.b.
            if (state.getMicEnabled()) {
                micIcon = pq.D();
            } else {
                micIcon = ta0.q;
                // The icon is built once and cached.
                if (micIcon == null) {
                    // Each path is added to the builder with x11.a and builder.b() produces the
                    // vector; the path numbers are fixed drawing coordinates.
                    x11 builder = new x11("Rounded.MicOff", false);
                    int defaultFillType = fg3.a;
                    wy2 fill = new wy2(r00.b);
                    ru0 path = new ru0(2);
                    path.m(15.0F, 10.6F);
                    path.k(15.0F, 5.0F);
                    path.g(0.0F, -1.66F, -1.34F, -3.0F, -3.0F, -3.0F);
                    path.g(-1.54F, 0.0F, -2.79F, 1.16F, -2.96F, 2.65F);
                    path.k(15.0F, 10.6F);
                    path.e();
                    path.m(18.08F, 11.0F);
                    path.g(-0.41F, 0.0F, -0.77F, 0.3F, -0.83F, 0.71F);
                    path.g(-0.05F, 0.32F, -0.12F, 0.64F, -0.22F, 0.93F);
                    path.l(1.27F, 1.27F);
                    path.g(0.3F, -0.6F, 0.52F, -1.25F, 0.63F, -1.94F);
                    path.g(0.07F, -0.51F, -0.33F, -0.97F, -0.85F, -0.97F);
                    path.e();
                    path.m(3.71F, 3.56F);
                    path.g(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                    path.k(9.0F, 10.27F);
                    path.s(0.43F);
                    path.g(0.0F, 1.19F, 0.6F, 2.32F, 1.63F, 2.91F);
                    path.g(0.75F, 0.43F, 1.41F, 0.44F, 2.02F, 0.31F);
                    path.l(1.66F, 1.66F);
                    path.g(-0.71F, 0.33F, -1.5F, 0.52F, -2.31F, 0.52F);
                    path.g(-2.54F, 0.0F, -4.88F, -1.77F, -5.25F, -4.39F);
                    path.g(-0.06F, -0.41F, -0.42F, -0.71F, -0.83F, -0.71F);
                    path.g(-0.52F, 0.0F, -0.92F, 0.46F, -0.85F, 0.97F);
                    path.g(0.46F, 2.96F, 2.96F, 5.3F, 5.93F, 5.75F);
                    path.k(11.0F, 20.0F);
                    path.g(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                    path.o(1.0F, -0.45F, 1.0F, -1.0F);
                    path.s(-2.28F);
                    path.g(0.91F, -0.13F, 1.77F, -0.45F, 2.55F, -0.9F);
                    path.l(3.49F, 3.49F);
                    path.g(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                    path.g(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                    path.k(5.12F, 3.56F);
                    path.g(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                    path.e();
                    x11.a(builder, path.d, fill);
                    micIcon = builder.b();
                    ta0.q = micIcon;
                }
            }
            // The label names the action a tap would take: Mute while the mic is on, Unmute while
            // it is off. $changed 0 makes CallControl compute every slot itself.
            CallControl(micIcon, state.getMicEnabled() ? "Mute" : "Unmute", onToggleMic, $composer, 0);
            // Camera and flip controls are drawn only when o51.j(kind, "video") is true; any other
            // kind opens and closes an empty group with key -2111915397 instead.
            if (o51.j(state.getCall().getKind(), "video")) {
                composer.S(-2112421844);
                z11 cameraIcon;
                if (state.getCameraEnabled()) {
                    cameraIcon = mh2.g();
                } else {
                    // Camera off uses the static rh2.b, built from path data on first need; the
                    // chained assignment stores the new vector in rh2.b and cameraIcon at once.
                    cameraIcon = rh2.b;
                    if (cameraIcon == null) {
                        x11 builder = new x11("Rounded.VideocamOff", false);
                        int defaultFillType = fg3.a;
                        wy2 fill = new wy2(r00.b);
                        ru0 path = new ru0(2);
                        path.m(21.0F, 14.2F);
                        path.r(8.91F);
                        path.g(0.0F, -0.89F, -1.08F, -1.34F, -1.71F, -0.71F);
                        path.k(17.0F, 10.5F);
                        path.r(7.0F);
                        path.g(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                        path.j(-5.61F);
                        path.l(8.91F, 8.91F);
                        path.g(0.62F, 0.63F, 1.7F, 0.18F, 1.7F, -0.71F);
                        path.e();
                        path.m(2.71F, 2.56F);
                        path.g(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                        path.k(4.73F, 6.0F);
                        path.i(4.0F);
                        path.g(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
                        path.s(10.0F);
                        path.g(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                        path.j(12.0F);
                        path.g(0.21F, 0.0F, 0.39F, -0.08F, 0.55F, -0.18F);
                        path.l(2.48F, 2.48F);
                        path.g(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                        path.g(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                        path.k(4.12F, 2.56F);
                        path.g(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                        path.e();
                        x11.a(builder, path.d, fill);
                        cameraIcon = rh2.b = builder.b();
                    }
                }
                // Camera off is shown while the camera is on, Camera on while it is off.
                CallControl(cameraIcon, state.getCameraEnabled() ? "Camera off" : "Camera on", onToggleCamera, $composer, 0);
                // The flip icon does not depend on state; it is cached in lb3.k_2 and built from
                // three paths, the body and two arrows, each added with its own wy2 fill of the
                // same r00.b colour.
                z11 switchIcon = lb3.k_2;
                if (switchIcon == null) {
                    x11 builder = new x11("Rounded.Cameraswitch", false);
                    int defaultFillType = fg3.a;
                    long black;
                    wy2 fill = new wy2(black = r00.b);
                    ru0 path = new ru0(2);
                    path.m(16.0F, 7.0F);
                    path.j(-1.0F);
                    path.l(-1.0F, -1.0F);
                    path.j(-4.0F);
                    path.k(9.0F, 7.0F);
                    path.i(8.0F);
                    path.f(6.9F, 7.0F, 6.0F, 7.9F, 6.0F, 9.0F);
                    path.s(6.0F);
                    path.g(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                    path.j(8.0F);
                    path.g(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                    path.r(9.0F);
                    path.f(18.0F, 7.9F, 17.1F, 7.0F, 16.0F, 7.0F);
                    path.e();
                    path.m(12.0F, 14.0F);
                    path.g(-1.1F, 0.0F, -2.0F, -0.9F, -2.0F, -2.0F);
                    path.g(0.0F, -1.1F, 0.9F, -2.0F, 2.0F, -2.0F);
                    path.o(2.0F, 0.9F, 2.0F, 2.0F);
                    path.f(14.0F, 13.1F, 13.1F, 14.0F, 12.0F, 14.0F);
                    path.e();
                    x11.a(builder, path.d, fill);
                    wy2 upperArrowFill = new wy2(black);
                    ru0 upperArrow = new ru0(2);
                    upperArrow.m(9.45F, 0.28F);
                    upperArrow.f(9.05F, 0.36F, 8.9F, 0.84F, 9.19F, 1.12F);
                    upperArrow.l(3.01F, 3.01F);
                    upperArrow.g(0.32F, 0.31F, 0.85F, 0.09F, 0.85F, -0.35F);
                    upperArrow.r(2.04F);
                    upperArrow.g(4.45F, 0.44F, 8.06F, 3.82F, 8.84F, 8.17F);
                    upperArrow.g(0.08F, 0.46F, 0.5F, 0.78F, 0.97F, 0.78F);
                    upperArrow.g(0.62F, 0.0F, 1.09F, -0.57F, 0.98F, -1.18F);
                    upperArrow.f(22.61F, 2.89F, 15.79F, -1.12F, 9.45F, 0.28F);
                    upperArrow.e();
                    x11.a(builder, upperArrow.d, upperArrowFill);
                    wy2 lowerArrowFill = new wy2(black);
                    ru0 lowerArrow = new ru0(2);
                    lowerArrow.m(11.8F, 19.87F);
                    lowerArrow.g(-0.32F, -0.32F, -0.85F, -0.09F, -0.85F, 0.35F);
                    lowerArrow.s(1.74F);
                    lowerArrow.g(-4.45F, -0.44F, -8.06F, -3.82F, -8.84F, -8.17F);
                    lowerArrow.g(-0.08F, -0.46F, -0.5F, -0.78F, -0.97F, -0.78F);
                    lowerArrow.g(-0.62F, 0.0F, -1.09F, 0.57F, -0.98F, 1.18F);
                    lowerArrow.g(1.24F, 6.92F, 8.06F, 10.93F, 14.4F, 9.53F);
                    lowerArrow.g(0.39F, -0.09F, 0.55F, -0.56F, 0.26F, -0.85F);
                    lowerArrow.k(11.8F, 19.87F);
                    lowerArrow.e();
                    x11.a(builder, lowerArrow.d, lowerArrowFill);
                    switchIcon = builder.b();
                    lb3.k_2 = switchIcon;
                }
                // 48 is 0x30, so CallControl takes the label slot as given, since the literal
                // never changes, and still checks the icon and onClick.
                CallControl(switchIcon, "Flip", onFlipCamera, $composer, 48);
                composer.q(false);
            } else {
                composer.S(-2111915397);
                composer.q(false);
            }
            composer.q(true);
            // End-call box: a.l pads the full-width modifier with the values 16 and 24, and mj0.i
            // positions its child.
            hz1 endCallModifier = a.l(fillMaxWidth, 0.0F, 16.0F, 0.0F, 24.0F, 5);
            kw1 endCallPolicy = vq.e(mj0.i, false);
            int endCallHash = composer.P;
            ob2 endCallLocals = composer.m();
            hz1 endCallMaterialized = ta0.F($composer, endCallModifier);
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p($composer, setMeasurePolicy, endCallPolicy);
            zd2.p($composer, setLocalMap, endCallLocals);
            if (composer.O || !o51.j(composer.I(), endCallHash)) {
                iv.r(endCallHash, composer, endCallHash, setCompositeKeyHash);
            }
            zd2.p($composer, setModifier, endCallMaterialized);
            ko2 circle = lo2.a;
            long red = ba1.d(4290328632L);
            // The end-call surface is 72 rather than the 64 used by CallControl, has its own
            // colour and gets onEndCall through ku(onEndCall, 0).
            w23.a(c.g(modifier, 72.0F), circle, red, 0L, 0.0F, 0.0F, jv1.Q(-1205279062, new ku(onEndCall, 0), $composer), $composer, 12583302, 120);
            composer.q(true);
            // The open flag is read from the remembered holder during this pass and passed to yb.a
            // with a cached ju(..., 1) callback; the menu body lambda calls audioRouteMenuContent
            // with the state, the route callback and the same holder.
            boolean menuOpen = CallScreen$lambda$1(audioMenuOpen$delegate);
            Object closeMenu = composer.I();
            if (closeMenu == empty) {
                closeMenu = new ju(audioMenuOpen$delegate, 1);
                composer.c0(closeMenu);
            }
            yb.a(menuOpen, (uu0) closeMenu, null, 0L, null, null, null, 0L, 0.0F,
                    jv1.Q(-1535452483,
                    (av0) (columnScope, menuComposer, menuChanged) -> audioRouteMenuContent(state, onSelectAudioRoute, audioMenuOpen$delegate, (i10) columnScope, (j40) menuComposer,
                    (Integer) menuChanged), $composer), $composer, 48);
            // Closes the outer column opened at the top of this method.
            composer.q(true);
        }
        return gd3.a;
    }

    /**
     * Sets the menu flag to true; exposed as openAudioMenu.
     */
    private static final gd3 CallScreen$lambda$4$0$0$1$0(h12 audioMenuOpen) {
        CallScreen$lambda$2(audioMenuOpen, true);
        return gd3.a;
    }

    /**
     * Label of the audio-route control: scans getAvailableRoutes() for the first route whose
     * getId() == getSelectedRouteId() and shows its label. No routes, no match or a null label all
     * give "Audio"; e.g. routes A and B with B's id selected shows B's label.
     */
    private static final gd3 CallScreen$lambda$4$0$0$2(CallSessionState state, j40 $composer, int $changed) {
        q40 composer;
        if (($changed & 3) == 2 && (composer = (q40) $composer).z()) {
            composer.N();
        } else {
            Iterator<AudioRouteOption> iterator = state.getAvailableRoutes().iterator();
            AudioRouteOption selected = null;
            while (iterator.hasNext()) {
                AudioRouteOption candidate = iterator.next();
                if (candidate.getId() == state.getSelectedRouteId()) {
                    selected = candidate;
                    break;
                }
            }
            String label;
            if (selected == null || (label = selected.getLabel()) == null) {
                label = "Audio";
            }
            z63.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
        }
        return gd3.a;
    }

    /**
     * Draws jv1.b with onClick and a singleton content lambda, under the usual ($changed & 3) == 2
     * skip test; exposed as endCallButtonContent.
     */
    private static final gd3 CallScreen$lambda$4$0$3$0(uu0 onClick, j40 $composer, int $changed) {
        q40 composer;
        if (($changed & 3) == 2 && (composer = (q40) $composer).z()) {
            composer.N();
        } else {
            jv1.b(onClick, null, false, null, ComposableSingletons$CallActivityKt.INSTANCE.getLambda$934179719$chatapp(), $composer, 196608);
        }
        return gd3.a;
    }

    /**
     * Sets the menu flag to false; exposed as closeAudioMenu.
     */
    private static final gd3 CallScreen$lambda$4$0$4$0(h12 audioMenuOpen) {
        CallScreen$lambda$2(audioMenuOpen, false);
        return gd3.a;
    }

    /**
     * Menu body: one yb.b item per route, in getAvailableRoutes() order, each with text zt(3,
     * option) and a click callback mu(onSelectAudioRoute, option, audioMenuOpen, 0); an empty
     * route list emits no items. Here the skip test is ($changed & 0x11) == 16: bit 4 set and bit
     * 0 clear.
     */
    private static final gd3 CallScreen$lambda$4$0$5(CallSessionState state, vu0 onSelectAudioRoute, h12 audioMenuOpen, i10 columnScope, j40 $composer, int $changed) {
        q40 composer;
        if (($changed & 0x11) == 16 && (composer = (q40) $composer).z()) {
            composer.N();
        } else {
            for (AudioRouteOption option : state.getAvailableRoutes()) {
                m30 itemText = jv1.Q(-1503641900, new zt(3, option), $composer);
                q40 itemComposer = (q40) $composer;
                // The bitwise | runs both composer.f calls every time; the callback is rebuilt
                // when either returns true or the slot still holds the i40.a sentinel, and the
                // cached one is reused otherwise.
                boolean invalid = itemComposer.f(onSelectAudioRoute) | itemComposer.f(option);
                Object onClick = itemComposer.I();
                if (invalid || onClick == i40.a) {
                    onClick = new mu(onSelectAudioRoute, option, audioMenuOpen, 0);
                    itemComposer.c0(onClick);
                }
                yb.b(itemText, (uu0) onClick, null, null, false, null, null, itemComposer, 6, 508);
            }
        }
        return gd3.a;
    }

    /**
     * Item text: the route's label in the default style.
     */
    private static final gd3 CallScreen$lambda$4$0$5$0$0(AudioRouteOption option, j40 $composer, int $changed) {
        q40 composer;
        if (($changed & 3) == 2 && (composer = (q40) $composer).z()) {
            composer.N();
        } else {
            z63.b(option.getLabel(), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
        }
        return gd3.a;
    }

    /**
     * Closes the menu before calling onSelectAudioRoute with the route's id, so the flag is
     * already false if the callback throws.
     */
    private static final gd3 CallScreen$lambda$4$0$5$0$1$0(vu0 onSelectAudioRoute, AudioRouteOption option, h12 audioMenuOpen) {
        CallScreen$lambda$2(audioMenuOpen, false);
        onSelectAudioRoute.invoke(option.getId());
        return gd3.a;
    }

    /**
     * Restart entry for CallScreen: calls it again with the saved arguments and ne2.u($changed |
     * 1).
     */
    private static final gd3 CallScreen$lambda$5(CallSessionState state, CallManager callManager, uu0 onEndCall, uu0 onToggleMic, uu0 onToggleCamera, uu0 onFlipCamera, vu0 onSelectAudioRoute, int $changed, j40 $composer, int force) {
        CallScreen(state, callManager, onEndCall, onToggleMic, onToggleCamera, onFlipCamera, onSelectAudioRoute, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * Hosts a TextureViewRenderer for one video track. Two holders are remembered, one for the
     * track the renderer is attached to and one for the renderer itself, both starting null. A
     * cached factory makes the renderer, a cached update function keeps mirror and attachment in
     * step with videoTrack, and a function nu(rendererState, 0, currentTrack) goes to pq.c with
     * the current renderer.
     */
    private static final void CallVideoTile(VideoTrack videoTrack, hz1 modifier, CallManager callManager, boolean mirror, j40 $composer, int $changed) {
        do2 policy = do2.q;
        q40 composer = (q40) $composer;
        composer.U(253910299);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer.h(videoTrack) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.f(modifier) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.h(callManager) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            dirty |= composer.g(mirror) ? 2048 : 1024;
        }
        // Slots are videoTrack 2/4 via h, modifier 16/32 via f, callManager 128/256 via h and
        // mirror 1024/2048 via g; 0x493 is 1171 and 1170 is 2+16+128+1024, so skipping needs every
        // slot at its lower code.
        if ((dirty & 0x493) == 1170 && composer.z()) {
            composer.N();
        } else {
            Object rememberedTrack = composer.I();
            jy0 empty = i40.a;
            if (rememberedTrack == empty) {
                rememberedTrack = lv2.t(null, policy);
                composer.c0(rememberedTrack);
            }
            h12 currentTrack = (h12) rememberedTrack;
            Object rememberedRenderer = composer.I();
            if (rememberedRenderer == empty) {
                rememberedRenderer = lv2.t(null, policy);
                composer.c0(rememberedRenderer);
            }
            h12 rendererState = (h12) rememberedRenderer;
            boolean managerChanged = composer.h(callManager);
            // dirty & 0x1c00 isolates the mirror slot, which equals 2048 only when this method's
            // own g(mirror) check returned true. Both callers here preset it with 0xc00, giving
            // 3072, so for them the factory is rebuilt only when composer.h reports a new
            // callManager.
            int mirrorBits = dirty & 0x1c00;
            boolean factoryInvalid = managerChanged | mirrorBits == 2048;
            Object factory = composer.I();
            if (factoryInvalid || factory == empty) {
                factory = new cu(callManager, mirror, rendererState);
                composer.c0(factory);
            }
            vu0 factoryFunction = (vu0) factory;
            boolean mirrorChanged = mirrorBits == 2048;
            boolean updateInvalid = composer.h(videoTrack) | mirrorChanged;
            Object update = composer.I();
            if (updateInvalid || update == empty) {
                // The update function is rebuilt when composer.h(videoTrack) is true or the mirror
                // slot shows a change, so a new track is captured by a new function.
                update = new cu(mirror, videoTrack, currentTrack);
                composer.c0(update);
            }
            // dirty & 0x70 passes the modifier's slot through unchanged, since it sits at bits 4
            // to 6 for androidx.compose.ui.viewinterop.a.a as well.
            androidx.compose.ui.viewinterop.a.a(factoryFunction, modifier, (vu0) update, composer, dirty & 0x70);
            // The renderer value is null until CallVideoTile$lambda$6$0 has stored one. The nu
            // function is cached once with no invalidation, which is enough because both holders
            // it captures are the same objects on every pass.
            TextureViewRenderer renderer = CallVideoTile$lambda$4(rendererState);
            Object disposable = composer.I();
            if (disposable == empty) {
                disposable = new nu(rendererState, 0, currentTrack);
                composer.c0(disposable);
            }
            pq.c(renderer, (vu0) disposable, composer);
        }
        xj2 scope = composer.s();
        if (scope != null) {
            scope.d = (nextComposer, force) -> callVideoTileRecompose(videoTrack, modifier, callManager, mirror, $changed, (j40) nextComposer, (Integer) force);
        }
    }

    static final VideoTrack CallVideoTile$lambda$1(h12 currentTrack) {
        return (VideoTrack) currentTrack.getValue();
    }

    private static final void CallVideoTile$lambda$2(h12 currentTrack, VideoTrack videoTrack) {
        currentTrack.setValue(videoTrack);
    }

    static final TextureViewRenderer CallVideoTile$lambda$4(h12 rendererState) {
        return (TextureViewRenderer) rendererState.getValue();
    }

    private static final void CallVideoTile$lambda$5(h12 rendererState, TextureViewRenderer renderer) {
        rendererState.setValue(renderer);
    }

    /**
     * The new renderer is stored in rendererState before callManager.initRenderer, so the holder
     * already refers to it if initRenderer throws; the mirror flag is set last.
     */
    private static final TextureViewRenderer CallVideoTile$lambda$6$0(CallManager callManager, boolean mirror, h12 rendererState, Context context) {
        TextureViewRenderer renderer = new TextureViewRenderer(context);
        CallVideoTile$lambda$5(rendererState, renderer);
        callManager.initRenderer(renderer);
        renderer.setMirror(mirror);
        return renderer;
    }

    /**
     * Runs with the hosted renderer and applies setMirror on every call; the != test compares
     * references. Example: holder A and new track B removes the renderer from A, adds it to B and
     * stores B; a null new track removes it from A and stores null; the same track only resets
     * mirror.
     */
    private static final gd3 CallVideoTile$lambda$7$0(boolean mirror, VideoTrack videoTrack, h12 currentTrack, TextureViewRenderer renderer) {
        renderer.setMirror(mirror);
        // Move the renderer over when the track changes.
        if (CallVideoTile$lambda$1(currentTrack) != videoTrack) {
            VideoTrack previousTrack = CallVideoTile$lambda$1(currentTrack);
            if (previousTrack != null) {
                previousTrack.removeRenderer(renderer);
            }
            if (videoTrack != null) {
                videoTrack.addRenderer(renderer);
            }
            CallVideoTile$lambda$2(currentTrack, videoTrack);
        }
        return gd3.a;
    }

    /**
     * Builds the disposer with the effect scope and both holders; its dispose reads the holder
     * values when it runs, not when it was built.
     */
    private static final mf0 CallVideoTile$lambda$8$0(h12 rendererState, h12 trackState, nf0 effectScope) {
        return new CallActivityKt$CallVideoTile$lambda$8$0$$inlined$onDispose$1(effectScope, rendererState, trackState);
    }

    /**
     * Restart entry for CallVideoTile: calls it again with the saved arguments and ne2.u($changed
     * | 1).
     */
    private static final gd3 CallVideoTile$lambda$9(VideoTrack videoTrack, hz1 modifier, CallManager callManager, boolean mirror, int $changed, j40 $composer, int force) {
        CallVideoTile(videoTrack, modifier, callManager, mirror, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * Count badge: a w23.a surface with shape lo2.a(999.0F) and background r00.b(0.42F, r00.b)
     * whose content prints the count. Slots are count via d as 2/4 and modifier via f as 16/32;
     * 0x13 is 19 and 18 is 2|16, so skipping needs both lower codes and bit 0 clear.
     */
    private static final void ParticipantCountBadge(int count, hz1 modifier, j40 $composer, int $changed) {
        q40 composer = (q40) $composer;
        composer.U(1082087351);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer.d(count) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.f(modifier) ? 32 : 16;
        }
        if ((dirty & 0x13) == 18 && composer.z()) {
            composer.N();
        } else {
            long background = r00.b(0.42F, r00.b);
            // dirty >> 3 & 0xe moves the modifier slot into slot 0 because the modifier is the
            // surface's first argument; e.g. 16 becomes 2.
            w23.a(modifier, lo2.a(999.0F), background, 0L, 0.0F, 0.0F, jv1.Q(-293393860, new eu(count, 0), composer), composer,
                    dirty >> 3 & 0xe | 0xc00180, 120);
        }
        xj2 scope = composer.s();
        if (scope != null) {
            // fu(count, $changed, modifier) is the restart lambda for this badge.
            scope.d = new fu(count, $changed, modifier);
        }
    }

    private static final gd3 ParticipantCountBadge$lambda$0(int count, j40 $composer, int $changed) {
        q40 composer;
        if (($changed & 3) == 2 && (composer = (q40) $composer).z()) {
            composer.N();
        } else {
            // The text is the count followed by " connected", e.g. 3 gives "3 connected"; 0 gives
            // "0 connected" because nothing filters it out. a.j pads it by 12 and 7.
            String text = count + " connected";
            hz1 padding = a.j(ez1.a, 12.0F, 7.0F);
            long white = r00.c;
            r03 typography = zb3.a;
            z63.b(text, padding, white, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((yb3) ((q40) $composer).k(typography)).m, $composer, 432, 0, 65528);
        }
        return gd3.a;
    }

    private static final gd3 ParticipantCountBadge$lambda$1(int count, hz1 modifier, int $changed, j40 $composer, int force) {
        ParticipantCountBadge(count, modifier, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * Name badge: the same layout as ParticipantCountBadge, with the name as text and 0.46 instead
     * of 0.42 for the background.
     */
    private static final void ParticipantNameBadge(String name, hz1 modifier, j40 $composer, int $changed) {
        q40 composer = (q40) $composer;
        composer.U(10753073);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer.f(name) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.f(modifier) ? 32 : 16;
        }
        if ((dirty & 0x13) == 18 && composer.z()) {
            composer.N();
        } else {
            long background = r00.b(0.46F, r00.b);
            // name sits in slot 0 and the modifier in slot 1; the shift moves the modifier into
            // the surface's first slot, e.g. 32 becomes 4.
            w23.a(modifier, lo2.a(999.0F), background, 0L, 0.0F, 0.0F, jv1.Q(1023236470, new gu(name, 0), composer), composer,
                    dirty >> 3 & 0xe | 0xc00180, 120);
        }
        xj2 scope = composer.s();
        if (scope != null) {
            scope.d = new hu($changed, 0, name, modifier);
        }
    }

    /**
     * Draws the name with the same padding, white colour and m style as the count badge.
     */
    private static final gd3 ParticipantNameBadge$lambda$0(String name, j40 $composer, int $changed) {
        q40 composer;
        if (($changed & 3) == 2 && (composer = (q40) $composer).z()) {
            composer.N();
        } else {
            hz1 padding = a.j(ez1.a, 12.0F, 7.0F);
            long white = r00.c;
            r03 typography = zb3.a;
            z63.b(name, padding, white, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((yb3) ((q40) $composer).k(typography)).m, $composer, 432, 0, 65528);
        }
        return gd3.a;
    }

    private static final gd3 ParticipantNameBadge$lambda$1(String name, hz1 modifier, int $changed, j40 $composer, int force) {
        ParticipantNameBadge(name, modifier, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * Shown in place of video: a box with background ba1.d(4279246894L) and shape za0.h holding a
     * column of a 96-sized surface with a singleton lambda, a 16 spacer, the title, and the
     * subtitle at 0.72. Slots are title 2/4, subtitle 16/32 and modifier 128/256, each checked via
     * f.
     */
    private static final void ParticipantPlaceholder(String title, String subtitle, hz1 modifier, j40 $composer, int $changed) {
        q40 composer = (q40) $composer;
        composer.U(-931142843);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer.f(title) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.f(subtitle) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.f(modifier) ? 256 : 128;
        }
        if ((dirty & 0x93) == 146 && composer.z()) {
            composer.N();
        } else {
            hz1 backgroundModifier = androidx.compose.foundation.a.b(modifier, ba1.d(4279246894L), za0.h);
            kw1 boxPolicy = vq.e(mj0.i, false);
            int boxHash = composer.P;
            ob2 boxLocals = composer.m();
            hz1 boxMaterialized = ta0.F(composer, backgroundModifier);
            f40.b.getClass();
            jc1 constructor = e40.b;
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            ce setMeasurePolicy = e40.e;
            zd2.p(composer, setMeasurePolicy, boxPolicy);
            ce setLocalMap = e40.d;
            zd2.p(composer, setLocalMap, boxLocals);
            ce setCompositeKeyHash = e40.f;
            if (composer.O || !o51.j(composer.I(), boxHash)) {
                iv.r(boxHash, composer, boxHash, setCompositeKeyHash);
            }
            ce setModifier = e40.c;
            zd2.p(composer, setModifier, boxMaterialized);
            gp centerHorizontally = mj0.r;
            h10 columnPolicy = f10.a(d72.c, centerHorizontally, composer, 48);
            int columnHash = composer.P;
            ob2 columnLocals = composer.m();
            ez1 emptyModifier = ez1.a;
            hz1 columnMaterialized = ta0.F(composer, emptyModifier);
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p(composer, setMeasurePolicy, columnPolicy);
            zd2.p(composer, setLocalMap, columnLocals);
            if (composer.O || !o51.j(composer.I(), columnHash)) {
                iv.r(columnHash, composer, columnHash, setCompositeKeyHash);
            }
            zd2.p(composer, setModifier, columnMaterialized);
            ko2 circle = lo2.a;
            long white = r00.c;
            long avatarBackground = r00.b(0.08F, white);
            w23.a(c.g(emptyModifier, 96.0F), circle, avatarBackground, 0L, 0.0F, 0.0F,
                    ComposableSingletons$CallActivityKt.INSTANCE.getLambda$2047471068$chatapp(), composer, 12583302, 120);
            pe2.a(composer, c.c(emptyModifier, 16.0F));
            r03 typography = zb3.a;
            // dirty & 0xe is the title's own slot and dirty >> 3 & 0xe the subtitle's, each placed
            // in slot 0 of its text call.
            z63.b(title, null, white, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((yb3) composer.k(typography)).g, composer, dirty & 0xe | 0x180, 0,
                    65530);
            z63.b(subtitle, null, r00.b(0.72F, white), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((yb3) composer.k(typography)).k, composer,
                    dirty >> 3 & 0xe | 0x180, 0, 65530);
            // The first q(true) closes the column, the second the box.
            composer.q(true);
            composer.q(true);
        }
        xj2 scope = composer.s();
        if (scope != null) {
            // du with tag 2 restarts this placeholder; CallControl, ParticipantTileStage and
            // ParticipantVideoCard use du with tags 1, 3 and 0.
            scope.d = new du(title, subtitle, modifier, $changed, 2);
        }
    }

    private static final gd3 ParticipantPlaceholder$lambda$1(String title, String subtitle, hz1 modifier, int $changed, j40 $composer, int force) {
        ParticipantPlaceholder(title, subtitle, modifier, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * Chooses the stage layout from getRemoteParticipantTiles(): an empty list gives
     * WaitingForParticipantsTile, one tile gives a single ParticipantVideoCard, two or more give a
     * grid, each in its own keyed group. The count badge is drawn after the chosen branch in every
     * case.
     */
    private static final void ParticipantTileStage(CallSessionState state, CallManager callManager, hz1 modifier, j40 $composer, int $changed) {
        ce alignment = ce.m;
        q40 composer = (q40) $composer;
        composer.U(1700637694);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer.h(state) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.h(callManager) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.f(modifier) ? 256 : 128;
        }
        if ((dirty & 0x93) == 146 && composer.z()) {
            composer.N();
        } else {
            List<CallParticipantTileState> remoteParticipantTiles = state.getRemoteParticipantTiles();
            ip topStart = mj0.e;
            kw1 boxPolicy = vq.e(topStart, false);
            int boxHash = composer.P;
            ob2 boxLocals = composer.m();
            hz1 boxMaterialized = ta0.F(composer, modifier);
            f40.b.getClass();
            jc1 constructor = e40.b;
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p(composer, e40.e, boxPolicy);
            zd2.p(composer, e40.d, boxLocals);
            ce setCompositeKeyHash = e40.f;
            if (composer.O || !o51.j(composer.I(), boxHash)) {
                iv.r(boxHash, composer, boxHash, setCompositeKeyHash);
            }
            zd2.p(composer, e40.c, boxMaterialized);
            if (remoteParticipantTiles.isEmpty()) {
                composer.S(155606064);
                // Passes the remote participant count as connectedCount and the call's participant
                // count as invitedCount.
                WaitingForParticipantsTile(state.getRemoteParticipantCount(), state.getCall().getParticipantCount(),
                        ta0.l(c.c, lo2.a(28.0F)), composer, 0);
                composer.q(false);
            } else if (remoteParticipantTiles.size() != 1) {
                composer.S(156257870);
                // Column count is 2 for two to four tiles and 3 for five or more; e.g. 4 tiles
                // give 2 columns and 5 give 3. Sizes 0 and 1 never reach this branch.
                gx0 columns = new gx0(remoteParticipantTiles.size() <= 4 ? 2 : 3);
                hz1 gridModifier = androidx.compose.foundation.a.b(ta0.l(c.c, lo2.a(28.0F)), ba1.d(4279246894L), za0.h);
                n92 contentPadding = new n92(10.0F, 10.0F, 10.0F, 10.0F);
                nj horizontalSpacing = new nj(10.0F, alignment);
                nj verticalSpacing = new nj(10.0F, alignment);
                // The grid content nu(remoteParticipantTiles, 1, callManager) is rebuilt when
                // composer.h reports a change for the list or the manager; the bitwise | runs both
                // checks every time.
                boolean invalid = composer.h(remoteParticipantTiles) | composer.h(callManager);
                Object gridContent = composer.I();
                if (invalid || gridContent == i40.a) {
                    gridContent = new nu(remoteParticipantTiles, 1, callManager);
                    composer.c0(gridContent);
                }
                vu0 content = (vu0) gridContent;
                jv1.d(columns, gridModifier, null, contentPadding, verticalSpacing, horizontalSpacing, null, false, content, composer, 1772544);
                composer.q(false);
            } else {
                composer.S(155948955);
                // k00.Q0 is applied to a list known to hold exactly one tile. dirty & 0x70 hands
                // the callManager slot straight on, since it sits at bits 4 to 6 in both
                // functions.
                ParticipantVideoCard((CallParticipantTileState) k00.Q0(remoteParticipantTiles), callManager,
                        ta0.l(c.c, lo2.a(28.0F)), composer, dirty & 0x70);
                composer.q(false);
            }
            int remoteParticipantCount = state.getRemoteParticipantCount();
            b boxScope = b.a;
            // The badge shows getRemoteParticipantCount(), padded 14 and aligned with mj0.e inside
            // the box.
            ParticipantCountBadge(remoteParticipantCount, a.i(boxScope.a(topStart), 14.0F), composer, 0);
            // The local preview is only shown over remote tiles.
            if (!remoteParticipantTiles.isEmpty() && state.getLocalVideoTrack() != null) {
                composer.S(157447309);
                // Preview is 128-sized, shaped by lo2.a(20.0F), aligned via mj0.m and mirrored.
                // dirty << 3 & 0x380 moves the callManager slot from bits 4 to 6 up to
                // CallVideoTile's bits 7 to 9, e.g. 32 becomes 256, and 0xc00 presets the mirror
                // slot; getLocalVideoTrack() is read again for the call.
                CallVideoTile(state.getLocalVideoTrack(), ta0.l(c.g(a.i(boxScope.a(mj0.m), 14.0F), 128.0F), lo2.a(20.0F)),
                        callManager, true, composer, dirty << 3 & 0x380 | 0xc00);
                composer.q(false);
            } else {
                composer.S(157813450);
                composer.q(false);
            }
            composer.q(true);
        }
        xj2 scope = composer.s();
        if (scope != null) {
            scope.d = new du(state, callManager, modifier, $changed, 3);
        }
    }

    /**
     * Registers the grid items: size is read now, while the key, content-type and content
     * functions read items.get(index) when called later. Keys come from the nk(2) selector,
     * content types from the null-returning singleton, and each cell is drawn by the
     * items$default$5 class wrapped in m30 with key 699646206. gridScope must be an od1 for the
     * cast to succeed.
     */
    private static final gd3 ParticipantTileStage$lambda$0$0$0(List items, CallManager callManager, ce1 gridScope) {
        nk keySelector = new nk(2);
        CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$1 contentTypeSelector = CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$1.INSTANCE;
        int size = items.size();
        CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$2 keyFactory = new CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$2(keySelector,
                items);
        CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$4 contentTypeFactory = new CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$4(contentTypeSelector,
                items);
        CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$5 itemContent = new CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$5(items,
                callManager);
        m30 content = new m30(699646206, true, itemContent);
        ((od1) gridScope).k.a(size, new nd1(keyFactory, ce.F, contentTypeFactory, content));
        return gd3.a;
    }

    /**
     * Key of a grid tile: its getId().
     */
    private static final Object ParticipantTileStage$lambda$0$0$0$0(CallParticipantTileState item) {
        return item.getId();
    }

    private static final gd3 ParticipantTileStage$lambda$1(CallSessionState state, CallManager callManager, hz1 modifier, int $changed,
            j40 $composer, int force) {
        ParticipantTileStage(state, callManager, modifier, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * Card for one remote tile: a w23.a surface in colour ba1.d(4279246894L) whose content
     * bu(state, 1, callManager) is added through jv1.Q. dirty >> 6 & 0xe moves the modifier slot
     * from bits 6 to 8 into slot 0, e.g. 256 becomes 4.
     */
    static final void ParticipantVideoCard(CallParticipantTileState state, CallManager callManager, hz1 modifier, j40 $composer, int $changed) {
        q40 composer = (q40) $composer;
        composer.U(-1734279260);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer.h(state) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.h(callManager) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.f(modifier) ? 256 : 128;
        }
        if ((dirty & 0x93) == 146 && composer.z()) {
            composer.N();
        } else {
            w23.a(modifier, null, ba1.d(4279246894L), 0L, 0.0F, 0.0F, jv1.Q(-739148247, new bu(state, 1, callManager), composer), composer,
                    dirty >> 6 & 0xe | 0xc00180, 122);
        }
        xj2 scope = composer.s();
        if (scope != null) {
            scope.d = new du(state, callManager, modifier, $changed, 0);
        }
    }

    /**
     * Card content: a full-size box with CallVideoTile when getVideoTrack() is non-null, otherwise
     * ParticipantPlaceholder titled with getLabel() and subtitled "Connected"; the name badge is
     * emitted after either child at mj0.k, padded 14.
     */
    private static final gd3 ParticipantVideoCard$lambda$0(CallParticipantTileState state, CallManager callManager, j40 $composer,
            int $changed) {
        q40 skipComposer;
        if (($changed & 3) == 2 && (skipComposer = (q40) $composer).z()) {
            skipComposer.N();
        } else {
            FillElement fillMaxSize = c.c;
            kw1 boxPolicy = vq.e(mj0.e, false);
            q40 boxComposer = (q40) $composer;
            int boxHash = boxComposer.P;
            ob2 boxLocals = boxComposer.m();
            hz1 boxMaterialized = ta0.F($composer, fillMaxSize);
            f40.b.getClass();
            jc1 constructor = e40.b;
            q40 composer = (q40) $composer;
            composer.W();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.f0();
            }
            zd2.p($composer, e40.e, boxPolicy);
            zd2.p($composer, e40.d, boxLocals);
            ce setCompositeKeyHash = e40.f;
            if (composer.O || !o51.j(composer.I(), boxHash)) {
                iv.r(boxHash, composer, boxHash, setCompositeKeyHash);
            }
            zd2.p($composer, e40.c, boxMaterialized);
            if (state.getVideoTrack() != null) {
                composer.S(163300092);
                // Not mirrored. 3120 is 0xc30, presetting the modifier slot (0x30) and the mirror
                // slot (0xc00), so CallVideoTile computes only the track and manager slots.
                CallVideoTile(state.getVideoTrack(), fillMaxSize, callManager, false, $composer, 3120);
                composer.q(false);
            } else {
                composer.S(163549983);
                // 432 is 0x1b0, presetting the subtitle slot, which holds a literal, and the
                // modifier slot.
                ParticipantPlaceholder(state.getLabel(), "Connected", fillMaxSize, $composer, 432);
                composer.q(false);
            }
            String label = state.getLabel();
            ip bottomStart = mj0.k;
            ParticipantNameBadge(label, a.i(b.a.a(bottomStart), 14.0F), $composer, 0);
            composer.q(true);
        }
        return gd3.a;
    }

    private static final gd3 ParticipantVideoCard$lambda$1(CallParticipantTileState state, CallManager callManager, hz1 modifier,
            int $changed, j40 $composer, int force) {
        ParticipantVideoCard(state, callManager, modifier, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * Waiting tile: delegates to ParticipantPlaceholder with a title built from the two counts and
     * the subtitle "Waiting for others"; both counts are checked via d and the modifier via f.
     */
    private static final void WaitingForParticipantsTile(int connectedCount, int invitedCount, hz1 modifier, j40 $composer, int $changed) {
        q40 composer = (q40) $composer;
        composer.U(1184607701);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer.d(connectedCount) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.d(invitedCount) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.f(modifier) ? 256 : 128;
        }
        if ((dirty & 0x93) == 146 && composer.z()) {
            composer.N();
        } else {
            // With invitedCount 0 or less the title is just the connected count and " connected",
            // e.g. "1 connected"; above 0 the result of px0.i(invitedCount, " · ", " invited") is
            // appended. 48 presets the placeholder's subtitle slot, since the subtitle is a
            // literal.
            ParticipantPlaceholder(connectedCount + " connected" + (invitedCount > 0 ? px0.i(invitedCount, " \u00b7 ", " invited") : ""),
                    "Waiting for others", androidx.compose.foundation.a.b(modifier, ba1.d(4279246894L), za0.h), composer, 48);
        }
        xj2 scope = composer.s();
        if (scope != null) {
            // The restart lambda calls waitingForParticipantsTileRecompose with the saved counts,
            // modifier and incoming $changed.
            scope.d = (nextComposer, force) -> waitingForParticipantsTileRecompose(connectedCount, invitedCount, modifier, $changed, (j40) nextComposer, (Integer) force);
        }
    }

    private static final gd3 WaitingForParticipantsTile$lambda$0(int connectedCount, int invitedCount, hz1 modifier, int $changed, j40 $composer, int force) {
        WaitingForParticipantsTile(connectedCount, invitedCount, modifier, $composer, ne2.u($changed | 1));
        return gd3.a;
    }

    /**
     * From here on each public method forwards to a private lambda body above and returns its
     * result unchanged.
     */
    public static gd3 endCallButtonContent(uu0 onClick, j40 $composer, int $changed) {
        return CallScreen$lambda$4$0$3$0(onClick, $composer, $changed);
    }

    public static gd3 participantNameBadgeRecompose(String name, hz1 modifier, int $changed, j40 $composer, int force) {
        return ParticipantNameBadge$lambda$1(name, modifier, $changed, $composer, force);
    }

    /**
     * updateRenderer is the track-switching update body of CallVideoTile.
     */
    public static gd3 updateRenderer(boolean mirror, VideoTrack videoTrack, h12 currentTrack, TextureViewRenderer renderer) {
        return CallVideoTile$lambda$7$0(mirror, videoTrack, currentTrack, renderer);
    }

    public static gd3 callVideoTileRecompose(VideoTrack videoTrack, hz1 modifier, CallManager callManager, boolean mirror, int $changed, j40 $composer, int force) {
        return CallVideoTile$lambda$9(videoTrack, modifier, callManager, mirror, $changed, $composer, force);
    }

    public static gd3 participantCountBadgeRecompose(int count, hz1 modifier, int $changed, j40 $composer, int force) {
        return ParticipantCountBadge$lambda$1(count, modifier, $changed, $composer, force);
    }

    public static gd3 callControlRecompose(z11 imageVector, String label, uu0 onClick, int $changed, j40 $composer, int force) {
        return CallControl$lambda$1(imageVector, label, onClick, $changed, $composer, force);
    }

    public static gd3 openAudioMenu(h12 audioMenuOpen) {
        return CallScreen$lambda$4$0$0$1$0(audioMenuOpen);
    }

    public static gd3 audioRouteMenuContent(CallSessionState state, vu0 onSelectAudioRoute, h12 audioMenuOpen, i10 columnScope, j40 $composer, int $changed) {
        return CallScreen$lambda$4$0$5(state, onSelectAudioRoute, audioMenuOpen, columnScope, $composer, $changed);
    }

    public static gd3 participantNameBadgeContent(String name, j40 $composer, int $changed) {
        return ParticipantNameBadge$lambda$0(name, $composer, $changed);
    }

    public static gd3 waitingForParticipantsTileRecompose(int connectedCount, int invitedCount, hz1 modifier, int $changed, j40 $composer, int force) {
        return WaitingForParticipantsTile$lambda$0(connectedCount, invitedCount, modifier, $changed, $composer, force);
    }

    /**
     * participantGridContent registers the grid items for the given scope.
     */
    public static gd3 participantGridContent(List items, CallManager callManager, ce1 gridScope) {
        return ParticipantTileStage$lambda$0$0$0(items, callManager, gridScope);
    }

    public static gd3 participantVideoCardContent(CallParticipantTileState state, CallManager callManager, j40 $composer, int $changed) {
        return ParticipantVideoCard$lambda$0(state, callManager, $composer, $changed);
    }

    public static gd3 audioRouteButtonLabel(CallSessionState state, j40 $composer, int $changed) {
        return CallScreen$lambda$4$0$0$2(state, $composer, $changed);
    }

    public static gd3 callControlButtonContent(uu0 onClick, z11 imageVector, j40 $composer, int $changed) {
        return CallControl$lambda$0$0(onClick, imageVector, $composer, $changed);
    }

    public static gd3 audioRouteItemText(AudioRouteOption option, j40 $composer, int $changed) {
        return CallScreen$lambda$4$0$5$0$0(option, $composer, $changed);
    }

    public static gd3 onBackIgnored() {
        return CallScreen$lambda$3$0();
    }

    public static gd3 callScreenContent(CallSessionState state, h12 audioMenuOpen, CallManager callManager, uu0 onToggleMic, uu0 onToggleCamera, uu0 onFlipCamera, uu0 onEndCall, vu0 onSelectAudioRoute,
            j40 $composer, int $changed) {
        return CallScreen$lambda$4(state, audioMenuOpen, callManager, onToggleMic, onToggleCamera, onFlipCamera, onEndCall, onSelectAudioRoute, $composer, $changed);
    }

    public static gd3 participantVideoCardRecompose(CallParticipantTileState state, CallManager callManager, hz1 modifier, int $changed, j40 $composer, int force) {
        return ParticipantVideoCard$lambda$1(state, callManager, modifier, $changed, $composer, force);
    }

    public static gd3 callControlIcon(z11 imageVector, j40 $composer, int $changed) {
        return CallControl$lambda$0$0$0(imageVector, $composer, $changed);
    }

    public static gd3 participantTileStageRecompose(CallSessionState state, CallManager callManager, hz1 modifier, int $changed, j40 $composer, int force) {
        return ParticipantTileStage$lambda$1(state, callManager, modifier, $changed, $composer, force);
    }

    public static gd3 participantCountBadgeContent(int count, j40 $composer, int $changed) {
        return ParticipantCountBadge$lambda$0(count, $composer, $changed);
    }

    /**
     * participantTileKey yields the tile's getId().
     */
    public static Object participantTileKey(CallParticipantTileState item) {
        return ParticipantTileStage$lambda$0$0$0$0(item);
    }

    public static gd3 closeAudioMenu(h12 audioMenuOpen) {
        return CallScreen$lambda$4$0$4$0(audioMenuOpen);
    }

    /**
     * selectAudioRoute closes the menu, then passes the route's id on.
     */
    public static gd3 selectAudioRoute(vu0 onSelectAudioRoute, AudioRouteOption option, h12 audioMenuOpen) {
        return CallScreen$lambda$4$0$5$0$1$0(onSelectAudioRoute, option, audioMenuOpen);
    }

    /**
     * callScreenRecompose calls CallScreen again with bit 0 added to the saved flags through
     * ne2.u.
     */
    public static gd3 callScreenRecompose(CallSessionState state, CallManager callManager, uu0 onEndCall, uu0 onToggleMic, uu0 onToggleCamera, uu0 onFlipCamera,
            vu0 onSelectAudioRoute, int $changed, j40 $composer, int force) {
        return CallScreen$lambda$5(state, callManager, onEndCall, onToggleMic, onToggleCamera, onFlipCamera, onSelectAudioRoute, $changed, $composer, force);
    }

    /**
     * participantPlaceholderRecompose calls ParticipantPlaceholder again the same way.
     */
    public static gd3 participantPlaceholderRecompose(String title, String subtitle, hz1 modifier, int $changed, j40 $composer, int force) {
        return ParticipantPlaceholder$lambda$1(title, subtitle, modifier, $changed, $composer, force);
    }
}
