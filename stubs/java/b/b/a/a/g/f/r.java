package b.b.a.a.g.f;

import android.content.Intent;

import b.b.a.a.c.k.i;
import b.b.a.a.c.k.s.TaskApiCall;

import com.google.android.gms.games.AchievementsScreen;

/** Stand-in for the "get achievements intent" call: a is the call, giving the achievements screen's intent. */
public final class r implements TaskApiCall.Remote<Intent>
{
    public static final r a = new r();

    @Override
    public void a(i api, b.b.a.a.i.i<Intent> result)
    {
        result.a.k(new Intent(api.a, AchievementsScreen.class).putExtra("player", ((s)api).player()));
    }
}
