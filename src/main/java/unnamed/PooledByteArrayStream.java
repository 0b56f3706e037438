/*
 * An in-memory byte stream whose backing arrays are borrowed from a Volley ByteArrayPool and
 * returned to it. Before each write, if the buffer is too small it is swapped for a pooled one of
 * twice the needed size. close hands the buffer back and sets it to null, so the stream must not
 * be written to afterwards.
 */
package unnamed;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayStream extends ByteArrayOutputStream {

    private final ByteArrayPool bufferPool;

    public PooledByteArrayStream(ByteArrayPool pool, int size) {
        bufferPool = pool;
        // Starts from at least 256 bytes, even when a smaller size is asked for.
        buf = bufferPool.getBuf(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        bufferPool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        bufferPool.returnBuf(buf);
    }

    private void expand(int i) {
        /* Can the buffer handle @i more bytes, if not expand it */
        if (count + i <= buf.length) {
            return;
        }

        // Example: a 256-byte buffer holding 200 bytes, followed by a 100-byte write, needs 300,
        // so this requests 600, copies the 200 bytes and returns the old array.
        byte[] newbuf = bufferPool.getBuf((count + i) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        bufferPool.returnBuf(buf);
        buf = newbuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }

}
