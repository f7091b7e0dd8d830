// Stand-in for the game server's API, which no registry serves: the effects the plug-in plays.
package org.bukkit;

public enum Effect {
	SMOKE
}
