// Stand-in for the game server's API, which no registry serves: a player's 36 slots, the held
// slot and the four armour pieces, which clear() leaves on.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armour = new ItemStack[4];
	private int held;

	public PlayerInventory() {
		super(36, "container.inventory");
	}

	public void setHelmet(ItemStack item) {
		armour[0] = item;
	}

	public void setChestplate(ItemStack item) {
		armour[1] = item;
	}

	public void setLeggings(ItemStack item) {
		armour[2] = item;
	}

	public void setBoots(ItemStack item) {
		armour[3] = item;
	}

	/** Helmet, chestplate, leggings and boots, as worn. */
	public ItemStack[] getArmorContents() {
		return armour;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	/** An empty hand holds air. */
	public ItemStack getItemInHand() {
		return ItemStack.present(getItem(held)) ? getItem(held) : new ItemStack(Material.AIR);
	}
}
