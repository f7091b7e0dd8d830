// Stand-in for the game server's API, which no registry serves: a titled inventory of slots.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Bukkit;

public class Inventory {
	private final ItemStack[] items;
	private final String name;

	public Inventory(int size, String name) {
		items = new ItemStack[size];
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	/** Prints each slot that holds something. */
	public void show(String label) {
		for (int slot = 0; slot < items.length; slot++) {
			if (ItemStack.present(items[slot])) {
				Bukkit.getServer().out.println("  " + label + slot + ": " + items[slot]);
			}
		}
	}
}
