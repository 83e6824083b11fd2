package com.garratro.bite;

import static org.junit.Assert.assertEquals;

import com.garratro.bite.host.NtpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Internet time: every resume asks pool.ntp.org (127.0.0.1 here) and hands the engine the answer. */
@RunWith(RobolectricTestRunner.class)
public class InternetTimeTest
{
    // Earlier launches' requests may still answer 0, so calls are taken until the awaited one.
    @Test
    public void resumeSetsServerTime() throws Exception
    {
        try(NtpServer server = new NtpServer())
        {
            Game.launch();
            long time;
            do
                time = (Long)Game.take("SetInternetTime")[1];
            while(time == 0L);
            assertEquals(System.currentTimeMillis(), time, 3000);
        }
    }

    @Test
    public void noServerSetsZeroAfterTimeout()
    {
        long start = System.nanoTime();
        Game.launch();
        Object[] call;
        do
            call = Game.take("SetInternetTime");
        while(System.nanoTime() - start < 1900000000L);
        assertEquals(0L, call[1]);
    }
}
