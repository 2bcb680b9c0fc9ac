/*
 * Drives the main chat screen: it signs the user in, opens the workspace, polls the server for
 * snapshots and exposes everything the UI draws as one MainUiState in a StateFlow. Startup runs
 * bootstrap, and then openWorkspace unlocks the crypto keys and calls refreshWorkspace with
 * retries before startRefreshLoop begins polling while the app is visible. refreshWorkspace runs
 * under a mutex: it fetches the snapshot from the lastSignalId cursor, decrypts the selected
 * conversation's messages, merges them with loaded history and publishes one new state.
 * handleRefreshFailure counts failures and wipes the session on a 401. The call manager's state,
 * collected in init, sets the active call and starts or stops tones, while user actions launch
 * coroutines that call the API and write a copy of the current state back.
 */
package com.torvavia.finitechat

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Instant
import javax.net.ssl.SSLException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException

/**
 * Every collaborator comes from the container: API client, crypto, snapshot and session stores,
 * call manager and call engine. Instances are built through the Factory at the end of the class,
 * which passes the same container in.
 */
class MainViewModel(private val container: AppContainer) : ViewModel() {

    /**
     * The single source of screen state. Most writers read uiStateInternal and assign a modified
     * copy. Only setDownloadProgress uses update, because it is called from the download's thread.
     */
    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    /**
     * Re-read on every access. Two reads in one method, separated by a suspension point, can
     * therefore see different states, which is why several methods re-check the selection after
     * their network call returns.
     */
    private val uiStateInternal: MainUiState
        get() = _uiState.value

    // One event per call this user places or accepts; MainActivity opens the call screen for each.
    // A channel keeps an event until it is collected, so a launch is neither lost nor repeated.
    private val _callLaunch = Channel<CallLaunch>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector. trySend on this BUFFERED channel fails
     * rather than suspends if the buffer is full, and the senders here ignore that result.
     */
    val callLaunch: Flow<CallLaunch> = _callLaunch.receiveAsFlow()

    /**
     * The polling coroutine started by startRefreshLoop. It is cancelled when the app goes to the
     * background, on sign-out, on a 401 and in onCleared.
     */
    private var refreshJob: Job? = null
    /**
     * Makes refreshWorkspace calls run one after another, so the signal cursor, the snapshot store
     * and the published state are updated by one refresh at a time. A coroutine Mutex is not
     * reentrant, so code inside the lock must not call refreshWorkspace again.
     */
    private val refreshMutex = Mutex()
    /**
     * Counts refreshes that failed since the last successful one. It is reset to 0 by a successful
     * refreshWorkspace and by forgetSessionCursors.
     */
    private var consecutiveRefreshFailures = 0
    /**
     * With the 4-second polling cadence, failures 1 and 2 stay silent and the third consecutive
     * failure, about 12 seconds in, sets errorMessage. Every later failure also surfaces until a
     * refresh succeeds.
     */
    private val refreshFailureThreshold = 3

    /**
     * A deep-link request held until processPendingRoute consumes it. A route that accepts a call
     * stays here until a call list containing that call arrives.
     */
    private var pendingRoute: ChatRouteRequest? = null
    /**
     * Slash commands are fetched once per session. The flag is set before the fetch, so a failed
     * fetch leaves an empty list until forgetSessionCursors resets it.
     */
    private var commandsLoaded = false
    /**
     * Wall-clock milliseconds of the last typing signal sent. sendMessage resets it to 0 so that
     * the next keystroke signals at once.
     */
    private var lastTypingAt = 0L

    /**
     * The cursor sent with each fetchSnapshot. It starts from the persisted value, so a restarted
     * process resumes where the last refresh stopped.
     */
    private var lastSignalId: Long = container.snapshotStore.lastSignalId()
    /**
     * The id of the call in the previous call-manager emission. applyCallSessionState needs it to
     * know which call to drop from the list once the session becomes null.
     */
    private var previousActiveCallId: String? = null

    /**
     * Written by onAppVisibilityChanged. startRefreshLoop and openWorkspace consult it, so no
     * polling starts while the app is in the background.
     */
    private var appInForeground = true

    // What the tones follow: the call's status from the server, and whether the viewer placed it.
    private val CallSessionState.isOutgoing: Boolean
        get() = call.callerId == container.snapshotStore.user()?.id
    /**
     * Anything the viewer did not place counts as incoming. With no cached user the compared id is
     * null, so a call with a non-null callerId is treated as incoming.
     */
    private val CallSessionState.isIncoming: Boolean
        get() = !isOutgoing
    /**
     * Only the server statuses "ringing" and "accepted" are told apart here. Any other status
     * string falls through to the branch in init that stops both tones.
     */
    private val CallSessionState.isRinging: Boolean
        get() = call.status == "ringing"
    private val CallSessionState.isActive: Boolean
        get() = call.status == "accepted"

    init {
        // Runs for the whole life of the ViewModel. collectLatest cancels the handling of an
        // emission that is still in progress when a newer one arrives, so only the latest session
        // state is acted on.
        viewModelScope.launch {
            container.callManager.state.collectLatest { call ->
                // Every emission is applied to the UI state: the session itself, and its end.
                applyCallSessionState(call)
                val engine = container.callEngine
                // Example: the viewer has id 7. A call with callerId 7 and status "ringing" starts
                // the ringback. The same call placed by user 9 starts the ringtone.
                if (call?.isIncoming == true && call.isRinging) {
                    engine.startRingtone()
                } else if (call?.isOutgoing == true && call.isRinging) {
                    engine.startRingback()
                } else if (call?.isActive == true) {
                    engine.stopRingtone()
                    engine.stopRingback()
                } else {
                    engine.stopRingtone()
                    engine.stopRingback()
                }
            }
        }
        // Both are started from construction. checkForUpdate(false) is a background check: it sets
        // updateAvailable when an update exists but writes no message when the app is up to date
        // or the check fails.
        bootstrap()
        checkForUpdate(false)
    }

    /** Clears the error banner state. */
    private fun clearedTransientState(state: MainUiState = uiStateInternal): MainUiState =
        state.copy(errorMessage = null)

    /** Hook for state tracing; does nothing. */
    private fun debugState(message: String) {}

    /**
     * A deleted message gets an empty body without any decryption. A message with no encrypted
     * payload is returned as is. A decryption error blanks the body and sets decryptionFailed, and
     * success clears that flag.
     */
    private suspend fun decryptMessage(message: MessageState): MessageState {
        if (message.deleted) {
            return message.copy(body = "")
        }
        val payload = message.encryptedPayload ?: return message
        // runCatching turns any exception from decrypt into the failed copy, so one unreadable
        // message never aborts the refresh or the page it belongs to.
        return runCatching {
            val decrypted = container.crypto.decrypt(payload, message.conversationId)
            message.copy(body = decrypted, decryptionFailed = false)
        }.getOrElse {
            message.copy(body = "", decryptionFailed = true)
        }
    }

    /**
     * Decrypts one message after another and keeps the list order, so callers can rely on the page
     * order they got from the API.
     */
    private suspend fun decryptMessages(messages: List<MessageState>): List<MessageState> =
        messages.map { decryptMessage(it) }

    private suspend fun decryptScheduled(items: List<ScheduledItem>): List<ScheduledItem> =
        items.map { item ->
            val payload = item.encryptedPayload
            // Only items that arrived with a blank body and an encrypted payload are decrypted.
            // Items that already carry text are passed through unchanged.
            if (item.body.isBlank() && payload != null) {
                // A failed decryption leaves the item untouched.
                val text = runCatching {
                    container.crypto.decrypt(payload, item.conversationId)
                }.getOrDefault("")
                if (!text.isBlank()) item.copy(body = text) else item
            } else {
                item
            }
        }

    /**
     * Error handler for refresh, refresh loop and pull-to-refresh failures. When called from the
     * polling loop itself, cancelling refreshJob ends that loop at its next delay.
     */
    private fun handleRefreshFailure(error: Throwable, surfaceImmediately: Boolean) {
        // A 401 means the server rejected the session. The stored session, keys, cached snapshot
        // and cursors are all dropped, and a fresh state asks for sign-in.
        if (error is ApiException && error.code == 401) {
            refreshJob?.cancel()
            refreshJob = null
            container.apiClient.clearSession()
            container.crypto.clear()
            container.snapshotStore.clear()
            forgetSessionCursors()
            _uiState.value = MainUiState(booting = false, loading = false, authRequired = true)
            return
        }
        // Only failures other than 401 count toward the threshold.
        consecutiveRefreshFailures += 1
        // Transient failures stay hidden until the threshold is reached.
        val surface = surfaceImmediately || consecutiveRefreshFailures >= refreshFailureThreshold
        // A forced refresh surfaces the error on the first failure. A successful refreshWorkspace
        // later clears errorMessage through clearedTransientState.
        if (surface) {
            _uiState.value = uiStateInternal.copy(
                errorMessage = error.message ?: "FiniteChat could not refresh right now."
            )
        }
        debugState(if (surface) "refresh failure surfaced" else "refresh failure suppressed")
    }

