/*
 * Bridges cloud save requests from native code to a snapshot client, reporting each outcome
 * through a BiteGlue callback with error 0 or 1. onConnected must run first, since every operation
 * returns early while the client is null. Reads, writes and deletes share one path:
 * waitForClosedAndOpen chains an open onto SnapshotCoordinator.waitForClosed, a_2.a is applied to
 * that task, and processOpenDataOrConflictB picks the snapshot that is then used and closed.
 * Progress is published through the static BiteNativeActivity.m_CloudBusy flag.
 */
package com.garratro.bite;

import android.app.Activity;

import b.b.a.a.b.a_2;
import b.b.a.a.f.b_2;
import b.b.a.a.f.j;
import b.b.a.a.f.q;
import b.b.a.a.f.u.d;
import b.b.a.a.f.u.e;
import b.b.a.a.f.u.f;
import b.b.a.a.g.f.h;
import b.b.a.a.g.f.k;
import b.b.a.a.i.a0;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public *A method sets the shared busy flag and then runs its *B counterpart on a new
 * thread. Every *B path clears the flag at its end, so IsCloudBusy turns false only after the
 * native callback has run, or at once when the client was disconnected in between.
 */
public class BiteCloud {
    private static final String LOG_TAG = "<JAVA><GP><CLOUD>";

    /**
     * Null until onConnected and again after onDisconnected; IsCloudAvailable tests only this
     * field.
     */
    private q mSnapshotsClient = null;

    private static void LOGi(String log) {
    }

    private static void LOGe(String log) {
    }

    /**
     * Fills the two caller-owned lists in step, one filename and one metadata string per matching
     * entry, and returns true on completion or false if anything throws. Matching is a substring
     * test, so filter "save" keeps both "save1" and "autosave". A null buffer still returns true
     * with the lists left empty. Entries added before an exception stay in the lists, but callers
     * ignore the lists when false is returned.
     */
    private boolean InternalEnumerateCloudFilesB(String filterName, List<String> vFilenames, List<String> vMetadata)
    {
        try {
            b_2 listResult = a_2.a(((h) mSnapshotsClient).e(new k(false)));
            // A stale flag is only logged; the listing is still used.
            if (listResult.b) {
                LOGi("InternalEnumerateCloudFilesB: result is stale!");
            }

            f metadataBuffer = (f) listResult.a;
            if (metadataBuffer != null) {
                b.b.a.a.c.l.b_2 cursor = new b.b.a.a.c.l.b_2<>(metadataBuffer);
                while (cursor.hasNext()) {
                    e metadata = (e) cursor.next();
                    String filename = metadata.getTitle();

                    if (!filename.contains(filterName)) {
                        continue;
                    }

                    LOGi("InternalEnumerateCloudFilesB: " + filename + ", meta: " + metadata.a());
                    vFilenames.add(filename);
                    vMetadata.add(metadata.a());
                }
                metadataBuffer.close();
            }
            LOGi("<SUCCESS> InternalEnumerateCloudFilesB done.");
            return true;
        } catch (Exception e) {
            LOGe("<FAILED> InternalEnumerateCloudFilesB: There was a problem listing the snapshots: " + e);
        }
        return false;
    }

