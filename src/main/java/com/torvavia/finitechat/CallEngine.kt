package com.torvavia.finitechat

import android.content.Context
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.media.ToneGenerator

/**
 * The call tones: the ringtone for an incoming call (the phone's default ringtone) and the
 * ringback the caller hears while the other side rings. Starting a tone that plays does nothing.
 */
class CallEngine(context: Context) {
    private val appContext = context.applicationContext
    private var ringtone: Ringtone? = null
    private var ringback: ToneGenerator? = null

    fun startRingtone() {
        if (ringtone != null) return
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        ringtone = RingtoneManager.getRingtone(appContext, uri)?.also { it.play() }
    }

    fun stopRingtone() {
        ringtone?.stop()
        ringtone = null
    }

    fun startRingback() {
        if (ringback != null) return
        // The tone generator can fail when the audio system is busy; the call goes on silently.
        ringback = runCatching { ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80) }.getOrNull()
            ?.also { it.startTone(ToneGenerator.TONE_SUP_RINGTONE) }
    }

    fun stopRingback() {
        ringback?.let {
            it.stopTone()
            it.release()
        }
        ringback = null
    }
}
