/*
 * Loads the named IP lists in Data.json into one JSON object at enable, then registers a Checker
 * as event listener and an av as executor of the av command, both given this instance. Lists are
 * handed out live through getArray and saved by save, which rewrites the whole file from that
 * object.
 */
package JalriVo.VpnChecker;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Main extends JavaPlugin {

    private File dataFile;
    private JSONObject data;

    @Override
    public void onEnable()
    {
        saveDefaultConfig();
        dataFile = new ConfigManager(this, "Data.json").getConfigFile();

        try (FileReader reader = new FileReader(dataFile)) {

            data = (JSONObject) new JSONParser().parse(reader);

        } catch (Exception e) {
            e.printStackTrace();
        }

        getServer().getPluginManager().registerEvents(new Checker(this), this);
        getCommand("av").setExecutor(new av(this));
    }

    public JSONArray getArray(String name)
    {
        // A name missing from the file gives null, and a failed parse at enable leaves data null,
        // so this throws.
        return (JSONArray) data.get(name);
    }

    public synchronized void save()
    {
        try (FileWriter writer = new FileWriter(dataFile)) {

            writer.write(data.toJSONString());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