    /**
     * Returns the snapshot to use, or null when resolution throws or the limit is passed. A result
     * whose c() is true is handled as a conflict: one of its two snapshots is chosen,
     * resolveConflict is called with conflict.b and that snapshot, and the new result is fed back
     * in recursively.
     */
    private b.b.a.a.f.u.a_2 processOpenDataOrConflictB(q.a_2<b.b.a.a.f.u.a_2> openResult, int retryCount) {
        if (openResult.c()) {
            retryCount++;

            // retryCount is raised before the check, so a first call with 0 makes it 1; a chain
            // that keeps conflicting gets 50 resolutions, and the call that reaches 51 returns
            // null.
            if (retryCount <= 50) {
                try {
                    LOGe("processOpenDataOrConflictB: Resolving conflict...");
                    q.b_2 conflict = openResult.a();
                    b.b.a.a.f.u.a_2 original = conflict.a;
                    b.b.a.a.f.u.a_2 conflictSnapshot = conflict.c;

                    // Keep the original only if its metadata value is strictly greater than the conflicting one.
                    b.b.a.a.f.u.a_2 snapshot = original;
                    // Equal values pick the conflicting version: 5 and 5 chooses conflictSnapshot,
                    // while 6 and 5 keeps original.
                    if (((d) original).b_4.n <= ((d) conflictSnapshot).b_4.n) {
                        snapshot = conflictSnapshot;
                    }

                    LOGe("processOpenDataOrConflictB: waiting for resolve...");
                    // Resolve the conflict
                    q.a_2 resolveResult = a_2.a(SnapshotCoordinator.getInstance().resolveConflict(mSnapshotsClient, conflict.b, snapshot));

                    LOGe("processOpenDataOrConflictB: conflict resolved, opening...");

                    return processOpenDataOrConflictB(resolveResult, retryCount);
                } catch (Exception e) {
                    LOGe("<FAILURE> processOpenDataOrConflictB: " + e);
                }
            } else {
                LOGe("<FAILURE> processOpenDataOrConflictB: too many conflicts - ABORT!");
            }

            return null;
        } else {
            return openResult.b();
        }
    }

    /**
     * Builds the task chain that callers wait on: a failure of either the wait or the open is only
     * logged here.
     */
    private b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> waitForClosedAndOpen(final String filename) {
        LOGi("Opening snapshot using filename: " + filename);
        b.b.a.a.i.h<b.b.a.a.c.k.q> waitForClosedTask = SnapshotCoordinator.getInstance().waitForClosed(filename);

        ((a0) waitForClosedTask).c(b.b.a.a.i.k.a, new b.b.a.a.i.e() {
            @Override
            public void onFailure(Exception e) {
                LOGe("There was a problem waiting for the file to close!");
            }
        });

        // The continuation ignores the waiting task's value and starts the open for the same
        // filename; it is passed to e() on the waiting task to form the task returned below.
        b.b.a.a.i.a_2<b.b.a.a.c.k.q, b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>>> onClosedSuccess = new b.b.a.a.i.a_2<b.b.a.a.c.k.q, b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>>>() {
            @Override
            public b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> then(b.b.a.a.i.h<b.b.a.a.c.k.q> task) {
                b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> openTask = SnapshotCoordinator.getInstance().open(mSnapshotsClient, filename, true);

                ((a0) openTask).c(b.b.a.a.i.k.a, new b.b.a.a.i.e() {
                    @Override
                    public void onFailure(Exception e) {
                        LOGe("<FAILURE> waitForClosedAndOpen: " + e.toString());
                    }
                });

                return openTask;
            }
        };

        return ((a0) waitForClosedTask).e(onClosedSuccess);
    }

    public boolean IsCloudAvailable() {
        return mSnapshotsClient != null;
    }

    /**
     * Reads a static flag, so it reflects requests started through any BiteCloud instance.
     */
    public boolean IsCloudBusy() {
        return BiteNativeActivity.m_CloudBusy;
    }

    /**
     * Runs on the caller's thread and never sets the busy flag, yet clears it at the end. Reports
     * error 1 both when listing fails and when no title contains filterName, and 0 only when at
     * least one matches.
     */
    public void CloudFileExistsB(String filterName) {
        if (!IsCloudAvailable()) {
            return;
        }

        LOGi("CloudFileExists start...");

        List<String> vFilenames = new ArrayList<String>();
        boolean error = false;

        boolean ret = InternalEnumerateCloudFilesB(filterName, vFilenames, new ArrayList<String>());
        if (ret) {
            LOGi("<SUCCESS> CloudFileExists done.");
            if (vFilenames.isEmpty()) {
                error = true;
            }
        } else {
            LOGe("<FAILED> CloudFileExists: There was a problem listing the snapshots");
            error = true;
        }

        BiteGlue.OnCloudExists(filterName, error ? 1 : 0);
        BiteNativeActivity.m_CloudBusy = false;
    }

