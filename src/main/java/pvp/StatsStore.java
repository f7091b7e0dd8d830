/*
 * Tracks per-player kill and death counts in stats.yml under <name>.Kills and <name>.deaths, two
 * keys that differ in case. Each method loads the file afresh, then reads or changes one value,
 * and saves after a change; a missing count reads as 0, so the first addkill stores 1. getkdr
 * derives a ratio from both counts, and getconfig returns a fresh copy whose edits reach disk only
 * if the caller saves it.
 */
package pvp;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class StatsStore {
	public static void addkill(Player player) {
		File file = new File("plugins//PVP1//stats.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		int kills = config.getInt(player.getName() + ".Kills");
		int value = kills + 1;
		config.set(player.getName() + ".Kills", value);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void resetkills(Player player) {
		File file = new File("plugins//PVP1//stats.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(player.getName() + ".Kills", 0);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static YamlConfiguration getconfig() {
		File file = new File("plugins//PVP1//stats.yml");
		return YamlConfiguration.loadConfiguration(file);

	}

	public static void resetdeaths(Player player) {
		File file = new File("plugins//PVP1//stats.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(player.getName() + ".deaths", 0);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	public static void adddeath(Player player) {
		File file = new File("plugins//PVP1//stats.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		int death = config.getInt(player.getName() + ".deaths");
		int value = death + 1;
		config.set(player.getName() + ".deaths", value);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	public static float getkdr(Player player) {
		float kd;
		File file = new File("plugins//PVP1//stats.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		int deaths = config.getInt(player.getName() + ".deaths");
		int kills = config.getInt(player.getName() + ".Kills");
		// With no deaths the ratio is the kill count itself, avoiding a division by zero: 7 kills
		// and 0 deaths gives 7.0.
		if (deaths == 0) {
			kd = kills;
		} else {
			// The cast makes the division floating-point: 7 kills over 2 deaths gives 3.5, not 3.
			kd = (float) kills / deaths;
		}
		return kd;
	}

	public static int getdeaths(Player player) {
		File file = new File("plugins//PVP1//stats.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		return config.getInt(player.getName() + ".deaths");
	}

	public static int getkills(Player player) {
		File file = new File("plugins//PVP1//stats.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		return config.getInt(player.getName() + ".Kills");
	}

}
