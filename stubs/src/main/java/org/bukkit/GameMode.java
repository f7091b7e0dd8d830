// Stand-in for the game server's API, which no registry serves: the game modes a player can be in.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
