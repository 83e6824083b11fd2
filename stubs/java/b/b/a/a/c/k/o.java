package b.b.a.a.c.k;

import b.b.a.a.c.k.s.z0;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for a plain pending result whose result its maker sets. */
public class o<R extends Result> extends BasePendingResult<R>
{
    public o(z0 client)
    {
        super(client);
    }
}
