// Stand-in for the game server's API, which no registry serves: a block of the world, known by its location.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
