package b.b.a.c.a.f;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import b.b.a.c.a.h.o;

/**
 * Stand-in for Play Core's review info request: the service answers with review info whose
 * PendingIntent opens the store's review screen of the package; a failure fails the task.
 */
public class f implements Runnable
{
    private final i service;
    private final o<?> task;
    private final o<Object> result;

    @SuppressWarnings("unchecked")
    public f(i service, o task, o result)
    {
        this.service = service;
        this.task = task;
        this.result = result;
    }

    @Override
    public void run()
    {
        b_2 info;
        try
        {
            Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.b_4));
            info = new b_2(PendingIntent.getActivity(service.d, 0, review, PendingIntent.FLAG_IMMUTABLE));
        }
        catch(RuntimeException e)
        {
            i.c.b(6, "requestInAppReview failed: %s", e);
            task.c(e);
            return;
        }
        result.b(info);
    }
}
