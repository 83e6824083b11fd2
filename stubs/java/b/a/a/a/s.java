package b.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import b.b.a.a.g.g.a_2;

import com.android.vending.billing.IInAppBillingService;

/**
 * Stand-in for the Play Billing service connection. On connect it keeps the service, reads its
 * features and tells its listener; a the lock, b_4 set once the client ends it, c_3 the listener.
 */
public class s implements ServiceConnection
{
    public final Object a = new Object();
    public boolean b_4;
    public e c_3;
    private final d client;

    public s(d client, e listener)
    {
        this.client = client;
        c_3 = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        a_2.a("BillingClient", "Billing service connected.");
        client.g = (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
        int subs = highestVersion("subs");
        int inapp = highestVersion("inapp");
        client.i = subs >= 3;
        client.j = subs >= 5;
        client.l = inapp >= 6;
        client.m = inapp >= 9;
        client.o = inapp >= 10;
        client.p = inapp >= 15;
        g result = t.k;
        if(inapp < 3)
        {
            a_2.b("BillingClient", "In-app billing API version 3 is not supported on this device.");
            client.g = null;
            client.a = 0;
            result = t.c;
        }
        else
        {
            client.a = 2;
        }
        synchronized(a)
        {
            if(c_3 != null)
                c_3.onBillingSetupFinished(result);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        a_2.b("BillingClient", "Billing service disconnected.");
        client.g = null;
        client.a = 0;
        synchronized(a)
        {
            if(c_3 != null)
                c_3.onBillingServiceDisconnected();
        }
    }

    /** The highest billing API version (15 down to 3) the service supports for that type, or 0. */
    private int highestVersion(String type)
    {
        String packageName = client.f.getPackageName();
        for(int version = 15; version >= 3; version--)
        {
            if(client.g.isBillingSupported(version, packageName, type) == 0)
                return version;
        }
        return 0;
    }
}
