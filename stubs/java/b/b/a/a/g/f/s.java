package b.b.a.a.g.f;

import android.app.Activity;

import b.b.a.a.c.k.i;
import b.b.a.a.f.j;

/** Stand-in for the Play Games achievements client: its calls go to the device's store for its player. */
public class s extends i implements b.b.a.a.f.a_2
{
    public s(Activity activity, j options)
    {
        super(activity, options);
    }

    /** The id of the player that this client acts for. */
    String player()
    {
        return ((j)c_3).a.c;
    }
}
