/*
 * Hosts the whole chat UI in one Compose tree and ties it to the Android lifecycle around it. User
 * actions from the screen go to MainViewModel, while ui state and call launches flow back through
 * coroutine collectors that run only while the activity is started. Those collectors and the
 * onStart and onStop callbacks share monitorServiceRequested and currentCallState to decide
 * whether the session monitor foreground service should run. Launch and later intents are turned
 * into route or share requests. Call actions wait for runtime permissions, and the notification
 * permission is offered at most once.
 */
package com.torvavia.finitechat

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.biometric.BiometricManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File
import java.nio.charset.Charset

class MainActivity : FragmentActivity() {
    /**
     * Lazy delegate, so the factory reads app.container only on first access, after the activity
     * is attached to its application.
     */
    private val viewModel: MainViewModel by viewModels { MainViewModel.Factory(app.container) }
    private val themeStore by lazy { ThemeStore(this) }
    // Process-wide singleton, created on first use under the companion's lock.
    private val appLockManager: AppLockManager by lazy {
        AppLockManager.instance ?: synchronized(AppLockManager) {
            AppLockManager.instance ?: AppLockManager(applicationContext).also { AppLockManager.instance = it }
        }
    }
    /**
     * Guards ensureMonitorServiceRunning against sending repeated start intents. Every stop and
     * every failed start sets it back to false.
     */
    var monitorServiceRequested: Boolean = false
    /**
     * Holds the action of the most recent call permission request until its result arrives. A
     * second request made before then replaces the first.
     */
    private var pendingPermissionAction: (() -> Unit)? = null
    private var notificationPrompt: androidx.appcompat.app.AlertDialog? = null
    /**
     * Mirrors the active call from the latest ui state. onStart and shouldRunBackgroundMonitor
     * read it to keep the monitor alive during a call.
     */
    var currentCallState: CallSessionState? = null
    // Debug-only receiver for the FORCE_ZERO_INSET broadcast; unregistered in onDestroy.
    private var debugInsetOverrideReceiver: BroadcastReceiver? = null

    private val app: FiniteChatApp
        get() = application as FiniteChatApp

