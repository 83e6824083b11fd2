package b.b.a.a.f.u;

/** Stand-in for the Play Games snapshot contents: the saved bytes, read and replaced. */
public final class c
{
    private byte[] bytes;

    public c(byte[] bytes)
    {
        this.bytes = bytes.clone();
    }

    /** The bytes. */
    public synchronized byte[] i0()
    {
        return bytes.clone();
    }

    /** Replaces the bytes. */
    public synchronized void j0(byte[] data)
    {
        bytes = data.clone();
    }
}
