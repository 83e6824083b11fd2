package b.b.a.a.a.a.f;

import android.app.Activity;

import b.b.a.a.a.a.f.e.p;
import b.b.a.a.c.k.i;
import b.b.a.a.c.m.t;
import b.b.a.a.i.a0;
import b.b.a.a.i.h;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Stand-in for the Google sign-in client: a its context, c_3 its options, g its api client. */
public final class c extends i
{
    /** Gives the account of a successful sign-in result. */
    public static final t.Converter<d, GoogleSignInAccount> j = result -> result.c;

    public c(Activity activity, GoogleSignInOptions options)
    {
        super(activity, options);
    }

    /** The sign-in there is: 2 when the sign-in service's screen is installed, else 3 (none). */
    public int f()
    {
        return a.getPackageManager().resolveActivity(b.b.a.a.a.a.f.e.i.a(a, (GoogleSignInOptions)c_3), 0) != null ? 2 : 3;
    }

    /** Signs out: forgets the saved sign-in. */
    public h<Void> e()
    {
        p.b(a).clear();
        a0<Void> task = new a0<>();
        task.k(null);
        return task;
    }
}