    /**
     * Forgets the cursors of the session that ended, so the next account polls from the first
     * signal and loads its own slash commands.
     */
    private fun forgetSessionCursors() {
        // A cursor of 0 makes the next fetchSnapshot start from the first signal.
        lastSignalId = 0L
        commandsLoaded = false
        previousActiveCallId = null
        consecutiveRefreshFailures = 0
    }

    /**
     * Replaces any entry with the same id, appends the call and sorts by descending id. The ids
     * are strings, so the order is lexicographic, for example "b" before "a".
     */
    private fun mergeCall(calls: List<CallState>, call: CallState): List<CallState> =
        (calls.filter { it.id != call.id } + call).sortedByDescending { it.id }

    /**
     * Shared by bootstrap, signIn and the offline branch of refresh, and any error propagates to
     * them. The user is saved and the keys are unlocked before the first refresh, because
     * refreshWorkspace decrypts messages with those keys.
     */
    @Throws(JSONException::class)
    private suspend fun openWorkspace(isPullRefresh: Boolean) {
        val bootstrap = container.apiClient.bootstrap()
        container.snapshotStore.saveUser(bootstrap.user)
        container.crypto.unlock(bootstrap.user, bootstrap.encryption)
        // Publishing the user first lets startRefreshLoop's user check pass and clears the offline
        // flag set by restoreCachedWorkspace.
        _uiState.value = uiStateInternal.copy(
            booting = false,
            authRequired = false,
            errorMessage = null,
            offline = false,
            user = bootstrap.user
        )
        // isPullRefresh is passed on as reloadDirectory as well. Example: a pull refresh gets 3
        // attempts with 750 ms between them, so at most 1.5 seconds of waiting before the last
        // error is rethrown.
        refreshWorkspaceWithRetry(isPullRefresh, retries = if (isPullRefresh) 3 else 1)
        // In the background no loop starts here. onAppVisibilityChanged starts it when the app
        // returns.
        if (appInForeground) {
            startRefreshLoop()
        }
    }

    /**
     * Runs after each successful refresh and after an offline restore, and onRouteRequest calls it
     * for routes that name a call. Example: an accept route for call "x" that is not yet in the
     * list stays pending and is retried after the next refresh.
     */
    private fun processPendingRoute(calls: List<CallState>) {
        val route = pendingRoute ?: return
        // A signed-in user means the link can now be followed, so the sign-in hint is cleared.
        if (uiStateInternal.pendingLink && uiStateInternal.user != null) {
            _uiState.value = uiStateInternal.copy(pendingLink = false)
        }
        val call = calls.firstOrNull { it.id == route.callId }
        // Only switches when the route names a conversation other than the open one, so repeated
        // passes do not reload its messages.
        if (route.conversationId > 0L && uiStateInternal.selectedConversationId != route.conversationId) {
            selectConversation(route.conversationId)
        }
        // Clears the route before accepting, so a later pass cannot accept the same call again.
        if (route.acceptCall && call != null) {
            pendingRoute = null
            acceptIncomingCall(call)
            return
        }
        // A call-accept route waits until the call shows up.
        if (!route.acceptCall) {
            pendingRoute = null
        }
    }

    private suspend fun applyCallSessionState(callSession: CallSessionState?) {
        // Once the session is gone, the call that was active is removed from the call list
        val endedCallId = previousActiveCallId.takeIf { callSession == null }
        // Example: emissions for call A, A, then null. The third emission finds A in
        // previousActiveCallId and removes A from the call list. A null that follows another null
        // removes nothing.
        previousActiveCallId = callSession?.call?.id

        _uiState.value = uiStateInternal.copy(
            activeCall = callSession,
            calls = endedCallId?.let { callId ->
                uiStateInternal.calls.filterNot { it.id == callId }
            } ?: uiStateInternal.calls
        )
    }

    /**
     * Reloads the directory, snapshot, messages, thread, typing, commands and call state,
     * then publishes the new UI state.
     */
    private suspend fun refreshWorkspace(
        reloadDirectory: Boolean,
        preferredConversationId: Long? = null,
        notifyNewMessages: Boolean = false,
    ) {
        // The lock spans the whole refresh, network calls included. A second caller waits for it,
        // and a failure leaves the lock released when the exception passes out of withLock.
        refreshMutex.withLock {
            // The directory is reused unless a reload is asked for or nothing has been loaded yet.
            val directory = if (!reloadDirectory && uiStateInternal.directory.isNotEmpty()) {
                uiStateInternal.directory
            } else {
                container.apiClient.fetchDirectory()
            }
            // Read before the new snapshot is saved, so the notification step compares the old
            // conversations with the new ones.
            val previousStateById = if (notifyNewMessages) {
                container.snapshotStore.conversationState().associateBy { it.id }
            } else {
                emptyMap()
            }
            // The call this snapshot can speak for: one placed while the refresh runs isn't in it.
            val callAtFetch = container.callManager.state.value?.call?.id
            // The cursor is advanced and persisted as soon as the snapshot arrives. A later step
            // that throws does not roll it back.
            val snapshot = container.apiClient.fetchSnapshot(lastSignalId)
            lastSignalId = snapshot.lastSignalId
            // These writes feed restoreCachedWorkspace when the server cannot be reached on a
            // later start.
            container.snapshotStore.saveConversationState(snapshot.conversations)
            container.snapshotStore.saveCalls(snapshot.calls)
            container.snapshotStore.saveLastSignalId(snapshot.lastSignalId)
            if (notifyNewMessages) {
                // A viewer id of 0 means no cached user, and then no notification is raised.
                val viewerId = container.snapshotStore.user()?.id ?: 0L
                if (viewerId > 0) {
                    FiniteChatNotifications.notifyNewMessages(
                        context = container.appContext,
                        previousStateById = previousStateById,
                        updatedConversations = snapshot.conversations,
                        viewerId = viewerId,
                    )
                }
            }

            // Captured before the suspending fetches below, so a selection made while they run can
            // be detected afterwards.
            val selectionAtStart = uiStateInternal.selectedConversationId
            // The preferred id wins over the current selection, but only if the snapshot contains
            // it. Example: preferred 12 missing from the snapshot gives null, then 0, then an
            // empty page with no fetch at all.
            val selectedConversationId = (preferredConversationId ?: uiStateInternal.selectedConversationId)
                .takeIf { id -> snapshot.conversations.any { it.id == id } }
            val selectedId = selectedConversationId ?: 0L
            val messagePage = if (selectedId <= 0L) {
                MessagePage(messages = emptyList(), hasMoreBefore = false, oldestMessageId = 0)
            } else {
                container.apiClient.fetchMessages(selectedId)
            }
            // Decrypt the selected conversation's messages
            val decryptedMessages = decryptMessages(messagePage.messages)
            // When we already have older messages loaded for this conversation,
            // preserve them by merging with the fresh page (which only has latest).
            val previousMessages = uiStateInternal.messages.filter { it.conversationId == selectedId }
            // Merging happens only when this conversation already has messages on screen, for
            // instance after loadOlderMessages fetched earlier pages.
            val shouldMergeHistory = selectedId > 0 && previousMessages.isNotEmpty()
            val mergedMessages = if (shouldMergeHistory) {
                // Keep previous messages that aren't in the fresh page
                val freshPageOldestId = messagePage.oldestMessageId.takeIf { it > 0 } ?: 0L
                val olderMessages = previousMessages.filter { it.id < freshPageOldestId }
                (olderMessages + decryptedMessages).associateBy { it.id }.values.sortedBy { it.id }
            } else {
                decryptedMessages
            }
            // When history is merged, whether more exists before it depends on the earliest page
            // already loaded, not on the fresh latest page.
            val mergedHasMoreBefore = if (shouldMergeHistory) {
                uiStateInternal.hasMoreBefore
            } else {
                messagePage.hasMoreBefore
            }
            // Keeps the smaller cursor. Example: state 40 and fresh 71 give 40. A fresh value of 0
            // leaves the state's value unchanged.
            val mergedOldestMessageId = if (shouldMergeHistory && uiStateInternal.oldestMessageId > 0) {
                val freshOldest = messagePage.oldestMessageId.takeIf { it > 0 }
                minOf(uiStateInternal.oldestMessageId, freshOldest ?: uiStateInternal.oldestMessageId)
            } else {
                messagePage.oldestMessageId
            }

            // The open conversation is shown as read locally. The server is not told about it in
            // this step.
            val refreshedConversations = if (selectedId <= 0) {
                snapshot.conversations
            } else {
                snapshot.conversations.map { conversation ->
                    if (conversation.id == selectedId) {
                        conversation.copy(
                            unread = 0,
                        )
                    } else {
                        conversation
                    }
                }
            }
            // A failed typing fetch shows nobody typing instead of failing the refresh.
            val typingNames = if (selectedId <= 0) {
                emptyList()
            } else {
                runCatching { container.apiClient.fetchTyping(selectedId) }.getOrDefault(emptyList())
            }
            // An open thread is refetched and decrypted on every refresh. If that fails, its
            // current messages stay.
            val activeThreadRootId = uiStateInternal.threadRootId
            val nextThreadMessages = if (activeThreadRootId == null) {
                uiStateInternal.threadMessages
            } else {
                runCatching {
                    decryptMessages(container.apiClient.fetchThread(activeThreadRootId))
                }.getOrDefault(uiStateInternal.threadMessages)
            }
            // The flag flips before the fetch, so a failure is not retried on every poll and the
            // list stays empty for the rest of the session.
            val commands = if (!commandsLoaded) {
                commandsLoaded = true
                runCatching { container.apiClient.fetchCommands() }.getOrDefault(emptyList())
            } else {
                uiStateInternal.customCommands
            }

            // Status from the snapshot is applied only if the manager still holds the call it held
            // before the fetch. Example: a call placed mid-refresh is absent from this snapshot
            // and must not be ended by it.
            if (container.callManager.state.value?.call?.id == callAtFetch) container.callManager.syncCallStatus(snapshot.calls)
            // Without an active call session, end the viewer's own calls that are still ringing or accepted.
            val viewer = container.snapshotStore.user()
            // Calls the viewer placed that the server still reports as ringing or accepted, while
            // no local session exists, are ended on the server.
            if (!container.callManager.hasActiveSession && viewer != null) {
                val staleOwnCalls = snapshot.calls.filter {
                    it.callerId == viewer.id &&
                        it.status in listOf("ringing", "accepted")
                }
                // Each end request runs in its own coroutine with errors ignored, so the refresh
                // does not wait for it. It is sent again on later polls while the server still
                // reports the call.
                staleOwnCalls.forEach { stale ->
                    viewModelScope.launch {
                        try {
                            container.apiClient.updateCallStatus(stale.id, "ended")
                        } catch (_: Throwable) {
                        }
                    }
                }
            }
            consecutiveRefreshFailures = 0
            // If the selection changed while refreshing, keep the current selection's loaded messages.
            val conversationSwitched = uiStateInternal.selectedConversationId != selectionAtStart
            // Conversations, calls, directory and commands always come from this refresh. Message,
            // loading and typing fields come from the current state when the selection changed
            // mid-refresh, so the newly chosen chat is not overwritten with the old one's page.
            _uiState.value = clearedTransientState()
                .copy(
                    loading = false,
                    user = container.snapshotStore.user(),
                    directory = directory,
                    conversations = refreshedConversations,
                    calls = snapshot.calls,
                    selectedConversationId = if (conversationSwitched) uiStateInternal.selectedConversationId else selectedId,
                    messages = if (conversationSwitched) uiStateInternal.messages else mergedMessages,
                    messageLoading = if (conversationSwitched) uiStateInternal.messageLoading else false,
                    hasMoreBefore = if (conversationSwitched) uiStateInternal.hasMoreBefore else mergedHasMoreBefore,
                    oldestMessageId = if (conversationSwitched) uiStateInternal.oldestMessageId else mergedOldestMessageId,
                    threadRootId = if (uiStateInternal.threadRootId == activeThreadRootId) {
                        activeThreadRootId
                    } else {
                        uiStateInternal.threadRootId
                    },
                    threadMessages = if (uiStateInternal.threadRootId == activeThreadRootId) {
                        // The refetched thread is used only if the same thread is still open. A
                        // thread opened or closed meanwhile keeps its own messages.
                        nextThreadMessages
                    } else {
                        uiStateInternal.threadMessages
                    },
                    typingNames = if (conversationSwitched) uiStateInternal.typingNames else typingNames,
                    customCommands = commands,
                )
            debugState("refreshWorkspace success")
            // Runs inside the lock with the snapshot's calls, so a waiting accept route can find
            // its call.
            processPendingRoute(snapshot.calls)
        }
    }

