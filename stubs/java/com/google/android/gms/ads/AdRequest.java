package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mobile Ads ad request. The stand-in network answers it on the main thread: it
 * fills it for a non-empty ad unit of an initialized app, else gives an error code.
 */
public final class AdRequest
{
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_APP_ID_MISSING = 8;

    private static final Handler main = new Handler(Looper.getMainLooper());

    private AdRequest()
    {
    }

    /** Stand-in internals: answers the request for adUnitId later on the main thread with 0 (filled) or an error code. */
    public void load(final String adUnitId, final Answer answer)
    {
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(!MobileAds.initialized())
                    answer.done(ERROR_CODE_APP_ID_MISSING);
                else if(adUnitId == null || adUnitId.isEmpty())
                    answer.done(ERROR_CODE_INVALID_REQUEST);
                else
                    answer.done(0);
            }
        });
    }

    /** Stand-in internals: runs an ad's part (showing, then closing) later on the main thread. */
    public static void later(Runnable step)
    {
        main.post(step);
    }

    /** How a request is answered. */
    public interface Answer
    {
        void done(int errorCode);
    }

    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
