/*
 * Holds one scope URI and is equal by that string; unlike Play services, which rejects a null or
 * empty URI, this stub accepts any value.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a Google sign-in scope: an OAuth scope, equal by its URI. */
public final class Scope implements Parcelable
{
    public final String b;

    public Scope(String uri)
    {
        b = uri;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Scope && b.equals(((Scope)o).b);
    }

    @Override
    public int hashCode()
    {
        return b.hashCode();
    }

    @Override
    public String toString()
    {
        return b;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(b);
    }

    public static final Creator<Scope> CREATOR = new Creator<Scope>()
    {
        public Scope createFromParcel(Parcel in) { return new Scope(in.readString()); }
        public Scope[] newArray(int size) { return new Scope[size]; }
    };
}
