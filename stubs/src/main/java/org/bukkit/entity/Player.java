// Stand-in for the game server's API, which no registry serves: a player with inventory, armour,
// health, level, game mode, location, open inventory and sidebar; messages, sounds and effects are
// printed as lines.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender, Entity {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20, maxHealth = 20;
	private int level;
	private Inventory open;
	private Scoreboard scoreboard;
	private Player killer;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(name) == this;
	}

	/** Only operators have permissions. */
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().isOp(name);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
		health = Math.min(health, maxHealth);
	}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("health must be between 0 and " + maxHealth);
		}
		this.health = health;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
	}

	public Inventory getOpenInventory() {
		return open;
	}

	public void closeInventory() {
		open = null;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Every launch here makes a Fireball, so any type that is not Fireball or one of its
	 * supertypes fails the cast, whereas the game launches a projectile of the asked type.
	 */
	public <T> T launchProjectile(Class<T> type) {
		Bukkit.getServer().out.println(name + " launches a fireball");
		return type.cast(new Fireball());
	}

	/**
	 * The location, volume and pitch are ignored here, whereas the game plays the sound at that
	 * location with those settings.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().out.println(name + " hears " + sound);
	}

	public void playEffect(Location location, Effect effect, int data) {
		Bukkit.getServer().out.println(name + " sees " + effect);
	}

	/** The world is all air, so the target is the block that distance away along the facing. */
	public Block getTargetBlock(Set<Material> transparent, int distance) {
		double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
		double x = location.getX() - Math.sin(yaw) * Math.cos(pitch) * distance;
		double y = location.getY() + 1.62 - Math.sin(pitch) * distance;
		double z = location.getZ() + Math.cos(yaw) * Math.cos(pitch) * distance;
		return new Block(new Location(location.getWorld(), Math.floor(x), Math.floor(y), Math.floor(z), 0, 0));
	}

	public Player getKiller() {
		return killer;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	/** As the game does, death drops everything worn and carried and takes the level. */
	public void die(Player killer) {
		this.killer = killer;
		inventory.clear();
		Arrays.fill(inventory.getArmorContents(), null);
		level = 0;
		health = 0;
	}

	/** A respawned player starts with the game's default health. */
	public void respawn() {
		maxHealth = 20;
		health = 20;
	}

	public void show() {
		Bukkit.getServer().out.println(name + ": health " + health + "/" + maxHealth + ", level " + level + ", " + gameMode + ", at " + location);
		inventory.show("slot ");
		String[] armour = { "helmet", "chestplate", "leggings", "boots" };
		for (int i = 0; i < armour.length; i++) {
			if (ItemStack.present(inventory.getArmorContents()[i])) {
				Bukkit.getServer().out.println("  " + armour[i] + ": " + inventory.getArmorContents()[i]);
			}
		}
		if (open != null) {
			Bukkit.getServer().out.println("  open " + open.getName() + " (" + open.getSize() + " slots)");
			open.show("open slot ");
		}
		if (scoreboard != null && scoreboard.getObjective(DisplaySlot.SIDEBAR) != null) {
			Bukkit.getServer().out.print(scoreboard.getObjective(DisplaySlot.SIDEBAR));
		}
	}
}
