// Stand-in for the game server's API, which no registry serves: static access to the running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.ScoreboardManager;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static ScoreboardManager getScoreboardManager() {
		return new ScoreboardManager();
	}
}
