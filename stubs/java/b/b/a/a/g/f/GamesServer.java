package b.b.a.a.g.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Games server: one in-memory store for the device, shared by every games
 * client (achievements and snapshots), whichever account or activity it was made for.
 */
public final class GamesServer
{
    public static final GamesServer device = new GamesServer();

    // ACHIEVEMENTS

    /** Each player's achievements: achievement id -> highest percentage reached. */
    private final Map<String, Map<String, Integer>> achievements = new HashMap<>();

    private Map<String, Integer> achievementsOf(String player)
    {
        return achievements.computeIfAbsent(player, p -> new LinkedHashMap<>());
    }

    /** Records the player's achievement as unlocked. */
    public synchronized void unlockAchievement(String player, String id)
    {
        achievementsOf(player).put(id, 100);
    }

    /** Keeps the highest percentage; true only on the call that first reaches 100. */
    public synchronized boolean setAchievementProgress(String player, String id, int percent)
    {
        Map<String, Integer> mine = achievementsOf(player);
        int before = mine.getOrDefault(id, 0);
        mine.put(id, Math.max(before, percent));
        return before < 100 && percent >= 100;
    }

    /** The player's achievements with their percentages. */
    public synchronized Map<String, Integer> achievements(String player)
    {
        return new LinkedHashMap<>(achievementsOf(player));
    }

    // SNAPSHOTS

    /** One version of a saved game. */
    private static final class SavedGame
    {
        final byte[] contents;
        final String description;
        final long progress;

        SavedGame(byte[] contents, String description, long progress)
        {
            this.contents = contents;
            this.description = description;
            this.progress = progress;
        }
    }

    /**
     * A saved game's title: the stored version, a count of its commits, and the version committed
     * from a snapshot opened before the last commit, kept as a conflict until resolved.
     */
    private static final class SnapshotTitle
    {
        SavedGame stored = new SavedGame(new byte[0], null, -1);
        int version;
        SavedGame conflict;
        String conflictId;
    }

    private final Map<String, SnapshotTitle> snapshots = new LinkedHashMap<>();
    private int snapshotConflicts;

    private static b.b.a.a.f.u.d snapshotOf(String name, SavedGame saved, int version)
    {
        return new b.b.a.a.f.u.d(new b.b.a.a.f.u.e(name, saved.description, saved.progress), new b.b.a.a.f.u.c(saved.contents), version);
    }

    /** Opens a title (creating it when asked): its snapshot, or its conflict when one is pending. */
    public synchronized b.b.a.a.f.q.a_2<b.b.a.a.f.u.a_2> openSnapshot(String name, boolean create)
    {
        SnapshotTitle title = snapshots.get(name);
        if(title == null)
        {
            if(!create)
                throw new IllegalStateException("No snapshot named " + name);
            title = new SnapshotTitle();
            snapshots.put(name, title);
        }
        b.b.a.a.f.u.d stored = snapshotOf(name, title.stored, title.version);
        if(title.conflict == null)
            return new b.b.a.a.f.q.a_2<>(stored, null);
        b.b.a.a.f.u.d conflicting = snapshotOf(name, title.conflict, title.version);
        return new b.b.a.a.f.q.a_2<>(null, new b.b.a.a.f.q.b_2(stored, title.conflictId, conflicting));
    }

    /** Stores a snapshot's contents and the change; from an outdated open it becomes the title's conflict. */
    public synchronized b.b.a.a.f.u.e commitSnapshot(b.b.a.a.f.u.d snapshot, b.b.a.a.f.u.h change)
    {
        String name = snapshot.b_4.l;
        SavedGame saved = new SavedGame(snapshot.h0().i0(),
                change.a != null ? change.a : snapshot.b_4.a(),
                change.e != null ? change.e : snapshot.b_4.n);
        SnapshotTitle title = snapshots.get(name);
        if(title == null)
        {
            title = new SnapshotTitle();
            snapshots.put(name, title);
        }
        else if(title.version != snapshot.openedAt)
        {
            title.conflict = saved;
            title.conflictId = name + "/conflict/" + (++snapshotConflicts);
            return new b.b.a.a.f.u.e(name, saved.description, saved.progress);
        }
        title.stored = saved;
        title.version++;
        return new b.b.a.a.f.u.e(name, saved.description, saved.progress);
    }

    /** Keeps the chosen snapshot as the title's stored version and opens it again. */
    public synchronized b.b.a.a.f.q.a_2<b.b.a.a.f.u.a_2> resolveSnapshotConflict(String conflictId, b.b.a.a.f.u.d chosen)
    {
        String name = chosen.b_4.l;
        SnapshotTitle title = snapshots.get(name);
        if(title == null || !conflictId.equals(title.conflictId))
            throw new IllegalStateException("No conflict " + conflictId);
        title.stored = new SavedGame(chosen.h0().i0(), chosen.b_4.a(), chosen.b_4.n);
        title.conflict = null;
        title.conflictId = null;
        title.version++;
        return new b.b.a.a.f.q.a_2<>(snapshotOf(name, title.stored, title.version), null);
    }

    /** The metadata of every title. */
    public synchronized b.b.a.a.f.u.f loadSnapshots()
    {
        List<b.b.a.a.f.u.e> list = new ArrayList<>();
        for(Map.Entry<String, SnapshotTitle> entry : snapshots.entrySet())
        {
            SavedGame saved = entry.getValue().stored;
            list.add(new b.b.a.a.f.u.e(entry.getKey(), saved.description, saved.progress));
        }
        return new b.b.a.a.f.u.f(list);
    }

    /** Removes the title with any conflict; returns the name. */
    public synchronized String deleteSnapshot(String name)
    {
        snapshots.remove(name);
        return name;
    }
}
