// Stand-in for a Minecraft server running the Bukkit API, doing only what this plug-in needs: it loads the
// plug-in that plugin.yml names, then reads console lines: "login <ip>" fires a pre-login event through the
// registered @EventHandler methods, any other line runs as a command typed on the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Map<String, Command> commands = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public Server(File root) throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new Command());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Unlike Bukkit, which also finds non-public handlers, calls each only for events of its
        // parameter type and orders them by priority, this stub takes every public @EventHandler
        // method and calls each, in list order, for every login.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    // Runs one console line and returns what it printed.
    public String run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        if (words[0].equals("login") && words.length == 2) {
            AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(InetAddress.getByName(words[1]));
            for (Object[] handler : handlers) {
                ((Method) handler[1]).invoke(handler[0], event);
            }
            return "login " + event.getLoginResult() + " " + event.getKickMessage() + "\n";
        }
        Command command = commands.get(words[0]);
        if (command == null) {
            return "Unknown command: " + words[0] + "\n";
        }
        StringBuilder said = new StringBuilder();
        command.execute(message -> said.append(message).append('\n'), words[0], Arrays.copyOfRange(words, 1, words.length));
        return said.toString();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        System.out.println("Plug-in enabled. Type login <ip>, or a command such as av help.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            try {
                System.out.print(server.run(line));
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }
}
