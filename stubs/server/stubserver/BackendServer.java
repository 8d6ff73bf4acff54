// Backend replacement: the app's backend server, a small working replacement written from the app's
// calls (ApiService). Plain HTTP on the JDK's com.sun.net.httpserver, on 127.0.0.1 only; state in
// memory, seeded from seed.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Usage: {@code java -cp <classes>:gson-2.8.9.jar stubserver.BackendServer [port]} (default 8089;
 * 0 = a free port). Prints the base URL, which goes into the app's SPUtils key "apiKey".
 * The seed is read from the system property "stubserver.seed" if set, else seed.json from the
 * class path, else stubs/server/seed.json found from the working folder or the class location.
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Path fileDir;

    private BackendServer(HttpServer http, ExecutorService pool, State state, Path fileDir) {
        this.http = http;
        this.pool = pool;
        this.state = state;
        this.fileDir = fileDir;
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, readSeed());
    }

    /** Starts with the given seed text (the content of a seed.json). */
    public static BackendServer start(int port, String seedJson) throws IOException {
        State state = new State(seedJson);
        Path fileDir = Files.createTempDirectory("stubserver-files");
        makeSeedFiles(JsonParser.parseString(seedJson), fileDir);
        Router router = new Router(state, fileDir);
        Account.register(router);
        Content.register(router);
        Mall.register(router);
        Teacher.register(router);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        BackendServer server = new BackendServer(http, pool, state, fileDir);
        router.baseUrl = server.baseUrl();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.list(fileDir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(fileDir);
        } catch (IOException e) {
            // the temporary folder is left for the system to clear
        }
    }

    /** The last SMS code sent to a phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /**
     * For tests only: marks an unpaid order paid, as a payment provider's notice would, and applies
     * its effects. Nothing in the server itself ever calls this. Returns false for an unknown or
     * already paid order.
     */
    public boolean markOrderPaid(int orderId) {
        synchronized (state) {
            com.google.gson.JsonObject o = state.find("orders", orderId);
            if (o == null || State.num(o, "state") != 0) return false;
            Mall.settle(state, o);
            return true;
        }
    }

    /** For tests only: sets the site text of one agreement type ("" for none). */
    public void setAgreement(int type, String text) {
        synchronized (state) {
            state.agreements.addProperty(String.valueOf(type), text);
        }
    }

    /** For tests only: the rows of one table (e.g. "users", "feedback") as JSON text. */
    public String rows(String table) {
        synchronized (state) {
            return State.array(state.all(table)).toString();
        }
    }

    /** For tests only: publishes a new app version code and its update type (1 = forced). */
    public void setVersion(int vCode, int updateType) {
        synchronized (state) {
            state.version.addProperty("v_code", vCode);
            state.version.addProperty("update_type", updateType);
        }
    }

    /** For tests only: sets one field of one row (e.g. a course's enrolment end) to a number or text. */
    public void setField(String table, int id, String key, Object value) {
        synchronized (state) {
            com.google.gson.JsonObject row = state.find(table, id);
            if (value instanceof Number) row.addProperty(key, (Number) value); else row.addProperty(key, String.valueOf(value));
        }
    }

    /** Folder holding the uploaded files served under /files/. */
    public Path fileDir() {
        return fileDir;
    }

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8089;
        BackendServer server = start(port);
        System.out.println("Backend replacement listening on " + server.baseUrl());
    }

    // ---- seed ----

    private static String readSeed() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null && !prop.isEmpty()) return Files.readString(Paths.get(prop), StandardCharsets.UTF_8);
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return new String(Router.readAll(in), StandardCharsets.UTF_8);
        }
        Path found = findUp(Paths.get("").toAbsolutePath());
        if (found == null) {
            try {
                found = findUp(Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (URISyntaxException | RuntimeException e) {
                found = null;
            }
        }
        if (found == null) throw new IOException("seed.json not found (set -Dstubserver.seed=<path>)");
        return Files.readString(found, StandardCharsets.UTF_8);
    }

    private static Path findUp(Path dir) {
        for (Path d = dir; d != null; d = d.getParent()) {
            for (Path p : new Path[]{d.resolve("stubs/server/seed.json"), d.resolve("seed.json")}) {
                if (Files.isRegularFile(p)) return p;
            }
        }
        return null;
    }

    /**
     * Every image the seed names under /files/ is drawn as a small plain picture, and every video
     * written as a small MP4 (its file-type box and a filler box), so its URL answers.
     */
    private static void makeSeedFiles(JsonElement e, Path dir) throws IOException {
        if (e.isJsonObject()) {
            for (String k : e.getAsJsonObject().keySet()) makeSeedFiles(e.getAsJsonObject().get(k), dir);
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) makeSeedFiles(x, dir);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String part : e.getAsString().split(",")) {
                if (!part.startsWith("/files/")) continue;
                String name = part.substring("/files/".length());
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                Path p = dir.resolve(name);
                if (ext.equals("mp4") && !Files.exists(p)) {
                    ByteBuffer mp4 = ByteBuffer.allocate(4096).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII))
                            .putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
                    mp4.putInt(4096 - 24).put("free".getBytes(StandardCharsets.US_ASCII)).put(name.getBytes(StandardCharsets.UTF_8));
                    Files.write(p, mp4.array());
                }
                if (!(ext.equals("png") || ext.equals("jpg")) || Files.exists(p)) continue;
                BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f)));
                g.fillRect(0, 0, 120, 80);
                g.dispose();
                ImageIO.write(img, ext.equals("jpg") ? "jpg" : "png", p.toFile());
            }
        }
    }
}
