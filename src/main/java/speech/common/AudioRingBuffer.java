package speech.common;

/**
 * A fixed-size ring of 16-bit samples. Writing more than fits overwrites the oldest samples.
 */
public class AudioRingBuffer {
    private final short[] buffer;
    private int readPos;
    private int size;

    public AudioRingBuffer(int capacity) {
        buffer = new short[capacity];
    }

    public synchronized int available() {
        return size;
    }

    public synchronized void clear() {
        readPos = 0;
        size = 0;
    }

    /** Appends the first count samples of data. */
    public synchronized void write(short[] data, int count) {
        for (int i = 0; i < count; i++) {
            int writePos = (readPos + size) % buffer.length;
            buffer[writePos] = data[i];
            if (size == buffer.length) {
                readPos = (readPos + 1) % buffer.length;
            } else {
                size++;
            }
        }
    }

    /** Moves up to count of the oldest samples into out and returns how many were moved. */
    public synchronized int read(short[] out, int count) {
        int n = Math.min(count, size);
        for (int i = 0; i < n; i++) {
            out[i] = buffer[readPos];
            readPos = (readPos + 1) % buffer.length;
        }
        size -= n;
        return n;
    }
}
