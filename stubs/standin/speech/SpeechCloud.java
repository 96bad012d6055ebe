/*
 * Stand-in for the speech-scoring cloud behind the Chivox and SkEgn SDKs (stubs/com/chivox,
 * stubs/com/stkouyu), which is not to be had here. It does what those SDKs do on the device:
 * records the microphone (16 kHz, mono, 16 bit) into a WAV file, then scores the recording against
 * the reference text from what it can really measure: how long the voice sounded (frames above a
 * loudness floor) against the time the text takes to read, how evenly it was spoken, and the
 * loudness while each word or character would be read. Silence scores 0.
 */
package standin.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public final class SpeechCloud {

    public static final int SAMPLE_RATE = 16000;
    private static final int FRAME = SAMPLE_RATE / 50;
    private static final int VOICE_FLOOR = 500;
    private static final long MAX_MS = 600 * 1000L;

    /** What a recording hears while it runs and what the cloud answers at its end (main thread). */
    public interface Listener {
        void onVolume(int volume);

        void onScored(Score score);

        void onFailed(int errId, String error);
    }

    /** One unit of the reference text (a word, or a Chinese character) and its score. */
    public static final class Unit {
        public final String text;
        public final int begin;
        public final int end;
        public int score;

        Unit(String text, int begin, int end) {
            this.text = text;
            this.begin = begin;
            this.end = end;
        }
    }

    public static final class Score {
        public File wav;
        public long durationMs;
        public int overall;
        public int integrity;
        public int fluency;
        /** 0 fine, 1 no voice heard, 2 text read only in part. */
        public int tipId;
        public int volume;
        public List<Unit> units;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Thread thread;
    /** Clock time at which stop() was asked for (-1 while recording goes on). */
    private volatile long stopAt = -1;

    /**
     * Records into wav until stop() (at most ten minutes), then scores it against refText. Chinese text is read
     * character by character, other text word by word.
     */
    public synchronized void start(final File wav, final String refText, final Listener listener) {
        stop();
        final AudioRecord record;
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME * 2 * 5);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            record.startRecording();
        } catch (Exception e) {
            post(listener, null, 60010, "录音设备不可用");
            return;
        }
        stopAt = -1;
        final byte[] buffer = new byte[size];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Score score = capture(record, buffer, wav, listener);
                    score.units = units(refText);
                    rate(score, wav, refText);
                    post(listener, score, 0, null);
                } catch (IOException e) {
                    post(listener, null, 60011, "录音保存失败");
                } finally {
                    record.release();
                }
            }
        }, "speech-cloud");
        thread.start();
    }

    /** Ends the recording at this moment; the score follows on the main thread. */
    public synchronized void stop() {
        stopAt = SystemClock.elapsedRealtime();
        if (thread != null) {
            try {
                thread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    /**
     * Reads no faster than the clock runs, so the file is as long as the time recorded: until
     * stop() (what was said up to then is still read) or MAX_MS.
     */
    private Score capture(AudioRecord record, byte[] buffer, File wav, final Listener listener)
            throws IOException {
        wav.getParentFile().mkdirs();
        long start = SystemClock.elapsedRealtime();
        long written = 0;
        long limit = MAX_MS * SAMPLE_RATE * 2 / 1000;
        try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            while (written < limit && (stopAt < 0 || written * 1000 / (SAMPLE_RATE * 2) < stopAt - start)) {
                int read = record.read(buffer, 0, (int) Math.min(buffer.length, limit - written));
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
                written += read;
                final int volume = Math.min(100, rms(buffer, 0, read) * 100 / 8000);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVolume(volume);
                    }
                });
                while (stopAt < 0 && written * 1000 / (SAMPLE_RATE * 2) > SystemClock.elapsedRealtime() - start) {
                    Thread.sleep(5);
                }
            }
            out.seek(0);
            out.write(header(written));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Score score = new Score();
        score.wav = wav;
        score.durationMs = written * 1000 / (SAMPLE_RATE * 2);
        return score;
    }

    /** Scores the recording in wav against the text. */
    static void rate(Score score, File wav, String refText) throws IOException {
        byte[] pcm;
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            pcm = new byte[(int) Math.max(0, in.length() - 44)];
            in.seek(44);
            in.readFully(pcm);
        }
        int frames = pcm.length / (FRAME * 2);
        List<Integer> voiced = new ArrayList<>();
        long loudness = 0;
        for (int f = 0; f < frames; f++) {
            int rms = rms(pcm, f * FRAME * 2, FRAME * 2);
            if (rms >= VOICE_FLOOR) {
                voiced.add(f);
                loudness += rms;
            }
        }
        List<Unit> units = score.units;
        long voicedMs = voiced.size() * 20L;
        boolean chinese = isChinese(refText);
        long expectedMs = Math.max(1, units.size()) * (chinese ? 300L : units.size() == 1 ? 600L : 400L);
        if (voiced.isEmpty()) {
            score.tipId = 1;
            return;
        }
        score.volume = (int) Math.min(100, loudness / voiced.size() * 100 / 8000);
        score.integrity = (int) Math.min(100, voicedMs * 100 / expectedMs);
        long span = (voiced.get(voiced.size() - 1) - voiced.get(0) + 1) * 20L;
        int evenness = (int) (voicedMs * 100 / span);
        int pace = (int) Math.max(0, 100 - Math.abs(voicedMs - expectedMs) * 100 / expectedMs);
        score.fluency = (evenness + pace) / 2;
        score.overall = (score.integrity * 6 + score.fluency * 4) / 10;
        score.tipId = score.integrity < 60 ? 2 : 0;
        // each unit owns an equal slice of the voiced frames; units beyond what was voiced stay 0
        int read = (int) Math.min(units.size(), Math.round(units.size() * Math.min(1.0, (double) voicedMs / expectedMs)));
        long mean = loudness / voiced.size();
        for (int i = 0; i < read; i++) {
            int from = voiced.size() * i / Math.max(1, read);
            int to = Math.max(from + 1, voiced.size() * (i + 1) / Math.max(1, read));
            long slice = 0;
            for (int v = from; v < to; v++) {
                slice += rms(pcm, voiced.get(v) * FRAME * 2, FRAME * 2);
            }
            long ratio = slice / (to - from) * 100 / Math.max(1, mean);
            units.get(i).score = (int) Math.max(1, Math.min(100, score.overall * (85 + Math.min(30, ratio * 15 / 100)) / 100));
        }
    }

    /** The words of the text (with their first and last index), or its Chinese characters. */
    static List<Unit> units(String text) {
        List<Unit> units = new ArrayList<>();
        String t = text == null ? "" : text;
        boolean chinese = isChinese(t);
        int i = 0;
        while (i < t.length()) {
            char c = t.charAt(i);
            if (chinese) {
                if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                    units.add(new Unit(String.valueOf(c), i, i));
                }
                i++;
            } else if (Character.isLetterOrDigit(c)) {
                int j = i;
                while (j < t.length() && (Character.isLetterOrDigit(t.charAt(j)) || t.charAt(j) == '\'' || t.charAt(j) == '-')) {
                    j++;
                }
                units.add(new Unit(t.substring(i, j), i, j - 1));
                i = j;
            } else {
                i++;
            }
        }
        return units;
    }

    private static boolean isChinese(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    private static int rms(byte[] pcm, int from, int length) {
        long sum = 0;
        int n = 0;
        for (int i = from; i + 1 < from + length && i + 1 < pcm.length; i += 2) {
            int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) s * s;
            n++;
        }
        return n == 0 ? 0 : (int) Math.sqrt(sum / n);
    }

    private static byte[] header(long dataLength) {
        byte[] h = new byte[44];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int t = 0; t < tags.length; t++) {
            for (int i = 0; i < 4; i++) {
                h[at[t] + i] = (byte) tags[t].charAt(i);
            }
        }
        putInt(h, 4, (int) (dataLength + 36));
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);
        h[32] = 2;
        h[34] = 16;
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void putInt(byte[] target, int at, int value) {
        for (int i = 0; i < 4; i++) {
            target[at + i] = (byte) (value >> (8 * i));
        }
    }

    private void post(final Listener listener, final Score score, final int errId, final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (score != null) {
                    listener.onScored(score);
                } else {
                    listener.onFailed(errId, error);
                }
            }
        });
    }
}
