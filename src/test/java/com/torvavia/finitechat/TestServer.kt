package com.torvavia.finitechat

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.chatserver.ChatServer
import stub.keystore.FakeAndroidKeyStore

/**
 * The chat-server stand-in, started once per JVM with the keystore stand-in registered. The app
 * reads "finitechat.chatUrl" when FiniteChatConfig loads, so touch this before the app is created.
 */
object TestServer {
    const val ADA = "ada@northwind.test"
    const val ADA_PASSWORD = "ada-pass-1"
    const val BEN = "ben@northwind.test"
    const val BEN_PASSWORD = "ben-pass-2"
    const val ADA_ID = 1L
    const val BEN_ID = 2L
    const val CHLOE_ID = 3L

    val server: ChatServer by lazy {
        FakeAndroidKeyStore.register()
        ChatServer.start(0, "stubs/chat-server/seed.json").also {
            System.setProperty("finitechat.chatUrl", it.url())
        }
    }

    /** Starts the server once and points the update manifest at it. */
    fun start() {
        System.setProperty("finitechat.updateManifestUrl", server.manifestUrl())
    }

    val app: FiniteChatApp get() = RuntimeEnvironment.getApplication() as FiniteChatApp

    /** Signs the app in as a seeded user and unlocks its crypto, as opening the workspace does. */
    fun signIn(login: String = ADA, password: String = ADA_PASSWORD): WorkspaceBootstrap = kotlinx.coroutines.runBlocking {
        val container = app.container
        container.apiClient.login(login, password)
        val workspace = container.apiClient.bootstrap()
        container.snapshotStore.saveUser(workspace.user)
        container.crypto.unlock(workspace.user, workspace.encryption)
        workspace
    }

    /** A new group of Ada's with Ben, where Ben has said [benSays]; returns its id. */
    fun newGroup(title: String, benSays: String = "Hello from Ben"): Long {
        val body = JSONObject().put("kind", "group").put("title", title).put("participantIds", JSONArray(listOf(BEN_ID)))
        return server.`as`(ADA, "POST", "/api/conversations", body).getLong("conversationId").also { server.say(BEN, it, benSays) }
    }
}

/** Waits (15 s at most) until [condition] holds, while the main looper and the network work behind it run. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.awaitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        waitForIdle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
        Thread.sleep(10)
    }
}

/**
 * A MainViewModel built by its Factory over the real AppContainer of the real FiniteChatApp, and
 * the waits the paused main looper needs. Seed state is shared by every test in the JVM, so tests
 * make their own conversations and messages.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ViewModelHarness {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.start()
        }
    }

    protected val server: ChatServer get() = TestServer.server
    protected val app: FiniteChatApp get() = RuntimeEnvironment.getApplication() as FiniteChatApp
    private val store = ViewModelStore()
    protected val vm: MainViewModel by lazy {
        ViewModelProvider(store, MainViewModel.Factory(app.container))[MainViewModel::class.java]
    }

    @Before
    fun pointAtServer() {
        TestServer.start()
    }

    @After
    fun clearViewModel() {
        store.clear()
        idle()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [condition] holds, for at most [timeoutMs]. */
    protected fun awaitUntil(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what; state: ${vm.uiState.value}")
            Thread.sleep(5)
        }
    }

    protected fun awaitState(what: String = "the state", condition: (MainUiState) -> Boolean): MainUiState {
        awaitUntil(what) { condition(vm.uiState.value) }
        return vm.uiState.value
    }

    /** Signs in through the view model and waits for the workspace. */
    protected fun signIn(email: String = TestServer.ADA, password: String = TestServer.ADA_PASSWORD): MainUiState {
        awaitState("the sign-in screen") { !it.booting }
        vm.signIn(email, password)
        return awaitState("the workspace") { !it.signingIn && it.user != null }
    }

    /** Plays another user against the server. */
    protected fun asUser(email: String, method: String, path: String, body: JSONObject? = null): JSONObject =
        server.`as`(email, method, path, body)

    /** A new group of Ada's with the given members, refreshed into the workspace and opened. */
    protected fun openNewGroup(title: String, vararg memberIds: Long = longArrayOf(TestServer.BEN_ID)): ConversationState {
        val body = JSONObject().put("kind", "group").put("title", title).put("participantIds", JSONArray(memberIds.toList()))
        val id = asUser(TestServer.ADA, "POST", "/api/conversations", body).getLong("conversationId")
        vm.refresh(true)
        awaitState("$title in the list") { state -> state.conversations.any { it.id == id } }
        vm.selectConversation(id)
        return awaitState("$title open") { it.selectedConversationId == id && !it.messageLoading }
            .conversations.single { it.id == id }
    }

    protected fun MainUiState.message(body: String): MessageState = messages.single { it.body == body }

    protected fun MainUiState.conversation(id: Long): ConversationState = conversations.single { it.id == id }
}
