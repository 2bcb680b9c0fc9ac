/*
 * Tears down a video tile's renderer when the tile is disposed: dispose reads the renderer and the
 * track from the two holders, detaches the renderer from the track and releases it.
 */
package com.torvavia.finitechat;

import io.livekit.android.renderer.TextureViewRenderer;
import io.livekit.android.room.track.VideoTrack;

import unnamed.h12;
import unnamed.mf0;
import unnamed.nf0;

public final class CallActivityKt$CallVideoTile$lambda$8$0$$inlined$onDispose$1 implements mf0 {
    final nf0 effectScope;
    final h12 rendererState;
    final h12 trackState;

    public CallActivityKt$CallVideoTile$lambda$8$0$$inlined$onDispose$1(nf0 effectScope, h12 rendererState, h12 trackState) {
        this.effectScope = effectScope;
        this.rendererState = rendererState;
        this.trackState = trackState;
    }

    @Override
    public void dispose() {
        TextureViewRenderer renderer = CallActivityKt.CallVideoTile$lambda$4(this.rendererState);
        // A null renderer means no renderer was ever stored, so the track is left alone. Detaching
        // comes before release so the track no longer holds a renderer once it is released; any
        // Throwable from release is swallowed.
        if (renderer != null) {
            VideoTrack track = CallActivityKt.CallVideoTile$lambda$1(this.trackState);
            if (track != null) {
                track.removeRenderer(renderer);
            }
            try {
                renderer.release();
            } catch (Throwable ignored) {
            }
        }
    }
}
