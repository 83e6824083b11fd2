package b.a.a.a;

/** Stand-in for the Play Billing fixed results; codes are the billing library's response codes. */
public final class t
{
    public static final g b = a(-2, "Client does not support acknowledging purchases.");
    public static final g c = a(3, "Billing service unavailable on device.");
    public static final g d = a(5, "Client is already in the process of connecting to billing service.");
    public static final g f = a(5, "SKU type can't be empty.");
    public static final g g = a(-2, "Client does not support extra params.");
    public static final g h = a(-2, "Client does not support offer id tokens.");
    public static final g i = a(5, "Invalid purchase token.");
    public static final g j = a(6, "An internal error occurred.");
    public static final g k = a(0, "");
    public static final g l = a(-1, "Service disconnected.");
    public static final g m = a(-3, "Timeout communicating with service.");
    public static final g n = a(-2, "Client does not support subscriptions.");
    public static final g o = a(-2, "Client does not support subscriptions update.");
    public static final g p = a(-2, "Client does not support multi-item purchases.");

    /** A result with that code and message. */
    public static g a(int code, String message)
    {
        g result = new g();
        result.a = code;
        result.b = message;
        return result;
    }
}
