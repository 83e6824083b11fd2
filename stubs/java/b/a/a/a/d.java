package b.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import b.b.a.a.g.g.a_2;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the Play Billing client implementation. a the state (0 disconnected, 1 connecting,
 * 2 connected, 3 closed), b_4 the library version, d the broadcast manager, e the given context, f
 * the application context, g the bound service, h the connection; feature flags i subscriptions,
 * j subscription update, l extra buy params (API 6), m API 9 (pending, acknowledge), o API 10
 * (offer tokens, several skus), p API 15 (sku package name), q pending purchases enabled; r the
 * executor on which calls to the service run, one at a time, in the order they were queued.
 * Listeners get their results on the main thread.
 */
public class d extends c
{
    public volatile int a;
    public final String b_4;
    public final x d;
    public final Context e;
    public final Context f;
    public volatile IInAppBillingService g;
    public s h;
    public boolean i;
    public boolean j;
    public boolean l;
    public boolean m;
    public boolean o;
    public boolean p;
    public boolean q;
    public ExecutorService r;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public d(String version, Context context, j listener)
    {
        b_4 = version != null ? version : "3.0.3";
        e = context;
        f = context.getApplicationContext();
        d = new x(f, listener);
        q = true;
    }

    @Override
    public boolean b()
    {
        return a == 2 && g != null && h != null;
    }

    @Override
    public Purchase.a_2 c(String type)
    {
        if(!b())
            return new Purchase.a_2(t.l, null);
        if(TextUtils.isEmpty(type))
        {
            a_2.b("BillingClient", "Please provide a valid SKU type.");
            return new Purchase.a_2(t.f, null);
        }
        Future<Purchase.a_2> future = f(() -> queryPurchases(type), 5000L, null);
        if(future == null)
            return new Purchase.a_2(e(), null);
        try
        {
            return future.get(5000L, TimeUnit.MILLISECONDS);
        }
        catch(TimeoutException | CancellationException ex)
        {
            return new Purchase.a_2(t.m, null);
        }
        catch(Exception ex)
        {
            a_2.b("BillingClient", "Exception while querying purchases: " + ex);
            return new Purchase.a_2(t.j, null);
        }
    }

    private Purchase.a_2 queryPurchases(String type)
    {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", b_4);
        if(m && q)
            extras.putBoolean("enablePendingPurchases", true);
        Bundle bundle = g.getPurchases(m ? 9 : 3, e.getPackageName(), type, extras);
        int code = a_2.d(bundle, "BillingClient");
        if(code != 0)
            return new Purchase.a_2(t.a(code, a_2.e(bundle, "BillingClient")), null);
        List<Purchase> purchases = a_2.f(bundle, "BillingClient");
        return purchases == null ? new Purchase.a_2(t.j, null) : new Purchase.a_2(t.k, purchases);
    }

    @Override
    public void a(h params, i listener)
    {
        String token = params.a;
        if(!b())
        {
            listener.onConsumeResponse(t.l, token);
            return;
        }
        Callable<Void> consume = () ->
        {
            g result;
            try
            {
                result = t.a(g.consumePurchase(3, e.getPackageName(), token), "");
            }
            catch(RuntimeException ex)
            {
                a_2.b("BillingClient", "Error consuming purchase: " + ex);
                result = t.l;
            }
            g answer = result;
            ui(() -> listener.onConsumeResponse(answer, token));
            return null;
        };
        if(f(consume, 30000L, () -> listener.onConsumeResponse(t.m, token)) == null)
            listener.onConsumeResponse(e(), token);
    }

    /** The result for a call that could not be queued. */
    public g e()
    {
        return (a == 0 || a == 3) ? t.l : t.j;
    }

    /**
     * Queues the task on r; when it has not ended after 95% of the time-out, it is cancelled and
     * onTimeout runs on the main thread. Null when it could not be queued.
     */
    public <T> Future<T> f(Callable<T> task, long timeout, Runnable onTimeout)
    {
        try
        {
            if(r == null)
            {
                r = Executors.newSingleThreadExecutor(runnable ->
                {
                    Thread thread = new Thread(runnable, "PlayBillingLibrary");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            Future<T> future = r.submit(task);
            mainThread.postDelayed(() ->
            {
                if(!future.isDone() && !future.isCancelled())
                {
                    future.cancel(true);
                    a_2.b("BillingClient", "Async task is taking too long, cancel it!");
                    if(onTimeout != null)
                        onTimeout.run();
                }
            }, timeout * 95 / 100);
            return future;
        }
        catch(Exception ex)
        {
            a_2.b("BillingClient", "Async task throws exception " + ex);
            return null;
        }
    }

    /** Runs the listener call on the main thread. */
    void ui(Runnable call)
    {
        mainThread.post(call);
    }
}
