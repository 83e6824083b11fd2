package b.b.a.a.a.a.f.e;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a sign-in options extension: a is its type. */
public final class a_2 implements Parcelable
{
    public final int a;

    public a_2(int type)
    {
        a = type;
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
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>()
    {
        public a_2 createFromParcel(Parcel in) { return new a_2(in.readInt()); }
        public a_2[] newArray(int size) { return new a_2[size]; }
    };
}
