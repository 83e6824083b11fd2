/*
 * Unlike pool.ntp.org, which answers from a clock kept in step with reference sources, this stub
 * takes the receive, reference and transmit times from this machine's own clock, so the client's
 * time matches System.currentTimeMillis() up to the round trip. It answers only mode-3 requests of
 * 48 bytes or more.
 */
package com.garratro.bite.host;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Stand-in for the pool.ntp.org NTP service: answers SNTP requests from this machine's clock on 127.0.0.1:123. */
public class NtpServer implements AutoCloseable
{
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private final DatagramSocket socket;

    public NtpServer() throws Exception
    {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 123));
        Thread thread = new Thread(this::serve, "NtpServer");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve()
    {
        byte[] buf = new byte[48];
        while(!socket.isClosed())
        {
            try
            {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                long received = System.currentTimeMillis();
                if(packet.getLength() < 48 || (buf[0] & 7) != 3)
                    continue;
                byte[] out = new byte[48];
                out[0] = (byte)((buf[0] & 0x38) | 4); // leap 0, client's version, mode server
                out[1] = 1;                            // stratum 1: own reference clock
                out[2] = buf[2];
                out[3] = (byte)-20;
                System.arraycopy("LOCL".getBytes(), 0, out, 12, 4);
                write(out, 16, received);
                System.arraycopy(buf, 40, out, 24, 8);  // originate = client's transmit time
                write(out, 32, received);
                write(out, 40, System.currentTimeMillis());
                socket.send(new DatagramPacket(out, 48, packet.getSocketAddress()));
            }
            catch(Exception e)
            {
                if(!socket.isClosed())
                    System.out.println("NtpServer: " + e);
            }
        }
    }

    private static void write(byte[] b, int off, long ms)
    {
        long sec = ms / 1000 + OFFSET_1900_TO_1970, frac = (ms % 1000 << 32) / 1000;
        for(int i = 0; i < 4; i++)
        {
            b[off + i] = (byte)(sec >> (24 - 8 * i));
            b[off + 4 + i] = (byte)(frac >> (24 - 8 * i));
        }
    }

    @Override
    public void close()
    {
        socket.close();
    }
}
