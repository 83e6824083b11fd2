package b.b.a.c.a.f;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

/** Stand-in for Play Core's review info: b opens the store's review screen. */
public class b_2 extends ReviewInfo
{
    public final PendingIntent b;

    public b_2(PendingIntent b)
    {
        this.b = b;
    }
}
