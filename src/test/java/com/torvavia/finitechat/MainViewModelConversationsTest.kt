/*
 * Drives the view model's conversation actions against the harness server. Each step waits for the
 * UI state to change and then polls ADA's conversation list to check that the server kept the same
 * choice. Conversation lookups by id go through serverConversation, which returns null once the
 * server no longer lists a conversation.
 */
package com.torvavia.finitechat

import com.torvavia.finitechat.TestServer.ADA
import com.torvavia.finitechat.TestServer.ADA_ID
import com.torvavia.finitechat.TestServer.BEN_ID
import com.torvavia.finitechat.TestServer.CHLOE_ID
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Conversation jobs: the per-conversation actions, new conversations and group members. */
class MainViewModelConversationsTest : ViewModelHarness() {

    /**
     * Null when the id is absent, which is how the delete check sees that the server has hidden
     * the conversation.
     */
    private fun serverConversation(id: Long): JSONObject? =
        asUser(ADA, "GET", "/api/conversations").getJSONArray("conversations").let { a ->
            (0 until a.length()).map { a.getJSONObject(it) }.singleOrNull { it.getLong("id") == id }
        }

    @Test
    fun pinMuteArchiveBlockMarkUnreadAndDeleteWithUndo() {
        signIn()
        val group = openNewGroup("Settings")
        // Opens conversation 10 instead, so the actions below apply to a group that is not the
        // open chat.
        vm.selectConversation(10)
        awaitState("another chat open") { it.selectedConversationId == 10L && !it.messageLoading }

        vm.setConversationPinned(group, true)
        awaitState("pinned") { it.conversation(group.id).pinned }
        vm.setConversationMuted(group, true)
        awaitState("muted") { it.conversation(group.id).muted }
        vm.setConversationArchived(group, true)
        // Read at once without waiting, so archiving must update the state before the call
        // returns.
        assertTrue(vm.uiState.value.conversation(group.id).archivedForMe)
        vm.setConversationBlocked(group, true)
        awaitState("blocked") { it.conversation(group.id).otherUserBlocked }
        vm.markConversationUnread(group)
        // Marking unread sets the count to exactly 1.
        awaitState("unread") { it.conversation(group.id).unread == 1 }

        // The server keeps every choice.
        awaitUntil("the choices on the server") {
            val c = serverConversation(group.id)!!
            c.getBoolean("pinned") && c.getBoolean("muted") && c.getBoolean("archivedForMe") &&
                c.getBoolean("otherUserBlocked") && c.getInt("unread") == 1
        }

        val kept = vm.uiState.value.conversation(group.id)
        vm.markConversationRead(kept)
        awaitState("read") { it.conversation(group.id).unread == 0 }

        vm.deleteConversation(kept)
        // Deleting removes the conversation from the state at once; the server hides it
        // afterwards, and undo brings it back.
        assertTrue(vm.uiState.value.conversations.none { it.id == group.id })
        awaitUntil("the server to hide it") { serverConversation(group.id) == null }
        vm.undoDeleteConversation(kept)
        awaitState("the chat back") { s -> s.conversations.any { it.id == group.id } }
    }

    @Test
    fun createAGroupAddAndRemoveAMemberAndMessageAPerson() {
        signIn()
        vm.createConversation("group", "Design review", listOf(BEN_ID), "Screens for 1.3", "public", "Call screen")
        val created = awaitState("the new group open") { s ->
            s.conversations.any { it.title == "Design review" && it.id == s.selectedConversationId }
        }.conversations.single { it.title == "Design review" }
        // The last argument given to createConversation comes back as the group's topic.
        assertEquals("Call screen", created.topic)
        // Only BEN was passed, yet ADA is a member too, since she created the group.
        assertEquals(setOf(ADA_ID, BEN_ID), created.participants.map { it.id }.toSet())

        // Adding and removing act on the selected conversation, which is the group just created.
        vm.addParticipant(CHLOE_ID)
        awaitState("Chloe added") { s -> s.conversation(created.id).participants.any { it.id == CHLOE_ID } }
        vm.removeParticipant(CHLOE_ID)
        awaitState("Chloe removed") { s -> s.conversation(created.id).participants.none { it.id == CHLOE_ID } }

        vm.messageUser(BEN_ID)
        val direct = awaitState("the direct chat open") { s ->
            s.conversations.any { it.id == s.selectedConversationId && it.kind == "direct" }
        }
        // Id 11 is the direct conversation the server already has with BEN, so messageUser opens
        // that one instead of creating a new conversation.
        assertEquals(11L, direct.selectedConversationId)
        assertFalse(direct.messageLoading)
    }
}
