// Stand-in for the game server's API, which no registry serves: an item of a material and data
// value with its meta; getItemMeta hands a copy, which counts once setItemMeta is called, and air has none.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final short data;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
		return true;
	}

	public static boolean present(ItemStack item) {
		return item != null && item.type != Material.AIR;
	}

	@Override
	public String toString() {
		return type + (data != 0 ? ":" + data : "") + (meta == null ? "" : meta);
	}
}
