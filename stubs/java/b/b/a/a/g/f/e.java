package b.b.a.a.g.f;

import android.view.View;

/** Stand-in for the Play Games popup location: a is the view that popups show over. */
public final class e
{
    public final View a;

    public e(View view)
    {
        a = view;
    }
}
