package Data;

import Event.GuiClick;

import java.io.IOException;

/**
 * The plugin's data.yml, where GuiClick keeps the admin-placed anvils.
 */
public class config {
	
	/**
	 * Creates an empty data.yml in the plugin's data folder when there is none.
	 */
	public void createCustomConfig() {
		if(GuiClick.configFile.exists())
			return;
		// createNewFile needs the folder to exist; an IOException is only printed.
		GuiClick.configFile.getParentFile().mkdirs();
		try {
			GuiClick.configFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
