/*
 * Handles the plugin's command by matching the first argument case-insensitively against fixed
 * labels and sending each case to its own method. With no arguments it prints plugin info, and an
 * unknown first argument prints nothing. The whitelist, add and remove subcommands edit the arrays
 * named Whitelist, Accepted and Denied through plugin.getArray, then call plugin.save after each
 * change. Reload re-reads config.yml into the plugin's configuration, and help lists the
 * subcommands.
 */
package JalriVo.VpnChecker;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;

public class av implements CommandExecutor {

    private ConfigManager configManager;
    int periods = 0;
    /**
     * Compared with equalsIgnoreCase, so "WHITELIST" and "whitelist" both match.
     */
    String whitelistLabel = "Whitelist";
    String removeLabel = "Remove";
    String addLabel = "Add";
    String reloadLabel = "Reload";
    String helpLabel = "Help";
    String email;
    Main plugin;


    public av(Main instance)
    {
        plugin = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {


        ////////////////////////////////////
        ////////General Plugin Info/////////
        ////////////////////////////////////

        if (args.length == 0) {

            // Section-sign formatting codes are written straight into the string instead of using
            // ChatColor constants.
            sender.sendMessage("§7~~~~~~~~~§e[§4§lAntiVpn§r§e]§7~~~~~~~~~");
            sender.sendMessage(ChatColor.GRAY + "Version: " + "1.1");
            sender.sendMessage(ChatColor.GRAY + "Author: " + "SampleDev");

        }


        ////////////////////////////
        ////////Whitelisting////////
        ////////////////////////////

        else if (args[0].equalsIgnoreCase(whitelistLabel)) {

            WhitelistCommand( args, sender );

        }

        ///////////////////////////////////////////
        ////////Removing ips from the lists////////
        ///////////////////////////////////////////

        else if (args[0].equalsIgnoreCase(removeLabel)) {

            RemoveCommand( args, sender );

        }

        //////////////////////////////////////////////
        ////////Adding ips manually to the lists////////
        //////////////////////////////////////////////

        else if (args[0].equalsIgnoreCase(addLabel)) {

            AddCommand( args, sender );

        }

        //////////////////////////////
        ////////Reloading Config////////
        //////////////////////////////

        else if (args[0].equalsIgnoreCase(reloadLabel)) {

            ReloadCommand( sender );

        }

        ///////////////////////////
        ////////Help Section////////
        ///////////////////////////

        else if (args[0].equalsIgnoreCase(helpLabel)) {

            HelpCommand( sender );

        }

        // Always returning true means Bukkit never follows a bad subcommand with the usage text.
        return true;
    }

    public void WhitelistCommand( String[] args , CommandSender sender ) {

        if(args.length > 2 && args[1].equalsIgnoreCase("add")){

            plugin.getArray("Whitelist").add(args[2]);
            plugin.save();
            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7" + args[2] + " §7has §7been §aWhiteListed");

        }

        else if(args.length > 2 && args[1].equalsIgnoreCase("remove")){

            plugin.getArray("Whitelist").remove(args[2]);
            plugin.save();
            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7" + args[2] + " §7has §7been §cRemoved");

        }

        else {

            // Also reached with only two arguments, since each branch needs args[2].
            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7please §7enter §7either §cadd/remove");

        }

    }

    /**
     * Adds to Accepted or Denied, the same list names Checker uses. Checker looks at Whitelist
     * first, so adding a whitelisted address to Denied does not keep it out.
     */
    public void AddCommand( String[] args , CommandSender sender ) {

        if(args.length > 2 && args[1].equalsIgnoreCase("accepted")){

            plugin.getArray("Accepted").add(args[2]);
            plugin.save();
            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7" + args[2] + " §7has §7been §7added §7to §7the §7Accepted §7list");

        }

        else if(args.length > 2 && args[1].equalsIgnoreCase("denied")){

            plugin.getArray("Denied").add(args[2]);
            plugin.save();
            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7" + args[2] + " §7has §7been §7added §7to §7the §7Denied §7list");

        }

        else {

            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7please §7enter §7either §caccepted/denied");

        }

    }

    /**
     * Same argument layout as AddCommand. Once an address is on neither Accepted nor Denied, and
     * is not whitelisted, Checker sends it to the online check again at its next login.
     */
    public void RemoveCommand( String[] args , CommandSender sender) {

        if(args.length > 2 && args[1].equalsIgnoreCase("accepted")){

            plugin.getArray("Accepted").remove(args[2]);
            plugin.save();

            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7" + args[2] + " §7has §7been §7removed §7from §7the §7Accepted §7list");

        }

        else if(args.length > 2 && args[1].equalsIgnoreCase("denied")){

            plugin.getArray("Denied").remove(args[2]);
            plugin.save();
            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7" + args[2] + " §7has §7been §7removed §7from §7the §7Denied §7list");

        }

        else {

            sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7please §7enter §7either §caccepted/denied");

        }

    }

    /**
     * Loads config.yml from the data folder into the plugin's existing configuration. On an IO or
     * parse error the stack trace is printed, and the "Reloaded" message is still sent afterwards.
     */
    public void ReloadCommand( CommandSender sender ) {

        try {

            plugin.getConfig().load(new File(plugin.getDataFolder() + File.separator + "config.yml"));

        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();

        }

        sender.sendMessage("§e[§4§lAntiVpn§r§e]   §r§7Config §7has §7been §cReloaded");

    }

    /**
     * The usage lines here are fixed text and are not built from the label fields.
     */
    public void HelpCommand( CommandSender sender ) {

        sender.sendMessage("§7~~~~~~~~~§e[§4§lAntiVpn§r§e]§7~~~~~~");
        sender.sendMessage(ChatColor.GRAY + "/av add - Add specific Ips to the Accepted/Deny Lists");
        sender.sendMessage(ChatColor.GRAY + "/av remove - Removes specific Ips from the Accepted/Deny Lists");
        sender.sendMessage(ChatColor.GRAY + "/av whitelist - Permanently allow/remove specific Ips");
        sender.sendMessage(ChatColor.GRAY + "/av help - Display this message");
        sender.sendMessage(ChatColor.GRAY + "/av reload - Reload the Config File");

    }

}
