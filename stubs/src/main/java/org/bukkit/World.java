// Stand-in for the game server's API, which no registry serves: the one world, all air; lightning is printed.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void strikeLightning(Location location) {
		Bukkit.getServer().out.println("lightning strikes " + location);
	}
}
