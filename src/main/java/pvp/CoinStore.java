/*
 * Keeps each player's coin balance under <name>.Coins in coins.yml, using one configuration read
 * when the class loads and shared by all four methods. Each change edits that copy and saves the
 * whole file, so later outside edits to the file are never reread and are overwritten by the next
 * save.
 */
package pvp;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CoinStore {

	static File file = new File("plugins//PVP1//coins.yml");
	static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	public static void addCoins(Player player, int anzahl) {
		int Coins = cfg.getInt(player.getName() + ".Coins");
		int now = Coins + anzahl;
		cfg.set(player.getName() + ".Coins", now);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void removeCoins(Player player, int anzahl) {
		int Coins = cfg.getInt(player.getName() + ".Coins");
		// Nothing keeps the balance at or above zero: 5 minus 8 stores -3.
		int now = Coins - anzahl;
		cfg.set(player.getName() + ".Coins", now);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setCoins(Player player, int anzahl) {
		cfg.set(player.getName() + ".Coins", anzahl);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static int getCoins(Player player) {
		return cfg.getInt(player.getName() + ".Coins");

	}

}
