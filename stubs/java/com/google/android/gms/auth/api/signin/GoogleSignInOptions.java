/*
 * Holds the sign-in request (version, scopes, account, token flags, client ID, domain, extensions,
 * log session ID) and rebuilds it from a Parcel by reading back the same fields in the order they
 * were written; unlike Play services, this stub does not override equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import b.b.a.a.a.a.f.e.a_2;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Google sign-in options: the scopes and account an app asks for. */
public final class GoogleSignInOptions implements Parcelable
{
    /** OpenID, added when an ID token is requested. */
    public static final Scope m = new Scope("openid");
    /** Play Games (lite). */
    public static final Scope n = new Scope("https://www.googleapis.com/auth/games_lite");
    /** Play Games (full), which covers n. */
    public static final Scope o = new Scope("https://www.googleapis.com/auth/games");
    /** The default options for signing in to Play Games. */
    public static final GoogleSignInOptions q = new GoogleSignInOptions(3, new ArrayList<>(Arrays.asList(n)), null,
                                                                       false, false, false, null, null, new HashMap<>(), null);

    public final int b;
    public final ArrayList<Scope> c;
    public final Account d;
    public final boolean e;
    public final boolean f;
    public final boolean g;
    public final String h;
    public final String i;
    public final ArrayList<a_2> j;
    public final String k;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
                               boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken,
                               String serverClientId, String hostedDomain, Map<Integer, a_2> extensions, String logSessionId)
    {
        b = version;
        c = scopes;
        d = account;
        e = idTokenRequested;
        f = serverAuthCodeRequested;
        g = forceCodeForRefreshToken;
        h = serverClientId;
        i = hostedDomain;
        j = new ArrayList<>(extensions.values());
        k = logSessionId;
    }

    /** The extensions by type. */
    public static Map<Integer, a_2> j0(List<a_2> extensions)
    {
        Map<Integer, a_2> map = new HashMap<>();
        if(extensions != null)
            for(a_2 extension : extensions)
                map.put(extension.a, extension);
        return map;
    }

    /** The requested scopes. */
    public ArrayList<Scope> h0()
    {
        return new ArrayList<>(c);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Fields go into the Parcel one after another with no field-id headers, unlike the
        // SafeParcel layout Play services uses, so only this class's CREATOR can read the data
        // back.
        out.writeInt(b);
        out.writeTypedList(c);
        out.writeParcelable(d, flags);
        out.writeBooleanArray(new boolean[]{e, f, g});
        out.writeString(h);
        out.writeString(i);
        out.writeTypedList(j);
        out.writeString(k);
    }

    public static final Creator<GoogleSignInOptions> CREATOR = new Creator<GoogleSignInOptions>()
    {
        public GoogleSignInOptions createFromParcel(Parcel in)
        {
            int version = in.readInt();
            ArrayList<Scope> scopes = in.createTypedArrayList(Scope.CREATOR);
            Account account = in.readParcelable(Account.class.getClassLoader(), Account.class);
            boolean[] flags = in.createBooleanArray();
            String serverClientId = in.readString();
            String hostedDomain = in.readString();
            Map<Integer, a_2> extensions = j0(in.createTypedArrayList(a_2.CREATOR));
            return new GoogleSignInOptions(version, scopes, account, flags[0], flags[1], flags[2],
                                           serverClientId, hostedDomain, extensions, in.readString());
        }

        public GoogleSignInOptions[] newArray(int size) { return new GoogleSignInOptions[size]; }
    };
}
