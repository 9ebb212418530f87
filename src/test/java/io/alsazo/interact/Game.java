/*
 * Test helper that starts the client once per JVM and talks to the bridge on port 8790. Saved UI
 * prefs are deleted before the first start. Actions complete only on a client tick, so send keeps
 * ticking on the test thread while a request is in flight; without this, an /action request would
 * wait out its five-second timeout. printed captures System.out, where LocalPlayer reports sounds
 * and overlay messages.
 */
package io.alsazo.interact;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.Launcher;
import net.fabricmc.loader.api.FabricLoader;

/** Starts the mod once through the stand-in's launcher, and runs its client ticks from the test. */
final class Game {
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Read and set only inside the synchronized start, so concurrent callers launch the client
     * only once.
     */
    private static boolean started;

    private Game() {}

    static synchronized void start() throws Exception {
        if (!started) {
            // Deleting the file first means each run begins without prefs left over from an
            // earlier run.
            Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("alsazo-interact/ui-prefs.json"));
            Launcher.start();
            started = true;
        }
    }

    /** Sends a request to the bridge, running client ticks until it answers. */
    static HttpResponse<String> send(String method, String path, String body) throws Exception {
        start();
        // The fixed port 8790 must be the one the bridge listens on.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:8790" + path))
                .method(method, HttpRequest.BodyPublishers.ofString(body)).build();
        CompletableFuture<HttpResponse<String>> reply = HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString());
        // Ticks about every 5 ms until the reply arrives, which lets a queued action run and
        // answer.
        while (!reply.isDone()) {
            Launcher.tick();
            Thread.sleep(5);
        }
        return reply.get();
    }

    static JsonObject json(String method, String path, String body) throws Exception {
        return JsonParser.parseString(send(method, path, body).body()).getAsJsonObject();
    }

    static JsonObject action(String actionId, String params) throws Exception {
        // actionId and params are pasted in unescaped, so params must already be valid JSON text.
        return json("POST", "/action", "{\"actionId\": \"" + actionId + "\", \"params\": " + params + "}");
    }

    /** What the stand-in printed (sounds, overlay messages) while this ran. */
    static String printed(Callable<?> run) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush means each println reaches the buffer immediately.
        System.setOut(new PrintStream(bytes, true));
        try {
            run.call();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
