package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import b.b.a.a.a.a.f.e.p;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Google sign-in screen: signs in the device's Google account (the requested one,
 * else the first), saves the sign-in for later silent sign-ins and returns it in the extras
 * "googleSignInAccount" / "googleSignInStatus"; with no such account it returns a failed status.
 */
public final class SignInScreen extends Activity
{
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = (GoogleSignInOptions)getIntent().getParcelableExtra("config");
        Account device = account(this, options.d == null ? null : options.d.name);
        Intent result = new Intent();
        if(device == null)
        {
            result.putExtra("googleSignInStatus", new Status(12500, "No Google account on this device"));
            setResult(RESULT_CANCELED, result);
        }
        else
        {
            result.putExtra("googleSignInAccount", signIn(this, device, options));
            result.putExtra("googleSignInStatus", Status.g);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** The device's Google account of that name (any, when name is null), or null. */
    public static Account account(Context context, String name)
    {
        for(Account account : AccountManager.get(context.getApplicationContext()).getAccountsByType("com.google"))
            if(name == null || name.equals(account.name))
                return account;
        return null;
    }

    /** Signs in the device account for an hour and saves the sign-in. */
    public static GoogleSignInAccount signIn(Context context, Account device, GoogleSignInOptions options)
    {
        int at = device.name.indexOf('@');
        GoogleSignInAccount account = new GoogleSignInAccount(device.name, at < 0 ? device.name : device.name.substring(0, at),
                                                              System.currentTimeMillis() / 1000L + 3600L);
        p.b(context).save(account, options);
        return account;
    }
}
