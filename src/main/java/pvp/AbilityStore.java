package pvp;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Stores one ability string per player in Ability.yml, keyed by player name; each call reloads the
 * file from disk, so edits made elsewhere are seen.
 */
public class AbilityStore {
	public static void setability(String ability, Player player) {
		File file = new File("plugins//PVP1//Ability.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		// The key is spelled "Abiliy" in the stored file; getability reads the same key, so both must
		// change together.
		config.set(player.getName() + ".Abiliy", ability);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getability(Player player) {
		File file = new File("plugins//PVP1//Ability.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		// A player who has chosen no ability reads as "", which matches no ability name.
		return config.getString(player.getName() + ".Abiliy", "");
	}
}
