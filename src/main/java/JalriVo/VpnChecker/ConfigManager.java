/*
 * Locates a named file in the plugin's data folder and, if it is absent, first copies the bundled
 * resource of the same name there. The file is then loaded as YAML, and the getters expose the
 * loaded configuration and the file.
 */
package JalriVo.VpnChecker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    private JavaPlugin plugin;
    private File configFile;
    private YamlConfiguration yamlConfig;

    public ConfigManager(JavaPlugin plugin, String filename) {

        this.plugin = plugin;

        configFile = new File(plugin.getDataFolder() + File.separator + filename);

        // Copying only when the file is missing keeps any edits made to an existing copy.
        if(!configFile.exists())
        {
            saveDefaultConfiguration();
        }

        yamlConfig = YamlConfiguration.loadConfiguration(configFile);
    }

    private void saveDefaultConfiguration(){

        // An IOException during the copy is ignored, and loading then proceeds with whatever file
        // exists.
        try (InputStream input = this.plugin.getResource(configFile.getName()))
        {
            Files.copy(input, configFile.toPath());

        } catch(IOException ignored)
        {

        }
    }

    public YamlConfiguration getConfig()
    {
        return yamlConfig;
    }

    public File getConfigFile()
    {
        return configFile;
    }
}
