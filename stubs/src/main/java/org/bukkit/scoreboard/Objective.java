// Stand-in for the game server's API, which no registry serves: an objective's title and its
// entries with their scores.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {
	private final Map<String, Integer> scores = new LinkedHashMap<>();
	private String displayName;
	private DisplaySlot slot;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return slot;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public Score getScore(String entry) {
		return new Score(scores, entry);
	}

	/** The title, then the entries from the highest score down, a line each. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("  sidebar " + displayName + "\n");
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(scores.entrySet());
		entries.sort((a, b) -> b.getValue() - a.getValue());
		for (Map.Entry<String, Integer> entry : entries) {
			text.append("  ").append(entry.getValue()).append(": ").append(entry.getKey()).append("\n");
		}
		return text.toString();
	}
}
