package b.b.a.a.c.k;

import com.google.android.gms.common.api.Status;

/** Stand-in for the Play services API exception: a failed status. */
public class f extends Exception
{
    public final Status a;

    public f(Status status)
    {
        super(status.toString());
        a = status;
    }
}