    /**
     * Runs refreshWorkspace without notifications up to retries times, with at least one attempt.
     * Example with 3: try, wait 750 ms, try, wait 750 ms, try, then rethrow the last error.
     */
    private suspend fun refreshWorkspaceWithRetry(
        reloadDirectory: Boolean,
        preferredConversationId: Long? = null,
        retries: Int = 1,
    ) {
        var remaining = retries.coerceAtLeast(1)
        var lastError: Throwable? = null
        while (remaining > 0) {
            try {
                refreshWorkspace(reloadDirectory, preferredConversationId, false)
                return
            } catch (t: Throwable) {
                lastError = t
                remaining -= 1
                if (remaining > 0) {
                    delay(750)
                }
            }
        }
        throw lastError ?: IllegalStateException("FiniteChat refresh retry failed without an error.")
    }

    /**
     * The offline fallback for bootstrap. It returns false when no user was ever cached, and
     * bootstrap then shows a plain error.
     */
    private fun restoreCachedWorkspace(error: Throwable): Boolean {
        val cachedUser = container.snapshotStore.user() ?: return false
        val cachedConversations = container.snapshotStore.conversationState()
        val cachedCalls = container.snapshotStore.calls()
        // The current selection is kept only if the cached conversation list still contains it,
        // otherwise it falls back to 0.
        val desired = uiStateInternal.selectedConversationId
            .takeIf { cachedConversations.any { conversation -> conversation.id == it } }
            ?: 0L
        // A fresh state keeps only the directory and the active call from memory. offline = true
        // makes the next refresh go through openWorkspace, which unlocks the keys that were never
        // unlocked here.
        _uiState.value = MainUiState(
            user = cachedUser,
            directory = uiStateInternal.directory,
            conversations = cachedConversations,
            calls = cachedCalls,
            selectedConversationId = desired,
            activeCall = uiStateInternal.activeCall,
            booting = false,
            loading = false,
            sendingMessage = false,
            errorMessage = error.message ?: "FiniteChat could not open the workspace.",
            offline = true,
        )
        debugState("restoreCachedWorkspace")
        // Routes are processed against the cached calls, so a deep link to a conversation still
        // opens while offline.
        processPendingRoute(cachedCalls)
        return true
    }

    /**
     * Maps network-layer exceptions to an offline hint, and shows the server's own message for
     * anything else, such as rejected credentials.
     */
    private fun signInError(error: Throwable): String {
        return if (
            error is UnknownHostException ||
                error is ConnectException ||
                error is SocketTimeoutException ||
                error is SSLException ||
                error is SocketException ||
                error is InterruptedIOException
        ) {
            "You appear to be offline. Check your connection and try again."
        } else {
            error.message ?: "Unable to sign in."
        }
    }

