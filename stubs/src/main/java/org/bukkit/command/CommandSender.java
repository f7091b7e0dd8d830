// Stand-in for the game server's API, which no registry serves: whoever sends a command; here always a player.
package org.bukkit.command;

public interface CommandSender {
}
