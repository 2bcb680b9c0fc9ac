// Stand-in for the phone: runs the app under Robolectric against the stand-in chat server and plays
// the user's part from commands on standard input. Not part of the app.
package stub.device

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.torvavia.finitechat.BootReceiver
import com.torvavia.finitechat.CallActivity
import com.torvavia.finitechat.FiniteChatFirebaseMessagingService
import com.torvavia.finitechat.MainActivity
import com.torvavia.finitechat.SessionMonitorService
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import stub.chatserver.ChatServer
import stub.keystore.FakeAndroidKeyStore

/**
 * `Device [--port N | --server URL] [--user LOGIN:PASSWORD]`: starts the chat stand-in on
 * 127.0.0.1:N (8080 unless given), or joins the one at URL, then runs [DeviceSession].
 */
object Device {
    @JvmStatic
    fun main(args: Array<String>) {
        val opts = args.toList().windowed(2, 2, partialWindows = true).associate { it[0] to it.getOrElse(1) { "" } }
        val url = opts["--server"] ?: ChatServer.start(opts["--port"]?.toInt() ?: 8080, "stubs/chat-server/seed.json").url()
        println("device: chat server at $url")
        System.setProperty("finitechat.chatUrl", url)
        System.setProperty("finitechat.updateManifestUrl", "$url${ChatServer.MANIFEST_PATH}")
        opts["--user"]?.let { System.setProperty("device.user", it) }
        FakeAndroidKeyStore.register()
        val result = JUnitCore.runClasses(DeviceSession::class.java)
        result.failures.forEach { println("device: ${it.trace}") }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DeviceSession {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private var main: ActivityController<MainActivity>? = null
    private val activities = ArrayDeque<ActivityController<out Activity>>()

    @Test
    fun run() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(ComponentName(app, MainActivity::class.java))
        // A phone starts the manifest's providers with the process; this one starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.torvavia.finitechat.androidx-startup")
        main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().also { activities.addLast(it) }
        settle()
        System.getProperty("device.user")?.split(":", limit = 2)?.takeIf { it.size == 2 }?.let { (login, password) ->
            type("Email or phone", login); type("Password", password); tap("Sign in"); waitFor("Chats")
        }
        printScreen()
        // Lines arrive on their own thread, so the phone's main looper keeps running between commands.
        val lines = java.util.concurrent.LinkedBlockingQueue<String>()
        Thread {
            val input = BufferedReader(InputStreamReader(System.`in`))
            while (true) lines.put(input.readLine() ?: break)
            lines.put("quit")
        }.apply { isDaemon = true }.start()
        while (true) {
            print("> "); System.out.flush()
            var next: String? = null
            while (next == null) {
                next = lines.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS)
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            }
            val line = next.trim()
            if (line.isEmpty()) continue
            if (line == "quit") break
            runCatching { command(line) }.onFailure { println("error: ${it.message ?: it}") }
            settle()
            if (!line.startsWith("screen") && !line.startsWith("shot") && !line.startsWith("notifications")) printScreen()
        }
    }