    /**
     * Polls the workspace while the app is in the foreground and a user is
     * signed in: every 4 seconds, or every 2 seconds while a call is active.
     */
    private fun startRefreshLoop() {
        // Does nothing in the background, when signed out, or while a loop is already active. A
        // job cancelled by signOut is no longer active, so a new loop can start.
        if (!appInForeground || uiStateInternal.user == null || refreshJob?.isActive == true) {
            return
        }
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            while (true) {
                // The cadence is re-read on every pass, so starting or ending a call changes the
                // wait from the next pass on. The delay comes first: the first poll runs 4 seconds
                // after the loop starts.
                val cadenceMillis = if (uiStateInternal.activeCall != null) 2_000L else 4_000L
                delay(cadenceMillis)
                try {
                    // This loop is the only caller that asks for new-message notifications. Every
                    // other refresh path passes false or the default.
                    refreshWorkspace(reloadDirectory = false, notifyNewMessages = true)
                } catch (t: Throwable) {
                    // Loop failures never surface at once. They count toward the threshold, and a
                    // 401 ends the loop.
                    handleRefreshFailure(t, surfaceImmediately = false)
                }
            }
        }
    }

    /**
     * The launch event is emitted only after acceptAndJoin succeeds. The conversation is selected
     * afterwards so the chat behind the call screen is the call's own. A failure emits no event.
     */
    fun acceptIncomingCall(call: CallState) {
        viewModelScope.launch {
            try {
                container.callManager.acceptAndJoin(call)
                _callLaunch.trySend(CallLaunch(call.id, call.conversationId, call.kind, incoming = true))
                selectConversation(call.conversationId)
            } catch (t: Throwable) {
                _uiState.value = uiStateInternal.copy(errorMessage = t.message ?: "Call could not be accepted.")
            }
        }
    }

    /**
     * Acts on the open conversation and does nothing if none is open. On success a forced refresh
     * reloads the directory and the members.
     */
    fun addParticipant(userId: Long) {
        val conversationId = uiStateInternal.selectedConversationId
        if (conversationId <= 0L) return
        viewModelScope.launch {
            runCatching {
                container.apiClient.addParticipant(conversationId, userId)
            }.onSuccess {
                refresh(force = true)
            }.onFailure { t ->
                _uiState.value = uiStateInternal.copy(errorMessage = t.message ?: "Could not add the member.")
            }
        }
    }

    /**
     * A blank question, or one asked while an answer is pending, is ignored. Any error becomes a
     * fixed fallback answer, so aiLoading is reset on both paths.
     */
    fun askAi(question: String) {
        val trimmed = question.trim()
        if (trimmed.isEmpty() || uiStateInternal.aiLoading) return
        _uiState.value = uiStateInternal.copy(aiLoading = true, aiAnswer = null)
        viewModelScope.launch {
            val answer = try {
                container.apiClient.askAi(trimmed)
            } catch (error: Throwable) {
                AiAnswer("Could not reach the assistant right now.")
            }
            _uiState.value = uiStateInternal.copy(aiLoading = false, aiAnswer = answer)
        }
    }

    /**
     * Without a stored session, local keys, cache and cursors are wiped and the sign-in screen is
     * shown. Otherwise the workspace opens with three attempts.
     */
    fun bootstrap() {
        viewModelScope.launch {
            val hasSession = container.sessionStore.hasSession()
            if (!hasSession) {
                container.crypto.clear()
                container.snapshotStore.clear()
                forgetSessionCursors()
                _uiState.value = MainUiState(booting = false, loading = false, authRequired = true)
                return@launch
            }
            try {
                openWorkspace(isPullRefresh = true)
            } catch (t: Throwable) {
                // Only a 401 discards the stored session. Other errors first try the cached
                // workspace, and reach the error state below only when nothing is cached.
                val unauthorized = t is ApiException && t.code == 401
                if (unauthorized) {
                    // Only escalate to "needs login" when the credentials themselves are rejected.
                    container.apiClient.clearSession()
                    container.crypto.clear()
                    container.snapshotStore.clear()
                    forgetSessionCursors()
                } else if (restoreCachedWorkspace(t)) {
                    return@launch
                }
                _uiState.value = MainUiState(booting = false, loading = false, authRequired = unauthorized, errorMessage = t.message ?: "FiniteChat could not open the workspace.")
            }
        }
    }

    /**
     * The result of the cancel is ignored. The list is refetched either way, and a failed fetch
     * shows an empty list.
     */
    fun cancelScheduled(id: Long) {
        viewModelScope.launch {
            runCatching { container.apiClient.cancelScheduled(id) }
            val raw = runCatching { container.apiClient.fetchScheduled() }.getOrDefault(emptyList())
            _uiState.value = uiStateInternal.copy(scheduledItems = decryptScheduled(raw))
        }
    }

    /** Checks for an app update; a manual check also reports when none is available or the check failed. */
    fun checkForUpdate(manual: Boolean) {
        // A check already in progress makes the call a no-op, so a manual tap during the
        // background check is ignored.
        if (uiStateInternal.checkingUpdate) return
        _uiState.value = uiStateInternal.copy(checkingUpdate = true, updateMessage = null)
        viewModelScope.launch {
            // An available update is recorded for both kinds of check. The two other outcomes only
            // differ in the message they leave.
            when (val res = AppUpdater.check()) {
                is AppUpdater.CheckResult.Available ->
                    _uiState.value = uiStateInternal.copy(checkingUpdate = false, updateAvailable = res.update)
                is AppUpdater.CheckResult.UpToDate ->
                    _uiState.value = uiStateInternal.copy(
                        checkingUpdate = false,
                        updateMessage = if (manual) "You're on the latest version." else uiStateInternal.updateMessage,
                    )
                is AppUpdater.CheckResult.Failed -> {
                    // Manual checks show the failure reason; background checks keep the current message.
                    _uiState.value = uiStateInternal.copy(
                        checkingUpdate = false,
                        updateMessage = if (manual) res.reason else uiStateInternal.updateMessage,
                    )
                }
            }
        }
    }

    /** Routes the in-call audio output to the given route index. */
    fun chooseAudioRoute(index: Int) {
        // The index is passed through unchanged, and its meaning is set by the call manager's list
        // of routes.
        container.callManager.chooseAudioRoute(index)
    }

    /**
     * Deletes the user's view of the history message by message. A failed page fetch ends the walk
     * and sets errorMessage. The open conversation is refreshed afterwards whether or not the walk
     * failed.
     */
    fun clearConversationHistory(conversation: ConversationState) {
        viewModelScope.launch {
            runCatching {
                // Walks the history page by page (at most 50 pages) and deletes every message;
                // a message that fails to delete is skipped.
                var before: Long? = null
                var pages = 0
                while (pages < 50) {
                    val page = container.apiClient.fetchMessages(conversation.id, before = before)
                    if (page.messages.isEmpty()) break
                    for (message in page.messages) {
                        runCatching { container.apiClient.deleteMessage(message.id) }
                    }
                    if (!page.hasMoreBefore) break
                    // Each page continues from the oldest id of the previous one. Example: pages 0
                    // to 49 give at most 50 fetches.
                    before = page.oldestMessageId
                    pages++
                }
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "History could not be cleared.")
            }
            if (uiStateInternal.selectedConversationId == conversation.id) {
                refresh(true)
            }
        }
    }

    fun clearPendingShare() {
        _uiState.value = uiStateInternal.copy(pendingShare = null)
    }

    fun clearUpdateMessage() {
        _uiState.value = uiStateInternal.copy(updateMessage = null)
    }

    fun closeAi() {
        _uiState.value = uiStateInternal.copy(showAi = false, aiAnswer = null, aiLoading = false)
    }

    fun closeGroupInfo() {
        _uiState.value = uiStateInternal.copy(groupInfoConversationId = null)
    }

    fun closeNotificationSettings() {
        _uiState.value = uiStateInternal.copy(showNotificationSettings = false)
    }

    fun closeSaved() {
        _uiState.value = uiStateInternal.copy(showSaved = false, savedMessages = emptyList())
    }

    fun closeScheduled() {
        _uiState.value = uiStateInternal.copy(showScheduled = false, scheduledItems = emptyList())
    }

    fun closeSettings() {
        _uiState.value = uiStateInternal.copy(showSettings = false)
    }

    fun closeThread() {
        _uiState.value = uiStateInternal.copy(
            threadRootId = null,
            threadMessages = emptyList(),
            threadLoading = false,
        )
        // The forced refresh reloads the directory and the main message list, which can now show
        // replies made in the thread.
        refresh(true)
    }

    fun closeThreadsInbox() {
        _uiState.value = uiStateInternal.copy(showThreadsInbox = false)
    }

    fun closeUserProfile() {
        _uiState.value = uiStateInternal.copy(
            profileUserId = null,
            profileConversationId = null,
            profileAttachments = emptyList(),
        )
    }

    /**
     * Example: options [" A", "", "B "] become ["A", "B"]. More than six are cut to six. The poll
     * goes through sendMessage, so it is encrypted like any message and needs an open
     * conversation.
     */
    fun createPoll(question: String, options: List<String>) {
        val clean = options.map { it.trim() }.filter { it.isNotEmpty() }.take(6)
        if (question.isBlank() || clean.size < 2) return
        // A poll is sent as a marker prefix followed by its JSON.
        val poll = org.json.JSONObject()
            .put("q", question.trim())
            .put("opts", org.json.JSONArray(clean))
        // POLL_MARKER followed by the JSON text of the object, so readers can tell a poll from
        // plain text by its prefix.
        sendMessage("$POLL_MARKER$poll", emptyList())
    }

    fun createConversation(
        kind: String,
        title: String,
        participantIds: List<Long>,
        description: String,
        channelType: String,
        topic: String,
    ) {
        // refreshWorkspace is called directly, so an error from creation or from the refresh lands
        // in this handler rather than in handleRefreshFailure.
        viewModelScope.launch {
            runCatching {
                val conversationId = container.apiClient.createConversation(
                    kind,
                    title,
                    participantIds,
                    description,
                    channelType,
                    topic,
                )
                // Reloads the directory and selects the new conversation, since the fresh snapshot
                // contains it.
                refreshWorkspace(true, preferredConversationId = conversationId)
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Conversation could not be created.")
            }
        }
    }

    fun declineIncomingCall(call: CallState) {
        // The notification is cancelled before the network call, so it disappears even when the
        // decline fails.
        FiniteChatNotifications.cancelIncomingCall(container.appContext, call.id)
        viewModelScope.launch {
            try {
                container.apiClient.declineCall(call.id)
                refresh(true)
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Call could not be declined.")
            }
        }
    }

    fun deleteConversation(conversation: ConversationState) {
        // Optimistically remove from the visible list so the UI updates instantly.
        val optimistic = uiStateInternal.conversations.filterNot { it.id == conversation.id }
        _uiState.value = uiStateInternal.copy(conversations = optimistic)
        viewModelScope.launch {
            try {
                // Success triggers no refresh. The next snapshot replaces the list anyway.
                container.apiClient.deleteConversationMembership(conversation.id)
            } catch (error: Throwable) {
                // Revert on failure and surface a short error so the user knows.
                _uiState.value = uiStateInternal.copy(
                    conversations = (uiStateInternal.conversations + conversation).distinctBy { it.id },
                    errorMessage = error.message ?: "Chat could not be deleted."
                )
            }
        }
    }

    /**
     * The server returns the deleted message. decryptMessage blanks its body because of the
     * deleted flag. Only the main message list is updated, and thread messages keep their copy
     * until the next refresh.
     */
    fun deleteMessage(message: MessageState) {
        viewModelScope.launch {
            try {
                val deleted = container.apiClient.deleteMessage(message.id)
                // Substitute the server's copy in place, without any reload.
                val decrypted = decryptMessage(deleted)
                _uiState.value = clearedTransientState().copy(
                    messages = uiStateInternal.messages.map { if (it.id == decrypted.id) decrypted else it }
                )
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(
                    errorMessage = error.message ?: "Message could not be deleted."
                )
            }
        }
    }

    fun dismissUpdate() {
        _uiState.value = uiStateInternal.copy(updateAvailable = null, updateProgress = 0, updateError = null)
    }

    fun dismissError() {
        _uiState.value = uiStateInternal.copy(errorMessage = null)
    }

    fun dismissStatus() {
        _uiState.value = uiStateInternal.copy(statusMessage = null)
    }

    fun downloadAndInstallUpdate() {
        val info = uiStateInternal.updateAvailable ?: return
        if (uiStateInternal.updateDownloading) return
        val context = container.appContext
        // Installing needs the user's permission first. The request is opened and the flow stops,
        // so the user must tap Update again.
        if (!AppUpdater.canInstall(context)) {
            AppUpdater.requestInstallPermission(context)
            _uiState.value = uiStateInternal.copy(
                updateError = "Allow FiniteChat to install apps, then tap Update again."
            )
            return
        }
        // Set before launching, so a second tap meets the updateDownloading guard.
        _uiState.value = uiStateInternal.copy(updateDownloading = true, updateProgress = 0, updateError = null)
        viewModelScope.launch {
            downloadAndInstallUpdateAction(context, info)
        }
    }

    /**
     * Both outcomes clear updateDownloading, so the flag never stays stuck after a failed download
     * or install.
     */
    private suspend fun downloadAndInstallUpdateAction(
        context: Context,
        update: AppUpdate,
    ) {
        try {
            val apkFile = AppUpdater.download(context, update) { progress ->
                setDownloadProgress(progress)
            }
            AppUpdater.install(context, apkFile)
        } catch (failure: Throwable) {
            _uiState.value = uiStateInternal.copy(
                    updateDownloading = false,
                    updateError = failure.message ?: "Update failed.",
                )
            return
        }
        _uiState.value = uiStateInternal.copy(updateDownloading = false)
    }

    private fun setDownloadProgress(progress: Int) {
        // Copies current state, so only progress changes. The download reports from its IO
        // thread, hence the atomic update.
        _uiState.update { it.copy(updateProgress = progress) }
    }

    /**
     * The new text is encrypted for the message's own conversation. The server's updated copy is
     * decrypted and swapped in by id.
     */
    fun editMessage(message: MessageState, nextText: String) {
        val conversationId = message.conversationId
        viewModelScope.launch {
            try {
                val encrypted = container.crypto.encrypt(nextText, conversationId)
                val updated = container.apiClient.editMessage(message.id, encrypted)
                val decrypted = decryptMessage(updated)
                _uiState.value = clearedTransientState().copy(
                    messages = uiStateInternal.messages.map { if (it.id == decrypted.id) decrypted else it }
                )
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(
                    errorMessage = error.message ?: "Message could not be edited."
                )
            }
        }
    }

    fun endActiveCall() {
        viewModelScope.launch {
            // Failures are shown. Session changes reach the UI through the call-state collector in
            // init.
            runCatching { container.callManager.endCall() }
                .onFailure { error ->
                    _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Call could not end cleanly.")
                }
        }
    }

    /**
     * The decrypted body is encrypted again for the target conversation, so members there can read
     * it. The original id goes along with it. Success changes no local state.
     */
    fun forwardMessage(message: MessageState, targetConversationId: Long) {
        viewModelScope.launch {
            runCatching {
                val encrypted = container.crypto.encrypt(message.body, targetConversationId)
                container.apiClient.forwardMessage(
                    targetConversationId,
                    encrypted,
                    message.id,
                )
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Message could not be forwarded.")
            }
        }
    }

    /**
     * Needs an open conversation, known older history, a positive cursor and no load in progress.
     * The captured state is written back with the loading flag when the coroutine starts.
     */
    fun loadOlderMessages() {
        val current = uiStateInternal
        val conversationId = current.selectedConversationId
        if (conversationId <= 0 || !current.hasMoreBefore || current.oldestMessageId <= 0 || current.loadingOlderMessages) {
            return
        }
        viewModelScope.launch {
            _uiState.value = current.copy(loadingOlderMessages = true)
            runCatching {
                // Fetch a page of 60 messages older than the oldest one currently shown.
                val page = container.apiClient.fetchMessages(
                    conversationId,
                    60,
                    current.oldestMessageId,
                )
                val older = decryptMessages(page.messages)
                // A result for a conversation that is no longer open is dropped, and only the
                // loading flag is cleared.
                if (uiStateInternal.selectedConversationId != conversationId) {
                    _uiState.value = uiStateInternal.copy(loadingOlderMessages = false)
                    return@launch
                }
                // Older messages go in front. distinctBy keeps the first copy of a duplicate id,
                // and the cursor and hasMoreBefore now come from this page.
                _uiState.value = clearedTransientState().copy(
                    messages = (older + uiStateInternal.messages).distinctBy { it.id },
                    loadingOlderMessages = false,
                    hasMoreBefore = page.hasMoreBefore,
                    oldestMessageId = page.oldestMessageId,
                )
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(
                    loadingOlderMessages = false,
                    errorMessage = error.message ?: "Older messages could not be loaded.",
                )
            }
        }
    }

    /**
     * The local unread count is zeroed only after the server accepts the change.
     */
    fun markConversationRead(conversation: ConversationState) {
        viewModelScope.launch {
            runCatching { container.apiClient.updateConversationPrefs(conversation.id, true) }
                .onSuccess {
                    _uiState.value = uiStateInternal.copy(
                        conversations = uiStateInternal.conversations.map {
                            if (it.id == conversation.id) it.copy(unread = 0) else it
                        },
                    )
                }
                .onFailure { error ->
                    _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Chat could not be updated.")
                }
        }
    }

    /**
     * Builds the attachment URL from the configured chat base with trailing slashes removed and
     * the id URL-encoded, and pairs it with the session cookie. It returns null without an
     * attachment id or a cookie.
     */
    fun imageAuth(message: MessageState): AuthenticatedUrl? {
        val attachmentId = message.attachmentId?.takeIf { it.isNotBlank() } ?: return null
        val cookie = container.sessionStore.cookie()?.takeIf { it.isNotBlank() } ?: return null
        val url = "${FiniteChatConfig.chatUri.toString().trimEnd('/')}/api/attachments/${Uri.encode(attachmentId)}"
        return AuthenticatedUrl(url, cookie)
    }

    /**
     * Example: unread 0 becomes 1 and unread 5 stays 5, so an existing count is never lowered.
     */
    fun markConversationUnread(conversation: ConversationState) {
        viewModelScope.launch {
            runCatching {
                container.apiClient.updateConversationPrefs(conversation.id, markUnread = true)
            }.onSuccess {
                _uiState.value = uiStateInternal.copy(
                    conversations = uiStateInternal.conversations.map {
                        if (it.id == conversation.id) it.copy(unread = maxOf(it.unread, 1)) else it
                    }
                )
            }.exceptionOrNull()?.let { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Chat could not be updated.")
            }
        }
    }

    /**
     * Closes the profile and group panels first, then creates or reuses the direct conversation
     * and selects it through the refresh.
     */
    fun messageUser(userId: Long) {
        closeUserProfile()
        closeGroupInfo()
        viewModelScope.launch {
            runCatching {
                val conversationId = container.apiClient.createConversation(
                    "direct", "", listOf(userId), "", "team", ""
                )
                refreshWorkspace(true, conversationId)
            }.exceptionOrNull()?.let { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Chat could not be opened.")
            }
        }
    }

    /**
     * Example: keystrokes at 0 ms, 1000 ms and 3500 ms send signals at 0 and 3500. Errors from the
     * signal are ignored.
     */
    fun notifyTyping() {
        val conversationId = uiStateInternal.selectedConversationId
        if (conversationId <= 0L) return
        val now = System.currentTimeMillis()
        // Send at most one typing signal every three seconds
        if (now - lastTypingAt < 3000L) return
        lastTypingAt = now
        viewModelScope.launch {
            runCatching { container.apiClient.setTyping(conversationId, true) }
        }
    }

    /**
     * Coming to the foreground while signed in triggers a forced refresh at once and restarts the
     * loop. Going to the background stops polling.
     */
    fun onAppVisibilityChanged(appInForeground: Boolean) {
        this.appInForeground = appInForeground
        if (appInForeground) {
            if (uiStateInternal.user != null) {
                refresh(true)
                startRefreshLoop()
            }
            return
        }
        refreshJob?.cancel()
        refreshJob = null
    }

    /**
     * Stops polling and releases the call manager. viewModelScope itself is cancelled by the
     * framework.
     */
    override fun onCleared() {
        refreshJob?.cancel()
        container.callManager.clear()
    }

    /**
     * Keeps the route for processPendingRoute. Without a user, only pendingLink is set and the
     * route waits for a successful refresh.
     */
    fun onRouteRequest(route: ChatRouteRequest) {
        pendingRoute = route
        if (route.conversationId > 0L && uiStateInternal.user == null) {
            _uiState.value = uiStateInternal.copy(pendingLink = true)
        }
        val state = uiStateInternal
        if (route.conversationId > 0L && state.user != null) {
            selectConversation(route.conversationId)
        }
        // Routes naming a call are tried right away against the known calls. Others are consumed
        // on the next processPendingRoute pass.
        if (!route.callId.isBlank()) {
            processPendingRoute(state.calls)
        }
    }

    fun onShareReceived(share: PendingShare?) {
        _uiState.value = uiStateInternal.copy(pendingShare = share)
    }

    fun openAi() {
        _uiState.value = uiStateInternal.copy(showAi = true, aiAnswer = null, aiLoading = false)
    }

    fun openGroupInfo(conversationId: Long) {
        _uiState.value = uiStateInternal.copy(groupInfoConversationId = conversationId)
    }

    fun openNotificationSettings() {
        _uiState.value = uiStateInternal.copy(showNotificationSettings = true)
    }

    /**
     * Shows a loading state at once. A failed fetch leaves the saved list empty without an error.
     */
    fun openSaved() {
        _uiState.value = uiStateInternal.copy(showSaved = true, savedMessages = emptyList(), savedLoading = true)
        viewModelScope.launch {
            val saved = runCatching {
                decryptMessages(container.apiClient.fetchSaved())
            }.getOrDefault(emptyList())
            _uiState.value = uiStateInternal.copy(savedMessages = saved, savedLoading = false)
        }
    }

    /**
     * Non-positive ids are ignored. The new thread replaces any open one, and the loaded result is
     * applied only if the user has not switched threads in the meantime.
     */
    fun openThread(rootId: Long) {
        if (rootId <= 0L) return

        _uiState.value = uiStateInternal.copy(
            threadRootId = rootId,
            threadMessages = emptyList(),
            threadLoading = true
        )

        viewModelScope.launch {
            try {
                val thread = container.apiClient.fetchThread(rootId)
                val decryptedThread = decryptMessages(thread)

                if (uiStateInternal.threadRootId == rootId) {
                    // Mark thread as read in the threads inbox
                    _uiState.value = uiStateInternal.copy(
                        threadMessages = decryptedThread,
                        threadLoading = false,
                        threadsInbox = uiStateInternal.threadsInbox.map { item ->
                            if (item.threadRootId == rootId) {
                                item.copy(unread = 0)
                            } else item
                        }
                    )

                    // The read receipt runs in its own coroutine, so the thread shows without
                    // waiting for it.
                    viewModelScope.launch {
                        markThreadRead(rootId)
                    }
                }
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(
                    errorMessage = error.message ?: "Thread could not be loaded.",
                    threadLoading = false
                )
            }
        }
    }

    /**
     * The inbox is hidden, the item's conversation is selected if needed, and the thread opens.
     * Both loads run in their own coroutines.
     */
    fun openThreadFromInbox(item: ThreadInboxItem) {
        _uiState.value = uiStateInternal.copy(showThreadsInbox = false)

        val state = uiStateInternal
        if (state.selectedConversationId != item.conversationId) {
            selectConversation(item.conversationId)
        }

        openThread(item.threadRootId)
    }

    fun openThreadsInbox() {
        _uiState.value = uiStateInternal.copy(showThreadsInbox = true, threadsInboxLoading = true)

        viewModelScope.launch {
            try {
                val items = container.apiClient.fetchThreads()

                // Items are applied only while the inbox is still shown.
                if (uiStateInternal.showThreadsInbox) {
                    _uiState.value = uiStateInternal.copy(
                        threadsInbox = items,
                        threadsInboxLoading = false
                    )
                }
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(
                    errorMessage = error.message ?: "Threads could not be loaded.",
                    threadsInboxLoading = false
                )
            }
        }
    }

    /**
     * The profile opens at once. Attachments are fetched only when a conversation is given,
     * applied only if the same user's profile is still open, and failures are ignored.
     */
    fun openUserProfile(userId: Long, conversationId: Long?) {
        _uiState.value = uiStateInternal.copy(
            profileUserId = userId,
            profileConversationId = conversationId,
            profileAttachments = emptyList()
        )

        if (conversationId != null) {
            viewModelScope.launch {
                runCatching { container.apiClient.fetchAttachments(conversationId) }
                    .onSuccess { attachments ->
                        if (uiStateInternal.profileUserId == userId) {
                            _uiState.value = uiStateInternal.copy(profileAttachments = attachments)
                        }
                    }
            }
        }
    }

    fun pinMessage(message: MessageState) {
        viewModelScope.launch {
            try {
                // Success changes no local state, so the pin shows after the next fetch.
                container.apiClient.setPinned(message.id, true)
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Message could not be pinned.")
            }
        }
    }

    fun openScheduled() {
        _uiState.value = uiStateInternal.copy(
            showScheduled = true,
            scheduledItems = emptyList(),
            scheduledLoading = true
        )

        viewModelScope.launch {
            // A failed fetch shows an empty list. Items are then decrypted where their body is
            // blank.
            val scheduled = runCatching { container.apiClient.fetchScheduled() }.getOrDefault(emptyList())
            val decryptedScheduled = decryptScheduled(scheduled)

            _uiState.value = uiStateInternal.copy(
                scheduledLoading = false,
                scheduledItems = decryptedScheduled
            )
        }
    }

    fun openSettings() {
        _uiState.value = uiStateInternal.copy(showSettings = true)
    }

    /**
     * Marks the thread read on the server. Nothing retries or reports a failure, and UI state is
     * never touched.
     */
    private suspend fun markThreadRead(threadRootId: Long) {
        try {
            container.apiClient.markThreadRead(threadRootId)
        } catch (error: Throwable) {
            // A failed read receipt is ignored.
        }
    }

    /**
     * force means two things: the directory is reloaded and a failure is shown on the first
     * attempt. An offline state opens the workspace instead.
     */
    fun refresh(force: Boolean) {
        viewModelScope.launch {
            runCatching {
                // After an offline start the workspace was never opened, so its keys are locked:
                // opening it unlocks them, clears the offline state and starts polling.
                if (uiStateInternal.offline) openWorkspace(force) else refreshWorkspace(force)
            }.onFailure { throwable ->
                handleRefreshFailure(throwable, force)
            }
        }
    }

    /**
     * Acts on the open conversation. A failure is shown as a status message rather than an error.
     */
    fun removeParticipant(userId: Long) {
        val conversationId = uiStateInternal.selectedConversationId
        if (conversationId <= 0L) return

        viewModelScope.launch {
            runCatching {
                container.apiClient.removeParticipant(conversationId, userId)
            }.onSuccess {
                refresh(force = true)
            }.onFailure { throwable ->
                _uiState.value = uiStateInternal.copy(statusMessage = throwable.message ?: "Could not remove the member.")
            }
        }
    }

    fun reportConversation(conversationId: Long, reason: String) {
        viewModelScope.launch {
            runCatching {
                container.apiClient.reportConversation(conversationId, reason)
            }.onSuccess {
                _uiState.value = uiStateInternal.copy(statusMessage = "Report sent.")
            }.onFailure { throwable ->
                _uiState.value = uiStateInternal.copy(statusMessage = throwable.message ?: "Report could not be sent.")
            }
        }
    }

    /**
     * A blank attachment id resolves to null at once, without a coroutine.
     */
    fun resolveAudioUri(message: MessageState, onResolved: (Uri?) -> Unit) {
        if (message.attachmentId.isBlank()) {
            onResolved(null)
            return
        }

        viewModelScope.launch {
            val uri = try {
                container.apiClient.openAttachment(message.attachmentId, message.attachmentName)
            } catch (error: Throwable) {
                // Any failure yields null, so onResolved is always called once.
                null
            }
            onResolved(uri)
        }
    }

    /**
     * Toggles the saved flag. Unsaving also drops the message from the open saved list, while
     * saving does not add it there, since that list is fetched when it opens.
     */
    fun saveMessage(message: MessageState) {
        val nextSaved = !message.saved
        viewModelScope.launch {
            runCatching {
                container.apiClient.setSaved(message.id, nextSaved)
            }.onSuccess {
                _uiState.value = uiStateInternal.copy(
                    messages = uiStateInternal.messages.map { item ->
                        if (item.id == message.id) item.copy(saved = nextSaved) else item
                    },
                    savedMessages = if (nextSaved) {
                        uiStateInternal.savedMessages
                    } else {
                        uiStateInternal.savedMessages.filterNot { it.id == message.id }
                    },
                )
            }.onFailure { throwable ->
                _uiState.value = uiStateInternal.copy(statusMessage = throwable.message ?: "Message could not be saved.")
            }
        }
    }

    fun scheduleMessage(body: String, scheduledAtMs: Long) {
        val conversationId = uiStateInternal.selectedConversationId
        val trimmed = body.trim()
        if (conversationId <= 0L || trimmed.isEmpty()) return
        viewModelScope.launch {
            // Instant.toString gives an ISO-8601 UTC string, for example epoch 0 becomes
            // "1970-01-01T00:00:00Z".
            val sendAt = Instant.ofEpochMilli(scheduledAtMs).toString()
            val failed = try {
                val envelope = container.crypto.encrypt(trimmed, conversationId)
                container.apiClient.scheduleMessage(conversationId, sendAt, envelope)
                false
            } catch (error: Throwable) {
                true
            }
            // Success clears any earlier error. Nothing refreshes the scheduled list here.
            _uiState.value = uiStateInternal.copy(
                errorMessage = if (failed) "Could not schedule the message." else null,
            )
        }
    }

    fun selectConversation(conversationId: Long) {
        // 0 closes the open chat (MainActivity's closeConversation): there is nothing to fetch.
        if (conversationId <= 0L) {
            _uiState.value = uiStateInternal.copy(
                selectedConversationId = 0L, messageLoading = false, messages = emptyList(), pendingReply = null, typingNames = emptyList(),
            )
            return
        }
        viewModelScope.launch {
            // The selection and loading flag are published before the fetch. A refresh running at
            // the same time sees the switch and keeps this state.
            _uiState.value = uiStateInternal.copy(
                selectedConversationId = conversationId,
                messageLoading = true,
            )
            runCatching {
                val response = container.apiClient.fetchMessages(conversationId)
                val decryptedMessages = decryptMessages(response.messages)
                // Drop the result if the user switched conversations while loading.
                if (uiStateInternal.selectedConversationId == conversationId) {
                    // The new page replaces the list and resets the cursor. A pending reply
                    // survives only if it belongs to this conversation.
                    _uiState.value = clearedTransientState().copy(
                        selectedConversationId = conversationId,
                        messages = decryptedMessages,
                        messageLoading = false,
                        hasMoreBefore = response.hasMoreBefore,
                        oldestMessageId = response.oldestMessageId,
                        typingNames = emptyList(),
                        pendingReply = uiStateInternal.pendingReply?.takeIf { it.conversationId == conversationId },
                    )
                }
                debugState("selectConversation success")
            }.onFailure { throwable ->
                _uiState.value = uiStateInternal.copy(
                    messageLoading = false,
                    statusMessage = throwable.message ?: "Messages could not be loaded.",
                )
                debugState("selectConversation failure")
            }
        }
    }

    /**
     * Needs an open conversation, no send in progress, and text or shares. The captured state
     * supplies the reply target.
     */
    fun sendMessage(draft: String, pendingShares: List<PendingShareItem>) {
        val state = uiStateInternal
        val conversationId = state.selectedConversationId
        if (conversationId <= 0L || state.sendingMessage) return
        // A blank draft without shares would send an empty message.
        if (pendingShares.isEmpty() && draft.isBlank()) return
        viewModelScope.launch {
            _uiState.value = state.copy(errorMessage = null, sendingMessage = true)
            runCatching {
                val trimmedDraft = draft.trim()
                val results = mutableListOf<MessageState>()
                // Without shares the trimmed draft goes as one message with the reply target
                // attached.
                if (pendingShares.isEmpty()) {
                    val payload = container.crypto.encrypt(trimmedDraft, conversationId)
                    results += container.apiClient.sendMessage(
                        conversationId = conversationId,
                        payload = payload,
                        replyToId = state.pendingReply?.id,
                    )
                } else {
                    // Each share is uploaded and sent as its own message. Only the first carries
                    // the draft and the reply. Example: "hi" with three shares gives "hi" plus
                    // file 1, then file 2 and file 3 with empty text. A failure midway leaves the
                    // earlier ones sent.
                    pendingShares.forEachIndexed { index, item ->
                        val attachment = container.apiClient.uploadAttachment(conversationId, item)
                        val payload = container.crypto.encrypt(if (index == 0) trimmedDraft else "", conversationId)
                        results += container.apiClient.sendMessage(
                            conversationId = conversationId,
                            payload = payload,
                            attachmentId = attachment.id,
                            attachmentName = attachment.name,
                            replyToId = if (index == 0) state.pendingReply?.id else null,
                        )
                    }
                }
                val decrypted = decryptMessages(results)
                val current = uiStateInternal
                // Sent messages join the list only if the conversation is still open, deduplicated
                // and ordered by id.
                if (current.selectedConversationId == conversationId) {
                    _uiState.value = clearedTransientState().copy(
                        messages = (current.messages + decrypted)
                            .distinctBy { it.id }
                            .sortedBy { it.id },
                        pendingReply = null,
                        // Sent shares leave the pending share; a plain message keeps it.
                        pendingShare = if (pendingShares.isEmpty()) current.pendingShare else null,
                        sendingMessage = false,
                    )
                } else {
                    _uiState.value = current.copy(sendingMessage = false)
                }
                lastTypingAt = 0L
                // A failing typing indicator does not fail the send.
                runCatching { container.apiClient.setTyping(conversationId, false) }
                // Forces a refresh so the conversation list shows the new last message.
                refresh(true)
            }.onFailure { error ->
                val restored = draft.takeIf { it.isNotBlank() }
                val errorMessage = error.message ?: "Message could not be sent."
                val current = uiStateInternal
                // On failure a non-blank draft is handed back. Example: restoreDraftSeq 2 becomes
                // 3, so the UI can tell a new restore from an old one with the same text.
                _uiState.value = current.copy(
                    errorMessage = errorMessage,
                    sendingMessage = false,
                    restoreDraft = restored ?: current.restoreDraft,
                    restoreDraftSeq = if (restored != null) current.restoreDraftSeq + 1 else current.restoreDraftSeq,
                    restoreDraftConversationId = if (restored != null) conversationId else current.restoreDraftConversationId,
                )
            }
        }
    }

    fun sendThreadReply(text: String) {
        val state = uiStateInternal
        val rootId = state.threadRootId ?: return
        val content = text.trim()
        if (content.isBlank() || state.threadSending) return
        // The thread's conversation comes from its first loaded message, falling back to the open
        // conversation.
        val convId: Long = state.threadMessages.firstOrNull()?.conversationId ?: state.selectedConversationId
        if (convId <= 0) return
        viewModelScope.launch {
            _uiState.value = state.copy(errorMessage = null, threadSending = true)
            try {
                val encrypted = container.crypto.encrypt(text = content, conversationId = convId)
                val sent = container.apiClient.sendMessage(
                    conversationId = convId,
                    payload = encrypted,
                    threadRootId = rootId,
                )
                val decrypted = decryptMessage(sent)
                // Add the sent reply to the open thread, dropping duplicates by id
                val updatedThread = (uiStateInternal.threadMessages + decrypted)
                    .distinctBy { it.id }
                    .sortedBy { it.id }
                _uiState.value = uiStateInternal.copy(threadMessages = updatedThread, threadSending = false)
                refresh(true)
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(
                    errorMessage = error.message ?: "Reply could not be sent.",
                    threadSending = false,
                )
            }
        }
    }

    /**
     * The flag is set before the request, so the list updates at once. A failure rolls it back
     * below.
     */
    fun setConversationArchived(conversation: ConversationState, archived: Boolean) {
        _uiState.value = uiStateInternal.copy(
            conversations = uiStateInternal.conversations.map { current ->
                if (current.id == conversation.id) current.copy(archivedForMe = archived) else current
            },
        )
        viewModelScope.launch {
            runCatching {
                if (archived) container.apiClient.archiveConversationForMe(conversation.id)
                else container.apiClient.unarchiveConversationForMe(conversation.id)
            }.onFailure { error ->
                // On failure, restore the previous archive flag and show the error.
                _uiState.value = uiStateInternal.copy(
                    loading = false,
                    conversations = uiStateInternal.conversations.map { existing ->
                        if (existing.id == conversation.id) {
                            // The rollback uses the opposite of the request, not conversation.archivedForMe, so
                            // the matching entry always ends as !archived.
                            existing.copy(archivedForMe = !archived)
                        } else {
                            existing
                        }
                    },
                    errorMessage = error.message ?: "Chat could not be updated.",
                )
            }
        }
    }

    fun setConversationBlocked(conversation: ConversationState, blocked: Boolean) {
        viewModelScope.launch {
            // Blocking, muting and pinning change the local list only after the server accepts,
            // unlike archiving.
            runCatching { container.apiClient.blockConversationUser(conversation.id, blocked) }
                .onSuccess {
                    _uiState.value = uiStateInternal.copy(
                        conversations = uiStateInternal.conversations.map { current ->
                            if (current.id == conversation.id) current.copy(otherUserBlocked = blocked) else current
                        },
                    )
                }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Chat could not be updated.")
            }
        }
    }

    fun setConversationMuted(conversation: ConversationState, muted: Boolean) {
        viewModelScope.launch {
            runCatching { container.apiClient.updateConversationPrefs(conversation.id, muted = muted) }
                .onSuccess {
                    _uiState.value = uiStateInternal.copy(
                        conversations = uiStateInternal.conversations.map { current ->
                            if (current.id == conversation.id) current.copy(muted = muted) else current
                        },
                    )
                }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Chat could not be updated.")
            }
        }
    }

    fun setConversationPinned(conversation: ConversationState, pinned: Boolean) {
        viewModelScope.launch {
            runCatching {
                container.apiClient.updateConversationPrefs(conversation.id, pinned = pinned)
            }.onSuccess {
                _uiState.value = uiStateInternal.copy(
                    conversations = uiStateInternal.conversations.map { item ->
                        if (item.id == conversation.id) item.copy(pinned = pinned) else item
                    }
                )
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Chat could not be updated.")
            }
        }
    }

    fun setPendingReply(message: MessageState?) {
        _uiState.value = uiStateInternal.copy(pendingReply = message)
    }

    /**
     * Enables or disables screen share in the call manager with the given Intent, and shows an
     * error if that fails.
     */
    fun setScreenShare(enabled: Boolean, data: Intent?) {
        viewModelScope.launch {
            runCatching {
                container.callManager.setScreenShareEnabled(enabled, data)
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Screen share could not be updated.")
            }
        }
    }

    /**
     * Login and workspace opening share one failure path, so an error after a successful login
     * still shows the sign-in screen with signInError's text.
     */
    fun signIn(emailOrPhone: String, password: String) {
        viewModelScope.launch {
            _uiState.value = uiStateInternal.copy(signingIn = true, errorMessage = null)
            runCatching {
                container.apiClient.login(emailOrPhone, password)
                openWorkspace(true)
            }.onSuccess {
                _uiState.value = uiStateInternal.copy(signingIn = false)
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(
                    signingIn = false,
                    authRequired = true,
                    errorMessage = signInError(error)
                )
            }
        }
    }

    /**
     * The call ends locally without telling the server, and logout errors are ignored, so sign-out
     * always clears the local state afterwards.
     */
    fun signOut() {
        viewModelScope.launch {
            runCatching { container.callManager.endCall(updateServer = false) }
            runCatching { container.apiClient.logout() }
            container.snapshotStore.clear()
            container.crypto.clear()
            refreshJob?.cancel()
            forgetSessionCursors()
            pendingRoute = null
            _uiState.value = MainUiState(booting = false, loading = false, authRequired = true)
        }
    }

    /**
     * The server creates the call, the manager places it, the activity is told to open it, and the
     * call joins the list at once instead of waiting for the next snapshot.
     */
    fun startCall(kind: String, mode: String = "call") {
        val conversationId = uiStateInternal.selectedConversationId
        if (conversationId <= 0L) return
        viewModelScope.launch {
            runCatching {
                val call = container.apiClient.startCall(conversationId, kind, mode)
                container.callManager.placeCall(call)
                _callLaunch.trySend(CallLaunch(call.id, call.conversationId, call.kind, mode))
                _uiState.value = uiStateInternal.copy(calls = mergeCall(uiStateInternal.calls, call))
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Call could not start.")
            }
        }
    }

    /**
     * The direct conversation is created or reused and selected through a refresh before the call
     * starts. Any failure on the way ends in the same error.
     */
    fun startCallWithUser(userId: Long, kind: String) {
        closeUserProfile()
        viewModelScope.launch {
            try {
                val conversationId = container.apiClient.createConversation(
                    kind = "direct",
                    title = "",
                    participantIds = listOf(userId),
                    "",
                    "team",
                    ""
                )
                refreshWorkspace(reloadDirectory = true, preferredConversationId = conversationId)
                val call = container.apiClient.startCall(conversationId = conversationId, kind = kind, "call")
                container.callManager.placeCall(call)
                _callLaunch.trySend(CallLaunch(call.id, call.conversationId, call.kind, "call"))
                _uiState.value = uiStateInternal.copy(calls = mergeCall(uiStateInternal.calls, call))
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Call could not start.")
            }
        }
    }

    /**
     * Camera and microphone toggles ignore failures. The result shows through the call state.
     */
    fun switchCamera() {
        viewModelScope.launch {
            runCatching { container.callManager.switchCamera() }
        }
    }

    fun toggleCamera() {
        viewModelScope.launch {
            runCatching { container.callManager.toggleCamera() }
        }
    }

    fun toggleMic() {
        viewModelScope.launch {
            runCatching { container.callManager.toggleMic() }
        }
    }

    /**
     * The check uses the loaded user and blocks reactions to the viewer's own messages before any
     * request. The server's updated copy replaces the message by id.
     */
    fun toggleReaction(message: MessageState, reaction: String) {
        val user = uiStateInternal.user
        if (user != null && message.senderId == user.id) {
            _uiState.value = uiStateInternal.copy(errorMessage = "You can't react to your own message.")
            return
        }
        viewModelScope.launch {
            try {
                val updated = decryptMessage(container.apiClient.toggleReaction(message.id, reaction))
                _uiState.value = clearedTransientState().copy(
                    messages = uiStateInternal.messages.map { item ->
                        if (item.id == updated.id) updated else item
                    }
                )
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Reaction could not be updated.")
            }
        }
    }

    /**
     * Restores the membership, then forces a refresh so the chat reappears.
     */
    fun undoDeleteConversation(conversation: ConversationState) {
        viewModelScope.launch {
            runCatching { container.apiClient.restoreConversationMembership(conversation.id) }
                .onSuccess { refresh(true) }
                .onFailure { error ->
                    _uiState.value = uiStateInternal.copy(errorMessage = error.message ?: "Chat could not be restored.")
                }
        }
    }

    fun unfurl(url: String, onReady: (UnfurlData?) -> Unit) {
        viewModelScope.launch {
            // Any failure reaches the callback as null, and the callback runs in viewModelScope.
            onReady(runCatching { container.apiClient.unfurl(url) }.getOrNull())
        }
    }

    /**
     * Ignores the requested class and always builds a MainViewModel. The cast holds only when it
     * is asked for that class.
     */
    class Factory(
        private val container: AppContainer
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(container) as T
    }
}
