/*
 * Decides at the asynchronous pre-login stage whether a connecting address may join. The address
 * is first matched against the Whitelist, Accepted and Denied arrays read from Data.json in the
 * plugin's data folder. A match ends the check by throwing, and only a Denied match kicks. An
 * unlisted address is sent to the service at the configured "Check URL", and its numeric reply
 * puts the address on Accepted or Denied. The parser and jsonObject fields are shared by every
 * login, so the file read and the list updates both lock on the plugin instance.
 */
package JalriVo.VpnChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Checker implements Listener {

    Main plugin;
    JSONParser parser = new JSONParser();
    JSONObject jsonObject;


    public Checker(Main instance)
    {
        plugin = instance;
    }


    @EventHandler
    public void onLogin(AsyncPlayerPreLoginEvent event)
    {
        String ip = event.getAddress().toString();

        ip = ip.substring(1);

        System.out.println(ip);

        String email = plugin.getConfig().getString("email");

        String url = plugin.getConfig().getString("Check URL") + "?&ip=" + ip + "&contact=" + email + "&flags=f";

        System.out.println(url);

        try {

            //checkJson throws when the IP is already listed, which skips the online check
            synchronized (plugin) {
                checkJson(ip, event);
            }
            // Reached only when checkJson returns normally, meaning the address is on none of the
            // three lists.
            checkOnline(url, ip, event);

        } catch (FileNotFoundException e) {

            // A missing Data.json also skips the online check, so the player joins unchecked.
            e.printStackTrace();

        } catch (Exception ignored) {

        }


    }

    /**
     * Rereads Data.json into the shared jsonObject on every call, which is why the caller holds
     * the plugin lock. Lists are tested in the order Whitelist, Accepted, Denied, so an address on
     * Whitelist is let in even if it is also on Denied.
     */
    public void checkJson(String ip, AsyncPlayerPreLoginEvent event) throws Exception {

        try (FileReader reader = new FileReader(plugin.getDataFolder() + File.separator + "Data.json")) {
            jsonObject = (JSONObject) parser.parse(reader);
        }
        String kickmsg = plugin.getConfig().getString("Kick Message");
        // replaceAll takes a regex, but "&" has no special meaning there, so each & becomes the §
        // formatting prefix.
        kickmsg = kickmsg.replaceAll("&", "§");

        //Objects to check whether the IP is already on the list or not
        JSONArray Accepted = (JSONArray)jsonObject.get("Accepted");
        JSONArray Denied = (JSONArray)jsonObject.get("Denied");
        JSONArray Whitelist = (JSONArray)jsonObject.get("Whitelist");


        //checking whether the IP is already on the whitelist or not.
        for (Object aWhitelist : Whitelist) {

            // Plain equals, so entries must be stored as exactly the same text as the stripped
            // address.
            if (aWhitelist.equals(ip)) {

                System.out.println(ip + " is WhiteListed already!");

                throw new Exception();
            }
        }

        //checking whether the IP is already on the accepted list or not.
        for (Object anAccepted : Accepted) {

            if (anAccepted.equals(ip)) {

                System.out.println(ip + " is accepted already!");

                throw new Exception();
            }
        }

        //checking whether the IP is already on the denied list or not.
        for (Object aDenied : Denied) {

            if (aDenied.equals(ip)) {

                System.out.println(ip + " is denied already!");

                // The kick is set before throwing, so it stands even though onLogin swallows the
                // exception.
                event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, ChatColor.RED + kickmsg);

                throw new Exception();
            }
        }

    }

    /**
     * The reply body must parse as a number. Exactly 1.00 is denied with the kick message. Values
     * from 0.00 up to but not including 1.00 are accepted. Any other value, such as "-2", is
     * denied with the error message, and there {Error_Code} becomes "-2". A non-numeric body
     * throws inside the try and is only printed, so nothing is stored and the login proceeds.
     */
    public void checkOnline(String url, String ip, AsyncPlayerPreLoginEvent event){

        try
        {
            //Setting the JSON data
            JSONObject json = new JSONObject();
            json.put("someKey", "someValue");

            CloseableHttpClient httpClient = HttpClientBuilder.create().build();
            HttpPost request = new HttpPost(url);
            StringEntity params = new StringEntity(json.toString());
            request.addHeader("content-type", "application/json");
            request.setEntity(params);

            httpClient.execute(request);

            HttpResponse response = httpClient.execute(request);
            HttpEntity entity = response.getEntity();

            String body = EntityUtils.toString(entity, "UTF-8");
            httpClient.close();

            System.out.println("response value: " + body);
            System.out.println(url);

            double value = Double.parseDouble(body);

            String error = plugin.getConfig().getString("Error Message");
            String kickmsg = plugin.getConfig().getString("Kick Message");


            error = error.replaceAll("&","§");
            error = error.replace("{IP}", ip);
            error = error.replace("{Error_Code}", body);
            // Inserting a reset before each newline keeps formatting from carrying onto the next
            // line.
            error = error.replace("{NewLine}", ChatColor.RESET + "\n");

            kickmsg = kickmsg.replaceAll("&","§");


            // Locks on the same object as the checkJson call, so concurrent logins cannot edit or
            // save the lists while another reads or writes them.
            synchronized (plugin) {
                if( value == 1.00 ) {

                    plugin.getArray("Denied").add(ip);
                    plugin.save();

                    event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, ChatColor.RED + kickmsg);

                } else if (value < 1.00 && value >= 0.00 ) {

                    plugin.getArray("Accepted").add(ip);
                    plugin.save();

                } else {

                    plugin.getArray("Denied").add(ip);
                    plugin.save();

                    event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, ChatColor.RED + error);

                }
            }

        }
        catch( Exception ex )
        {
            System.out.println( ex );
        }
    }
}
