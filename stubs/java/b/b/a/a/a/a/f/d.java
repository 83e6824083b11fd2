package b.b.a.a.a.a.f;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for a sign-in result: b its status, c the account (null on failure). */
public final class d implements Result
{
    public final Status b;
    public final GoogleSignInAccount c;

    public d(GoogleSignInAccount account, Status status)
    {
        c = account;
        b = status;
    }

    @Override
    public Status getStatus()
    {
        return b;
    }
}
