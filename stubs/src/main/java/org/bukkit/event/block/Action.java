// Stand-in for the game server's API, which no registry serves: how a player used the item in hand.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK, PHYSICAL
}
