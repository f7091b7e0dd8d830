// Stand-in for the game server's API, which no registry serves: an item stack dropped into the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item implements Entity {
	private final ItemStack stack;

	public Item(ItemStack stack) {
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}
}
