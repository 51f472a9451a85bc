package create.birthday.withmusic.RingtoneCutter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The MPEG Layer III audio frames of an MP3 file, found by walking the frame headers, and a cut
 * that keeps the frames lying between two times. Frames are copied whole, so nothing is re-encoded.
 */
public class Mp3Cutter {

    /** Layer III bitrates in kbit/s by bitrate index: MPEG-1, then MPEG-2 and 2.5. */
    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    /** Sample rates in Hz by sample rate index: MPEG-1, MPEG-2, MPEG-2.5. */
    private static final int[][] SAMPLE_RATES = {
            {44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};

    private final byte[] data;
    private final ArrayList<Integer> offsets = new ArrayList<Integer>();
    private final ArrayList<Integer> lengths = new ArrayList<Integer>();
    private final ArrayList<Double> startTimes = new ArrayList<Double>();
    private double duration;

    /** Reads the whole file and walks its frames; a file with no frames gives a frame count of 0. */
    public Mp3Cutter(File file) throws IOException {
        data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                read += n;
            }
        } finally {
            in.close();
        }
        walkFrames();
    }

    /**
     * Walks from the end of any ID3v2 tag, frame after frame. Bytes that do not start a valid
     * frame are skipped one at a time until the next header; a last frame cut short is left out.
     */
    private void walkFrames() {
        int pos = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The tag size is syncsafe (7 bits per byte) and excludes the 10-byte header and
            // the 10-byte footer that flag 0x10 adds.
            int size = (data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f);
            pos = 10 + size + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        boolean first = true;
        while (pos + 4 <= data.length) {
            int[] frame = parseHeader(data, pos);
            if (frame == null) {
                pos++;
                continue;
            }
            int length = frame[0];
            if (pos + length > data.length) {
                break;
            }
            // An encoder's Xing/Info frame holds no audio, only the whole file's frame count,
            // which would be wrong for a cut, so it is neither timed nor copied.
            if (!(first && isXingFrame(pos, frame[3]))) {
                offsets.add(pos);
                lengths.add(length);
                startTimes.add(duration);
                duration += (double) frame[1] / frame[2];
            }
            first = false;
            pos += length;
        }
    }

    /**
     * Decodes the 4-byte header at pos. Returns {frame length in bytes, samples per frame,
     * sample rate, side info length}, or null if it is not an MPEG Layer III frame header.
     */
    static int[] parseHeader(byte[] d, int pos) {
        int h = (d[pos] & 0xff) << 24 | (d[pos + 1] & 0xff) << 16 | (d[pos + 2] & 0xff) << 8 | (d[pos + 3] & 0xff);
        if ((h >>> 21) != 0x7ff) {
            return null;
        }
        int version = (h >>> 19) & 3;      // 0: MPEG-2.5, 1: reserved, 2: MPEG-2, 3: MPEG-1
        int layer = (h >>> 17) & 3;        // 1: Layer III
        int bitrateIndex = (h >>> 12) & 15;
        int rateIndex = (h >>> 10) & 3;
        int padding = (h >>> 9) & 1;
        boolean mono = ((h >>> 6) & 3) == 3;
        // Index 0 is the free format and 15 is invalid: neither gives a frame length.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return null;
        }
        boolean mpeg1 = version == 3;
        int bitrate = BITRATES[mpeg1 ? 0 : 1][bitrateIndex] * 1000;
        int sampleRate = SAMPLE_RATES[mpeg1 ? 0 : version == 2 ? 1 : 2][rateIndex];
        // MPEG-1 frames hold 1152 samples, MPEG-2 and 2.5 frames 576: 144 or 72 bytes per bit/s/Hz.
        int samples = mpeg1 ? 1152 : 576;
        int length = samples / 8 * bitrate / sampleRate + padding;
        int sideInfo = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
        return new int[]{length, samples, sampleRate, sideInfo};
    }

    /** True if the frame at pos carries a "Xing" or "Info" tag right after its side info. */
    private boolean isXingFrame(int pos, int sideInfo) {
        int tag = pos + 4 + sideInfo;
        if (tag + 4 > data.length) {
            return false;
        }
        String id = new String(data, tag, 4);
        return id.equals("Xing") || id.equals("Info");
    }

    /** The number of audio frames found. */
    public int getFrameCount() {
        return offsets.size();
    }

    /** The track's length in seconds. */
    public double getDuration() {
        return duration;
    }

    /**
     * Writes the frames that start at or after start and before end (seconds) to out and
     * returns how many. When no frame lies between them, nothing is written and 0 is returned.
     */
    public int cut(double start, double end, File out) throws IOException {
        int from = 0;
        while (from < startTimes.size() && startTimes.get(from) < start) {
            from++;
        }
        int to = from;
        while (to < startTimes.size() && startTimes.get(to) < end) {
            to++;
        }
        if (to == from) {
            return 0;
        }
        OutputStream os = new FileOutputStream(out);
        try {
            for (int i = from; i < to; i++) {
                os.write(data, offsets.get(i), lengths.get(i));
            }
        } finally {
            os.close();
        }
        return to - from;
    }
}
