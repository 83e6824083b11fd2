package b.b.a.a.f;

import b.b.a.a.f.u.e;
import b.b.a.a.f.u.h;

/** Stand-in for the Play Games snapshots client: open, resolve, commit, discard and delete saved games. */
public abstract class q
{
    /** Opens the named snapshot, creating it when asked; reports a conflict when one is pending. */
    public abstract b.b.a.a.i.h<a_2<b.b.a.a.f.u.a_2>> open(String name, boolean createIfNotFound);

    /** Keeps the chosen snapshot for the conflict with that id, and opens the name again. */
    public abstract b.b.a.a.i.h<a_2<b.b.a.a.f.u.a_2>> resolveConflict(String conflictId, b.b.a.a.f.u.a_2 snapshot);

    /** Stores the snapshot's contents with the change's description and progress value. */
    public abstract b.b.a.a.i.h<e> commitAndClose(b.b.a.a.f.u.a_2 snapshot, h change);

    /** Closes the snapshot without storing anything. */
    public abstract b.b.a.a.i.h<Void> discardAndClose(b.b.a.a.f.u.a_2 snapshot);

    /** Removes the saved game; the result is its name. */
    public abstract b.b.a.a.i.h<String> delete(e metadata);

    /** An open's result: either a snapshot or a conflict. */
    public static final class a_2<T>
    {
        private final T snapshot;
        private final b_2 conflict;

        public a_2(T snapshot, b_2 conflict)
        {
            this.snapshot = snapshot;
            this.conflict = conflict;
        }

        public b_2 a()
        {
            return conflict;
        }

        public T b()
        {
            return snapshot;
        }

        public boolean c()
        {
            return conflict != null;
        }
    }

    /** A conflict: a the stored version, b the conflict's id, c the conflicting version. */
    public static final class b_2
    {
        public final b.b.a.a.f.u.a_2 a;
        public final String b;
        public final b.b.a.a.f.u.a_2 c;

        public b_2(b.b.a.a.f.u.a_2 original, String conflictId, b.b.a.a.f.u.a_2 conflicting)
        {
            a = original;
            b = conflictId;
            c = conflicting;
        }
    }
}
