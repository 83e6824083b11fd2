package com.garratro.bite.host;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Stand-in for the remote master-data server: serves the CSV it is given as /master.csv on 127.0.0.1:18080. */
public class MasterDataServer implements AutoCloseable
{
    private final HttpServer server;

    public MasterDataServer(String csv) throws Exception
    {
        byte[] body = csv.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 18080), 0);
        server.createContext("/master.csv", exchange ->
        {
            exchange.getResponseHeaders().set("Content-Type", "text/csv; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try(OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    public void close()
    {
        server.stop(0);
    }
}
