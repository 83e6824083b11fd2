/*
 * Unlocks the achievement for the client's player, then completes the task with null.
 */
package b.b.a.a.g.f;

import b.b.a.a.c.k.i;
import b.b.a.a.c.k.s.TaskApiCall;

/** Stand-in for the achievement unlock call. */
public final class s0 implements TaskApiCall.Remote<Void>
{
    private final String id;

    public s0(String achievementId)
    {
        id = achievementId;
    }

    @Override
    public void a(i api, b.b.a.a.i.i<Void> result)
    {
        GamesServer.device.unlockAchievement(((s)api).player(), id);
        result.a.k(null);
    }
}
