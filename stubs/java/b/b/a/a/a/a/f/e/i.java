package b.b.a.a.a.a.f.e;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInScreen;

/** Stand-in for the sign-in helpers: a logs, a(context, options) gives the sign-in screen's intent. */
public final class i
{
    public static final Logger a = new Logger();

    public static Intent a(Context context, GoogleSignInOptions options)
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
            .setClass(context, SignInScreen.class)
            .putExtra("config", options);
    }

    /** Logs the sign-in steps. */
    public static final class Logger
    {
        public void a(String message)
        {
            Log.d("GoogleSignIn", message);
        }
    }
}
