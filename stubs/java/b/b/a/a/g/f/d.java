package b.b.a.a.g.f;

import android.app.Activity;
import android.view.View;

import b.b.a.a.c.k.i;
import b.b.a.a.f.j;
import b.b.a.a.i.a0;
import b.b.a.a.i.h;

import java.lang.ref.WeakReference;

/** Stand-in for the Play Games popups client: f keeps the view that popups show over. */
public final class d extends i
{
    private static WeakReference<View> popupView = new WeakReference<>(null);

    public d(Activity activity, j options)
    {
        super(activity, options);
    }

    public h<Void> f(e location)
    {
        synchronized(d.class)
        {
            popupView = new WeakReference<>(location.a);
        }
        a0<Void> task = new a0<>();
        task.k(null);
        return task;
    }
}
