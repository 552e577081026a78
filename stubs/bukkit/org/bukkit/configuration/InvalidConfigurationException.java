// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
