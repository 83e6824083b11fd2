/*
 * Shows the achievements the local GamesServer holds for the "player" extra as plain text lines,
 * not the Play Games app's own screen.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import b.b.a.a.g.f.GamesServer;

import java.util.Map;

/** Stand-in for the Play Games achievements screen: lists the player's achievements and their percentages. */
public final class AchievementsScreen extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for(Map.Entry<String, Integer> entry : GamesServer.device.achievements(getIntent().getStringExtra("player")).entrySet())
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append("%\n");
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
