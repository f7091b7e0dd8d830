// Stand-in for the game server's API, which no registry serves: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	FIREWORK_TWINKLE2
}
