// Stand-in for the game server's API, which no registry serves: a player clicks a slot of the inventory he has open, which the event keeps; an empty slot holds air and a negative slot is outside the window.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Inventory inventory;
	private final ItemStack current;

	public InventoryClickEvent(Player player, Inventory inventory, int slot) {
		super(player);
		this.inventory = inventory;
		current = slot < 0 ? null : inventory.getItem(slot) == null ? new ItemStack(Material.AIR) : inventory.getItem(slot);
	}

	public Player getWhoClicked() {
		return getPlayer();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getCurrentItem() {
		return current;
	}
}