    private fun command(line: String) {
        val (verb, rest) = line.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "screen" -> printScreen()
            "tap" -> tap(rest)
            "type" -> {
                val (label, text) = if (rest.startsWith("\"")) rest.substring(1).split("\" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                else rest.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                type(label, text)
            }
            "back" -> top().get().onBackPressedDispatcherOrBack()
            "wait" -> waitFor(rest)
            "shot" -> shot(rest.ifBlank { "screen.png" })
            "notifications" -> notifications().forEach { (id, n) -> println("notification $id [${n.channelId}] ${title(n)}: ${n.extras.getCharSequence(Notification.EXTRA_TEXT)} actions=${n.actions?.map { it.title }.orEmpty()}") }
            "notify" -> fire(rest)
            "push" -> push(rest)
            "share" -> deliver(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, rest))
            "open" -> deliver(Intent(Intent.ACTION_VIEW, Uri.parse(rest)))
            "background" -> activities.forEach { it.pause().stop() }
            "foreground" -> activities.last().restart().resume()
            "boot" -> BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
            else -> println("unknown command: $verb")
        }
    }

    private fun Activity.onBackPressedDispatcherOrBack() {
        (this as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: onBackPressed()
    }

    private fun top(): ActivityController<out Activity> = activities.last()

    private fun node(text: String): SemanticsNodeInteraction {
        val exact = compose.onAllNodes(hasText(text) or hasContentDescription(text), useUnmergedTree = true)
        if (exact.fetchSemanticsNodes().isNotEmpty()) return exact[0]
        return compose.onAllNodes(hasText(text, substring = true, ignoreCase = true) or hasContentDescription(text, substring = true, ignoreCase = true), useUnmergedTree = true)[0]
    }

    private fun tap(text: String) {
        // Like a thumb, it scrolls the item into view first when it sits in a scrolling list.
        node(text).also { runCatching { it.performScrollTo() } }.performClick()
        println("tapped $text")
    }

    private fun type(label: String, text: String) {
        compose.onAllNodes(hasSetTextAction() and (hasText(label, substring = true) or hasContentDescription(label)))[0].performTextReplacement(text)
        println("typed into $label")
    }

    private fun waitFor(text: String) {
        val found = (0 until 100).any {
            settle()
            compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text, substring = true), useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty().also { ok -> if (!ok) Thread.sleep(100) }
        }
        println(if (found) "found $text" else "not found within 10 s: $text")
    }

    private fun shot(path: String) {
        val view = top().get().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(android.graphics.Canvas(it)) }
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${File(path).absolutePath}")
    }

    private fun printScreen() {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            val config = node.config
            config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "[field] ${it.text}" }
            config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "($it)" }
            node.children.forEach(::walk)
        }
        runCatching { compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach(::walk) }
        println("--- ${top().get().javaClass.simpleName} ---")
        lines.filter { it.isNotBlank() }.forEach { println("  $it") }
    }

    private fun notifications(): List<Pair<Int, Notification>> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications.map { it.id to it.notification }

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString().orEmpty()

    /** `notify <title> <action> [reply text]`: fires that action of the first notification with that title. */
    private fun fire(rest: String) {
        val (id, n) = notifications().firstOrNull { (_, n) -> rest.startsWith(title(n)) && title(n).isNotBlank() } ?: error("no notification titled like: $rest")
        val after = rest.removePrefix(title(n)).trim()
        val action = n.actions.orEmpty().firstOrNull { after.startsWith(it.title.toString(), ignoreCase = true) } ?: error("notification $id has no action: $after")
        val extra = Intent()
        action.remoteInputs?.let { inputs ->
            val text = after.substring(action.title.length).trim()
            RemoteInput.addResultsToIntent(inputs, extra, Bundle().apply { inputs.forEach { putCharSequence(it.resultKey, text) } })
        }
        action.actionIntent.send(app, 0, extra)
        println("fired ${action.title} on notification $id")
    }

    /** `push <type> key=value ...`: plays Firebase's part by handing the message to the messaging service. */
    private fun push(rest: String) {
        val parts = rest.split(" ").filter { it.isNotBlank() }
        val data = parts.drop(1).associate { it.substringBefore("=") to it.substringAfter("=").replace("_", " ") } + ("type" to parts[0])
        Robolectric.buildService(FiniteChatFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("device").setData(data).build())
        println("pushed ${parts[0]}")
    }

    private fun deliver(intent: Intent) {
        main!!.newIntent(intent.setComponent(ComponentName(app, MainActivity::class.java)))
        println("delivered ${intent.action}")
    }

    /** The permission prompt: the user allows what the top activity asked for. */
    private fun allowPermissions() {
        val activity = top().get()
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
        println("permission prompt: allowed ${request.requestedPermissions.joinToString()}")
    }

    /** Advances the main looper while background work runs, and follows started activities and services. */
    private fun settle() {
        // The phone's clock moves with real time, so timed work (the 4 s refresh) runs as on a phone.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30))
            Thread.sleep(30)
        }
        val shadowApp = shadowOf(app)
        while (true) {
            val started = shadowApp.nextStartedActivity ?: break
            when (started.component?.className) {
                CallActivity::class.java.name -> {
                    activities.addLast(Robolectric.buildActivity(CallActivity::class.java, started).setup())
                    println("started CallActivity")
                }
                MainActivity::class.java.name -> main!!.newIntent(started)
                else -> if (started.action == "android.content.pm.action.REQUEST_PERMISSIONS") allowPermissions() else println("started activity: $started")
            }
        }
        while (true) {
            val service = shadowApp.nextStartedService ?: break
            if (service.component?.className == SessionMonitorService::class.java.name) {
                Robolectric.buildService(SessionMonitorService::class.java, service).create().startCommand(0, 1)
                println("service SessionMonitorService ${service.action}")
            } else {
                println("started service: $service")
            }
        }
        while (activities.size > 1 && activities.last().get().isFinishing) {
            activities.removeLast().pause().stop().destroy()
            println("finished an activity")
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
