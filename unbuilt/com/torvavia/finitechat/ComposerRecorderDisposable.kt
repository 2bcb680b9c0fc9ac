/*
 * Effect cleanup that cancels the recorder on dispose, but only while it is still recording.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.DisposableEffectResult

class ComposerRecorderDisposable(
    val recorder: VoiceRecorder,
) : DisposableEffectResult {
    override fun dispose() {
        if (recorder.isRecording()) recorder.cancel()
    }
}
