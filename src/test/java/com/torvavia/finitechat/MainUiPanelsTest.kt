/*
 * Renders one panel or dialog at a time with createComposeRule, on a plain Application, and passes
 * lambdas that record what the panel reports. Tests then check button enablement and the recorded
 * values, so each panel's input rules are checked without a view model or server.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The panels' own rules, each composable alone with recording callbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainUiPanelsTest {
    @get:Rule val compose = createComposeRule()

    /**
     * Only id and title vary; every other field is empty or false, so list rows show just the
     * title.
     */
    private fun conversation(id: Long, title: String) = ConversationState(
        id = id, kind = "group", title = title, description = "", channelType = "", topic = "",
        avatarDataUrl = "", pinned = false, muted = false, participants = emptyList(), unread = 0, lastMessage = null,
    )

    @Test fun aiAskSendsTheTypedQuestion() {
        var asked: String? = null
        compose.setContent { AiPanel(answer = null, loading = false, onAsk = { asked = it }, onClose = {}) }
        // With the question empty, Ask starts disabled.
        compose.onNodeWithText("Ask").assertIsNotEnabled()
        compose.onNodeWithText("Question").performTextInput("  who owns the roadmap?  ")
        compose.onNodeWithText("Ask").performClick()
        // The padded input comes back trimmed: surrounding spaces are dropped before onAsk.
        assertEquals("who owns the roadmap?", asked)
    }

    @Test fun aiAnswerShowsItsItems() {
        compose.setContent { AiPanel(AiAnswer("Ben owns it.", listOf("Roadmap (Design)")), loading = false, onAsk = {}, onClose = {}) }
        compose.onNodeWithText("Ben owns it.").assertExists()
        // Each answer item is shown with a bullet and a space in front.
        compose.onNodeWithText("• Roadmap (Design)").assertExists()
    }

    @Test fun forwardPickerReturnsTheChosenIdsInListOrder() {
        var forwarded: List<Long>? = null
        val conversations = listOf(conversation(1, "Design"), conversation(2, "Ops"), conversation(3, "Sales"))
        compose.setContent { ForwardPickerDialog(conversations, onForward = { forwarded = it }, onDismiss = {}) }
        // Forward stays disabled until at least one conversation is chosen.
        compose.onNodeWithText("Forward").assertIsNotEnabled()
        compose.onNodeWithText("Sales").performClick()
        compose.onNodeWithText("Design").performClick()
        compose.onNodeWithText("Ops").performClick()
        compose.onNodeWithText("Ops").performClick() // chosen, then unchosen
        // Two conversations are still chosen, so the button's label carries the count.
        compose.onNodeWithText("Forward (2)").performClick()
        // Sales was tapped before Design, yet the ids come back as 1 then 3, following the list's
        // order rather than the tap order.
        assertEquals(listOf(1L, 3L), forwarded)
    }

    @Test fun pollNeedsAQuestionAndTwoDifferentOptions() {
        var created: Pair<String, List<String>>? = null
        compose.setContent { PollDialog(onCreate = { q, o -> created = q to o }, onDismiss = {}) }
        compose.onNodeWithText("Question").performTextInput("Lunch?")
        compose.onNodeWithText("Option 1").performTextInput("Pizza")
        // A click on the disabled button does nothing; the assertNull below confirms that onCreate
        // was not called.
        compose.onNodeWithText("Create").assertIsNotEnabled().performClick()
        compose.onNodeWithText("Option 2").performTextInput(" Pizza ")
        // " Pizza " trims to the same text as option 1, so there are still not two different
        // options.
        compose.onNodeWithText("Create").assertIsNotEnabled()
        compose.onNodeWithText("Add option").performClick()
        compose.onNodeWithText("Option 3").performTextInput("Sushi")
        assertNull(created)
        compose.onNodeWithText("Create").assertIsEnabled().performClick()
        // Three fields hold "Pizza", " Pizza " and "Sushi"; trimming and dropping the repeat
        // leaves Pizza and Sushi, in field order.
        assertEquals("Lunch?" to listOf("Pizza", "Sushi"), created)
    }

    @Test fun settingsThemeChoiceCallsBack() {
        val chosen = mutableListOf<ThemeMode>()
        compose.setContent {
            SettingsPanel(
                themeMode = ThemeMode.SYSTEM, onThemeModeChange = { chosen += it },
                monitorEnabled = true, onMonitorEnabledChange = {},
                appLockEnabled = false, onAppLockEnabledChange = {}, appLockTimeoutMs = 0, onAppLockTimeoutChange = {},
                onLockNow = {}, appLockAvailable = false, checkingUpdate = false, onCheckForUpdate = {},
                onOpenNotificationSettings = {}, onSignOut = {}, onClose = {},
            )
        }
        compose.onNodeWithText("Dark").performClick()
        compose.onNodeWithText("Light").performClick()
        // themeMode stays SYSTEM because nothing feeds the choice back, yet each tap still reports
        // its own mode, in tap order.
        assertEquals(listOf(ThemeMode.DARK, ThemeMode.LIGHT), chosen)
    }

    @Test fun updateDialogShowsNothingWhenEmptyAndTheMessageOtherwise() {
        var cleared = 0
        // Snapshot state, so assigning message below recomposes the dialog without calling
        // setContent again.
        var message by mutableStateOf<String?>(null)
        compose.setContent {
            UpdateDialog(null, downloading = false, progress = 0, message = message, error = null, onDownload = {}, onLater = {}, onClearMessage = { cleared++; message = null })
        }
        // With no update info and no message, there is no OK button to show.
        compose.onNodeWithText("OK").assertDoesNotExist()
        message = "You're on the latest version."
        compose.onNodeWithText("You're on the latest version.").assertExists()
        compose.onNodeWithText("OK").performClick()
        // OK calls onClearMessage exactly once; that sets message to null and closes the dialog.
        assertEquals(1, cleared)
        compose.onNodeWithText("You're on the latest version.").assertDoesNotExist()
    }
}
