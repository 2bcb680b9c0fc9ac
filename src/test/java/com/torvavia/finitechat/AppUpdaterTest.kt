package com.torvavia.finitechat

import android.app.Application
import android.content.Intent
import java.io.File
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.chatserver.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUpdaterTest {
    private lateinit var server: ChatServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ChatServer.start(0, "stubs/chat-server/seed.json")
        System.setProperty("finitechat.updateManifestUrl", server.manifestUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty("finitechat.updateManifestUrl")
        server.stop()
    }

    private fun offered(): AppUpdate = (runBlocking { AppUpdater.check() } as AppUpdater.CheckResult.Available).update

    @Test
    fun checkFindsTheNewerVersion() {
        val update = offered()
        assertEquals(121, update.versionCode)
        assertEquals("1.2.9", update.versionName)
        assertEquals("Faster sync and a fresh call screen.", update.notes)
    }

    @Test
    fun downloadReportsProgressVerifiesTheHashAndInstallHandsTheInstallerIntent() {
        val progress = mutableListOf<Int>()
        val file = runBlocking { AppUpdater.download(app, offered()) { progress += it } }
        assertArrayEquals(server.apkBytes(), file.readBytes())
        assertTrue(progress.size > 2 && progress == progress.sorted() && progress.last() == 100)

        AppUpdater.install(app, file)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("com.torvavia.finitechat.fileprovider", intent.data!!.authority)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
    }

    @Test
    fun aWrongHashFailsWithAMessageAndLeavesNoFile() {
        server.setUpdateSha256("00".repeat(32))
        val error = assertThrows(IOException::class.java) { runBlocking { AppUpdater.download(app, offered()) {} } }
        assertTrue(error.message!!.contains("SHA-256 mismatch"))
        assertFalse(File(app.cacheDir, "updates/finitechat-121.apk").exists())
    }

    @Test
    fun anEqualVersionIsUpToDate() {
        server.setUpdate(120, "1.2.8")
        assertEquals(AppUpdater.CheckResult.UpToDate, runBlocking { AppUpdater.check() })
    }
}
