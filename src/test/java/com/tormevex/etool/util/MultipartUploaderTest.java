/*
 * Runs MultipartUploader.upload against an in-process HTTP server that records each request body
 * and answers with a fixed JSON text, with status 200 on /upload and 500 on any other path. One
 * call checks what reaches the server and what comes back; a second call, to /broken with no file,
 * checks that a non-200 status yields null.
 */
package com.tormevex.etool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MultipartUploaderTest {

    @Test
    public void textPartsAndTheFileReachTheServerAndANon200AnswerGivesNull() throws Exception {
        StringBuilder received = new StringBuilder();
        // Port 0 lets the system pick a free port, which getAddress() reads back to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The answer has a newline after the comma, but the expected return value has none, so
            // upload gives the body back without its line breaks.
            byte[] answer = "{\"code\":200,\n\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/upload") ? 200 : 500, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "JPEG BYTES".getBytes(StandardCharsets.UTF_8));
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Map<String, String> texts = new HashMap<String, String>();
            texts.put("title", "my photo");
            // A value made only of spaces is left out: no part named blank reaches the server.
            texts.put("blank", "  ");
            texts.put("note", "听力练习");

            assertEquals("{\"code\":200,\"msg\":\"ok\"}", MultipartUploader.upload(base + "/upload", texts, photo));
            assertTrue(received.toString().contains("name=\"title\""));
            assertTrue(received.toString().contains("my photo"));
            assertTrue(received.toString().contains("听力练习"));
            assertTrue(received.toString().contains("JPEG BYTES"));
            assertFalse(received.toString().contains("name=\"blank\""));

            assertNull(MultipartUploader.upload(base + "/broken", texts, null));
        } finally {
            server.stop(0);
            photo.delete();
        }
    }
}
