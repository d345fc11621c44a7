package getapp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for the server behind the app's baseURL, which can't be had here. POST /getapp with
 * form field "package" answers {"banner":{"package":"<app to promote>"}}, the app to promote
 * being what the data file (a properties file: package=app to promote) lists for that package,
 * or {} for a package it does not list.
 * Run: java stubs/server/getapp/GetAppServer.java stubs/server/apps.properties
 */
public class GetAppServer {
    static final int PORT = 8089;

    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]));
        System.out.println("Serving http://localhost:" + PORT + "/getapp");
    }

    public static HttpServer start(Path data) throws IOException {
        Properties apps = new Properties();
        try (Reader reader = Files.newBufferedReader(data)) {
            apps.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/getapp", exchange -> {
            String promoted = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("package")) {
                    promoted = apps.getProperty(URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                }
            }
            byte[] reply = (promoted == null ? "{}" : "{\"banner\":{\"package\":\"" + promoted + "\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }
}
