// Stand-in for the game server's API, which no registry serves: whoever sends a command: a player or the console.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
