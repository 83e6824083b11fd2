/*
 * Starts the "confirmation_intent" once (not again when recreated) and sends the receiver whatever
 * result code comes back, or cancelled if it cannot be started.
 */
package com.google.android.play.core.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Stand-in for Play Core's dialog wrapper activity: starts the "confirmation_intent" it is given and,
 * when that returns, sends its "result_receiver" the result and finishes.
 */
public class PlayCoreDialogWrapperActivity extends Activity
{
    private ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        receiver = intent.getParcelableExtra("result_receiver");
        getWindow().getDecorView().setSystemUiVisibility(intent.getIntExtra("window_flags", 0));
        if(savedInstanceState != null)
            return;
        PendingIntent confirmation = intent.getParcelableExtra("confirmation_intent");
        try
        {
            startIntentSenderForResult(confirmation.getIntentSender(), 0, null, 0, 0, 0);
        }
        catch(IntentSender.SendIntentException e)
        {
            done(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        done(resultCode);
    }

    private void done(int resultCode)
    {
        if(receiver != null)
            receiver.send(resultCode, new Bundle());
        finish();
    }
}
