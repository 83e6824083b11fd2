package b.b.a.a.i;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services task. It completes once, with k (a result) or j (a failure), and
 * then runs its listeners and continuations on the thread that completes it, or at once when it
 * is already complete.
 */
public class a0<T> extends h<T>
{
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public void k(T value)
    {
        finish(value, null);
    }

    public void j(Exception failure)
    {
        finish(null, failure);
    }

    private void finish(T value, Exception failure)
    {
        List<Runnable> run;
        synchronized(this)
        {
            if(complete)
                throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = failure;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for(Runnable r : run)
            r.run();
    }

    private void whenComplete(Runnable r)
    {
        synchronized(this)
        {
            if(!complete)
            {
                pending.add(r);
                return;
            }
        }
        r.run();
    }

    @Override
    public synchronized boolean h()
    {
        return complete && exception == null;
    }

    @Override
    public synchronized T g()
    {
        if(!complete)
            throw new IllegalStateException("Task is not yet complete");
        // Wraps the failure in a plain RuntimeException, where Play services throws its
        // RuntimeExecutionException.
        if(exception != null)
            throw new RuntimeException(exception);
        return result;
    }

    @Override
    public synchronized Exception f()
    {
        return exception;
    }

    @Override
    public <X extends Throwable> T i(Class<X> type) throws X
    {
        Exception failure = f();
        if(type.isInstance(failure))
            throw type.cast(failure);
        return g();
    }

    @Override
    public h<T> b(final d<T> listener)
    {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    /**
     * The activity is ignored, so the listener stays registered after the activity stops, unlike
     * Play services, which removes activity-scoped listeners when the activity stops.
     */
    @Override
    public h<T> a(Activity activity, d<T> listener)
    {
        return b(listener);
    }

    @Override
    public h<T> d(final Executor executor, final f<? super T> listener)
    {
        whenComplete(() -> {
            if(h())
                executor.execute(() -> listener.onSuccess(result));
        });
        return this;
    }

    @Override
    public h<T> c(final Executor executor, final e listener)
    {
        whenComplete(() -> {
            if(f() != null)
                executor.execute(() -> listener.onFailure(exception));
        });
        return this;
    }

    @Override
    public <R> h<R> e(final a_2<T, h<R>> continuation)
    {
        final a0<R> next = new a0<>();
        whenComplete(() -> {
            try
            {
                continuation.then(this).b(done -> {
                    if(done.h())
                        next.k(done.g());
                    else
                        next.j(done.f());
                });
            }
            catch(Exception ex)
            {
                next.j(ex);
            }
        });
        return next;
    }
}
