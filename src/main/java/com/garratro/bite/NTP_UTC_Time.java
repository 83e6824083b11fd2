package com.garratro.bite;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP client (RFC 4330): asks a host's NTP service for the current UTC time.
 */
public class NTP_UTC_Time
{
    public static final String LOG_TAG = "<NTP>";
    public static final boolean mDebug = false;

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_MODE_SERVER = 4;
    private static final int NTP_MODE_BROADCAST = 5;
    private static final int NTP_VERSION = 3;

    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;

    // Seconds from 1900-01-01 (NTP era 0) to 1970-01-01, and to 2036-02-07 06:28:16 (NTP era 1)
    private static final long OFFSET_1900_TO_1970 = 2208988800L;
    private static final long OFFSET_2036_TO_1970 = OFFSET_1900_TO_1970 - 0x100000000L;

    // UTC time (ms since 1970) computed from the last valid answer
    private long mNtpTime = 0L;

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
     * Sends an SNTP request to the host and waits at most timeoutMs for the answer.
     * Returns true when a valid answer was received; getNtpTime() then gives the server's time.
     */
    public boolean requestTime(String host, int timeoutMs)
    {
        DatagramSocket socket = null;
        try
        {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);

            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = (byte)(NTP_VERSION << 3 | NTP_MODE_CLIENT);

            long requestTime = System.currentTimeMillis();
            long requestTicks = System.nanoTime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            byte[] request = buffer.clone();

            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = System.nanoTime();
            long responseTime = requestTime + (responseTicks - requestTicks) / 1000000L;

            int leap = (buffer[0] >> 6) & 0x3;
            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            if(response.getLength() < NTP_PACKET_SIZE || leap == 3
               || (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST)
               || stratum == 0 || stratum > 15)
            {
                LOGe("requestTime: invalid answer from " + host);
                return false;
            }
            for(int i = 0; i < 8; i++)
            {
                if(buffer[ORIGINATE_TIME_OFFSET + i] != request[TRANSMIT_TIME_OFFSET + i])
                {
                    LOGe("requestTime: answer is not for our request");
                    return false;
                }
            }

            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            if(transmitTime == 0L)
            {
                LOGe("requestTime: answer has no transmit time");
                return false;
            }

            // Time on the wire: the whole wait less the time the server held the request
            long roundTripTime = (responseTime - requestTime) - (transmitTime - receiveTime);
            mNtpTime = transmitTime + roundTripTime / 2;

            LOGi("requestTime: " + mNtpTime + ", round trip: " + roundTripTime + " ms");
            return true;
        }
        catch(Exception ex)
        {
            LOGe("requestTime failed: " + ex);
            return false;
        }
        finally
        {
            if(socket != null)
                socket.close();
        }
    }

    /**
     * UTC time in milliseconds since 1970 from the last successful requestTime()
     */
    public long getNtpTime()
    {
        return mNtpTime;
    }

    private static long read32(byte[] buffer, int offset)
    {
        return ((long)(buffer[offset] & 0xff) << 24)
             | ((long)(buffer[offset + 1] & 0xff) << 16)
             | ((long)(buffer[offset + 2] & 0xff) << 8)
             | (long)(buffer[offset + 3] & 0xff);
    }

    /**
     * NTP timestamp (seconds and 32-bit fraction since the era start) to ms since 1970; 0 stays 0
     */
    private static long readTimeStamp(byte[] buffer, int offset)
    {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        if(seconds == 0L && fraction == 0L)
            return 0L;

        // The top bit clear means era 1 (from 2036 on)
        long eraOffset = (seconds & 0x80000000L) != 0 ? OFFSET_1900_TO_1970 : OFFSET_2036_TO_1970;
        return (seconds - eraOffset) * 1000L + (fraction * 1000L >>> 32);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time)
    {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        long fraction = (time % 1000L << 32) / 1000L;
        for(int i = 0; i < 4; i++)
        {
            buffer[offset + i] = (byte)(seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte)(fraction >> (24 - 8 * i));
        }
    }
}
