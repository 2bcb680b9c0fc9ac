// Stand-in for the phone's microphone: a shadow of MediaRecorder that fills the recorder's output
// file with a short clip of the device's own making. Not part of the app.
package stub.device

import android.media.MediaRecorder
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    /** The recording starts: the microphone hears the clip and the recorder writes it out. */
    @Implementation
    override fun start() {
        super.start()
        outputPath?.let { File(it).writeBytes(clip()) }
    }

    companion object {
        const val CLIP_MS = 1500
        private const val RATE = 8000

        /** [CLIP_MS] of a 440 Hz tone: 8 kHz, 16-bit mono PCM in a WAV container. */
        fun clip(): ByteArray {
            val samples = RATE * CLIP_MS / 1000
            val pcm = ByteArray(samples * 2)
            for (i in 0 until samples) {
                val value = (sin(2 * PI * 440 * i / RATE) * 8000).toInt()
                pcm[2 * i] = value.toByte()
                pcm[2 * i + 1] = (value shr 8).toByte()
            }
            val out = ByteArrayOutputStream()
            fun int(v: Int, bytes: Int) = repeat(bytes) { out.write(v shr (8 * it)) }
            out.write("RIFF".toByteArray()); int(36 + pcm.size, 4); out.write("WAVEfmt ".toByteArray())
            int(16, 4); int(1, 2); int(1, 2); int(RATE, 4); int(RATE * 2, 4); int(2, 2); int(16, 2)
            out.write("data".toByteArray()); int(pcm.size, 4); out.write(pcm)
            return out.toByteArray()
        }
    }
}
