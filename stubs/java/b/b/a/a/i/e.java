package b.b.a.a.i;

/** Stand-in for the task's failure listener. */
public interface e
{
    void onFailure(Exception e);
}
