// Stand-in for the online VPN/proxy check service, on 127.0.0.1: answers /check.php?ip=..&contact=..&flags=..
// with the score of the first range in RANGES-FILE that holds the IP, or a negative error code.
// Run: java stubs/CheckService.java PORT RANGES-FILE
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckService {

    public static void main(String[] args) throws Exception {
        List<String> ranges = Files.readAllLines(Path.of(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/check.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
            byte[] body = score(query.getOrDefault("ip", ""), query.getOrDefault("contact", ""), ranges).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static String score(String ip, String contact, List<String> ranges) throws java.io.IOException {
        if (ip.isEmpty()) {
            return "-1";
        }
        long value = address(ip);
        if (value < 0) {
            return "-2";
        }
        InetAddress inet = InetAddress.getByName(ip);
        if (inet.isSiteLocalAddress() || inet.isLoopbackAddress() || inet.isLinkLocalAddress()) {
            return "-3";
        }
        if (!contact.contains("@")) {
            return "-6";
        }
        for (String line : ranges) {
            String[] parts = line.split("[/ ]");
            if ((address(parts[0]) ^ value) >>> (32 - Integer.parseInt(parts[1])) == 0) {
                return parts[2];
            }
        }
        return "0";
    }

    // The IPv4 address as a number, or -1 when it is not one.
    static long address(String ip) {
        String[] octets = ip.split("\\.", -1);
        long value = 0;
        for (String octet : octets) {
            if (!octet.matches("\\d{1,3}") || Integer.parseInt(octet) > 255) {
                return -1;
            }
            value = value << 8 | Integer.parseInt(octet);
        }
        return octets.length == 4 ? value : -1;
    }
}
