package b.b.a.a.f;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Stand-in for the Play Games options: the signed-in account that a games client acts for. */
public class j
{
    public final GoogleSignInAccount a;

    private j(GoogleSignInAccount account)
    {
        a = account;
    }

    public static j a(GoogleSignInAccount account)
    {
        return new j(account);
    }
}
