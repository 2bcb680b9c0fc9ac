package com.torvavia.finitechat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Call surface hosting [CallScreen] over the current [CallManager]
 * session. Keeps the screen on while the activity is alive and finishes itself
 * when the session state becomes null.
 */
class CallActivity : ComponentActivity() {
  /**
   * Lazy, so ThemeStore is built only after the activity is attached, not during construction.
   */
  private val themeStore: ThemeStore by lazy { ThemeStore(this) }

  private val app: FiniteChatApp
    get() = application as FiniteChatApp

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    lifecycleScope.launch {
      // Collection runs only while STARTED. A StateFlow hands its current value to each new
      // collector, so a session that ended while the activity was stopped still finishes it on
      // return.
      lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        app.container.callManager.state.collect { session ->
          if (session == null) finish()
        }
      }
    }
    setContent {
      val state by app.container.callManager.state.collectAsState()
      FiniteChatTheme(mode = themeStore.mode) {
        // A null session draws nothing for the frames before finish() takes effect.
        state?.let { session ->
          CallScreen(
            session = session,
            callManager = app.container.callManager,
            onEndCall = {
              lifecycleScope.launch {
                // Exceptions are swallowed so a failing call action does not reach lifecycleScope
                // and crash the app. The same applies to the handlers below.
                runCatching { app.container.callManager.endCall() }
              }
            },
            onToggleMic = {
              lifecycleScope.launch {
                runCatching { app.container.callManager.toggleMic() }
              }
            },
            onToggleCamera = {
              lifecycleScope.launch {
                runCatching { app.container.callManager.toggleCamera() }
              }
            },
            onSwitchCamera = {
              lifecycleScope.launch {
                runCatching { app.container.callManager.switchCamera() }
              }
            },
            onSelectRoute = { route ->
              app.container.callManager.chooseAudioRoute(route)
            },
          )
        }
      }
    }
  }

  override fun onDestroy() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    super.onDestroy()
  }

  companion object {
    const val EXTRA_CALL_MODE = "extra_call_mode"
    const val EXTRA_INCOMING = "extra_incoming"

    /**
     * Opens the call screen for [launch]. The screen draws CallManager's current session; the
     * extras only describe the call it was opened for. SINGLE_TOP, so a second launch for a call
     * already on screen does not stack another call screen.
     */
    fun createIntent(context: Context, launch: CallLaunch): Intent =
      Intent(context, CallActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        .putExtra(FiniteChatIntents.EXTRA_CALL_ID, launch.callId)
        .putExtra(FiniteChatIntents.EXTRA_CONVERSATION_ID, launch.conversationId)
        .putExtra(FiniteChatIntents.EXTRA_CALL_KIND, launch.kind)
        .putExtra(EXTRA_CALL_MODE, launch.mode)
        .putExtra(EXTRA_INCOMING, launch.incoming)
  }
}
