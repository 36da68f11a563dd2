/*
 * Stand-in for the Google Drive v3 REST service, which can't be had here: a small HTTP server on this
 * machine that keeps each account's files on disk (content in DIR/<account>/<id>, metadata in
 * DIR/<account>/<id>.json; the bearer token names the account, no token gets 401) and answers what
 * the app's Drive client sends: files list (spaces, q "field = 'value'"), create with media (resumable
 * upload), get (metadata or alt=media) and delete. Tests start it in-process; by hand:
 * java -cp <classes+gson> drive.DriveServer PORT DIR
 */
package drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer {
    private static final String FILES = "/drive/v3/files", UPLOAD = "/upload/drive/v3/files";
    private final HttpServer server;
    private final File root;
    private final Gson gson = new Gson();
    /** Resumable uploads whose content has not all arrived yet, by upload id. */
    private final Map<String, JsonObject> uploads = new ConcurrentHashMap<>();

    public DriveServer(int port, File root) throws IOException {
        this.root = root;
        root.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, error(500, String.valueOf(e)));
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Drive stand-in at " + new DriveServer(Integer.parseInt(args[0]), new File(args[1])).url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        // Parameters other than spaces, q, alt and upload_id, such as fields, are ignored, so full
        // stored metadata always comes back, where Drive trims each response to the fields asked.
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String id = path.startsWith(FILES + "/") ? path.substring(FILES.length() + 1) : null;
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (!auth.startsWith("Bearer ")) {
            send(ex, 401, error(401, "Login Required"));
            return;
        }
        File dir = new File(root, auth.substring("Bearer ".length()));
        dir.mkdirs();
        if (path.equals(UPLOAD) && method.equals("POST")) {
            // Starts a resumable upload: the metadata is kept until the content has arrived.
            JsonObject meta = gson.fromJson(new InputStreamReader(body(ex), StandardCharsets.UTF_8), JsonObject.class);
            meta.addProperty("id", UUID.randomUUID().toString());
            uploads.put(meta.get("id").getAsString(), meta);
            ex.getResponseHeaders().add("Location", "http://" + ex.getRequestHeaders().getFirst("Host") + UPLOAD
                    + "?uploadType=resumable&upload_id=" + meta.get("id").getAsString());
            send(ex, 200, "");
        } else if (path.equals(UPLOAD) && method.equals("PUT") && uploads.containsKey(q.getOrDefault("upload_id", ""))) {
            // A chunk "bytes FIRST-LAST/TOTAL" is appended; 308 asks for the rest until the last one.
            JsonObject meta = uploads.get(q.get("upload_id"));
            try (OutputStream out = new FileOutputStream(new File(dir, q.get("upload_id")), true)) {
                copy(body(ex), out);
            }
            Matcher range = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
            if (range.matches() && Long.parseLong(range.group(2)) + 1 < Long.parseLong(range.group(3))) {
                ex.getResponseHeaders().add("Range", "bytes=0-" + range.group(2));
                send(ex, 308, "");
            } else {
                write(dir, uploads.remove(q.get("upload_id")));
                send(ex, 200, gson.toJson(meta));
            }
        } else if (path.equals(FILES) && method.equals("GET")) {
            JsonArray files = new JsonArray();
            Matcher terms = Pattern.compile("(\\w+) = '([^']*)'").matcher(q.getOrDefault("q", ""));
            for (File f : dir.listFiles((d, n) -> n.endsWith(".json"))) {
                JsonObject meta = meta(dir, f.getName().replace(".json", ""));
                // The spaces value is looked for as text inside the stored parents array, not in
                // the file's own spaces as Drive does.
                boolean match = !q.containsKey("spaces") || String.valueOf(meta.get("parents")).contains(q.get("spaces"));
                for (terms.reset(); terms.find(); )
                    match &= meta.has(terms.group(1)) && meta.get(terms.group(1)).getAsString().equals(terms.group(2));
                if (match) files.add(meta);
            }
            // Every match comes back in one list with no nextPageToken, where Drive pages results
            // by pageSize.
            JsonObject list = new JsonObject();
            list.add("files", files);
            send(ex, 200, gson.toJson(list));
        } else if (id != null && meta(dir, id) == null) {
            send(ex, 404, error(404, "File not found: " + id));
        } else if (id != null && method.equals("GET") && "media".equals(q.get("alt"))) {
            byte[] content = Files.readAllBytes(new File(dir, id).toPath());
            ex.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
            ex.getResponseBody().write(content);
            ex.close();
        } else if (id != null && method.equals("GET")) {
            send(ex, 200, gson.toJson(meta(dir, id)));
        } else if (id != null && method.equals("DELETE")) {
            new File(dir, id).delete();
            new File(dir, id + ".json").delete();
            ex.sendResponseHeaders(204, -1);
            ex.close();
        } else {
            send(ex, 404, error(404, "Not found: " + method + " " + path));
        }
    }

    private JsonObject meta(File dir, String id) throws IOException {
        File f = new File(dir, id + ".json");
        return id == null || !f.isFile() ? null : gson.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    private void write(File dir, JsonObject meta) throws IOException {
        Files.write(new File(dir, meta.get("id").getAsString() + ".json").toPath(), gson.toJson(meta).getBytes(StandardCharsets.UTF_8));
    }

    private static InputStream body(HttpExchange ex) throws IOException {
        return "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    private String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + gson.toJson(message) + "}}";
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
