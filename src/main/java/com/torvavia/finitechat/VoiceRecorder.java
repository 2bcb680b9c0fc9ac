/*
 * Records microphone audio as AAC in an MPEG-4 file under the app cache. start begins a session
 * and returns the file or null; stop ends it and returns the file only if it is usable; cancel
 * discards it. A non-null recorder means a session is active, and outputFile and startedAt belong
 * to that session. Every session writes to the same path, so a file returned by stop is
 * overwritten by the next start.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;

public final class VoiceRecorder {
    public static final int $stable = 8;
    private final Context context;

    private File outputFile;

    private MediaRecorder recorder;
    private long startedAt;

    public VoiceRecorder(Context context) {
        context.getClass();
        this.context = context;
    }

    public final boolean isRecording() {
        return this.recorder != null;
    }

    public final File start() {
        // Ends and deletes any unfinished recording first, so only one recorder holds the
        // microphone at a time.
        cancel();
        File dir = new File(this.context.getCacheDir(), "voice");
        dir.mkdirs();
        final File voiceFile = new File(dir, "voice-message.m4a");
        MediaRecorder mediaRecorder = null;
        try {
            // The Context constructor exists from API 31 (S); older versions use the no-argument
            // constructor.
            mediaRecorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(this.context) : new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(64000);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setOutputFile(voiceFile.getAbsolutePath());
            // MediaRecorder needs source, format and encoder set before prepare, and prepare
            // called before start.
            mediaRecorder.prepare();
            mediaRecorder.start();
            this.recorder = mediaRecorder;
            this.outputFile = voiceFile;
            this.startedAt = System.currentTimeMillis();
            return voiceFile;
        } catch (Throwable e) {
            // A recorder that failed to prepare or start still holds the microphone until released.
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            this.recorder = null;
            this.outputFile = null;
            return null;
        }
    }

    public final File stop() {
        MediaRecorder mediaRecorder = this.recorder;
        if (mediaRecorder == null) {
            return null;
        }
        File file = this.outputFile;
        // Measured from the timestamp taken in start. For example, a stop after 500 ms deletes the
        // file and returns null.
        long duration = System.currentTimeMillis() - this.startedAt;
        // Fields are cleared before stop, so this object is idle even if stop throws.
        this.recorder = null;
        this.outputFile = null;
        try {
            mediaRecorder.stop();
            mediaRecorder.release();
            // Empty recordings and ones shorter than 800 ms are discarded.
            if (file != null && file.exists() && file.length() > 0 && duration >= 800) {
                return file;
            }
            if (file != null) {
                file.delete();
            }
            return null;
        } catch (Throwable e) {
            // stop can throw, for example when too little audio was captured; the partial file is
            // then released and deleted.
            try {
                mediaRecorder.release();
            } catch (Throwable releaseError) {
            }
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    public final void cancel() {
        MediaRecorder recorder = this.recorder;
        File file = this.outputFile;
        this.recorder = null;
        this.outputFile = null;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable e) {
            }
            try {
                recorder.release();
            } catch (Throwable e) {
            }
        }
        if (file != null) {
            file.delete();
        }
    }
}
