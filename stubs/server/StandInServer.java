/*
 * handle strips the leading slash and passes the path and query to answer. It then sends 200 with
 * the bytes, with no body when they are empty, or 404 when answer gives null. answer tries the
 * fixed prefixes in order, so any other path, with or without zallavio/, is taken as a pack id; it
 * is served only when it names one folder directly under packs. param returns the first matching
 * value or null, so a resource request without resId looks for data/resource/null.png.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the game's remote server (it can't be had here): a small local HTTP server on the
 * JDK's own HttpServer that answers the app's requests from the files under stubs/server (the
 * app's server_url resource points at it):
 * <ul>
 * <li>config/&lt;name&gt;: data/config/&lt;name&gt;.json, the game config (a GameVersion) or, under
 * the package id, the ad config (an AdVarData); with zipb64=true the deflated body in base64;</li>
 * <li>hello: data/hello.json (the game config, asked for when config requests are off);</li>
 * <li>hello/&lt;package&gt;: data/hello/&lt;package&gt;.txt, the version of the ad config;</li>
 * <li>levelpacks: data/levelpacks.json; levelpackicon/&lt;id&gt;: data/levelpackicon/&lt;id&gt;.png;</li>
 * <li>resource/&lt;package&gt;?resId=&lt;name&gt;: data/resource/&lt;name&gt;.png;</li>
 * <li>&lt;packId&gt; and zallavio/&lt;packId&gt;: a zip made from packs/&lt;packId&gt;/, holding
 * &lt;packId&gt;/ with its files;</li>
 * <li>the stat calls (new/, promo/, wait/, android/): an empty success.</li>
 * </ul>
 * Anything else gets 404. Other query parameters (the debug info p0..p4) are ignored.
 */
public final class StandInServer implements HttpHandler {

    public static final int DEFAULT_PORT = 18777;

    public static HttpServer server;

    public final File dir;

    public StandInServer(File dir) {
        this.dir = dir;
    }

    /**
     * Starts the server on port, serving the files under dir (the stubs/server folder).
     */
    public static synchronized void start(int port, File dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new StandInServer(dir));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Arguments: [port] [folder]; by default 18777 and stubs/server.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("StandInServer listening on http://localhost:" + port + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getQuery();
        byte[] body = answer(path, query == null ? "" : query);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    /**
     * @return the body for the request, null for an unknown one
     */
    public byte[] answer(String path, String query) throws IOException {
        if (path.startsWith("config/")) {
            byte[] config = read("data/config/" + path.substring(7) + ".json");
            return config == null || !hasParam(query, "zipb64=true") ? config : zipBase64(config);
        }
        if (path.equals("hello"))
            return read("data/hello.json");
        if (path.startsWith("hello/"))
            return read("data/hello/" + path.substring(6) + ".txt");
        if (path.equals("levelpacks"))
            return read("data/levelpacks.json");
        if (path.startsWith("levelpackicon/"))
            return read("data/levelpackicon/" + path.substring(14) + ".png");
        if (path.startsWith("resource/"))
            return read("data/resource/" + param(query, "resId") + ".png");
        if (path.startsWith("new/") || path.startsWith("promo/") || path.startsWith("wait/") || path.startsWith("android/"))
            return new byte[0];
        String packId = path.startsWith("zallavio/") ? path.substring(9) : path;
        File pack = new File(dir, "packs/" + packId);
        return !packId.isEmpty() && !packId.contains("/") && !packId.contains("..") && pack.isDirectory() ? zipPack(pack) : null;
    }

    public byte[] read(String name) throws IOException {
        File file = new File(dir, name);
        return name.contains("..") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
    }

    public static boolean hasParam(String query, String param) {
        return ("&" + query + "&").contains("&" + param + "&");
    }

    public static String param(String query, String name) {
        for (String pair : query.split("&"))
            if (pair.startsWith(name + "="))
                return pair.substring(name.length() + 1);
        return null;
    }

    /**
     * The body as the app's ZipUtil.unzipByteArray reads it: zlib-deflated, then base64.
     */
    public static byte[] zipBase64(byte[] body) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(zipped, new Deflater(8, false));
        out.write(body);
        out.close();
        return Base64.getEncoder().encode(zipped.toByteArray());
    }

    /**
     * A zip with the folder pack/ and every file under it.
     */
    public static byte[] zipPack(File pack) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zipped);
        addToZip(out, pack, pack.getName() + "/");
        out.close();
        return zipped.toByteArray();
    }

    public static void addToZip(ZipOutputStream out, File folder, String entryPath) throws IOException {
        out.putNextEntry(new ZipEntry(entryPath));
        out.closeEntry();
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(out, file, entryPath + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(entryPath + file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
    }
}
