// Stand-in for the game server's API, which no registry serves: the materials the plug-in uses.
package org.bukkit;

public enum Material {
	AIR, ARROW, DIAMOND_CHESTPLATE, DIAMOND_SWORD, EMERALD, ENCHANTMENT_TABLE, FIREBALL, GOLD_AXE, GOLD_CHESTPLATE,
	GOLD_SWORD, LEATHER_CHESTPLATE, PAPER, STAINED_GLASS_PANE, WOOD_SWORD
}
