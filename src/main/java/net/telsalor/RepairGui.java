/*
 * Main plugin class. On enable it registers GuiClick and itself as event listeners, binds both
 * commands to Command, writes the default config and the custom config, and then looks up a Vault
 * economy provider. If there is no provider, it disables the plugin and stops. The provider goes
 * into the static econ field, which getMoney reads, so balance lookups depend on that step having
 * succeeded. When check-update is true, sendUpdate at startup, and onJoin for admins, post a
 * request to the plugin site's API and compare the first line of the reply with the version in the
 * plugin description.
 */
package net.telsalor;

import Data.config;

import Event.GuiClick;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class RepairGui extends JavaPlugin implements Listener
{
	/**
	 * The field is static so Gui can read balances through getMoney without a plugin reference. It
	 * stays null until setupEconomy finds a provider.
	 */
	public static Economy econ = null;
	public Command cmd = new Command();

    /**
     * This holds the plugin description, whose version is compared with the version returned by
     * the update check.
     */
    public PluginDescriptionFile pdf = this.getDescription();
	/**
	 * checkVersion posts this string as the request body.
	 */
	private String key = "key=YOUR_API_KEY&resource=61719";
	public config cConfig = new config();
	
	public void onEnable()
	{
		
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "RepairGui has been enabled!");
	    getServer().getPluginManager().registerEvents(new GuiClick(), this);
		getServer().getPluginManager().registerEvents(this, this);
		
		
		// Each Command instance holds only the two command names, so separate instances behave the
		// same.
		getCommand(cmd.cmd1).setExecutor(new Command());
		getCommand(cmd.cmd2).setExecutor(new Command());
		this.loadConfig();
		cConfig.createCustomConfig();
		
		// The update check runs only after an economy provider is found, because the method
		// returns before it otherwise.
		if (!setupEconomy() ) 
		{
			Bukkit.getServer().getConsoleSender().sendMessage(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		this.sendUpdate();
	}
	
	public void onDisable()
	{
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN  + "RepairGui has been disabled!");
	}

    //Config
	public void loadConfig()
	{
		// copyDefaults fills keys missing from the loaded config with the defaults bundled in the
		// jar, and saveDefaultConfig writes config.yml only when the file does not exist yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}
	
	//Vault
	
    private boolean setupEconomy()
    {
        // The check fails in three cases: Vault is not installed, no Economy service is
        // registered, or the registration has no provider.
        if (getServer().getPluginManager().getPlugin("Vault") == null)
        {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
        {
            return false;
        }
        econ = rsp.getProvider();
        if(econ != null)
        {
        	return true;
        }
        else
        {
        	return false;
        }

    }
    public static Economy getEconomy()
    {
            return econ;
    }
	public static double getMoney(Player p)
	{
        // Reads the Vault balance of the player's account.
        return econ.getBalance(p);
	}
	
	//Checking update
	public String checkVersion()
    {
            // Returns the first line of the reply, expected to be the latest version, or null when
            // the request fails after logging the error.
            String newVersion = null;
            try
            {
            	HttpURLConnection connection = (HttpURLConnection) new URL("https://www.spigotmc.org/api/general.php").openConnection();
            	// Output must be enabled before getOutputStream can send the request body.
            	connection.setDoOutput(true);
            	connection.setRequestMethod("POST");
            	OutputStream out = connection.getOutputStream();
            	out.write(key.getBytes("UTF-8"));
            	out.close();
            	BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            	newVersion = reader.readLine();
            	reader.close();
            	connection.disconnect();
            }
            catch(IOException e)
            {
                    getServer().getConsoleSender().sendMessage(ChatColor.RED + "Failed to check for an update on spigot.");
                    e.printStackTrace();
            }
            return newVersion;
    }

	public void sendUpdate()
	{
		// With check-update false, no network request is made.
		if(!this.getConfig().getBoolean("check-update"))
		{
				return;
		}
		String latestVersion = this.checkVersion();
		// The update check failed and was already reported
		if(latestVersion == null)
		{
				return;
		}
		else if(latestVersion.equals(this.pdf.getVersion()))
		{
			getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "RepairGui is fully updated.");
		}
		else
		{
				getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "======================================================");
		        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "You do not have the most updated version of RepairGui!");
			    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Currently Version: " + this.pdf.getVersion());
                getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "Lastest Version: " + this.checkVersion());
			    getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "Get the lastest version at https://www.spigotmc.org/resources/repairgui.61719/");
			    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "======================================================");
		}
	}

	@EventHandler
    public void onJoin(PlayerJoinEvent e)
    {
            final Player p = e.getPlayer();
            // The check runs 40 ticks (about two seconds) after the player joins, off the main
            // server thread, so waiting on the site does not stall the server.
            Bukkit.getScheduler().scheduleAsyncDelayedTask(this, new Runnable()
            {
                    public void run()
                    {
                            // The permission is checked inside the task, 40 ticks after the join,
                            // not at the moment of joining.
                            if(p.hasPermission("repairgui.admin"))
                            {
                            	
                            	if(!getConfig().getBoolean("check-update"))
                    			{
                            		return;
                    			}
                            	String latestVersion = checkVersion();
                            	// A null reply means the request failed and was already logged to
                            	// the console, so the player gets no message.
                            	if(latestVersion != null && !latestVersion.equals(pdf.getVersion()))
                                {
                        			p.sendMessage(ChatColor.GREEN + "=================================================");
                        			p.sendMessage(ChatColor.GREEN + "You do not have the most updated version of RepairGui (v" + checkVersion() + ")!");
                        			p.sendMessage(ChatColor.YELLOW + "Get the lastest version at https://www.spigotmc.org/resources/repairgui.61719/");
                        			p.sendMessage(ChatColor.GREEN + "=================================================");
                                }
                                else
                                {
                                		return;
                                }
                           }
                    }

            }, 40L);
    }
	
}
