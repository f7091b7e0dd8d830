// Stand-in for the game server's API, which no registry serves: a launched fireball; its settings are printed.
package org.bukkit.entity;

import org.bukkit.Bukkit;

public class Fireball implements Entity {
	public void setIsIncendiary(boolean incendiary) {
		Bukkit.getServer().out.println("fireball incendiary " + incendiary);
	}

	public void setYield(float yield) {
		Bukkit.getServer().out.println("fireball yield " + yield);
	}
}
