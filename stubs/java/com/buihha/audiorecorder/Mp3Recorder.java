// Stand-in for the buihha MP3 recorder (a device; served by no registry): there is no microphone here, so it
// records silence: startRecording() opens <external storage>/AudioRecorder2/recording.mp3 and stopRecording()
// fills it with silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) for the time recorded. The voice
// level it reports is the quietest, 1.
package com.buihha.audiorecorder;

import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp3Recorder {

    /** One frame holds 1152 samples at 44100 Hz; at 128 kbit/s it is 417 bytes long. */
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;
    private static final int FRAME_BYTES = 144 * 128000 / 44100;
    private static final byte[] SILENT_FRAME = new byte[FRAME_BYTES];

    static {
        SILENT_FRAME[0] = (byte) 0xFF; // frame sync
        SILENT_FRAME[1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
        SILENT_FRAME[2] = (byte) 0x90; // 128 kbit/s, 44.1 kHz, no padding
        SILENT_FRAME[3] = (byte) 0xC4; // mono, original; the zero side info and main data decode to silence
    }

    public interface VoiceLevel {
        void getVoiceLevel(int level);
    }

    private OutputStream out;
    private long startedAt;

    public void startRecording() throws IOException {
        if (out != null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "AudioRecorder2");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        out = new FileOutputStream(new File(dir, newFileName()));
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stopRecording() throws IOException {
        if (out == null) {
            return;
        }
        try {
            long frames = Math.round((SystemClock.elapsedRealtime() - startedAt) / FRAME_MS);
            for (long i = 0; i < frames; i++) {
                out.write(SILENT_FRAME);
            }
        } finally {
            out.close();
            out = null;
        }
    }

    public void setVoiceLevel(VoiceLevel voiceLevel) {
        if (out != null && voiceLevel != null) {
            voiceLevel.getVoiceLevel(1);
        }
    }

    /** The name of the file a new recording goes to, in <external storage>/AudioRecorder2. */
    String newFileName() {
        return "recording.mp3";
    }
}
