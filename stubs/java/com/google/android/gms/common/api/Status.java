package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Play services status: a status code (0 or less is success) and a message. */
public final class Status implements Parcelable
{
    /** Success. */
    public static final Status g = new Status(0, null);
    /** Internal error (8), e.g. a sign-in screen that returned no data. */
    public static final Status i = new Status(8, null);

    public final int a;
    public final String b;

    public Status(int code, String message)
    {
        a = code;
        b = message;
    }

    /** True when the status is a success. */
    public boolean h0()
    {
        return a <= 0;
    }

    @Override
    public String toString()
    {
        return "Status{statusCode=" + a + ", message=" + b + "}";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(a);
        out.writeString(b);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>()
    {
        public Status createFromParcel(Parcel in) { return new Status(in.readInt(), in.readString()); }
        public Status[] newArray(int size) { return new Status[size]; }
    };
}
