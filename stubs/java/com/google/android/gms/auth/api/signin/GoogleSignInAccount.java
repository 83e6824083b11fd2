/*
 * Parcels only id, display name and expiry; the real account also carries email, tokens and
 * granted scopes.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a signed-in Google account: c its id, f its display name, i its expiry in seconds. */
public final class GoogleSignInAccount implements Parcelable
{
    public final String c;
    public final String f;
    public final long i;

    public GoogleSignInAccount(String id, String displayName, long expirySeconds)
    {
        c = id;
        f = displayName;
        i = expirySeconds;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(c);
        out.writeString(f);
        out.writeLong(i);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>()
    {
        public GoogleSignInAccount createFromParcel(Parcel in)
        {
            return new GoogleSignInAccount(in.readString(), in.readString(), in.readLong());
        }

        public GoogleSignInAccount[] newArray(int size) { return new GoogleSignInAccount[size]; }
    };
}
