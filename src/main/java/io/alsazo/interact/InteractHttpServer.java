/*
 * Serves a small JSON API on the loopback address and routes each request on its method plus path.
 * Action requests go to ActionQueue, and the handler thread waits until a client tick reports the
 * result. Stats requests read or change PlayerStatsTracker and answer with its JSON. Every reply
 * is a JSON object. Failures map to status codes: 504 when no tick finished the action within five
 * seconds, 400 for any other exception such as bad JSON or a missing field, and 404 for an unknown
 * route.
 */
package io.alsazo.interact;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Gift→game bridge on 127.0.0.1: the companion app sends actions and reads the player's stats back. */
public final class InteractHttpServer {
    private final int port;

    public InteractHttpServer(int port) {
        this.port = port;
    }

    /** Binds 127.0.0.1; throws when the port is taken. */
    public void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The single "/" context receives every path, so all routing happens in handle.
        server.createContext("/", this::handle);
        // A cached pool gives each request its own thread, because a request can block for up to
        // five seconds in runAction while other requests still need answering.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        InteractMod.LOGGER.info("Interact bridge listening on 127.0.0.1:{}", port);
    }

    private void handle(HttpExchange ex) throws IOException {
        // The key uses only the method and the path, so the query is ignored: "GET /stats?x=1"
        // routes as "GET /stats".
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        int status = 200;
        JsonObject out;
        try {
            out = switch (route) {
                case "POST /action" -> runAction(body(ex));
                case "GET /stats" -> PlayerStatsTracker.INSTANCE.toJson();
                case "POST /stats/reset" -> {
                    PlayerStatsTracker.INSTANCE.resetSession();
                    yield PlayerStatsTracker.INSTANCE.toJson();
                }
                case "POST /stats/deaths" -> {
                    // A body without "deaths", or one that is not a JSON object, throws here and
                    // is answered with 400.
                    PlayerStatsTracker.INSTANCE.setDeaths(body(ex).get("deaths").getAsInt());
                    yield PlayerStatsTracker.INSTANCE.toJson();
                }
                case "GET /health" -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("ok", true);
                    o.addProperty("queue", ActionQueue.INSTANCE.depth());
                    yield o;
                }
                // Unknown routes still get a JSON body with ok false.
                default -> {
                    status = 404;
                    yield result(false, "Not found: " + route);
                }
            };
        } catch (TimeoutException e) {
            status = 504;
            out = result(false, "No client tick ran the action");
        } catch (Exception e) {
            status = 400;
            // The message carries the exception's toString, so the caller sees its class and text.
            out = result(false, "Bad request: " + e);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        // The exact length is sent ahead of the body, and the headers must be sent before
        // getResponseBody is written.
        ex.sendResponseHeaders(status, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Runs the action on the next client tick and waits a few seconds at most for its result. */
    private static JsonObject runAction(JsonObject body) throws Exception {
        CompletableFuture<JsonObject> done = new CompletableFuture<>();
        // "params" is optional, and null is passed when it is absent. A "params" that is not an
        // object throws and becomes a 400.
        JsonObject params = body.has("params") ? body.getAsJsonObject("params") : null;
        ActionQueue.INSTANCE.enqueue(body.get("actionId").getAsString(), params,
                (success, message) -> done.complete(result(success, message)));
        // Blocks the HTTP worker thread; if the callback has not fired after five seconds, the
        // TimeoutException becomes a 504.
        return done.get(5, TimeUnit.SECONDS);
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        // Reads the whole body as UTF-8. Text that does not parse as a JSON object throws.
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /**
     * The shared reply shape is {"ok": bool, "message": text}.
     */
    private static JsonObject result(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ok", ok);
        o.addProperty("message", message);
        return o;
    }
}
