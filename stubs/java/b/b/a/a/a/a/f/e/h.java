package b.b.a.a.a.a.f.e;

import android.accounts.Account;
import android.content.Context;

import b.b.a.a.a.a.f.d;
import b.b.a.a.c.k.s.z0;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInScreen;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Stand-in for the sign-in service's silent sign-in: it signs in again the saved account while that
 * account is still on the device and its sign-in covered the requested scopes; otherwise its result
 * is "sign-in required" (4).
 */
public final class h extends BasePendingResult<d> implements Runnable
{
    private final Context context;
    private final GoogleSignInOptions options;

    public h(z0 client, Context context, GoogleSignInOptions options)
    {
        super(client);
        this.context = context;
        this.options = options;
    }

    @Override
    public void run()
    {
        p store = p.b(context);
        GoogleSignInAccount saved;
        GoogleSignInOptions savedOptions;
        synchronized(store)
        {
            saved = store.b_4;
            savedOptions = store.c;
        }
        Account device = saved == null ? null : SignInScreen.account(context, saved.c);
        if(device != null && savedOptions.h0().containsAll(options.h0()))
            g(new d(SignInScreen.signIn(context, device, savedOptions), Status.g));
        else
            g(new d(null, new Status(4, "Sign-in required")));
    }
}
