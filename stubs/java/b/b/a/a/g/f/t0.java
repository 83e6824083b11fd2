package b.b.a.a.g.f;

import b.b.a.a.c.k.i;
import b.b.a.a.c.k.s.TaskApiCall;

/** Stand-in for the achievement set-progress call: true when this call unlocked it. */
public final class t0 implements TaskApiCall.Remote<Boolean>
{
    private final String id;
    private final int percent;

    public t0(String achievementId, int percentage)
    {
        id = achievementId;
        percent = percentage;
    }

    @Override
    public void a(i api, b.b.a.a.i.i<Boolean> result)
    {
        result.a.k(GamesServer.device.setAchievementProgress(((s)api).player(), id, percent));
    }
}
