/*
 * Keeps a key-to-value table of remote settings for the game. Init reads the URL from resources
 * and starts a thread that fetches the CSV over HTTP. Each line is split at its first comma into
 * key and value, and the pairs are merged into the static map. BiteGlue.ConfigReceived then learns
 * whether the fetch worked. Every read and write locks the map, since the fetch thread and callers
 * share it. A later fetch overwrites the keys it contains but keeps the others, including those
 * from setRemoteData.
 */
package com.garratro.bite;

import android.app.Activity;
import android.util.Log;

import com.garratro.sm3.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Remote master data: a CSV of `key,value` lines fetched from the master_data_url setting.
 */
public class MasterData
{
    public static final String LOG_TAG = "<MASTERDATA>";
    public static final boolean mDebug = false;

    /**
     * Used both as the connect timeout and as the timeout of each read, in milliseconds.
     */
    private static final int TIMEOUT_MS = 10000;

    // Values by key, from the fetched CSV and from setRemoteData
    private static final HashMap<String, String> m_Data = new HashMap<String, String>();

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
     * Fetches the remote CSV off the main thread, keeps its lines and reports through BiteGlue.ConfigReceived
     */
    public static void Init(Activity activity)
    {
        final String url = activity.getResources().getString(R.string.master_data_url);
        LOGi("Init: " + url);

        Thread threadFetch = new Thread()
        {
            public void run()
            {
                // ConfigReceived is called from this background thread, after the map has been
                // updated or left unchanged.
                boolean success = Fetch(url);
                LOGi("Init: ConfigReceived(" + success + ")");
                BiteGlue.ConfigReceived(success);
            }
        };
        threadFetch.start();
    }

    private static boolean Fetch(String url)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 fails without touching the map.
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                LOGe("Fetch failed: HTTP " + connection.getResponseCode());
                return false;
            }

            // Read the whole file first so that a broken transfer keeps nothing of it
            List<String[]> entries = new ArrayList<String[]>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try
            {
                String line;
                while((line = reader.readLine()) != null)
                {
                    // Splits at the first comma only: the line "a,b,c" gives key "a" and value
                    // "b,c". A line without a comma, blank lines included, is skipped.
                    int comma = line.indexOf(',');
                    if(comma < 0)
                        continue;
                    entries.add(new String[] { line.substring(0, comma), line.substring(comma + 1) });
                }
            }
            finally
            {
                reader.close();
            }

            // Entries are merged under the lock only after the whole body has been read, so a
            // reader never sees half of a fetch.
            synchronized(m_Data)
            {
                for(String[] entry : entries)
                {
                    LOGi("Fetch: " + entry[0] + " = " + entry[1]);
                    // A key repeated in the file keeps the value from its last line.
                    m_Data.put(entry[0], entry[1]);
                }
            }
            return true;
        }
        catch(Exception ex)
        {
            LOGe("Fetch failed: " + ex);
            return false;
        }
        finally
        {
            // Runs on success, on a bad status and on an exception alike.
            if(connection != null)
                connection.disconnect();
        }
    }

    /**
     * Value kept for the key, or "" for an unknown key
     */
    public static String getRemoteData(String key)
    {
        synchronized(m_Data)
        {
            String value = m_Data.get(key);
            // An unknown key gives "" rather than null, so callers can trim or compare the result
            // directly.
            return value != null ? value : "";
        }
    }

    /**
     * Overrides any value for the key until a later successful fetch brings the same key.
     */
    public static void setRemoteData(String key, String value)
    {
        synchronized(m_Data)
        {
            m_Data.put(key, value);
        }
    }
}
