package b.b.a.c.a.f;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for Play Core's review service connection: a runs requests off the caller's thread,
 * b_4 is the package asking, c the logger.
 */
public class i
{
    public static final Logger c = new Logger();

    public final Requests a = new Requests();
    public final String b_4;
    final Context d;

    public i(Context context)
    {
        d = context;
        b_4 = context.getPackageName();
    }

    /** Stand-in for the service's request queue: each request runs on its own thread. */
    public static final class Requests
    {
        public void a(Runnable request)
        {
            Thread thread = new Thread(request, "PlayCore-review");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Stand-in for Play Core's logger. */
    public static final class Logger
    {
        public void b(int priority, String format, Object... args)
        {
            Log.println(priority, "PlayCore", String.format(Locale.US, format, args));
        }
    }
}
