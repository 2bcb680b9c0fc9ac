package com.torvavia.finitechat

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import stub.chatserver.ChatServer
import stub.keystore.FakeAndroidKeyStore

/**
 * The stand-in chat server, started once per JVM, and the keystore stand-in. Call [start] from a
 * @BeforeClass: FiniteChatConfig reads "finitechat.chatUrl" when it is first loaded, which the
 * application's onCreate does.
 */
object TestServer {
    lateinit var server: ChatServer
        private set

    fun start() {
        FakeAndroidKeyStore.register()
        if (!::server.isInitialized) {
            server = ChatServer.start(0, "stubs/chat-server/seed.json")
            System.setProperty("finitechat.chatUrl", server.url())
            System.setProperty("finitechat.updateManifestUrl", server.manifestUrl())
        }
    }

    val app: FiniteChatApp get() = ApplicationProvider.getApplicationContext<Application>() as FiniteChatApp

    /** Signs the app in as a seeded user and unlocks its crypto, as opening the workspace does. */
    fun signIn(login: String = "ada@northwind.test", password: String = "ada-pass-1"): WorkspaceBootstrap = runBlocking {
        val container = app.container
        container.apiClient.login(login, password)
        val workspace = container.apiClient.bootstrap()
        container.snapshotStore.saveUser(workspace.user)
        container.crypto.unlock(workspace.user, workspace.encryption)
        workspace
    }
}
