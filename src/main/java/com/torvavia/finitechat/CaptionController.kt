/*
 * Turns a chain of one-shot speech recognition sessions into a stream of caption lines passed to
 * onCaption. start creates a main-thread coroutine scope and calls listen, which builds a fresh
 * recognizer for each session. Results and errors both lead to scheduleRestart, which destroys
 * that recognizer and launches the next listen after a delay. The active flag is checked in every
 * callback and again after each delay, so once stop clears it, late callbacks and pending jobs do
 * nothing.
 */
package com.torvavia.finitechat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Near-continuous captions from a batch SpeechRecognizer.
 *
 * SpeechRecognizer is batch, so startListening→onResults→re-listen yields near-continuous captions.
 * No-match and speech-timeout errors retry after TRANSIENT_DELAY_MS. Client and permission errors give
 * up at once. Other errors retry with a backoff that doubles up to MAX_BACKOFF_MS, and the controller
 * gives up after MAX_CONSECUTIVE_FAILURES, firing onStopped so a persistently failing recognizer cannot
 * spin forever.
 */
class CaptionController(
    private val context: Context,
    private val onStopped: () -> Unit = {},
    private val onCaption: (line: String) -> Unit,
) {
    private var active = false
    private var recognizer: SpeechRecognizer? = null
    private var scope: CoroutineScope? = null
    private var restartJob: Job? = null
    // Last caption sent, so an identical next result (e.g. "hello" after "hello") is dropped;
    // start does not reset it.
    private var lastEmitted = ""
    // Next wait for a generic error; success and start reset it to 500 ms.
    private var backoffMs = INITIAL_BACKOFF_MS
    // Counts only generic errors in a row; no-match and timeout leave it and the backoff
    // untouched.
    private var consecutiveFailures = 0

    fun start() {
        if (active) return
        // An unavailable recognizer returns silently, without firing onStopped.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) return
        active = true
        backoffMs = INITIAL_BACKOFF_MS
        consecutiveFailures = 0
        // Restart jobs run on the main thread, where recognizer callbacks also arrive, so the
        // fields need no locking.
        scope = CoroutineScope(Dispatchers.Main)
        listen()
    }

    fun stop() {
        active = false
        restartJob?.cancel()
        restartJob = null
        // Cancelling the scope also ends any pending restart; start makes a new one.
        scope?.cancel()
        scope = null
        recognizer?.destroy()
        recognizer = null
    }

    private fun listen() {
        if (!active) return
        // Only one recognizer is held at a time; the previous one is destroyed first.
        recognizer?.destroy()
        val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        speechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
            override fun onResults(results: Bundle?) {
                emit(results)
                consecutiveFailures = 0
                backoffMs = INITIAL_BACKOFF_MS
                // A zero delay still posts the launch, so the next listen runs after this callback
                // returns.
                scheduleRestart(0L)
            }
            override fun onError(error: Int) = handleError(error)
        })
        recognizer = speechRecognizer
        val sttIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
            )
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        }
        try {
            speechRecognizer.startListening(sttIntent)
        } catch (_: Throwable) {
            // A failure to start listening is a client error: captions stop and onStopped fires.
            handleError(SpeechRecognizer.ERROR_CLIENT)
        }
    }

    private fun handleError(error: Int) {
        if (!active) return
        when (error) {
            SpeechRecognizer.ERROR_CLIENT, SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> giveUp()
            SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_SPEECH_TIMEOUT ->
                scheduleRestart(TRANSIENT_DELAY_MS)
            else -> {
                // With a limit of 6, failures one to five wait 500, 1000, 2000, 4000 and 8000 ms,
                // and the sixth gives up.
                consecutiveFailures++
                if (consecutiveFailures >= MAX_CONSECUTIVE_FAILURES) {
                    giveUp()
                } else {
                    // The current value is used before doubling, so the first generic error waits
                    // 500 ms, not 1000.
                    val wait = backoffMs
                    backoffMs = (backoffMs * 2).coerceAtMost(MAX_BACKOFF_MS)
                    scheduleRestart(wait)
                }
            }
        }
    }

    private fun giveUp() {
        // Read before stop clears it, so onStopped fires only if the controller was still running.
        val wasActive = active
        stop()
        if (wasActive) onStopped()
    }

    private fun scheduleRestart(delayMs: Long) {
        // Any earlier pending restart is replaced, so at most one is queued.
        restartJob?.cancel()
        recognizer?.destroy()
        recognizer = null
        // After stop the scope is null, so no restart is scheduled.
        val s = scope ?: return
        restartJob = s.launch {
            if (delayMs > 0) delay(delayMs)
            if (active) listen()
        }
    }

    private fun emit(results: Bundle?) {
        val line = results
            ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.firstOrNull()
            ?.trim()
            .orEmpty()
        // Blank results are dropped without updating lastEmitted.
        if (line.isBlank() || line == lastEmitted) return
        lastEmitted = line
        onCaption(line)
    }

    private companion object {
        const val INITIAL_BACKOFF_MS = 500L
        const val MAX_BACKOFF_MS = 8_000L
        const val TRANSIENT_DELAY_MS = 300L
        const val MAX_CONSECUTIVE_FAILURES = 6
    }
}
