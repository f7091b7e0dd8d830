/*
 * Stores one item name per player under <name>.Item in item.yml, rereading the file on every call
 * so each read sees the last saved write.
 */
package pvp;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ItemStore {
	public static void setitem(String item, Player player) {
		File file = new File("plugins//PVP1//item.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(player.getName() + ".Item", item);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getitem(Player player) {
		File file = new File("plugins//PVP1//item.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		// Returns null for a player with no item set, unlike the empty-string default in
		// AbilityStore.
		return config.getString(player.getName() + ".Item");
	}
}
