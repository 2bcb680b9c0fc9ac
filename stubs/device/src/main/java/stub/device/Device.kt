// Stand-in for the phone: runs the app under Robolectric against the stand-in chat server and plays
// the user's part from commands on standard input. Not part of the app.
package stub.device

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowMediaPlayer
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
        // A window gets the size it asks for, as on a phone: a dialog is 320 dp wide, not the screen's width
        // (by default Robolectric widens it, and a text field in a dialog then never stops re-measuring).
        System.setProperty("robolectric.windowManager.useRequestedSize", "true")
        val result = JUnitCore.runClasses(DeviceSession::class.java)
        result.failures.forEach { println("device: ${it.trace}") }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h740dp", shadows = [Microphone::class])
class DeviceSession {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private var main: ActivityController<MainActivity>? = null
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    /** The open file picker: the activity that asked and its request. */
    private var picker: Pair<Activity, Intent>? = null
    private var prompt: android.hardware.biometrics.BiometricPrompt? = null

    private fun launch() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(ComponentName(app, MainActivity::class.java))
        main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().also { activities.addLast(it) }
    }

    @Test
    fun run() {
        // A phone starts the manifest's providers with the process; this one starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.torvavia.finitechat.androidx-startup")
        Robolectric.setupContentProvider(DeviceFiles::class.java, DeviceFiles.AUTHORITY)
        // The phone has a screen lock, as most have; the platform then offers its prompt.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
            .setAuthenticatorType(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).apply { setIsDeviceSecure(true); setIsKeyguardSecure(true) }
        // The speaker: every voice note the app plays lasts as long as the microphone's clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(Microphone.CLIP_MS, 0) }
        launch()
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
            "hold" -> hold(rest)
            "type" -> {
                val (label, text) = if (rest.startsWith("\"")) rest.substring(1).split("\" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                else rest.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                type(label, text)
            }
            "back" -> top().get().onBackPressedDispatcherOrBack()
            "wait" -> waitFor(rest)
            "pause" -> repeat((rest.toDouble() * 10).toInt()) { settle(100) }
            "shot" -> shot(rest.ifBlank { "screen.png" })
            "notifications" -> notifications().forEach { (id, n) -> println("notification $id [${n.channelId}] ${title(n)}: ${n.extras.getCharSequence(Notification.EXTRA_TEXT)} actions=${n.actions?.map { it.title }.orEmpty()}") }
            "notify" -> fire(rest)
            "push" -> push(rest)
            "share" -> deliver(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, rest))
            "open" -> deliver(Intent(Intent.ACTION_VIEW, Uri.parse(rest)))
            "background" -> activities.forEach { it.pause().stop() }
            "foreground" -> activities.last().restart().resume()
            "boot" -> BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
            "pick" -> pick(rest)
            "relaunch" -> relaunch()
            "unlock" -> unlock()
            else -> println("unknown command: $verb")
        }
    }

    /** `pick <path>`: the file picker answers with that file, served by the phone's documents provider. */
    private fun pick(path: String) {
        val (activity, request) = picker ?: error("no file picker is open")
        val file = File(path).absoluteFile
        require(file.isFile) { "no such file: $path" }
        picker = null
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(DeviceFiles.uriFor(file)))
        println("picked ${file.name}")
    }

    /** As after swiping the app away: its activities close, and the launcher starts MainActivity anew. */
    private fun relaunch() {
        while (activities.isNotEmpty()) {
            val controller = activities.removeLast()
            val state = (controller.get() as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.RESUMED
            if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
            controller.destroy()
        }
        picker = null
        launch()
        println("relaunched MainActivity")
    }

    /** The platform's authentication prompt, answered by the phone's owner. */
    private fun unlock() {
        ShadowBiometricPrompt.getCurrentPrompt() ?: error("no authentication prompt is open")
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        println("authenticated with the screen lock")
    }

    /** The "install unknown apps" screen: the user allows this app, then comes back to it. */
    private fun allowInstalls() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        top().pause().stop()
        top().restart().resume()
        println("install unknown apps: allowed for this app, back in the app")
    }

    private fun Activity.onBackPressedDispatcherOrBack() {
        (this as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: onBackPressed()
    }

    private fun top(): ActivityController<out Activity> = activities.last()

    /**
     * The node that a finger reaches for [what], as it reaches only the window on top: windows are taken
     * top down, and in each the matchers in order. A node already shown comes first, one that can be
     * clicked before one that can't (a dialog's title and its button may read alike); with [scroll], the
     * window's scrolling lists are then scrolled to one that isn't composed yet, as a thumb swipes.
     */
    private fun reach(what: String, vararg matchers: SemanticsMatcher, unmerged: Boolean = true, scroll: Boolean = false): SemanticsNodeInteraction {
        val windows = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false).map { it.id }
        fun windowOf(node: SemanticsNode): Int = generateSequence(node) { it.parent }.last().id
        fun clickable(node: SemanticsNode) = generateSequence(node) { it.parent }.any { SemanticsActions.OnClick in it.config }
        // Each matcher's nodes are fetched once, with the window each stands in, and again after a scroll.
        val found = HashMap<SemanticsMatcher, Pair<SemanticsNodeInteractionCollection, List<SemanticsNode>>>()
        fun shown(matcher: SemanticsMatcher, window: Int): SemanticsNodeInteraction? {
            val (all, nodes) = found.getOrPut(matcher) {
                compose.onAllNodes(matcher, useUnmergedTree = unmerged).let { it to it.fetchSemanticsNodes(atLeastOneRootRequired = false) }
            }
            val here = nodes.indices.filter { windowOf(nodes[it]) == window }
            return (here.firstOrNull { clickable(nodes[it]) } ?: here.firstOrNull())?.let { all[it] }
        }
        for (window in windows.asReversed()) for (matcher in matchers) {
            shown(matcher, window)?.let { return it }
            if (!scroll) continue
            val lists = compose.onAllNodes(hasScrollToNodeAction(), useUnmergedTree = true)
            lists.fetchSemanticsNodes(atLeastOneRootRequired = false).withIndex().filter { windowOf(it.value) == window }.forEach { list ->
                if (runCatching { lists[list.index].performScrollToNode(matcher) }.isSuccess) {
                    found.remove(matcher)
                    shown(matcher, window)?.let { return it }
                }
            }
        }
        error("nothing on the screen matches $what")
    }

    /** An exact match, shown or scrolled to, before a partial one. */
    private fun node(text: String, scroll: Boolean = false): SemanticsNodeInteraction = reach(
        text, hasText(text) or hasContentDescription(text),
        hasText(text, substring = true, ignoreCase = true) or hasContentDescription(text, substring = true, ignoreCase = true),
        scroll = scroll,
    )

    /** Like a thumb, it scrolls the item into view first when it sits in a scrolling list. */
    private fun reachInView(text: String) = node(text, scroll = true).also { runCatching { it.performScrollTo() } }

    private fun tap(text: String) {
        reachInView(text).performClick()
        println("tapped $text")
    }

    private fun hold(text: String) {
        reachInView(text).performTouchInput { longClick() }
        println("held $text")
    }

    private fun type(label: String, text: String) {
        reach(label, hasSetTextAction() and (hasText(label, substring = true) or hasContentDescription(label)), unmerged = false).performTextReplacement(text)
        println("typed into $label")
    }

    private fun waitFor(text: String) {
        val found = (0 until 100).any {
            settle()
            (compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text, substring = true), useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty() || runCatching { node(text, scroll = true) }.isSuccess).also { ok -> if (!ok) Thread.sleep(100) }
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
        runCatching { compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach(::walk) }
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
    private fun settle(millis: Long = 300) {
        // The phone's clock moves with real time, so timed work (the 4 s refresh, a snackbar's time) runs
        // as on a phone: the looper's and Compose's, whose effects wait on the rule's own clock.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis / 10))
            compose.mainClock.advanceTimeBy(millis / 10)
            Thread.sleep(millis / 10)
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
                else -> when (started.action) {
                    "android.content.pm.action.REQUEST_PERMISSIONS" -> allowPermissions()
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES -> allowInstalls()
                    Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT -> {
                        picker = top().get() to started
                        println("file picker open: pick <path> answers it")
                    }
                    else -> println("started activity: $started ${started.dataString.orEmpty()}")
                }
            }
        }
        ShadowBiometricPrompt.getCurrentPrompt()?.takeIf { it !== prompt }?.let {
            prompt = it
            println("authentication prompt open: unlock answers it")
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
