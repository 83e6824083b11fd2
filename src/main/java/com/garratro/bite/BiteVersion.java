package com.garratro.bite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.util.Log;

/**
 * Version check against the remote master data's `version`.
 */
public class BiteVersion
{
    public static final String LOG_TAG = "<VERSION>";
    public static final boolean mDebug = false;

    /**
     * Output Error Log
     */
    private static void LOGe(String log)
    {
        if(mDebug)
            Log.e(LOG_TAG, log);
    }

    /**
     * Output Informational Log
     */
    private static void LOGi(String log)
    {
        if(mDebug)
            Log.i(LOG_TAG, log);
    }

    /**
     * False only when the remote `version` is a number greater than the installed versionCode
     */
    public static boolean IsVersionValid(Activity activity)
    {
        try
        {
            long remoteVersion = Long.parseLong(MasterData.getRemoteData("version").trim());
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            long installedVersion = info.versionCode;
            LOGi("IsVersionValid: remote " + remoteVersion + ", installed " + installedVersion);
            return remoteVersion <= installedVersion;
        }
        catch(Exception ex)
        {
            LOGe("IsVersionValid: " + ex);
            return true;
        }
    }

    /**
     * Shows a dialog with the text and one button, with that label, that closes it
     */
    public static void ShowDialog(final Activity activity, final String text, final String button)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(text);
                builder.setPositiveButton(button, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }
}