    /**
     * Unlike the B path, returns without any callback and leaves the busy flag untouched when no
     * client exists.
     */
    public void DeleteCloudFileA(final String filename) {
        if (!IsCloudAvailable()) {
            return;
        }

        LOGi("DeleteCloudFileA: calling DeleteCloudFileB in separate thread...");
        BiteNativeActivity.m_CloudBusy = true;

        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                DeleteCloudFileB(filename);
            }
        });
        t.start();
    }

    /**
     * Success is reported whenever no exception escapes, including when the open result holds
     * neither a conflict nor a snapshot and nothing is deleted.
     */
    public void DeleteCloudFileB(String filename) {
        if (!IsCloudAvailable()) {
            BiteNativeActivity.m_CloudBusy = false;
            return;
        }

        LOGi("DeleteCloudFileB: start...");

        try {
            b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> openTask = waitForClosedAndOpen(filename);
            q.a_2<b.b.a.a.f.u.a_2> openResult = a_2.a(openTask);

            if (openResult.c() && openResult.a() != null) {
                // On conflict, delete both versions
                a_2.a(SnapshotCoordinator.getInstance().delete(mSnapshotsClient, ((d)openResult.a().a).b_4));
                a_2.a(SnapshotCoordinator.getInstance().delete(mSnapshotsClient, ((d)openResult.a().c).b_4));
            } else if (openResult.b() != null) {
                a_2.a(SnapshotCoordinator.getInstance().delete(mSnapshotsClient, ((d) openResult.b()).b_4));
            }

            LOGi("<SUCCESS> DeleteCloudFileB: Snapshot deleted!");
            BiteGlue.OnCloudDelete(filename, 0);
        } catch (Exception e) {
            LOGe("<FAILURE> DeleteCloudFileB: Could not delete snapshot?");
            BiteGlue.OnCloudDelete(filename, 1);
        }

        BiteNativeActivity.m_CloudBusy = false;
    }

    public void EnumerateCloudFilesA(final String filterName) {
        if (!IsCloudAvailable()) {
            return;
        }

        BiteNativeActivity.m_CloudBusy = true;

        LOGi("EnumerateCloudFilesA: calling EnumerateCloudFilesB in separate thread...");

        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                EnumerateCloudFilesB(filterName);
            }
        });
        t.start();
    }

    /**
     * On success the arrays passed to OnCloudList are index-aligned, metadata entry i belonging to
     * name i; on failure both are null with error 1.
     */
    public void EnumerateCloudFilesB(String filterName) {
        if (!IsCloudAvailable()) {
            BiteNativeActivity.m_CloudBusy = false;
            return;
        }

        LOGi("EnumerateCloudFilesB '" + filterName + "' start...");

        List<String> vFilenames = new ArrayList<String>();
        List<String> vMetadata = new ArrayList<String>();

        boolean ret = InternalEnumerateCloudFilesB(filterName, vFilenames, vMetadata);
        if (ret) {
            LOGi("<SUCCESS> EnumerateCloudFilesB done.");
            BiteGlue.OnCloudList(filterName, 0, vFilenames.toArray(), vMetadata.toArray());
        } else {
            LOGe("<FAILED> InternalEnumerateCloudFilesB: There was a problem listing the snapshots");
            BiteGlue.OnCloudList(filterName, 1, null, null);
        }
        BiteNativeActivity.m_CloudBusy = false;
    }

    public void ReadCloudFileA(final String filename) {
        if (!IsCloudAvailable()) {
            return;
        }

        LOGi("ReadCloudFileA: calling ReadCloudFileB in separate thread...");

        BiteNativeActivity.m_CloudBusy = true;

        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ReadCloudFileB(filename);
            }
        });
        t.start();
    }

    /**
     * Error 1 with null data covers both an exception and an empty snapshot; only a non-empty byte
     * array is reported with error 0.
     */
    public void ReadCloudFileB(String filename) {
        if (!IsCloudAvailable()) {
            BiteNativeActivity.m_CloudBusy = false;
            return;
        }

        LOGi("ReadCloudFileB: start...");

        try {
            b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> openTask = waitForClosedAndOpen(filename);
            q.a_2<b.b.a.a.f.u.a_2> openResult = a_2.a(openTask);

            b.b.a.a.f.u.a_2 snapshot = processOpenDataOrConflictB(openResult, 0);

            LOGi("ReadCloudFileB: reading data...");

            byte[] data = ((d) snapshot).h0().i0();

            LOGi("ReadCloudFileB: " + data.length + " bytes read.");

            // The bytes are read into data before discardAndClose, so the snapshot is closed on
            // both the empty and non-empty paths before the callback runs.
            a_2.a(SnapshotCoordinator.getInstance().discardAndClose(mSnapshotsClient, ((d) snapshot)));

            if (data.length <= 0) {
                LOGi("<FAILURE> ReadCloudFileB: invalid snapshot: zero bytes read");
                BiteGlue.OnCloudRead(filename, 1, null);
            } else {
                LOGi("<SUCCESS> ReadCloudFileB: done");
                BiteGlue.OnCloudRead(filename, 0, data);
            }
        } catch (Exception ex) {
            LOGe("<FAILURE> ReadCloudFileB: " + ex);
            BiteGlue.OnCloudRead(filename, 1, null);
        }

        BiteNativeActivity.m_CloudBusy = false;
    }

    public void WriteCloudFileA(final String filename, final byte[] data, final long played, final String description) {
        if (!IsCloudAvailable()) {
            return;
        }

        LOGi("WriteCloudFileA: calling WriteCloudFileB in separate thread...");

        BiteNativeActivity.m_CloudBusy = true;

        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                WriteCloudFileB(filename, data, played, description);
            }
        });
        t.start();
    }

    /**
     * Null or empty data ends the request with no OnCloudWrite callback, only clearing the busy
     * flag, so native code sees that end only through IsCloudBusy.
     */
    public void WriteCloudFileB(String filename, byte[] data, long played, String description) {
        if (!IsCloudAvailable()) {
            BiteNativeActivity.m_CloudBusy = false;
            return;
        }

        LOGi("WriteCloudFileB: start...");

        if (data == null || data.length <= 0) {
            LOGi("WriteCloudFileB: invalid data");
            BiteNativeActivity.m_CloudBusy = false;
            return;
        }
        
        try {
            b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> openTask = waitForClosedAndOpen(filename);
            q.a_2<b.b.a.a.f.u.a_2> openResult = a_2.a(openTask);

            b.b.a.a.f.u.a_2 snapshot = processOpenDataOrConflictB(openResult, 0);

            LOGi("WriteCloudFileB: Writing data to snapshot: " + ((d) snapshot).b_4.l);

            ((d) snapshot).h0().j0(data);

            // Only description and played are filled in; the three middle arguments stay null.
            b.b.a.a.f.u.h metadataChange = new b.b.a.a.f.u.h(description, null, null, null, played);

            a_2.a(SnapshotCoordinator.getInstance().commitAndClose(mSnapshotsClient, snapshot, metadataChange));

            LOGi("<SUCCESS> WriteCloudFileB: Snapshot saved!");
            BiteGlue.OnCloudWrite(filename, 0);
        } catch (Exception e) {
            LOGe("<FAILED> WriteCloudFileB: " + e);
            BiteGlue.OnCloudWrite(filename, 1);
        }

        BiteNativeActivity.m_CloudBusy = false;
    }

    /**
     * A second call replaces the earlier client; from here IsCloudAvailable is true.
     */
    public void onConnected(final Activity activity, GoogleSignInAccount googleSignInAccount) {
        LOGi("onConnected(): connected to Google APIs");

        a_2.h(googleSignInAccount, "GoogleSignInAccount must not be null");
        mSnapshotsClient = new h(activity, j.a(googleSignInAccount));
    }

    /**
     * After this, A methods and CloudFileExistsB return at once, and B methods entered later clear
     * the busy flag and report nothing.
     */
    public void onDisconnected() {
        LOGi("onDisconnected()");

        mSnapshotsClient = null;
    }
}
