package com.google.android.gms.common.api.internal;

import b.b.a.a.c.k.s.z0;

import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play services pending result: g sets the result once, and its status goes to
 * every status listener, added before or after.
 */
public abstract class BasePendingResult<R extends Result>
{
    /** Hears the status of a pending result once it is set. */
    public interface StatusListener
    {
        void a(com.google.android.gms.common.api.Status status);
    }

    private R result;
    private final List<StatusListener> listeners = new ArrayList<>();

    protected BasePendingResult(z0 client)
    {
    }

    public final void g(R value)
    {
        List<StatusListener> run;
        synchronized(this)
        {
            if(result != null)
                throw new IllegalStateException("Result has already been set");
            result = value;
            run = new ArrayList<>(listeners);
            listeners.clear();
        }
        for(StatusListener l : run)
            l.a(value.getStatus());
    }

    public final void a(StatusListener listener)
    {
        synchronized(this)
        {
            if(result == null)
            {
                listeners.add(listener);
                return;
            }
        }
        listener.a(result.getStatus());
    }

    /** The result, or null while pending. */
    public final synchronized R b()
    {
        return result;
    }
}
