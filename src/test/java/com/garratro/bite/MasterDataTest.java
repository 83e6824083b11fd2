/*
 * Runs the game against MasterDataServer on the local port: a fetched CSV becomes key and value
 * pairs that a failed fetch leaves in place, and CheckVersion raises a dialog for a stored version
 * of 2 but not of 1. Each fetch reports through the ConfigReceived callback, taken with Game.take.
 */
package com.garratro.bite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.garratro.bite.host.MasterDataServer;
import com.garratro.sm3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Remote master data (CheckMasterData -> ConfigReceived, get/setRemoteData) and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest
{
    @Test
    public void fetchKeepsLinesAndFailureKeepsThem() throws Exception
    {
        BiteNativeActivity game = Game.launch().get();
        try(MasterDataServer server = new MasterDataServer("coins,100\nmotd,Hello, world\n"))
        {
            game.CheckMasterData();
            assertEquals(true, Game.take("ConfigReceived")[1]);
        }
        // The server is already closed here, so these values come from what the fetch kept.
        assertEquals("100", game.getRemoteData("coins"));
        // Only the first comma splits a line, so the motd line keeps "Hello, world" whole.
        assertEquals("Hello, world", game.getRemoteData("motd"));
        game.setRemoteData("coins", "250");
        assertEquals("250", game.getRemoteData("coins"));
        // A key that was never set gives the empty string.
        assertEquals("", game.getRemoteData("unknown"));

        // Server gone: the fetch fails and what was kept stays
        game.CheckMasterData();
        assertEquals(false, Game.take("ConfigReceived")[1]);
        assertEquals("250", game.getRemoteData("coins"));
    }

    @Test
    public void checkVersionShowsDialogOnlyForHigherVersion()
    {
        BiteNativeActivity game = Game.launch().get();
        // The loading spinner is the latest dialog until CheckVersion shows one
        AlertDialog spinner = ShadowAlertDialog.getLatestAlertDialog();
        game.setRemoteData("version", "1");
        game.CheckVersion();
        // Version 1 leaves the spinner as the latest dialog, so no dialog was shown.
        assertSame(spinner, ShadowAlertDialog.getLatestAlertDialog());

        game.setRemoteData("version", "2");
        game.CheckVersion();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(spinner, dialog);
        assertEquals(game.getString(R.string.text_new_version_available), shadowOf(dialog).getMessage().toString());
        assertEquals(game.getString(R.string.text_button_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work the click posts to the main looper run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
