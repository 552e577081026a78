package JalriVo.VpnChecker;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VpnCheckerTest {

    @TempDir
    File root;
    Server server;
    /**
     * Reply body of the local check service, set by a test before any login that reaches it.
     */
    String score;
    int requests;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the Check URL.
        HttpServer check = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        check.createContext("/check.php", exchange -> {
            requests++;
            exchange.sendResponseHeaders(200, score.length());
            exchange.getResponseBody().write(score.getBytes());
            exchange.close();
        });
        check.start();
        server = new Server(root);
        // Written after the server is built because enabling creates the plug-in folder, so
        // writing earlier would fail on the missing directory.
        Files.writeString(file("config.yml").toPath(), "email: staff@example.org\nKick Message: '&cNo VPN'\n"
                + "Error Message: '{IP} failed: {Error_Code}{NewLine}&7later'\n"
                + "Check URL: http://127.0.0.1:" + check.getAddress().getPort() + "/check.php\n");
    }

    File file(String name) {
        return new File(root, "plugins/VpnChecker/" + name);
    }

    String data() throws Exception {
        return Files.readString(file("Data.json").toPath());
    }

    @Test
    void enablesOnEmptyPluginsFolder() throws Exception {
        new Server(new File(root, "fresh"));
        assertTrue(new File(root, "fresh/plugins/VpnChecker/config.yml").exists());
        assertEquals("{\"Accepted\":[],\"Denied\":[],\"Whitelist\":[]}", Files.readString(new File(root, "fresh/plugins/VpnChecker/Data.json").toPath()).trim());
    }

    @Test
    void infoHelpAndUsage() throws Exception {
        assertTrue(server.run("av").contains("Version: 1.1"));
        assertTrue(server.run("av help").contains("/av reload - Reload the Config File"));
        assertTrue(server.run("av whitelist").contains("add/remove"));
        assertTrue(server.run("av add").contains("accepted/denied"));
        // whitelist is not a list that add and remove take, so the accepted/denied usage is shown.
        assertTrue(server.run("av remove whitelist 1.2.3.4").contains("accepted/denied"));
    }

    @Test
    void commandsKeepTheLists() throws Exception {
        server.run("av whitelist add 1.1.1.1");
        server.run("av add accepted 2.2.2.2");
        server.run("av add denied 3.3.3.3");
        // After the commands the file has been rewritten from a JSONObject, which is a HashMap, so
        // keys follow its iteration order, not the order of the commands.
        assertEquals("{\"Denied\":[\"3.3.3.3\"],\"Whitelist\":[\"1.1.1.1\"],\"Accepted\":[\"2.2.2.2\"]}", data());
        server.run("av whitelist remove 1.1.1.1");
        server.run("av remove accepted 2.2.2.2");
        assertTrue(server.run("av remove denied 3.3.3.3").contains("removed"));
        assertEquals("{\"Denied\":[],\"Whitelist\":[],\"Accepted\":[]}", data());
    }

    @Test
    void listedIpsAreDecidedWithoutTheService() throws Exception {
        server.run("av whitelist add 1.1.1.1");
        server.run("av add denied 3.3.3.3");
        assertEquals("login ALLOWED \n", server.run("login 1.1.1.1"));
        // A §c prefix, then the configured &cNo VPN with & turned into §.
        assertEquals("login KICK_OTHER §c§cNo VPN\n", server.run("login 3.3.3.3"));
        assertEquals(0, requests);
    }

    @Test
    void reloadTakesTheChangedConfig() throws Exception {
        server.run("av add denied 3.3.3.3");
        // This first login makes the plug-in use the old config, so the new text can only appear
        // through reload.
        server.run("login 3.3.3.3");
        Files.writeString(file("config.yml").toPath(), "Kick Message: '&7Go away'\n");
        assertTrue(server.run("av reload").contains("Reloaded"));
        assertEquals("login KICK_OTHER §c§7Go away\n", server.run("login 3.3.3.3"));
    }

    @Test
    void serviceScoreDecidesAndIsListed() throws Exception {
        score = "1";
        assertEquals("login KICK_OTHER §c§cNo VPN\n", server.run("login 5.5.5.5"));
        score = "0";
        assertEquals("login ALLOWED \n", server.run("login 6.6.6.6"));
        int asked = requests;
        assertEquals("login ALLOWED \n", server.run("login 6.6.6.6"));
        assertEquals(asked, requests);
        score = "-3";
        assertEquals("login KICK_OTHER §c7.7.7.7 failed: -3§r\n§7later\n", server.run("login 7.7.7.7"));
        assertEquals("{\"Denied\":[\"5.5.5.5\",\"7.7.7.7\"],\"Whitelist\":[],\"Accepted\":[\"6.6.6.6\"]}", data());
    }

    @Test
    void loginsAtTheSameTimeAreAllListed() throws Exception {
        score = "0.3";
        Thread[] logins = new Thread[50];
        for (int i = 0; i < logins.length; i++) {
            String line = "login 8.8.8." + i;
            // A failed assertion here only ends its own thread; the count check after the joins is
            // what fails the test.
            logins[i] = new Thread(() -> assertDoesNotThrow(() -> server.run(line)));
            logins[i].start();
        }
        for (Thread login : logins) {
            login.join();
        }
        // 50 occurrences of the prefix split the text into 51 pieces, so a lost or doubled entry
        // changes the count.
        assertEquals(51, data().split("8\\.8\\.8\\.").length);
    }
}
