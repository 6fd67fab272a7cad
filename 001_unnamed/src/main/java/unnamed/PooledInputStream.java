/*
 * Wraps an InputStream so that wrapper objects can be reused. obtain takes an instance from a
 * shared static queue or creates one, and release clears the instance and returns it to the queue.
 * Every read and skip forwards to the wrapped stream and records any IOException before rethrowing
 * it, so a caller can ask later whether reading failed even if the exception was caught elsewhere.
 * After release the wrapped stream is null, so further calls on that instance throw
 * NullPointerException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class PooledInputStream extends InputStream
{

    /**
     * Shared across threads; every poll and offer happens under synchronized(POOL).
     */
    public static final Queue<PooledInputStream> POOL = com.bumptech.glide.util.Util.createQueue(0);
    public InputStream inputStream;
    public IOException exception;

    public PooledInputStream()
    {
    }

    public static PooledInputStream obtain(InputStream inputstream)
    {
        PooledInputStream pooledinputstream;
        synchronized(POOL)
        {
            pooledinputstream = POOL.poll();
        }
        // An empty pool makes poll return null, so a fresh wrapper is created instead.
        if(pooledinputstream == null)
        {
            pooledinputstream = new PooledInputStream();
        }
        pooledinputstream.setInputStream(inputstream);
        return pooledinputstream;
    }

    public int available()
        throws IOException
    {
        return inputStream.available();
    }

    public void close()
        throws IOException
    {
        // Closes only the wrapped stream and does not return the wrapper to the pool; release must
        // still be called.
        inputStream.close();
    }

    public IOException getException()
    {
        return exception;
    }

    public void mark(int i)
    {
        inputStream.mark(i);
    }

    public boolean markSupported()
    {
        return inputStream.markSupported();
    }

    public int read()
        throws IOException
    {
        try
        {
            return inputStream.read();
        }
        catch(IOException ioexception)
        {
            // The failure is stored so getException can report it after the stack unwinds;
            // available, mark, reset and close do not record failures.
            exception = ioexception;
            throw ioexception;
        }
    }

    public int read(byte abyte0[])
        throws IOException
    {
        try
        {
            return inputStream.read(abyte0);
        }
        catch(IOException ioexception)
        {
            exception = ioexception;
            throw ioexception;
        }
    }

    public int read(byte abyte0[], int i, int j)
        throws IOException
    {
        try
        {
            return inputStream.read(abyte0, i, j);
        }
        catch(IOException ioexception)
        {
            exception = ioexception;
            throw ioexception;
        }
    }

    public void release()
    {
        // Clearing state before offering means the next obtain starts with no stale exception and
        // no link to the old stream; the wrapped stream is not closed here.
        exception = null;
        inputStream = null;
        Queue<PooledInputStream> queue = POOL;
        synchronized(queue)
        {
            queue.offer(this);
        }
    }

    public synchronized void reset()
        throws IOException
    {
        inputStream.reset();
    }

    public void setInputStream(InputStream inputstream)
    {
        inputStream = inputstream;
    }

    public long skip(long l)
        throws IOException
    {
        try
        {
            return inputStream.skip(l);
        }
        catch(IOException ioexception)
        {
            exception = ioexception;
            throw ioexception;
        }
    }
}
