/*
 * Handles the plugin's two commands. repairgui checks the admin reload permission and, with the
 * argument "reload", reloads config.yml and then GuiClick's data file from disk. repair runs only
 * when Open-GUI.command is true and the sender has the repairgui.command permission, and then
 * opens the repair screen for a player sender. A return of true means the command was handled;
 * false lets Bukkit show the command's usage text.
 */
package net.telsalor;

import Data.Data;

import Event.GuiClick;

import GUI.Gui;

import java.io.FileNotFoundException;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Command implements CommandExecutor 
{
	
	/**
	 * RepairGui looks up its registered commands by these names and binds an instance of this
	 * class to each one.
	 */
	public String cmd1 = "repairgui";
	public String cmd2 = "repair";
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) 
	{
		if(cmd.getName().equalsIgnoreCase(cmd1))
		{
			if(!sender.hasPermission("repairgui.admin.reload"))
			{
				sender.sendMessage(Data.noPermission());
				return true;
			}
			else if(args.length > 0)
			{
				String arg = args[0];
				switch (arg) 
				{
					case "reload":
						// The main config is reloaded first and the data file second, each from
						// its file on disk.
						Data.plugin.reloadConfig();
						try 
						{
							// The file and configuration objects are the static ones owned by
							// GuiClick, so the reload replaces the data those listeners read.
							GuiClick.config.load(GuiClick.configFile);
						} 
						catch(FileNotFoundException e)
						{
							sender.sendMessage(ChatColor.RED + "Failed to reload data.yml. The file is not exist");
						}
						catch (IOException | InvalidConfigurationException e)
						{
							e.printStackTrace();
							sender.sendMessage(ChatColor.RED + "Failed to reload data.yml. See the console.");
							return true;
						}

					     sender.sendMessage(ChatColor.GREEN + "Repaigui's config has been reloaded!");
					     return true;
				}
			}
		}
		if(cmd.getName().equalsIgnoreCase(cmd2))
        {
			// When the config turns the command off, the method returns false, so Bukkit answers
			// with the usage text.
			if(!Data.plugin.getConfig().getBoolean("Open-GUI.command"))
			{
				return false;
			}
          if(sender.hasPermission("repairgui.command"))
          {
			// Only a player has an inventory to open, so any other sender is told so.
			if(!(sender instanceof Player))
			{
				sender.sendMessage(ChatColor.RED + "Only players can open the repair screen.");
				return true;
			}
			Player player = (Player) sender;
            Inventory inv = Bukkit.createInventory(player, 54, ChatColor.translateAlternateColorCodes('&', Data.getGuiName()));
			player.openInventory(inv);
            Gui.openGui(player);
            return true;
          }
          else
          {
          	sender.sendMessage(Data.noPermission());
            return true;
          }
        }
		return false;
	}
}
