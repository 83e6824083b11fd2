package b.b.a.a.g.g;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** Stand-in for the Play Billing library's helper: logging and reading the store's bundles. */
public final class a_2
{
    /** Logs a message at verbose level. */
    public static void a(String tag, String message)
    {
        if(Log.isLoggable(tag, Log.VERBOSE))
            Log.v(tag, message);
    }

    /** Logs a warning. */
    public static void b(String tag, String message)
    {
        Log.w(tag, message);
    }

    /** The bundle's RESPONSE_CODE: 0 when it has none, 6 when there is no bundle or it is no int. */
    public static int d(Bundle bundle, String tag)
    {
        if(bundle == null)
        {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if(code == null)
            return 0;
        if(code instanceof Integer)
            return (Integer) code;
        b(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The bundle's DEBUG_MESSAGE, or "". */
    public static String e(Bundle bundle, String tag)
    {
        Object message = bundle == null ? null : bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }

    /**
     * The purchases in the bundle: the lists INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST,
     * or one INAPP_PURCHASE_DATA with INAPP_DATA_SIGNATURE; null when there are none or they do not parse.
     */
    public static List<Purchase> f(Bundle bundle, String tag)
    {
        if(bundle == null)
            return null;
        ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if(data == null || signatures == null)
        {
            data = new ArrayList<>();
            signatures = new ArrayList<>();
            if(bundle.getString("INAPP_PURCHASE_DATA") == null)
                return null;
            data.add(bundle.getString("INAPP_PURCHASE_DATA"));
            signatures.add(bundle.getString("INAPP_DATA_SIGNATURE", ""));
        }
        List<Purchase> purchases = new ArrayList<>();
        try
        {
            for(int n = 0; n < data.size() && n < signatures.size(); n++)
                purchases.add(new Purchase(data.get(n), signatures.get(n)));
        }
        catch(JSONException ex)
        {
            b(tag, "Got an exception trying to decode the purchase: " + ex);
            return null;
        }
        return purchases;
    }
}
