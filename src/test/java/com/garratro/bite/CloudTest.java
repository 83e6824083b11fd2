/*
 * Robolectric tests of BiteCloud, checked by the message each operation sends to the engine. Each
 * message is taken with Game.take and compared as an array of call name and arguments. They cover
 * a write, list, read, exists and delete round trip, and error 1 when an open fails. They also
 * check which copy survives two conflicting commits, that nothing is sent before sign-in, and that
 * a write waits while SnapshotCoordinator holds its name open.
 */
package com.garratro.bite;

import static org.junit.Assert.*;

import b.b.a.a.b.a_2;
import b.b.a.a.f.j;
import b.b.a.a.f.q;
import b.b.a.a.f.u.d;
import b.b.a.a.g.f.h;
import b.b.a.a.i.a0;

import com.garratro.bite.host.ShadowBiteGlue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Cloud saves through BiteCloud as the signed-in activity holds it; each test uses its own names. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest
{
    private BiteNativeActivity activity;

    /**
     * Keeps the activity as well, for the tests that build their own client from its signed-in
     * account.
     */
    private BiteCloud signedIn()
    {
        ActivityController<BiteNativeActivity> game = Game.launch();
        Game.signIn(game);
        activity = game.get();
        return activity.m_Cloud;
    }

    /**
     * Builds the expected message in the shape Game.take returns: call("OnCloudExists", "x", 0)
     * gives {"OnCloudExists", "x", 0}.
     */
    private static Object[] call(String name, Object... args)
    {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        return call;
    }

    /**
     * True if any recorded glue call's name starts with "OnCloud".
     */
    private static boolean cloudSent()
    {
        for(Object[] sent : ShadowBiteGlue.calls())
            if(((String) sent[0]).startsWith("OnCloud"))
                return true;
        return false;
    }

    @Test
    public void writeListReadExistsDelete()
    {
        BiteCloud cloud = signedIn();
        cloud.WriteCloudFileB("slotA1", new byte[] {1, 2}, 5, "first");
        cloud.WriteCloudFileB("slotA2", new byte[] {3}, 6, "second");
        cloud.WriteCloudFileB("other", new byte[] {4}, 7, "third");
        for(int i = 0; i < 3; i++)
            assertEquals(0, Game.take("OnCloudWrite")[2]);

        // The prefix "slotA" lists slotA1 and slotA2 but not "other"; names and descriptions come
        // as parallel arrays.
        cloud.EnumerateCloudFilesB("slotA");
        assertArrayEquals(call("OnCloudList", "slotA", 0, new Object[] {"slotA1", "slotA2"},
                new Object[] {"first", "second"}), Game.take("OnCloudList"));

        cloud.ReadCloudFileB("slotA1");
        assertArrayEquals(call("OnCloudRead", "slotA1", 0, new byte[] {1, 2}), Game.take("OnCloudRead"));

        cloud.CloudFileExistsB("slotA2");
        assertArrayEquals(call("OnCloudExists", "slotA2", 0), Game.take("OnCloudExists"));
        cloud.CloudFileExistsB("missing");
        // A name that was never written reports status 1.
        assertArrayEquals(call("OnCloudExists", "missing", 1), Game.take("OnCloudExists"));

        cloud.DeleteCloudFileB("slotA2");
        assertArrayEquals(call("OnCloudDelete", "slotA2", 0), Game.take("OnCloudDelete"));
        cloud.CloudFileExistsB("slotA2");
        assertArrayEquals(call("OnCloudExists", "slotA2", 1), Game.take("OnCloudExists"));
    }

    /** A delete whose open fails, as on a network error, reports error 1. */
    @Test
    public void failedDeleteReportsError()
    {
        BiteCloud cloud = signedIn();
        // Replaces the cloud's mSnapshotsClient field through reflection with a subclass whose
        // open returns a task that has already failed.
        ReflectionHelpers.setField(cloud, "mSnapshotsClient", new h(activity, j.a(activity.mSignedInAccount))
        {
            @Override
            public b.b.a.a.i.h<q.a_2<b.b.a.a.f.u.a_2>> open(String name, boolean createIfNotFound)
            {
                a0<q.a_2<b.b.a.a.f.u.a_2>> failed = new a0<>();
                failed.j(new java.io.IOException("network error"));
                return failed;
            }
        });
        cloud.DeleteCloudFileB("kept");
        assertArrayEquals(call("OnCloudDelete", "kept", 1), Game.take("OnCloudDelete"));
    }

    /** Another device opens, this one commits with progress 10, the other commits its older open. */
    @Test
    public void conflictKeepsHigherProgressElseConflicting() throws Exception
    {
        BiteCloud cloud = signedIn();
        q other = new h(activity, j.a(activity.mSignedInAccount));
        // Round 0: the other commit carries progress 7, below the 10 written here, so the read
        // gives {1}. Round 1: both carry 10, so the read gives the other copy, {2}.
        long[] progress = {7, 10};
        byte[][] read = {{1}, {2}};
        for(int i = 0; i < 2; i++)
        {
            String name = "race" + i;
            // The other client opens the name before this device writes, so committing that older
            // open afterwards conflicts with the newer write.
            d mine = (d) a_2.a(other.open(name, true)).b();
            cloud.WriteCloudFileB(name, new byte[] {1}, 10, "here");
            Game.take("OnCloudWrite");
            mine.h0().j0(new byte[] {2});
            a_2.a(other.commitAndClose(mine, new b.b.a.a.f.u.h("there", null, null, null, progress[i])));

            cloud.ReadCloudFileB(name);
            assertArrayEquals(call("OnCloudRead", name, 0, read[i]), Game.take("OnCloudRead"));
        }
    }

    @Test
    public void callsBeforeSignInSendNothing()
    {
        BiteCloud cloud = Game.launch().get().m_Cloud;
        // Before sign-in, each call is expected to send nothing at all, not even an error message.
        cloud.WriteCloudFileA("early", new byte[] {1}, 1, "x");
        cloud.ReadCloudFileA("early");
        cloud.EnumerateCloudFilesA("early");
        cloud.DeleteCloudFileA("early");
        cloud.CloudFileExistsB("early");
        assertFalse(cloud.IsCloudAvailable());
        assertFalse(cloudSent());
    }

    /** The write waits while the name is held open elsewhere in the game, busy all along. */
    @Test
    public void busyFromCallUntilCallback() throws Exception
    {
        BiteCloud cloud = signedIn();
        q client = new h(activity, j.a(activity.mSignedInAccount));
        // Opens "busy" through the coordinator, so the name stays open until the discard below.
        d snapshot = (d) a_2.a(SnapshotCoordinator.getInstance().open(client, "busy", true)).b();

        cloud.WriteCloudFileA("busy", new byte[] {5}, 1, "b");
        assertTrue(cloud.IsCloudBusy());
        // Still busy after 200 ms with no message sent, because the write is waiting for the name
        // to close.
        Thread.sleep(200);
        assertTrue(cloud.IsCloudBusy());
        assertFalse(cloudSent());

        // Closing the name releases the waiting write, which then reports status 0.
        SnapshotCoordinator.getInstance().discardAndClose(client, snapshot);
        assertArrayEquals(call("OnCloudWrite", "busy", 0), Game.take("OnCloudWrite"));
        // Busy clears asynchronously after the callback, so this polls up to 100 times 10 ms.
        for(int i = 0; i < 100 && cloud.IsCloudBusy(); i++)
            Thread.sleep(10);
        assertFalse(cloud.IsCloudBusy());
    }
}
