package b.b.a.a.c.k.s;

import b.b.a.a.c.k.i;
import b.b.a.a.i.h;

/** Stand-in for a Play services task call: runs its remote call against an API and gives the task. */
public final class TaskApiCall<T>
{
    /** The work of a call: completes the result's task, or throws. */
    public interface Remote<T>
    {
        void a(i api, b.b.a.a.i.i<T> result) throws Exception;
    }

    private final Remote<T> remote;

    public TaskApiCall(Remote<T> remote)
    {
        this.remote = remote;
    }

    public h<T> a(i api)
    {
        b.b.a.a.i.i<T> result = new b.b.a.a.i.i<>();
        try
        {
            remote.a(api, result);
        }
        catch(Exception e)
        {
            result.a.j(e);
        }
        return result.a;
    }
}
