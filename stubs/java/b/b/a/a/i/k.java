package b.b.a.a.i;

import java.util.concurrent.Executor;

/** Stand-in for the task executors: a runs each listener directly. */
public final class k
{
    public static final Executor a = Runnable::run;
}
