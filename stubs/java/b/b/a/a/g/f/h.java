package b.b.a.a.g.f;

import android.app.Activity;

import b.b.a.a.f.j;
import b.b.a.a.f.q;
import b.b.a.a.f.u.d;
import b.b.a.a.f.u.e;
import b.b.a.a.f.u.f;
import b.b.a.a.i.a0;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Games snapshots client: each call goes to the device's store
 * (GamesServer.device) and completes its task before returning.
 */
public class h extends q
{
    /**
     * Ignores activity and options, so all accounts share one store; Play services acts for the
     * options' signed-in player.
     */
    public h(Activity activity, j options)
    {
    }

    private static <T> a0<T> call(Callable<T> request)
    {
        a0<T> task = new a0<>();
        T result;
        try
        {
            result = request.call();
        }
        catch(Exception ex)
        {
            task.j(ex);
            return task;
        }
        task.k(result);
        return task;
    }

    /** Lists the metadata of every saved game. */
    public b.b.a.a.i.h<b.b.a.a.f.b_2<f>> e(k request)
    {
        // Ignores the reload flag; data is never stale.
        return call(() -> new b.b.a.a.f.b_2<>(GamesServer.device.loadSnapshots(), false));
    }

    @Override
    public b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> open(String name, boolean createIfNotFound)
    {
        return call(() -> GamesServer.device.openSnapshot(name, createIfNotFound));
    }

    @Override
    public b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> resolveConflict(String conflictId, b.b.a.a.f.u.a_2 snapshot)
    {
        return call(() -> GamesServer.device.resolveSnapshotConflict(conflictId, (d) snapshot));
    }

    @Override
    public b.b.a.a.i.h<e> commitAndClose(b.b.a.a.f.u.a_2 snapshot, b.b.a.a.f.u.h change)
    {
        return call(() -> GamesServer.device.commitSnapshot((d) snapshot, change));
    }

    @Override
    public b.b.a.a.i.h<Void> discardAndClose(b.b.a.a.f.u.a_2 snapshot)
    {
        return call(() -> null);
    }

    @Override
    public b.b.a.a.i.h<String> delete(e metadata)
    {
        return call(() -> GamesServer.device.deleteSnapshot(metadata.l));
    }
}
