// Stand-in for the video host that the app's mainLink setting points at, serving a local folder.
package videohost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A small HTTP server on 127.0.0.1 over a folder. GET of a folder {@code <folder>/<uid>/<ep>}
 * answers the JSON list {@code [{"quality":"720","url":"http://.../720.mp4"}]} of its
 * {@code <quality>.mp4} files; GET of a file serves it, honouring {@code Range: bytes=N-}.
 */
public class VideoHost {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts serving {@code root}; port 0 takes a free port. */
    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
                File file = new File(root, path);
                if (path.contains("..") || !file.exists()) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else if (file.isDirectory()) {
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + path.replaceAll("/*$", "/");
                    send(exchange, 200, "application/json", list(file, base).getBytes(StandardCharsets.UTF_8));
                } else {
                    serveFile(exchange, file);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static String list(File dir, String base) {
        String[] names = dir.list((d, name) -> name.endsWith(".mp4"));
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            String quality = name.substring(0, name.length() - ".mp4".length());
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"quality\":\"").append(quality).append("\",\"url\":\"").append(base).append(name).append("\"}");
        }
        return json.append("]").toString();
    }

    static void serveFile(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-");
        if (partial) {
            from = Long.parseLong(range.substring("bytes=".length(), range.length() - 1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(partial ? 206 : 200, length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
