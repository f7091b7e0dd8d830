// Stand-in for the game server's API, which no registry serves: hands out new scoreboards.
package org.bukkit.scoreboard;

public class ScoreboardManager {
	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
