package b.b.a.a.c.m;

import b.b.a.a.c.k.s.o;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for the listener that completes a task from a pending result: its value, or its failed status. */
public final class e0<R extends Result, T> implements BasePendingResult.StatusListener
{
    private final o<R> pending;
    private final b.b.a.a.i.i<T> source;
    private final t.Converter<R, T> converter;
    private final t mapper;

    public e0(o<R> pending, b.b.a.a.i.i<T> source, t.Converter<R, T> converter, t mapper)
    {
        this.pending = pending;
        this.source = source;
        this.converter = converter;
        this.mapper = mapper;
    }

    @Override
    public void a(Status status)
    {
        if(status.h0())
            source.a.k(converter.a(pending.a()));
        else
            source.a.j(mapper.b(status));
    }
}
