package com.garratro.bite;

import b.b.a.a.f.q;
import b.b.a.a.f.u.a_2;
import b.b.a.a.f.u.d;
import b.b.a.a.f.u.e;
import b.b.a.a.f.u.h;
import b.b.a.a.i.a0;
import b.b.a.a.i.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps which snapshot names are open, so that a name is opened again only after its last use
 * has been committed, discarded or deleted. Every other call passes on to the snapshots client.
 */
public class SnapshotCoordinator {
    private static final String LOG_TAG = "<JAVA><GP><CLOUD>";

    private static final SnapshotCoordinator sInstance = new SnapshotCoordinator();

    private final Set<String> mOpenNames = new HashSet<String>();
    private final Map<String, List<a0<b.b.a.a.c.k.q>>> mWaiting = new HashMap<String, List<a0<b.b.a.a.c.k.q>>>();

    private static void LOGi(String log) {
    }

    private static void LOGe(String log) {
    }

    private SnapshotCoordinator() {
    }

    public static SnapshotCoordinator getInstance() {
        return sInstance;
    }

    /**
     * Completes once the name is not open: at once if it isn't, otherwise when it is closed. The
     * task's result is null.
     */
    public b.b.a.a.i.h<b.b.a.a.c.k.q> waitForClosed(String filename) {
        a0<b.b.a.a.c.k.q> task = new a0<b.b.a.a.c.k.q>();

        synchronized (this) {
            if (mOpenNames.contains(filename)) {
                LOGi("waitForClosed: " + filename + " is open, waiting...");
                List<a0<b.b.a.a.c.k.q>> waiting = mWaiting.get(filename);
                if (waiting == null) {
                    waiting = new ArrayList<a0<b.b.a.a.c.k.q>>();
                    mWaiting.put(filename, waiting);
                }
                waiting.add(task);
                return task;
            }
        }

        task.k(null);
        return task;
    }

    /**
     * Marks the name open, then opens it. A failed open marks it closed again.
     */
    public b.b.a.a.i.h<q.a_2<a_2>> open(q client, String filename, boolean createIfNotFound) {
        setOpen(filename);

        return closeOnFailure(client.open(filename, createIfNotFound), filename, "open");
    }

    /**
     * The name stays open: the snapshot that the resolve opens is still to be committed or
     * discarded. A failed resolve marks it closed, like a failed open.
     */
    public b.b.a.a.i.h<q.a_2<a_2>> resolveConflict(q client, String conflictId, a_2 snapshot) {
        return closeOnFailure(client.resolveConflict(conflictId, snapshot), ((d) snapshot).b_4.l, "resolveConflict");
    }

    public b.b.a.a.i.h<e> commitAndClose(q client, a_2 snapshot, h change) {
        return closeOnComplete(client.commitAndClose(snapshot, change), ((d) snapshot).b_4.l);
    }

    public b.b.a.a.i.h<Void> discardAndClose(q client, a_2 snapshot) {
        return closeOnComplete(client.discardAndClose(snapshot), ((d) snapshot).b_4.l);
    }

    public b.b.a.a.i.h<String> delete(q client, e metadata) {
        return closeOnComplete(client.delete(metadata), metadata.l);
    }

    private <T> b.b.a.a.i.h<T> closeOnFailure(b.b.a.a.i.h<T> task, final String filename, final String op) {
        task.c(k.a, new b.b.a.a.i.e() {
            @Override
            public void onFailure(Exception e) {
                LOGe(op + ": " + filename + " failed: " + e);
                setClosed(filename);
            }
        });
        return task;
    }

    private <T> b.b.a.a.i.h<T> closeOnComplete(b.b.a.a.i.h<T> task, final String filename) {
        task.b(new b.b.a.a.i.d<T>() {
            @Override
            public void onComplete(b.b.a.a.i.h<T> task) {
                setClosed(filename);
            }
        });
        return task;
    }

    private synchronized void setOpen(String filename) {
        LOGi("setOpen: " + filename);
        mOpenNames.add(filename);
    }

    /**
     * Completes the tasks waiting for the name one at a time, outside the lock: a waiter's
     * continuation opens the name again, and the rest then wait for that use to close.
     */
    private void setClosed(String filename) {
        synchronized (this) {
            LOGi("setClosed: " + filename);
            mOpenNames.remove(filename);
        }

        while (true) {
            a0<b.b.a.a.c.k.q> next;

            synchronized (this) {
                List<a0<b.b.a.a.c.k.q>> waiting = mWaiting.get(filename);
                if (waiting == null || mOpenNames.contains(filename)) {
                    return;
                }
                next = waiting.remove(0);
                if (waiting.isEmpty()) {
                    mWaiting.remove(filename);
                }
            }

            next.k(null);
        }
    }
}
