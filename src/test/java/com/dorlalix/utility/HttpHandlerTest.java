/*
 * Runs HttpHandler's GET and POST calls against a JDK HttpServer, started on a free loopback port
 * before each test and stopped after it. The echo context replies with whitespace around the
 * method and body, so a 200 reply shows the trimming. The missing context answers 404 with no
 * body.
 */
package com.dorlalix.utility;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** Job J9, against a server that the test starts on this machine's loopback address. */
public class HttpHandlerTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the request's method and body, padded so that trimming shows.
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = ("  " + exchange.getRequestMethod() + " " + body + "\n\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getAndPostReturnTrimmedBodyOf200() throws Exception {
        // The reply is two spaces, GET, a space, the empty body and two newlines, which trims to
        // just GET.
        assertEquals("GET", new HttpHandler().getCall(base + "/echo"));
        HashMap<String, String> form = new HashMap<>();
        form.put("a", "1");
        form.put("b", "Zoë & co");
        // The form is URL-encoded as UTF-8, so ë becomes %C3%AB, spaces become + and & becomes
        // %26. The expected a-then-b order is the order in which the HashMap yields its keys.
        assertEquals("POST a=1&b=Zo%C3%AB+%26+co", new HttpHandler().postCall(base + "/echo", form));
    }

    @Test
    public void otherStatusAndUnreachableServerGiveEmpty() throws Exception {
        assertEquals("", new HttpHandler().getCall(base + "/missing"));
        // After stop nothing listens on the port, so the POST fails to connect and must still
        // return an empty string.
        server.stop(0);
        assertEquals("", new HttpHandler().postCall(base + "/echo", new HashMap<String, String>()));
    }
}
