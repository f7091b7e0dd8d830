// Stand-in for the game server's API, which no registry serves: a command from plugin.yml, known by its name.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
