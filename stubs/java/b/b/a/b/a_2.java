package b.b.a.b;

import android.content.ComponentName;
import android.content.pm.PackageManager;

/** Stand-in for Play Core's component helper. */
public final class a_2
{
    /** Sets the enabled state of a component of this app, without killing the app. */
    public static void r(PackageManager packageManager, ComponentName component, int state)
    {
        packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
