// Stand-in for https://permissions.example, the host of the permissions JSON that
// PermissionsListActivity downloads, which can't be had here. An HTTPS server on 127.0.0.1:443 that
// serves stubs/permissions.json at /permissions.json and nothing else. Its key is the JVM's default
// key store (javax.net.ssl.keyStore, made by the build as target/stub.jks for permissions.example).
// On its own, from the project's root after a build:
//   java -Djavax.net.ssl.keyStore=target/stub.jks -Djavax.net.ssl.keyStorePassword=changeit stubs/PermissionsServer.java
package org.ixsabex.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.net.ssl.SSLContext;

public class PermissionsServer {

    public static HttpsServer start(final Path json) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/permissions.json", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/permissions.json")) {
                byte[] body = Files.readAllBytes(json);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/permissions.json"));
    }
}
