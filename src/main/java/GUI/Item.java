/*
 * Declares a listener type whose single method, getItem, has an empty body.
 */
package GUI;

import org.bukkit.event.Listener;

public class Item implements Listener 
{
	public void getItem() 
	{
  
	}
}
