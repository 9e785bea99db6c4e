// Stand-in for the public BBElo ranking server (http://ranking.example/bbelo/api/view/public_ranking.php).
// Used only for development and tests: run the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
// and this server answers as that HTTP proxy, serving a ranking computed from a local "nickname;points" file.
// Usage (from the project root): java stubs/RankingServer.java [port] [dataFile]   (defaults: 8089 stubs/ranking.csv)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RankingServer {
    static final String RANKING_PATH = "/bbelo/api/view/public_ranking.php";

    record Coach(String nickname, String points) {}

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/ranking.csv");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The request line arrives in absolute form (proxy request); HttpServer matches contexts on the URI path.
        server.createContext("/", exchange -> handle(exchange, dataFile));
        server.start();
        System.out.println("RankingServer listening on " + server.getAddress().getPort());
        System.out.flush();
    }

    static void handle(HttpExchange exchange, Path dataFile) throws IOException {
        String host = exchange.getRequestURI().getHost(); // null for an origin-form request line
        if ((host != null && !host.equalsIgnoreCase("ranking.example"))
                || !RANKING_PATH.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found");
        } else if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed");
        } else {
            try {
                send(exchange, 200, "application/json; charset=utf-8", rankingJson(dataFile));
            } catch (IOException | RuntimeException e) {
                send(exchange, 500, "text/plain; charset=utf-8", "Cannot read ranking data: " + e);
            }
        }
    }

    static String rankingJson(Path dataFile) throws IOException {
        List<Coach> coaches = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            line = line.replace("\uFEFF", "").strip();
            int sep = line.lastIndexOf(';');
            if (line.isEmpty() || sep < 0 || line.equalsIgnoreCase("nickname;points")) {
                continue;
            }
            coaches.add(new Coach(line.substring(0, sep).strip(), line.substring(sep + 1).strip()));
        }
        // List.sort is stable, so ties keep file order.
        coaches.sort(Comparator.comparing((Coach c) -> new BigDecimal(c.points())).reversed());
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < coaches.size(); i++) {
            Coach c = coaches.get(i);
            json.append(i == 0 ? "" : ",").append("{\"lp\":").append(i + 1)
                .append(",\"nickname\":").append(quote(c.nickname()))
                .append(",\"points\":").append(quote(c.points())).append('}');
        }
        return json.append(']').toString();
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                default -> out.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
            }
        }
        return out.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
