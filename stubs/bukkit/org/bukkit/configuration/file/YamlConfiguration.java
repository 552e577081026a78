// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {

    private Map<?, ?> values = Map.of();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            System.out.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (FileReader reader = new FileReader(file)) {
            values = new Yaml().load(reader);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    /**
     * Only top-level keys are read, without Bukkit's dotted paths into nested sections; an empty
     * file leaves values null here, so this throws where Bukkit gives null.
     */
    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }
}
