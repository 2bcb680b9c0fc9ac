/*
 * Renders FiniteChatAppScreen inside MaterialTheme with a hand-built MainUiState kept in snapshot
 * state. The callbacks under test append a string to events, and the rest do nothing. Tests tap
 * and type, check the recorded events, then assign a new state to play the view model's part.
 * Screenshots of the window are written only when a system property is set.
 */
package com.torvavia.finitechat

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The main screen with a fixed MainUiState: list, chat pane, composer, sign-in and the exit dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainUiTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Callback log in call order; tests check the last entry or whether an entry is present.
     */
    private val events = mutableListOf<String>()

    /**
     * The first word of the name, lowercased, becomes the email's local part, and online chooses
     * between "available" and "offline" for effectivePresence.
     */
    private fun person(id: Long, name: String, online: Boolean = false) = Participant(
        id = id, displayName = name, email = "${name.substringBefore(' ').lowercase()}@northwind.test", avatarDataUrl = "",
        avatarColor = "", role = "member", statusMessage = "", presenceStatus = "available",
        effectivePresence = if (online) "available" else "offline", isOnline = online,
    )

    /**
     * Id 1 matches the signed-in UserSnapshot below, so messages sent by this person count as the
     * user's own.
     */
    private val ada = person(1, "Ada Lovelace", online = true)
    private val ben = person(2, "Ben Okafor", online = true)
    /**
     * Instant.toString gives an ISO-8601 UTC time, so every message and preview is dated today,
     * which the chat shows as "Today".
     */
    private val now = Instant.now().toString()

    /**
     * Only messages whose sender has id 1 can be edited or deleted, and every message belongs to
     * conversation 10.
     */
    private fun message(id: Long, sender: Participant, body: String) = MessageState(
        id = id, conversationId = 10, senderId = sender.id, senderName = sender.displayName, senderPhone = "",
        senderColor = "", senderAvatarDataUrl = "", body = body, encryptedPayload = null, encrypted = true,
        decryptionFailed = false, attachmentName = "", attachmentId = "", attachmentSize = 0, attachmentContentType = "",
        attachmentOwnerId = 0, attachmentOwnerName = "", attachmentArchived = false, important = false, replyTo = null,
        deleted = false, deletedAt = "", editedAt = "", createdAt = now, status = "sent", canEdit = sender.id == 1L,
        canDelete = sender.id == 1L, reactions = emptyList(), myReaction = "",
    )

    /**
     * The preview's id is derived from the conversation id, for example 10 gives 1000, and its
     * sender is always the same fixed name; the list shows the preview as "sender: text".
     */
    private fun conversation(id: Long, kind: String, title: String, unread: Int, pinned: Boolean, muted: Boolean, last: String) =
        ConversationState(
            id = id, kind = kind, title = title, description = "", channelType = "team", topic = "", avatarDataUrl = "",
            pinned = pinned, muted = muted, participants = listOf(ada, ben), unread = unread,
            lastMessage = MessagePreview(id * 100, last, true, "", "Ben Okafor", 2, false, "", now),
        )

    /**
     * One pinned group with two unread messages and one muted direct chat, with no conversation
     * selected yet.
     */
    private val signedIn = MainUiState(
        booting = false, loading = false,
        user = UserSnapshot(
            id = 1, displayName = "Ada Lovelace", email = "ada@northwind.test", orgId = 1, orgName = "Northwind Labs",
            avatarDataUrl = "", statusMessage = "", presenceStatus = "available", effectivePresence = "available",
            isOnline = true, isAdmin = false,
        ),
        directory = listOf(ada, ben),
        conversations = listOf(
            conversation(10, "group", "Release crew", unread = 2, pinned = true, muted = false, last = "Ship it on Friday"),
            conversation(11, "direct", "Ben Okafor", unread = 0, pinned = false, muted = true, last = "See you tomorrow"),
        ),
    )

    /**
     * Assigning this recomposes the content already set, which is how a test moves the screen to a
     * new state.
     */
    private var state by mutableStateOf(signedIn)

    /**
     * The Compose rule allows setContent only once per test, so each test calls show once and then
     * changes state.
     */
    private fun show() = compose.setContent {
        MaterialTheme {
            FiniteChatAppScreen(
                uiState = state,
                refresh = { events += "refresh" },
                signIn = { login, password -> events += "signIn $login $password" },
                signOut = {}, selectConversation = { events += "select $it" }, closeConversation = { events += "close" },
                sendMessage = { text, items -> events += "send $text ${items.size}" }, notifyTyping = {},
                editMessage = { _, _ -> }, deleteMessage = {}, loadOlderMessages = {}, toggleReaction = { _, _ -> },
                messageUser = {}, markConversationRead = { events += "read ${it.id}" }, markConversationUnread = {},
                createConversation = { _, _, _, _, _, _ -> }, setConversationPinned = { _, _ -> },
                setConversationMuted = { _, _ -> }, setConversationArchived = { _, _ -> },
                setConversationBlocked = { _, _ -> }, clearConversationHistory = {}, reportConversation = { _, _ -> },
                deleteConversation = {}, undoDeleteConversation = {}, dismissError = {}, dismissStatus = {},
                startCall = { _, _ -> }, acceptIncomingCall = {}, declineIncomingCall = {}, endActiveCall = {},
                toggleMic = {}, setPendingReply = {}, forwardMessage = { _, _ -> }, pinMessage = {}, saveMessage = {},
                openThread = {}, openUserProfile = { _, _ -> }, openAttachment = {}, resolveAudioUri = { _, _ -> },
                imageAuth = { null }, unfurl = { _, _ -> }, scheduleMessage = { _, _ -> }, createPoll = { _, _ -> },
                clearPendingShare = {}, exitApp = { events += "exit" }, checkForUpdate = {}, openSettings = {},
                closeSettings = {}, openThreadsInbox = {}, openSaved = {}, openScheduled = {}, openAi = {},
                themeMode = ThemeMode.SYSTEM, previousCrash = null, sendThreadReply = {}, closeThread = {},
                openThreadFromInbox = {}, closeThreadsInbox = {}, closeSaved = {}, cancelScheduled = {},
                closeScheduled = {}, askAi = {}, closeAi = {}, openGroupInfo = {}, addParticipant = {},
                removeParticipant = {}, closeGroupInfo = {}, startCallWithUser = { _, _ -> }, closeUserProfile = {},
                openNotificationSettings = {}, closeNotificationSettings = {}, downloadAndInstallUpdate = {},
                dismissUpdate = {}, clearUpdateMessage = {}, onThemeModeChange = {}, monitorEnabled = true,
                setMonitorEnabled = {}, appLockEnabled = false, setAppLockEnabled = {}, appLockTimeoutMs = 0,
                setAppLockTimeout = {}, lockNow = {}, appLockAvailable = false,
            )
        }
    }

    /** Saves the window to /tmp/mainui-<name>.png when -Dfinitechat.screenshots is set. */
    private fun screenshot(name: String) {
        // Returns at once unless the property is set, so normal runs write no files.
        if (System.getProperty("finitechat.screenshots") == null) return
        // Waits for the latest frame to be composed before drawing.
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        File("/tmp/mainui-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun listOpensChatAndSends() {
        show()
        compose.onNodeWithText("Release crew").assertExists()
        compose.onNodeWithText("Ben Okafor: Ship it on Friday").assertExists()
        compose.onNodeWithText("Chats").assertExists()
        compose.onNodeWithContentDescription("New chat").assertExists()
        screenshot("list")

        compose.onNodeWithText("Release crew").performClick()
        // A tap on the row reports the conversation id; the screen does not select the
        // conversation itself.
        assertEquals("select 10", events.last())

        // Plays the view model's part: the chat is selected, two messages are loaded and the other
        // person is typing.
        state = signedIn.copy(
            selectedConversationId = 10,
            messages = listOf(message(1, ben, "Ship it on **Friday**"), message(2, ada, "Agreed, see https://example.test/plan")),
            typingNames = listOf("Ben Okafor"),
        )
        compose.waitForIdle()
        // The bold markers are not part of the shown text, so the message matches without the
        // asterisks.
        compose.onNodeWithText("Ship it on Friday").assertExists()
        compose.onNodeWithText("Today").assertExists()
        compose.onNodeWithText("Ben Okafor is typing…").assertExists()
        // No step here calls markConversationRead, so the screen itself reported the read once the
        // chat appeared.
        assertEquals(true, "read 10" in events)
        screenshot("chat")

        compose.onNodeWithText("Message").performTextInput("Hello there")
        compose.onNodeWithContentDescription("Send").performClick()
        // The trailing 0 is the number of attached items sent with the text.
        assertEquals("send Hello there 0", events.last())
    }

    @Test
    fun signInAndExitDialog() {
        // authRequired shows the sign-in form, and errorMessage is shown above it.
        state = MainUiState(booting = false, loading = false, authRequired = true, errorMessage = "Wrong password")
        show()
        compose.onNodeWithText("Wrong password").assertExists()
        compose.onNodeWithText("Email or phone").performTextInput("ada@northwind.test")
        compose.onNodeWithText("Password").performTextInput("ada-pass-1")
        screenshot("signin")
        compose.onNodeWithText("Sign in").performClick()
        // Login and password reach the callback exactly as typed.
        assertEquals("signIn ada@northwind.test ada-pass-1", events.last())

        // Back at the root opens the exit dialog, and Leave app reports through exitApp.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Leave FiniteChat?").assertExists()
        compose.onNodeWithText("Leave app").performClick()
        assertEquals("exit", events.last())
    }
}
