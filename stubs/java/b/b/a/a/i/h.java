package b.b.a.a.i;

import android.app.Activity;

import java.util.concurrent.Executor;

/** Stand-in for the Play services task: a result that completes once. */
public abstract class h<T>
{
    /** True once completed with a result. */
    public abstract boolean h();

    /** The result; throws when the task failed or has not completed. */
    public abstract T g();

    /** The failure, or null. */
    public abstract Exception f();

    /** The result, throwing the failure itself when it is of that type. */
    public abstract <X extends Throwable> T i(Class<X> type) throws X;

    public abstract h<T> b(d<T> listener);

    public abstract h<T> a(Activity activity, d<T> listener);

    public abstract h<T> d(Executor executor, f<? super T> listener);

    public abstract h<T> c(Executor executor, e listener);

    public abstract <R> h<R> e(a_2<T, h<R>> continuation);
}
