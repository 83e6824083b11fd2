package com.garratro.bite.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * Host part of the Play Store stand-in: puts its billing service on the Robolectric device, and
 * runs the screens of a launched purchase as the device would.
 */
public final class PlayStore
{
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /** An empty store: its billing service resolves and binds for the billing library. */
    public static void install()
    {
        InAppBillingService.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(BIND).setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        IBinder binder = Robolectric.setupService(InAppBillingService.class).onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(intent).setComponent(name), name, binder);
    }

    /**
     * Runs the purchase that beginPurchase started: ProxyBillingActivity (fails when it was not
     * started), then the store's purchase screen, whose result goes back to the proxy.
     */
    public static void runPurchase()
    {
        Activity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, started(ProxyBillingActivity.class)).create().get();
        Activity screen = Robolectric.buildActivity(PurchaseActivity.class, started(PurchaseActivity.class)).create().get();
        ShadowActivity shadowProxy = shadowOf(proxy);
        shadowProxy.callOnActivityResult(shadowProxy.getLastIntentSenderRequest().requestCode,
            shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The next started activity of that class, skipping others. */
    private static Intent started(Class<? extends Activity> type)
    {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for(Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity())
        {
            if(intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()))
                return intent;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }
}
