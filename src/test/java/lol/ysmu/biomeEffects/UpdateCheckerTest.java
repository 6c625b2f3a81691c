/*
 * Runs the update check against a local HTTP server that answers with the requested path, so each
 * test picks the newest version through the URL it sets. The check reads the URL only when it
 * runs, so setting it after enable still counts; the tests then read the log and what joining
 * players are told.
 */
package lol.ysmu.biomeEffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateCheckerTest extends PluginTest {

    private HttpServer http;

    /** Serves the path as the newest version, so /2.0 answers "2.0". */
    @BeforeEach
    void serveVersions() throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // The newline ends the first line, which the checker reads and trims.
            byte[] body = (exchange.getRequestURI().getPath().substring(1) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
    }

    @AfterEach
    void stopServing() {
        http.stop(0);
    }

    /** Points the check at the served version and waits for the check that onEnable scheduled. */
    private void check(String version) throws InterruptedException {
        plugin.getConfig().set("update_check_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/" + version);
        tick(100);
        // The check runs off the main thread, so the test waits for it before reading the log.
        server.getScheduler().awaitAsync();
    }

    @Test
    void newerVersionIsLoggedAndToldToAdminsWhoJoin() throws InterruptedException {
        check("2.0");
        assertTrue(server.getLog().contains("[WARNING] [BiomeEffects] A new version of BiomeEffects is available: v2.0 (running v1.0)."));
        // Alex is op and so has the admin permission; Bob isn't and is told nothing.
        assertEquals(List.of("§aA new version of BiomeEffects is available: §e2.0 §a(running §e1.0§a)"),
                server.join("Alex", true).getMessages());
        assertEquals(List.of(), server.join("Bob", false).getMessages());
    }

    @Test
    void sameVersionIsLoggedUpToDateAndNobodyIsTold() throws InterruptedException {
        check("1.0");
        assertTrue(server.getLog().contains("[INFO] [BiomeEffects] BiomeEffects is up to date (v1.0)."));
        assertEquals(List.of(), server.join("Alex", true).getMessages());
    }

    @Test
    void unreachableAddressLogsAWarning() throws InterruptedException {
        // With the HTTP server stopped, opening the URL fails and the failure is logged as a
        // warning.
        http.stop(0);
        check("2.0");
        assertTrue(server.getLog().stream().anyMatch(line -> line.startsWith("[WARNING] [BiomeEffects] Could not check for updates: ")));
    }

    @Test
    void emptyAddressMakesNoCheck() {
        // The default config leaves update_check_url empty or unset.
        tick(100);
        assertTrue(server.getLog().contains("[INFO] [BiomeEffects] No update_check_url is set, so no update check is made."));
    }
}