    /**
     * Marks the notification prompt as shown again after the system dialog closes, whatever the
     * user answered.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
    ) {
        app.container.snapshotStore.setNotificationPromptShown(true)
    }

    /**
     * A call action runs only if every permission asked for in this request was granted. Otherwise
     * it is dropped with a toast.
     */
    private val callPermissionLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
    ) { results ->
        if (results.values.all { granted -> granted }) {
            pendingPermissionAction?.invoke()
        } else {
            toast(getString(R.string.call_permission_denied))
        }
        // Cleared on both outcomes, so a stale action cannot run on a later result.
        pendingPermissionAction = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library needs this call before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Read before setContent, so the report of the last crash is taken from disk and deleted
        // once per creation, then handed to the screen.
        val previousCrash = readAndClearPreviousCrash()
        // The launch intent is routed on first creation only: a recreated activity (a rotation)
        // gets the same intent again. Later intents arrive through onNewIntent.
        if (savedInstanceState == null) consumeIntent(intent)
        observeUiState()
        observeCallLaunch()
        setContent {
            val uiState = viewModel.uiState.collectAsState().value
            // Seeded from the store once. The change callback below updates both this state, which
            // recomposes the theme, and the store, which persists the choice.
            var themeMode by remember { mutableStateOf(themeStore.mode) }
            // Same pattern as themeMode: Compose state for the switch, the snapshot store for
            // persistence and for shouldRunBackgroundMonitor.
            var monitorEnabled by remember { mutableStateOf(app.container.snapshotStore.isMonitorEnabled()) }
            // Computed once per composition lifetime: strong biometrics first, then device
            // credential, else none. The result gates app lock availability below.
            val biometricAvailability = remember {
                val biometricManager = BiometricManager.from(this@MainActivity)
                when {
                    biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                        BiometricManager.BIOMETRIC_SUCCESS -> BiometricAvailability.BIOMETRIC_ENROLLED
                    biometricManager.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL) ==
                        BiometricManager.BIOMETRIC_SUCCESS -> BiometricAvailability.CREDENTIAL_ONLY
                    else -> BiometricAvailability.NONE_AVAILABLE
                }
            }
            FiniteChatTheme(themeMode) {
                // Light backgrounds get dark system bar icons.
                val useLightSystemBars = MaterialTheme.colorScheme.background.luminance() > 0.5f
                // Read inside the theme so it follows the current color scheme. SideEffect applies
                // it to the window after each successful composition.
                val navigationBarColor = MaterialTheme.colorScheme.surface.toArgb()
                SideEffect {
                    val controller = WindowCompat.getInsetsController(window, window.decorView)
                    // Navigation and status bar icons both follow the theme.
                    controller.isAppearanceLightNavigationBars = useLightSystemBars
                    controller.isAppearanceLightStatusBars = useLightSystemBars
                    window.navigationBarColor = navigationBarColor
                }
                AppLockGate(this@MainActivity, appLockManager, biometricAvailability) {
                    // Arguments are passed by name. Video calls and webinars ask for CAMERA as well
                    // as RECORD_AUDIO. Audio calls and huddles ask only for RECORD_AUDIO. An
                    // incoming call asks for CAMERA only when its kind is "video".
                    FiniteChatAppScreen(
                        uiState = uiState,
                        refresh = { viewModel.refresh(true) },
                        signIn = viewModel::signIn,
                        signOut = viewModel::signOut,
                        selectConversation = viewModel::selectConversation,
                        closeConversation = { viewModel.selectConversation(0L) },
                        sendMessage = viewModel::sendMessage,
                        notifyTyping = viewModel::notifyTyping,
                        editMessage = viewModel::editMessage,
                        deleteMessage = viewModel::deleteMessage,
                        loadOlderMessages = viewModel::loadOlderMessages,
                        toggleReaction = viewModel::toggleReaction,
                        messageUser = viewModel::messageUser,
                        markConversationRead = viewModel::markConversationRead,
                        markConversationUnread = viewModel::markConversationUnread,
                        createConversation = viewModel::createConversation,
                        setConversationPinned = viewModel::setConversationPinned,
                        setConversationMuted = viewModel::setConversationMuted,
                        setConversationArchived = viewModel::setConversationArchived,
                        setConversationBlocked = viewModel::setConversationBlocked,
                        clearConversationHistory = viewModel::clearConversationHistory,
                        reportConversation = viewModel::reportConversation,
                        deleteConversation = viewModel::deleteConversation,
                        undoDeleteConversation = viewModel::undoDeleteConversation,
                        dismissError = viewModel::dismissError,
                        dismissStatus = viewModel::dismissStatus,
                        startCall = { kind: String, mode: String ->
                            requestCallPermissionsThen(kind == "video") { viewModel.startCall(kind, mode) }
                        },
                        acceptIncomingCall = { call: CallState ->
                            requestCallPermissionsThen(call.kind == "video") { viewModel.acceptIncomingCall(call) }
                        },
                        declineIncomingCall = viewModel::declineIncomingCall,
                        endActiveCall = viewModel::endActiveCall,
                        toggleMic = viewModel::toggleMic,
                        setPendingReply = viewModel::setPendingReply,
                        forwardMessage = viewModel::forwardMessage,
                        pinMessage = viewModel::pinMessage,
                        saveMessage = viewModel::saveMessage,
                        openThread = viewModel::openThread,
                        openUserProfile = viewModel::openUserProfile,
                        openAttachment = ::openAttachment,
                        resolveAudioUri = viewModel::resolveAudioUri,
                        imageAuth = viewModel::imageAuth,
                        unfurl = viewModel::unfurl,
                        scheduleMessage = viewModel::scheduleMessage,
                        createPoll = viewModel::createPoll,
                        clearPendingShare = viewModel::clearPendingShare,
                        exitApp = { moveTaskToBack(true) },
                        checkForUpdate = { viewModel.checkForUpdate(true) },
                        openSettings = viewModel::openSettings,
                        closeSettings = viewModel::closeSettings,
                        openThreadsInbox = viewModel::openThreadsInbox,
                        openSaved = viewModel::openSaved,
                        openScheduled = viewModel::openScheduled,
                        openAi = viewModel::openAi,
                        themeMode = themeMode,
                        onThemeModeChange = { mode: ThemeMode ->
                            themeMode = mode
                            themeStore.mode = mode
                        },
                        previousCrash = previousCrash,
                        sendThreadReply = viewModel::sendThreadReply,
                        closeThread = viewModel::closeThread,
                        openThreadFromInbox = viewModel::openThreadFromInbox,
                        closeThreadsInbox = viewModel::closeThreadsInbox,
                        closeSaved = viewModel::closeSaved,
                        cancelScheduled = viewModel::cancelScheduled,
                        closeScheduled = viewModel::closeScheduled,
                        askAi = viewModel::askAi,
                        closeAi = viewModel::closeAi,
                        openGroupInfo = viewModel::openGroupInfo,
                        addParticipant = viewModel::addParticipant,
                        removeParticipant = viewModel::removeParticipant,
                        closeGroupInfo = viewModel::closeGroupInfo,
                        startCallWithUser = { userId: Long, kind: String ->
                            requestCallPermissionsThen(kind == "video") { viewModel.startCallWithUser(userId, kind) }
                        },
                        closeUserProfile = viewModel::closeUserProfile,
                        openNotificationSettings = viewModel::openNotificationSettings,
                        closeNotificationSettings = viewModel::closeNotificationSettings,
                        downloadAndInstallUpdate = viewModel::downloadAndInstallUpdate,
                        dismissUpdate = viewModel::dismissUpdate,
                        clearUpdateMessage = viewModel::clearUpdateMessage,
                        monitorEnabled = monitorEnabled,
                        setMonitorEnabled = { enabled: Boolean ->
                            monitorEnabled = enabled
                            app.container.snapshotStore.setMonitorEnabled(enabled)
                        },
                        appLockEnabled = appLockManager.isEnabled,
                        setAppLockEnabled = appLockManager::setLockEnabled,
                        appLockTimeoutMs = appLockManager.timeoutMs,
                        setAppLockTimeout = appLockManager::setLockTimeout,
                        lockNow = appLockManager::lockNow,
                        appLockAvailable = biometricAvailability != BiometricAvailability.NONE_AVAILABLE,
                    )
                }
            }
        }
    }

    /**
     * setIntent makes getIntent return the newest intent, and consumeIntent routes it right away
     * because this instance already exists.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        consumeIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // The foreground flag is set before the view model is told, so anything reading the
        // snapshot store sees the app as visible.
        app.container.snapshotStore.setAppInForeground(true)
        viewModel.onAppVisibilityChanged(true)
        // Only asked for when a session exists, so signed-out users are not prompted.
        if (app.container.sessionStore.hasSession()) {
            BackgroundAccess.maybeRequestExemption(this)
        }
        // While the activity is visible the monitor is only needed during a call. With no call it
        // is stopped here.
        if (currentCallState == null) {
            stopMonitorService()
        }
    }

    override fun onStop() {
        // Cleared before the monitor decision and before the view model is told, the reverse of
        // onStart.
        app.container.snapshotStore.setAppInForeground(false)
        // Example: monitor enabled, session present, stored user present, no call → the service is
        // started. Monitor disabled and no call → nothing is started.
        if (shouldRunBackgroundMonitor()) {
            ensureMonitorServiceRunning()
        }
        viewModel.onAppVisibilityChanged(false)
        super.onStop()
    }

    override fun onDestroy() {
        debugInsetOverrideReceiver?.let { receiver ->
            try {
                unregisterReceiver(receiver)
            } catch (_: Throwable) {
                // already unregistered or never registered
            }
        }
        debugInsetOverrideReceiver = null
        super.onDestroy()
    }

    /**
     * Returns true when the session monitor foreground service should keep running. Criteria:
     *  - a call is currently in progress, OR
     *  - monitoring is enabled, a session exists and a user is stored.
     */
    private fun shouldRunBackgroundMonitor(): Boolean {
        if (currentCallState != null) {
            return true
        }
        return app.container.snapshotStore.isMonitorEnabled() &&
            app.container.sessionStore.hasSession() &&
            app.container.snapshotStore.user() != null
    }

    /**
     * Starts the session monitor foreground service once. The
     * `monitorServiceRequested` flag is cleared again if the start fails.
     */
    fun ensureMonitorServiceRunning() {
        // Returns at once when a start was already requested, so repeated ui state emissions send
        // only one start intent.
        if (monitorServiceRequested) {
            return
        }
        monitorServiceRequested = true
        runCatching {
            val monitorIntent = Intent(this, SessionMonitorService::class.java).apply {
                action = "com.torvavia.finitechat.action.START_MONITOR"
            }
            startForegroundService(monitorIntent)
        }.onFailure {
            monitorServiceRequested = false
        }
    }

    fun stopMonitorService() {
        // The flag is cleared before the intent, so a later ensureMonitorServiceRunning sends a
        // fresh start even if this stop intent fails.
        monitorServiceRequested = false
        runCatching {
            val monitorIntent = Intent(this, SessionMonitorService::class.java).apply {
                action = "com.torvavia.finitechat.action.STOP_MONITOR"
            }
            startService(monitorIntent)
        }
    }

    private fun observeUiState() {
        // Collection runs only while the activity is at least STARTED. After onStop the stop
        // branch below no longer runs, so a service started in onStop keeps running until the
        // activity is visible again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state ->
                    currentCallState = state.activeCall
                    // In the foreground the monitor runs only for a signed-in, fully loaded state
                    // with an active call. For example, when a call ends, activeCall becomes null
                    // and a previously requested service is stopped.
                    val shouldRunMonitor = !state.booting && !state.loading && state.user != null &&
                        app.container.sessionStore.hasSession() && state.activeCall != null
                    if (shouldRunMonitor) {
                        ensureMonitorServiceRunning()
                    } else if (monitorServiceRequested) {
                        stopMonitorService()
                    }
                    // Unlike the monitor check, loading is ignored here. A signed-in user is
                    // offered the notification prompt even while data loads.
                    val authenticated = !state.booting && state.user != null && app.container.sessionStore.hasSession()
                    if (authenticated) maybePromptNotificationPermission()
                }
            }
        }
    }

    private fun observeCallLaunch() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collect rather than collectLatest, so each emitted launch opens its own
                // CallActivity.
                viewModel.callLaunch.collect { launch ->
                    startActivity(CallActivity.createIntent(this@MainActivity, launch))
                }
            }
        }
    }

    private fun consumeIntent(intent: Intent?) {
        intent ?: return
        // Reads the extras used by notification taps. Missing extras fall back to 0 and an empty
        // string, which the check below treats as no request.
        val routeRequest = ChatRouteRequest(
            conversationId = intent.getLongExtra("extra_conversation_id", 0L),
            callId = intent.getStringExtra("extra_call_id").orEmpty(),
            intent.getBooleanExtra("extra_accept_call", false),
        )
        // Example: extra_conversation_id 42 routes to conversation 42. An intent with neither a
        // positive id nor a non-blank call id is not routed.
        if (routeRequest.conversationId > 0L || routeRequest.callId.isNotBlank()) {
            viewModel.onRouteRequest(routeRequest)
        }
        when (intent.action) {
            Intent.ACTION_VIEW -> {
                val uri = intent.data
                // Extras were already routed above. A disallowed VIEW uri only skips the deep link
                // part.
                if (!FiniteChatConfig.isAllowedNavigation(uri)) {
                    return
                }
                // Example: ?conversationId=17 routes to conversation 17. A missing, non-numeric or
                // non-positive value routes nothing.
                uri
                    ?.getQueryParameter("conversationId")
                    ?.toLongOrNull()
                    ?.takeIf { conversationId -> conversationId > 0L }
                    ?.let { conversationId -> viewModel.onRouteRequest(ChatRouteRequest(conversationId)) }
            }
            Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE -> {
                // Single and multiple shares both go through the same parser. The view model keeps
                // the result until clearPendingShare.
                viewModel.onShareReceived(MainActivityKt.parsePendingShare(this@MainActivity, intent))
            }
        }
    }

    /**
     * Runs [action] once RECORD_AUDIO (and CAMERA when [withCamera]) are granted,
     * asking for the missing ones first.
     */
    private fun requestCallPermissionsThen(withCamera: Boolean, action: () -> Unit) {
        // Only permissions not yet granted are asked for. Example: a video call with RECORD_AUDIO
        // already granted asks only for CAMERA.
        val requiredPermissions = buildList {
            if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) add(Manifest.permission.RECORD_AUDIO)
            if (withCamera && ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) add(Manifest.permission.CAMERA)
        }
        // Everything already granted, so the action runs at once with no dialog.
        if (requiredPermissions.isEmpty()) {
            action()
            return
        }
        // Stored before launching, because the launcher's callback is what runs it.
        pendingPermissionAction = action
        callPermissionLauncher.launch(requiredPermissions.toTypedArray())
    }

    private fun openAttachment(message: MessageState) {
        // Runs in lifecycleScope, so the download is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            runCatching {
                // Blank attachment names become "attachment" before the client is asked for a uri.
                val uri = app.container.apiClient.openAttachment(
                    message.attachmentId,
                    message.attachmentName.ifBlank { "attachment" },
                )
                startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, message.attachmentContentType.ifBlank { "*/*" })
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                )
            }.onFailure { error ->
                toast(
                    error.message ?: "Attachment could not be opened.",
                )
            }
        }
    }

    private fun maybePromptNotificationPermission() {
        // Before Android 13 notifications need no runtime permission, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Only "Not now" and "Continue" set this flag. Dismissing the dialog any other way leaves
        // it unset, so the dialog can appear again.
        if (app.container.snapshotStore.wasNotificationPromptShown()) {
            return
        }
        // Every emission while signed in comes here: one prompt at a time.
        if (notificationPrompt?.isShowing == true) {
            return
        }
        // Kept in a field so the isShowing check above can tell whether a prompt is already open.
        notificationPrompt = androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.notification_permission_title)
            .setMessage(R.string.notification_permission_message)
            .setNegativeButton(R.string.permission_not_now) { _, _ ->
                app.container.snapshotStore.setNotificationPromptShown(true)
            }
            .setPositiveButton(R.string.permission_continue) { _, _ ->
                // Set before the system request, so emissions while it is open don't ask again.
                app.container.snapshotStore.setNotificationPromptShown(true)
                // The launcher's callback sets the shown flag again once the system dialog closes.
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .create()
            .also { it.show() }
    }

    /**
     * Reads the crash report left by a previous run and deletes it. Returns null
     * when there is none, it cannot be read, or it is blank.
     */
    private fun readAndClearPreviousCrash(): String? {
        // The report is stored as last_crash.txt in the app's private files directory.
        val crashFile = File(filesDir, "last_crash.txt")
        if (!crashFile.exists()) return null
        val stored = runCatching {
            crashFile.readText(Charset.forName("UTF-8"))
        }.getOrNull()
        // Deleted even when reading failed, so a report that cannot be read is not tried again on
        // the next start.
        runCatching { crashFile.delete() }
        // A blank report is treated like no report, so the screen gets null.
        return stored?.takeIf { it.isNotBlank() }
    }

    private fun registerDebugInsetOverrideReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
            }
        }
        val filter = IntentFilter("com.torvavia.finitechat.debug.FORCE_ZERO_INSET")
        // From Android 13 on, a receiver for this kind of broadcast must be registered with an
        // explicit export flag. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
        // Kept so onDestroy can unregister it.
        debugInsetOverrideReceiver = receiver
    }

    private fun toast(message: String) {
        // Short toasts only. Callers pass text that is already resolved, either a string resource
        // or an error message.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
