/*
 * Stand-in for Azure Blob Storage (the account in app.blobupload.BlobUploader's connection string),
 * as the served SDK azure-storage-android calls it. With -Dsanket.server.host set,
 * api.ServerConfig.blobStorage points the SDK here: http://<host>:10000/<account>, path style.
 * It serves only the REST calls behind BlobUploader's SDK calls: container exists (HEAD/GET
 * ?restype=container), create container (PUT ?restype=container), set container permissions
 * (PUT ?restype=container&comp=acl), list blobs (GET ?restype=container&comp=list) and the upload
 * of a block blob: a single put blob, or (as the SDK sends a stream that cannot be re-read) put
 * block (PUT ?comp=block&blockid=...) for each part and put block list (PUT ?comp=blocklist).
 * The bytes are kept in memory; request signatures are not checked.
 */
package blob;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlobServer {

    /** api.ServerConfig.BLOB_PORT. */
    public static final int PORT = 10000;

    private static BlobServer running;

    private HttpServer http;
    /** Blobs by container name, then blob name. */
    private final Map<String, Map<String, byte[]>> containers = new LinkedHashMap<>();
    /** Blocks put but not yet committed, by "container/blob name", then block id. */
    private final Map<String, Map<String, byte[]>> staged = new LinkedHashMap<>();
    /** The public access level set on each container ("" = private). */
    private final Map<String, String> publicAccess = new LinkedHashMap<>();
    private final Date created = new Date();

    /**
     * Robolectric loads this class once per sandbox, so a server started under another sandbox may
     * still hold the port: it is stopped first (through a Runnable kept in the system properties).
     */
    public static synchronized BlobServer start() throws IOException {
        if (running == null) {
            Object other = System.getProperties().get("blob.BlobServer.stop");
            if (other instanceof Runnable) {
                ((Runnable) other).run();
            }
            BlobServer server = new BlobServer();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.http.createContext("/", server::handle);
            server.http.start();
            running = server;
            System.getProperties().put("blob.BlobServer.stop", (Runnable) BlobServer::stop);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The bytes stored under container/name, or null. */
    public static synchronized byte[] blob(String container, String name) {
        Map<String, byte[]> blobs = running == null ? null : running.containers.get(container);
        return blobs == null ? null : blobs.get(name);
    }

    /** The public access level set on a container ("blob", "container"), "" when private, null when it does not exist. */
    public static synchronized String publicAccess(String container) {
        return running == null ? null : running.publicAccess.get(container);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Blob storage stand-in on port " + PORT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery() == null ? "" : "&" + exchange.getRequestURI().getRawQuery() + "&";
            // path: /<account>/<container>[/<blob name>]
            String[] seg = exchange.getRequestURI().getPath().split("/", 4);
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (BlobServer.class) {
                if (seg.length < 3 || seg[2].isEmpty()) {
                    error(exchange, 400, "InvalidUri", "No container in " + exchange.getRequestURI());
                } else if (seg.length == 3 || seg[3].isEmpty()) {
                    container(exchange, method, query, seg[2]);
                } else {
                    blob(exchange, method, query, seg[2], seg[3], body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void container(HttpExchange exchange, String method, String query, String name) throws IOException {
        Map<String, byte[]> blobs = containers.get(name);
        if (!query.contains("&restype=container&")) {
            error(exchange, 400, "InvalidQueryParameterValue", "restype=container expected");
        } else if (method.equals("PUT") && query.contains("&comp=acl&")) {
            if (blobs == null) {
                error(exchange, 404, "ContainerNotFound", "The specified container does not exist.");
                return;
            }
            // The request body with stored access policies is ignored and only the public access
            // header is kept, whereas Azure also stores the signed identifiers sent in that body.
            String access = exchange.getRequestHeaders().getFirst("x-ms-blob-public-access");
            publicAccess.put(name, access == null ? "" : access);
            reply(exchange, 200, null);
        } else if (method.equals("PUT")) {
            if (blobs != null) {
                error(exchange, 409, "ContainerAlreadyExists", "The specified container already exists.");
                return;
            }
            containers.put(name, new LinkedHashMap<String, byte[]>());
            String access = exchange.getRequestHeaders().getFirst("x-ms-blob-public-access");
            publicAccess.put(name, access == null ? "" : access);
            reply(exchange, 201, null);
        } else if (blobs == null) {
            error(exchange, 404, "ContainerNotFound", "The specified container does not exist.");
        } else if (method.equals("GET") && query.contains("&comp=list&")) {
            // The listing ignores prefix, delimiter, marker and maxresults and returns every blob
            // at once with an empty NextMarker, unlike Azure, which filters the list and pages it.
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><EnumerationResults ContainerName=\"")
                    .append(name).append("\"><Blobs>");
            for (Map.Entry<String, byte[]> e : blobs.entrySet()) {
                xml.append("<Blob><Name>").append(escape(e.getKey())).append("</Name><Properties><Last-Modified>")
                        .append(httpDate(created)).append("</Last-Modified><Etag>").append(etag(e.getValue()))
                        .append("</Etag><Content-Length>").append(e.getValue().length)
                        .append("</Content-Length><BlobType>BlockBlob</BlobType><LeaseStatus>unlocked</LeaseStatus>")
                        .append("<LeaseState>available</LeaseState></Properties></Blob>");
            }
            xml.append("</Blobs><NextMarker /></EnumerationResults>");
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            reply(exchange, 200, xml.toString().getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("HEAD") || method.equals("GET")) {
            exchange.getResponseHeaders().set("x-ms-lease-status", "unlocked");
            exchange.getResponseHeaders().set("x-ms-lease-state", "available");
            reply(exchange, 200, null);
        } else {
            error(exchange, 405, "UnsupportedHttpVerb", method + " is not served on a container here.");
        }
    }

    private void blob(HttpExchange exchange, String method, String query, String container, String name, byte[] body) throws IOException {
        Map<String, byte[]> blobs = containers.get(container);
        Map<String, byte[]> blocks = staged.get(container + "/" + name);
        Matcher blockId = Pattern.compile("&blockid=([^&]*)&").matcher(query);
        // Only PUT is served on a blob, so reading a blob, getting its properties or deleting it
        // gets 405 here, where Azure serves GET, HEAD and DELETE.
        if (!method.equals("PUT")) {
            error(exchange, 405, "UnsupportedHttpVerb", method + " is not served on a blob here.");
        } else if (blobs == null) {
            error(exchange, 404, "ContainerNotFound", "The specified container does not exist.");
        } else if (query.contains("&comp=block&") && blockId.find()) {
            if (blocks == null) {
                blocks = new LinkedHashMap<>();
                staged.put(container + "/" + name, blocks);
            }
            blocks.put(URLDecoder.decode(blockId.group(1), "UTF-8"), body);
            reply(exchange, 201, null);
        } else if (query.contains("&comp=blocklist&")) {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            // Latest, Uncommitted and Committed ids are all looked up among the staged blocks
            // only, so a list that names a block already committed to the blob fails here, unlike
            // Azure.
            Matcher id = Pattern.compile("<(?:Latest|Uncommitted|Committed)>([^<]*)<").matcher(new String(body, StandardCharsets.UTF_8));
            while (id.find()) {
                byte[] block = blocks == null ? null : blocks.get(id.group(1));
                if (block == null) {
                    error(exchange, 400, "InvalidBlockList", "The block " + id.group(1) + " was not put.");
                    return;
                }
                joined.write(block);
            }
            staged.remove(container + "/" + name);
            blobs.put(name, joined.toByteArray());
            exchange.getResponseHeaders().set("ETag", etag(joined.toByteArray()));
            reply(exchange, 201, null);
        } else if (!"BlockBlob".equals(exchange.getRequestHeaders().getFirst("x-ms-blob-type"))) {
            error(exchange, 400, "InvalidHeaderValue", "Only a single put of a block blob is served here.");
        } else {
            // Conditional headers, Content-MD5 and content headers are ignored and not stored, and
            // any blob type but BlockBlob is refused above, whereas Azure honours those headers
            // and also creates page and append blobs.
            blobs.put(name, body);
            exchange.getResponseHeaders().set("ETag", etag(body));
            reply(exchange, 201, null);
        }
    }

    private void error(HttpExchange exchange, int code, String errorCode, String message) throws IOException {
        exchange.getResponseHeaders().set("x-ms-error-code", errorCode);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Error><Code>" + errorCode + "</Code><Message>"
                + escape(message) + "</Message></Error>";
        reply(exchange, code, exchange.getRequestMethod().equals("HEAD") ? null : xml.getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("x-ms-request-id", Long.toHexString(System.nanoTime()));
        exchange.getResponseHeaders().set("x-ms-version", "2015-04-05");
        // Last-Modified is always the server's start time, and a written blob's ETag comes from
        // its bytes, so rewriting identical content keeps the same ETag, while Azure sets both
        // anew on each write.
        if (!exchange.getResponseHeaders().containsKey("ETag")) {
            exchange.getResponseHeaders().set("ETag", "\"0x" + Long.toHexString(created.getTime()) + "\"");
        }
        exchange.getResponseHeaders().set("Last-Modified", httpDate(created));
        exchange.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String etag(byte[] bytes) {
        return "\"0x" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + Integer.toHexString(bytes.length) + "\"";
    }

    private static String httpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
