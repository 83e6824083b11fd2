package b.b.a.a.c.m;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for the pending-result-to-task mapping of a failed status; a gives the API exception. */
public interface t
{
    t a = b.b.a.a.b.a_2::t;

    Exception b(Status status);

    /** Turns a successful result into a task's value. */
    interface Converter<R extends Result, T>
    {
        T a(R result);
    }
}
