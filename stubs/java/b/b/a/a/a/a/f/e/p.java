package b.b.a.a.a.a.f.e;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the saved sign-in store: c the options and b_4 the account of the app's last
 * sign-in, one store per application, kept while its process lives.
 */
public final class p
{
    private static final Map<Context, p> stores = new WeakHashMap<>();

    public GoogleSignInOptions c;
    public GoogleSignInAccount b_4;

    public static p b(Context context)
    {
        synchronized(stores)
        {
            return stores.computeIfAbsent(context.getApplicationContext(), app -> new p());
        }
    }

    public synchronized void save(GoogleSignInAccount account, GoogleSignInOptions options)
    {
        b_4 = account;
        c = options;
    }

    public synchronized void clear()
    {
        b_4 = null;
        c = null;
    }
}
