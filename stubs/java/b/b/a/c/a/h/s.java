package b.b.a.c.a.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Core's task implementation. Listeners registered on b are told once the task
 * completes; e() tells those registered after it completed.
 */
public class s<T> extends e<T>
{
    public final Listeners<T> b = new Listeners<>();

    private boolean complete;
    private T result;
    private Exception failure;

    /** Stand-in for the task's listener queue. */
    public static final class Listeners<T>
    {
        private final List<h<T>> queue = new ArrayList<>();

        public synchronized void a(h<T> listener)
        {
            queue.add(listener);
        }

        synchronized List<h<T>> take()
        {
            List<h<T>> all = new ArrayList<>(queue);
            queue.clear();
            return all;
        }
    }

    void f(T value, Exception error)
    {
        synchronized(this)
        {
            if(complete)
                throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            failure = error;
        }
        e();
    }

    /** Tells every waiting listener, when the task is complete. */
    public void e()
    {
        synchronized(this)
        {
            if(!complete)
                return;
        }
        for(h<T> listener : b.take())
            listener.a(this);
    }

    @Override
    public synchronized boolean b()
    {
        return complete && failure == null;
    }

    @Override
    public synchronized T a()
    {
        if(!complete)
            throw new IllegalStateException("Task is not yet complete");
        if(failure != null)
            throw new RuntimeException(failure);
        return result;
    }
}
