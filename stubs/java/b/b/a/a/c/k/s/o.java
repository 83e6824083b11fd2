package b.b.a.a.c.k.s;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for the pending result handed to callers: c adds a status listener, a gives the result. */
public final class o<R extends Result>
{
    private final BasePendingResult<R> b;

    public o(BasePendingResult<R> result)
    {
        b = result;
    }

    public void c(BasePendingResult.StatusListener listener)
    {
        b.a(listener);
    }

    public R a()
    {
        return b.b();
    }
}
