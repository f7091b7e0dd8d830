/*
 * Runs a PvP arena game mode on a Bukkit server: players join with a lobby kit, use a named
 * diamond sword to teleport into a saved arena, and open an emerald menu to buy sword, chestplate
 * and ability upgrades with coins. Per-player progress (upgrade flags, ability purchases, started
 * quests) is stored as booleans in the plugin config under keys prefixed with the player name.
 * Coins, kills, deaths and the selected ability are read and written through CoinStore,
 * StatsStore, ItemStore and AbilityStore. Menus are recognised by their inventory title and their
 * entries by exact display names, so those strings must stay identical wherever they are built and
 * matched. Hitting players fills the experience level toward 100, which right-clicking an arena
 * sword then spends to fire the selected ability.
 */
package pvp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class PvpArenaPlugin extends JavaPlugin implements Listener {

	/**
	 * Holds the most recent fireball each player launched, keyed by player name; a later launch by
	 * the same player replaces the earlier entry.
	 */
	private HashMap<String, Fireball> shooters = new HashMap<String, Fireball>();

	/**
	 * Config defaults are loaded before the listeners are registered, so every handler that reads
	 * a message or name key already finds a value.
	 */
	public void onEnable() {
		loadconfig();
		getServer().getPluginManager().registerEvents(this, this);
	}

	private void loadconfig() {
		getConfig().addDefault("coins.perkill", 4);
		getConfig().addDefault("questmenushopitem.link", "&a&lServer Store");
		getConfig().addDefault("abiliymenu.name", "&a&lAbilies");
		getConfig().addDefault("scoreboard.name", "&a&lPVP");
		getConfig().addDefault("scoreboard.web", "&e&lwww.pvp.example");
		getConfig().addDefault("upgrdeMenu.name", "&6&lUpgrde Kit");
		getConfig().addDefault("upgrdekitsinv.name", "&e&lUpgrde Kits");
		getConfig().addDefault("teleportonarena.message", "&a&lTeleport On Arena");
		getConfig().addDefault("nopermission.message", "&c&lNo Permission");
		getConfig().addDefault("setarena.message", "&e&lYou Set Arena Now");
		getConfig().addDefault("playitem.name", "&a&lPlay");
		
		// copyDefaults only fills in keys that are missing, so values an operator has edited
		// survive a restart; saveConfig then writes any added defaults to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();

	}

	/**
	 * In survival mode, breaking blocks is blocked; other game modes can still edit the arena.
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if (p.getGameMode() == GameMode.SURVIVAL) {
			e.setCancelled(true);

		}
	}

	/**
	 * Same survival-only rule as block breaking, applied to placing blocks.
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if (p.getGameMode() == GameMode.SURVIVAL) {
			e.setCancelled(true);
		}
	}

	/**
	 * Stops survival players from dropping the emerald menu item or the play sword, so they can't
	 * lose the lobby controls.
	 */
	@EventHandler
	public void onDropItem(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (p.getGameMode() == GameMode.SURVIVAL) {
			// The config value uses '&' codes; translating them to '§' makes the text match the
			// display name given to the item in the join and respawn handlers.
			if (ChatColor.translateAlternateColorCodes('&', getConfig().getString("upgrdeMenu.name")).equalsIgnoreCase(e.getItemDrop().getItemStack().getItemMeta().getDisplayName())) {
				e.setCancelled(true);
			}
			if (ChatColor.translateAlternateColorCodes('&', getConfig().getString("playitem.name")).equalsIgnoreCase(e.getItemDrop().getItemStack().getItemMeta().getDisplayName())) {
				e.setCancelled(true);
			}

		}
	}

	/**
	 * Returns true only when the whole text parses as an int. For example "25" gives true, while
	 * "2.5", "abc" and "3000000000" (beyond the int range) give false because the parse exception
	 * is caught.
	 */
	public Boolean isNumber(String text) {

		boolean result = false;

		try {
			Integer.parseInt(text);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;

	}

	/**
	 * On respawn, resets health to 40 and strips all armour, then gives the two lobby items again;
	 * the hotbar slots other than 2 and 4 are left unchanged.
	 */
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		// The maximum must be raised before the health is set, because Bukkit rejects a health
		// value above the current maximum.
		p.setMaxHealth(40);
		p.setHealth(40);
		ItemStack air = new ItemStack(Material.AIR);
		p.getInventory().setChestplate(air);
		p.getInventory().setLeggings(air);
		p.getInventory().setBoots(air);
		p.getInventory().setHelmet(air);
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta swordMeta = sword.getItemMeta();
		swordMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("playitem.name")));
		sword.setItemMeta(swordMeta);
		// Slot 2 gets the play sword that triggers the arena teleport, and slot 4 gets the emerald
		// that opens the upgrade menu.
		p.getInventory().setItem(2, sword);
		ItemStack emerald = new ItemStack(Material.EMERALD);
		ItemMeta emeraldMeta = emerald.getItemMeta();
		emeraldMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("upgrdeMenu.name")));
		emerald.setItemMeta(emeraldMeta);
		p.getInventory().setItem(4, emerald);

	}

	/**
	 * On join, the inventory is cleared first, so only the lobby kit and whatever
	 * ItemStore.setitem adds remain.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		p.getInventory().clear();
		p.setMaxHealth(40);
		p.setHealth(40);
		ItemStore.setitem("WoodSword", p);
		// The death and kill entries are only reset when the player has none yet, so returning
		// players keep their stats.
		if (!StatsStore.getconfig().contains(p.getName() + ".deaths")) {
			StatsStore.resetdeaths(p);
		}
		if (!StatsStore.getconfig().contains(p.getName() + ".Kills")) {
			StatsStore.resetkills(p);
		}
		ItemStack air = new ItemStack(Material.AIR);
		p.getInventory().setChestplate(air);
		p.getInventory().setLeggings(air);
		p.getInventory().setBoots(air);
		p.getInventory().setHelmet(air);
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta swordMeta = sword.getItemMeta();
		swordMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("playitem.name")));
		sword.setItemMeta(swordMeta);
		p.getInventory().setItem(2, sword);
		ItemStack emerald = new ItemStack(Material.EMERALD);
		ItemMeta emeraldMeta = emerald.getItemMeta();
		emeraldMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("upgrdeMenu.name")));
		emerald.setItemMeta(emeraldMeta);
		p.getInventory().setItem(4, emerald);

		// Rebuilds the sidebar for this player on a repeating timer, so coin and stat changes show
		// up without an explicit refresh; the timer stops once the player has left, and the next
		// join starts a new one.
		BukkitRunnable task = new BukkitRunnable() {
			@Override
			public void run() {
				if (!p.isOnline()) {
					cancel();
					return;
				}
				scoreboard(p);

			}
		};
		// Starts with no delay and repeats every 2 ticks; the task holds a reference to the player
		// it was created for.
		task.runTaskTimer(this, 0, 2);

	}

	/**
	 * Builds and opens the 45-slot upgrade menu. Slot 11 shows the current sword, slot 20 the
	 * current chestplate, slot 15 the next sword upgrade, slot 24 the next chestplate upgrade,
	 * slot 13 a label and slot 22 the button to the ability menu.
	 */
	public void openUpgradeMenu(Player p) {
		Inventory inv = Bukkit.createInventory(null, 45, ChatColor.translateAlternateColorCodes('&', getConfig().getString("upgrdekitsinv.name")));

		ItemStack woodSword = new ItemStack(Material.WOOD_SWORD);
		ItemMeta woodSwordMeta = woodSword.getItemMeta();
		woodSwordMeta.setDisplayName("§a§lWood Sword Lv 1");
		woodSword.setItemMeta(woodSwordMeta);

		ItemStack leatherChest = new ItemStack(Material.LEATHER_CHESTPLATE);
		ItemMeta leatherChestMeta = leatherChest.getItemMeta();
		leatherChestMeta.setDisplayName("§a§lLeather Chestplate Lv 1");
		leatherChest.setItemMeta(leatherChestMeta);

		ItemStack nextUpgrade = new ItemStack(Material.STAINED_GLASS_PANE);
		ItemMeta nextUpgradeMeta = nextUpgrade.getItemMeta();
		nextUpgradeMeta.setDisplayName("§a§lNext Upgrde");
		nextUpgrade.setItemMeta(nextUpgradeMeta);

		ItemStack goldSwordLv2 = new ItemStack(Material.GOLD_SWORD);
		ItemMeta goldSwordLv2Meta = goldSwordLv2.getItemMeta();
		List<String> goldSwordLv2Lore = new ArrayList<>();
		goldSwordLv2Meta.setDisplayName("§a§lGold Sword Lv 2");
		goldSwordLv2Lore.add("§a21 Coins");
		goldSwordLv2Meta.setLore(goldSwordLv2Lore);
		goldSwordLv2.setItemMeta(goldSwordLv2Meta);

		ItemStack goldChestLv2 = new ItemStack(Material.GOLD_CHESTPLATE);
		ItemMeta goldChestLv2Meta = goldChestLv2.getItemMeta();
		List<String> goldChestLv2Lore = new ArrayList<>();
		goldChestLv2Meta.setDisplayName("§a§lGold Chestplate Lv 2");
		goldChestLv2Lore.add("§a50 Coins");
		goldChestLv2Meta.setLore(goldChestLv2Lore);
		goldChestLv2.setItemMeta(goldChestLv2Meta);
		ItemStack diamondChestLv2 = new ItemStack(Material.DIAMOND_CHESTPLATE);
		ItemMeta diamondChestLv2Meta = diamondChestLv2.getItemMeta();
		List<String> diamondChestLv2Lore = new ArrayList<>();
		diamondChestLv2Meta.setDisplayName("§a§lDiamond Chestplate Lv 2");
		diamondChestLv2Lore.add("§a90 Coins");
		diamondChestLv2Meta.setLore(diamondChestLv2Lore);
		diamondChestLv2.setItemMeta(diamondChestLv2Meta);

		ItemStack diamondSwordLv2 = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta diamondSwordLv2Meta = diamondSwordLv2.getItemMeta();
		List<String> diamondSwordLv2Lore = new ArrayList<>();
		diamondSwordLv2Meta.setDisplayName("§a§lDiamond Sword Lv 2");
		diamondSwordLv2Lore.add("§a190 Coins");
		diamondSwordLv2Meta.setLore(diamondSwordLv2Lore);
		diamondSwordLv2.setItemMeta(diamondSwordLv2Meta);

		ItemStack abilityButton = new ItemStack(Material.ENCHANTMENT_TABLE);
		ItemMeta abilityButtonMeta = abilityButton.getItemMeta();
		abilityButtonMeta.setDisplayName("§aAbilies");
		abilityButton.setItemMeta(abilityButtonMeta);

		ItemStack goldSword = new ItemStack(Material.GOLD_SWORD);
		ItemMeta goldSwordMeta = goldSword.getItemMeta();
		goldSwordMeta.setDisplayName("§a§lGold Sword");
		goldSword.setItemMeta(goldSwordMeta);
		ItemStack goldChest = new ItemStack(Material.GOLD_CHESTPLATE);
		ItemMeta goldChestMeta = goldChest.getItemMeta();
		goldChestMeta.setDisplayName("§a§lGold Chestplate");
		goldChest.setItemMeta(goldChestMeta);
		ItemStack diamondChest = new ItemStack(Material.DIAMOND_CHESTPLATE);
		ItemMeta diamondChestMeta = diamondChest.getItemMeta();
		diamondChestMeta.setDisplayName("§a§lDiamond Chestplate");
		diamondChest.setItemMeta(diamondChestMeta);
		ItemStack diamondSword = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta diamondSwordMeta = diamondSword.getItemMeta();
		diamondSwordMeta.setDisplayName("§a§lDiamond Sword");
		diamondSword.setItemMeta(diamondSwordMeta);
		// Both "Max" panes use the same data value, 5; the one in slot 24 replaces the chestplate
		// offer and the one in slot 15 replaces the sword offer once the top tier is bought.
		ItemStack maxPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
		ItemMeta maxPaneMeta = maxPane.getItemMeta();
		maxPaneMeta.setDisplayName("§a§lMax");
		maxPane.setItemMeta(maxPaneMeta);
		ItemStack maxPaneAlt = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
		ItemMeta maxPaneAltMeta = maxPaneAlt.getItemMeta();
		maxPaneAltMeta.setDisplayName("§a§lMax");
		maxPaneAlt.setItemMeta(maxPaneAltMeta);

		inv.setItem(22, abilityButton);

		// Without lv2UpgrdeSword the wood sword is shown as owned and the gold sword is offered
		// for 21 coins; with it the gold sword is shown and the diamond sword is offered.
		if (getConfig().getBoolean(p.getName() + ".lv2UpgrdeSword")) {
			inv.setItem(11, goldSword);
		} else {
			inv.setItem(11, woodSword);
		}
		if (getConfig().getBoolean(p.getName() + ".lv2Upgrde")) {
			inv.setItem(20, goldChest);
		} else {
			inv.setItem(20, leatherChest);
		}
		if (!getConfig().getBoolean(p.getName() + ".lv2Upgrde")) {
			inv.setItem(24, goldChestLv2);
		} else {
			inv.setItem(24, diamondChestLv2);
		}
		// This check must come after the lv2Upgrde checks, because it overwrites slots 24 and 20
		// that they filled. A player with both chest flags sees the diamond chestplate and the
		// "Max" pane.
		if (getConfig().getBoolean(p.getName() + ".DiamondChlv2")) {
			inv.setItem(24, maxPane);
			inv.setItem(20, diamondChest);
		}
		inv.setItem(13, nextUpgrade);

		if (!getConfig().getBoolean(p.getName() + ".lv2UpgrdeSword")) {
			inv.setItem(15, goldSwordLv2);
		} else {
			inv.setItem(15, diamondSwordLv2);
		}
		// Likewise overrides slots 11 and 15 after the sword checks, so the diamond sword tier
		// wins over the gold one.
		if (getConfig().getBoolean(p.getName() + ".DiamondSwordUpgrde")) {
			inv.setItem(11, diamondSword);
			inv.setItem(15, maxPaneAlt);
		}

		p.openInventory(inv);
	}

	/**
	 * Any non-physical use of an emerald opens the upgrade menu; the emerald's name is not checked
	 * here.
	 */
	@EventHandler
	public void onEmeraldUse(PlayerInteractEvent e) {
		Action action = e.getAction();
		ItemStack item = e.getItem();
		if (action == Action.PHYSICAL) {
			return;
		}
		if (item != null && item.getType() == Material.EMERALD) {
			openUpgradeMenu(e.getPlayer());
		}
	}

	/**
	 * Handles clicks in the upgrade menu, which it recognises by comparing the inventory title
	 * with the translated upgrdekitsinv.name.
	 */
	@EventHandler
	public void onUpgradeMenuClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (e.getInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', getConfig().getString("upgrdekitsinv.name")))) {
			// The click is cancelled before the switch, so it is blocked even when the clicked
			// item matches none of the cases, such as the owned-item icons or the "Next Upgrde"
			// label.
			e.setCancelled(true);
			// Only the offer items carry these exact names; the owned icons are named without "Lv
			// 2", so clicking them buys nothing. An empty slot or a click outside the window
			// matches nothing either.
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}
			switch (e.getCurrentItem().getItemMeta().getDisplayName()) {
			case "§a§lGold Sword Lv 2":
				// The strict greater-than against one less than the price means "at least the
				// price". For example, 21 coins passes the "> 20" check and leaves 0 after the
				// 21-coin charge, while 20 coins gets the refusal message.
				if (CoinStore.getCoins(p) > 20) {
					CoinStore.removeCoins(p, 21);
					getConfig().set(p.getName() + ".lv2UpgrdeSword", true);
					saveConfig();
					p.closeInventory();
				} else {
					p.sendMessage("§cYou Dont Have Any Coins");
				}
				break;
			case "§a§lDiamond Sword Lv 2":
				if (CoinStore.getCoins(p) > 189) {
					CoinStore.removeCoins(p, 190);
					getConfig().set(p.getName() + ".DiamondSwordUpgrde", true);
					saveConfig();
					p.closeInventory();
				} else {
					p.sendMessage("§cYou Dont Have Any Coins");
				}
				break;
			case "§a§lGold Chestplate Lv 2":
				if (CoinStore.getCoins(p) > 49) {
					CoinStore.removeCoins(p, 50);
					getConfig().set(p.getName() + ".lv2Upgrde", true);
					saveConfig();
					p.closeInventory();
				} else {
					p.sendMessage("§cYou Dont Have Any Coins");
				}
				break;
			case "§a§lDiamond Chestplate Lv 2":
				if (CoinStore.getCoins(p) > 89) {
					CoinStore.removeCoins(p, 90);
					getConfig().set(p.getName() + ".DiamondChlv2", true);
					saveConfig();
					p.closeInventory();
				} else {
					p.sendMessage("§cYou Dont Have Any Coins");
				}
				break;

			// Builds the 27-slot ability menu here and opens it in place of the upgrade menu; its
			// clicks are then handled by onAbilityMenuClick through the abiliymenu.name
			// title.
			case "§aAbilies":
				Inventory abilityMenu = Bukkit.createInventory(null, 27,
						ChatColor.translateAlternateColorCodes('&', getConfig().getString("abiliymenu.name")));

				ItemStack fireBallItem = new ItemStack(Material.FIREBALL);
				ItemMeta fireBallMeta = fireBallItem.getItemMeta();
				List<String> fireBallLore = new ArrayList<>();
				// Buy and owned entries differ only in colour prefix: "§6Fire Ball" is the
				// purchase offer and "§aFire Ball" the owned entry, while Lightning uses the
				// reverse pairing. onAbilityMenuClick relies on this to tell buying from selecting.
				fireBallMeta.setDisplayName("§6Fire Ball");
				fireBallLore.add(ChatColor.GREEN + "60 Coins");
				fireBallMeta.setLore(fireBallLore);
				fireBallItem.setItemMeta(fireBallMeta);

				ItemStack lightningItem = new ItemStack(Material.GOLD_AXE);
				ItemMeta lightningMeta = lightningItem.getItemMeta();
				List<String> lightningLore = new ArrayList<>();
				lightningMeta.setDisplayName("§aLightning");
				lightningLore.add(ChatColor.GREEN + "70 Coins");
				lightningMeta.setLore(lightningLore);
				lightningItem.setItemMeta(lightningMeta);

				ItemStack lightningDoneItem = new ItemStack(Material.GOLD_AXE);
				ItemMeta lightningDoneMeta = lightningDoneItem.getItemMeta();
				lightningDoneMeta.setDisplayName("§6Lightning");
				lightningDoneItem.setItemMeta(lightningDoneMeta);

				ItemStack fireBallDoneItem = new ItemStack(Material.FIREBALL);
				ItemMeta fireBallDoneMeta = fireBallDoneItem.getItemMeta();
				fireBallDoneMeta.setDisplayName("§aFire Ball");
				fireBallDoneItem.setItemMeta(fireBallDoneMeta);

				ItemStack yesPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
				ItemMeta yesPaneMeta = yesPane.getItemMeta();
				yesPaneMeta.setDisplayName("§aYet");
				yesPane.setItemMeta(yesPaneMeta);

				ItemStack backItem = new ItemStack(Material.ARROW);
				ItemMeta backMeta = backItem.getItemMeta();
				backMeta.setDisplayName("§aBack");
				backItem.setItemMeta(backMeta);

				abilityMenu.setItem(18, backItem);

				// Slot 0 shows either the fireball offer or the owned fireball depending on
				// FireBallAbility; slot 1 does the same for Lightning with LightningSkill.
				if (!getConfig().getBoolean(p.getName() + ".FireBallAbility")) {
					abilityMenu.setItem(0, fireBallItem);
				} else {
					abilityMenu.setItem(0, fireBallDoneItem);
				}
				if (!getConfig().getBoolean(p.getName() + ".LightningSkill")) {
					abilityMenu.setItem(1, lightningItem);
				} else {
					abilityMenu.setItem(1, lightningDoneItem);
				}
				p.openInventory(abilityMenu);
				break;

			}
			e.setCancelled(true);

		}

	}

	/**
	 * Each hit by a player adds 11 experience levels, capped at 100; level 100 is what arms an
	 * ability.
	 */
	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player) {
			Player p = (Player) e.getDamager();
			// From 0, nine hits reach 99 and the tenth gives 110, which the next check clamps to
			// 100. At 100 the addition is skipped, so the level stays at 100 until an ability
			// spends it.
			if (p.getLevel() != 100) {
				p.setLevel(p.getLevel() + 11);
			}
			if (p.getLevel() >= 100) {
				p.setLevel(100);
			}

			// Because && binds tighter than ||, this reads as ((lv2 sword and FireBall) or diamond
			// sword) and FireBall, or ItemStore item "WoodSword". The inner check still requires
			// FireBall and level 100, so the message is repeated on every hit while the level
			// stays at 100.
			if ((getConfig().getBoolean(p.getName() + ".lv2UpgrdeSword") && AbilityStore.getability(p).equalsIgnoreCase("FireBall")
					|| getConfig().getBoolean(p.getName() + ".DiamondSwordUpgrde")) && AbilityStore.getability(p).equalsIgnoreCase("FireBall")
					|| ItemStore.getitem(p).equalsIgnoreCase("WoodSword")) {
				if (AbilityStore.getability(p).equalsIgnoreCase("FireBall") && (p.getLevel() == 100)) {
					p.sendMessage("§a§lYou Have Now Ability");
					p.sendMessage("§b§lRight Click On The Sword");

				}

			}
			// Same structure as the fireball check, with "Lightning" as the selected ability.
			if ((getConfig().getBoolean(p.getName() + ".lv2UpgrdeSword") && AbilityStore.getability(p).equalsIgnoreCase("Lightning")
					|| getConfig().getBoolean(p.getName() + ".DiamondSwordUpgrde")) && AbilityStore.getability(p).equalsIgnoreCase("Lightning")
					|| ItemStore.getitem(p).equalsIgnoreCase("WoodSword")) {
				if (AbilityStore.getability(p).equalsIgnoreCase("Lightning") && p.getLevel() == 100) {
					p.sendMessage("§a§lYou Have Now Ability");
					p.sendMessage("§b§lRight Click On The Sword");
				}
			}
		}

	}

	/**
	 * Launches the fireball ability. It requires the selected ability to be FireBall, the
	 * FireBallAbility purchase flag, a right click, one of the three arena sword names in hand,
	 * and level 100.
	 */
	@EventHandler
	public void onFireBallUse(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (AbilityStore.getability(p).equalsIgnoreCase("FireBall") && getConfig().getBoolean(p.getName() + ".FireBallAbility")) {
			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// These names must match the ones the arena kit gives in onPlayItemUse;
				// the lobby play sword has a different name and cannot fire abilities.
				if (e.getPlayer().getItemInHand().hasItemMeta() && ("§a§lWood Sword".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())
						|| "§a§lGold Sword".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())
						|| "§a§lDiamond Sword".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())) && p.getLevel() == 100) {
					Fireball fireball = e.getPlayer().launchProjectile(Fireball.class);
					// Turning off fire and setting the yield to 0 keeps the fireball from igniting
					// or breaking blocks when it hits.
					fireball.setIsIncendiary(false);
					fireball.setYield(0);
					p.playSound(p.getLocation(), Sound.FIREWORK_TWINKLE2, 24.0F, 7.0F);
					shooters.put(e.getPlayer().getName(), fireball);
					e.getPlayer().playEffect(e.getPlayer().getLocation(), Effect.SMOKE, 1);
					// Resetting the level to 0 spends the charge, so ten more hits are needed
					// before the next use.
					p.setLevel(0);
				}
			}
		}

	}

	/**
	 * Lightning counterpart of onFireBallUse, gated on the Lightning selection and the
	 * LightningSkill purchase flag.
	 */
	@EventHandler
	public void onLightningUse(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (AbilityStore.getability(p).equalsIgnoreCase("Lightning") && getConfig().getBoolean(p.getName() + ".LightningSkill")) {
			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (e.getPlayer().getItemInHand().hasItemMeta() && ("§a§lWood Sword".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())
						|| "§a§lGold Sword".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())
						|| "§a§lDiamond Sword".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())) && p.getLevel() == 100) {
					// Strikes the block the player is looking at, searching up to 198 blocks; a
					// null transparent set makes only air count as see-through.
					p.getWorld().strikeLightning(p.getTargetBlock(null, 198).getLocation());
					p.setLevel(0);

				}
			}
		}

	}

	/**
	 * Handles the ability menu. The buy entries charge coins and set the purchase flag, the owned
	 * entries choose the active ability through AbilityStore.setability, and "§aBack" reopens the
	 * upgrade menu.
	 */
	@EventHandler
	public void onAbilityMenuClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (e.getInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', getConfig().getString("abiliymenu.name")))) {
			e.setCancelled(true);
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}
			switch (e.getCurrentItem().getItemMeta().getDisplayName()) {
			case "§6Fire Ball":
				// Same at-least rule as the kit prices: 60 coins pass "> 59" and are all spent.
				if (CoinStore.getCoins(p) > 59) {
					CoinStore.removeCoins(p, 60);
					getConfig().set(p.getName() + ".FireBallAbility", true);
					saveConfig();
					p.sendMessage(ChatColor.GREEN + "You Buy This Ability");
					p.closeInventory();
				} else {
					p.sendMessage(ChatColor.RED + "You Have Not Any Coins");
				}
				break;
			case "§aLightning":
				if (CoinStore.getCoins(p) > 69) {
					CoinStore.removeCoins(p, 70);
					getConfig().set(p.getName() + ".LightningSkill", true);
					saveConfig();
					p.sendMessage(ChatColor.GREEN + "You Buy This Ability");
					p.closeInventory();
				} else {
					p.sendMessage(ChatColor.RED + "You Have Not Any Coins");

				}
				break;
			// Choosing an owned ability only changes the selection; the purchase flags checked by
			// the interact handlers stay as they are.
			case "§aFire Ball":
				AbilityStore.setability("FireBall", p);
				p.sendMessage(ChatColor.GREEN + "You Chose Fire Ball Skill");
				p.closeInventory();
				break;
			case "§6Lightning":
				AbilityStore.setability("Lightning", p);
				p.sendMessage(ChatColor.GREEN + "You Chose Lightning Skill");
				p.closeInventory();
				break;
			case "§aBack":
				openUpgradeMenu(p);
				break;

			}
			e.setCancelled(true);
		}
	}

	/**
	 * The commands are for players only; the console is refused. Each command name is tested in
	 * turn.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can use this command");
			return true;
		}
		Player player = (Player) sender;
		if (command.getName().equalsIgnoreCase("setarena")) {
			if (player.hasPermission("set.arena")) {
				// Saves the world name, position and facing separately, so that
				// onPlayItemUse can rebuild the Location from these six keys.
				getConfig().set("arena.name", player.getWorld().getName());
				getConfig().set("arena.x", player.getLocation().getX());
				getConfig().set("arena.y", player.getLocation().getY());
				getConfig().set("arena.z", player.getLocation().getZ());
				getConfig().set("arena.yaw", player.getLocation().getYaw());
				getConfig().set("arena.pitch", player.getLocation().getPitch());
				saveConfig();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("setarena.message")));
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("nopermission.message")));
			}
		}

		if (command.getName().equalsIgnoreCase("coins")) {
			if (player.hasPermission("coins.use")) {
				// The command needs exactly a target name and an amount. An offline or unknown
				// target gives no reply, and a wrong argument count does nothing.
				if (args.length == 2) {
					if (Bukkit.getPlayer(args[0]) != null) {
						Player target = Bukkit.getPlayer(args[0]);
						// isNumber guards the parse, so Integer.parseInt below cannot throw; a
						// negative number passes the check and is handed to CoinStore.addCoins as
						// it is.
						if (isNumber(args[1])) {
							CoinStore.addCoins(target, Integer.parseInt(args[1]));
							player.sendMessage(args[0] + "§aYou Get " + Integer.parseInt(args[1]));
						} else {
							player.sendMessage(args[1] + "§cNot A Number");

						}
					}
				}
			} else {
				player.sendMessage(ChatColor.RED + "You Dont Have A Permmison");
			}
			return true;
		}

		// Opens the 36-slot quest menu with the three quests in slots 21 to 23 and the store entry
		// in slot 31; this command needs no permission.
		if (command.getName().equalsIgnoreCase("quest")) {
			Inventory inv = Bukkit.createInventory(null, 36, "§a§lQuests");

			ItemStack shop = new ItemStack(Material.EMERALD);
			ItemMeta shopMeta = shop.getItemMeta();
			shopMeta.setDisplayName("§a§lServer Store");
			shop.setItemMeta(shopMeta);

			ItemStack quest1Item = new ItemStack(Material.PAPER);
			ItemMeta quest1Meta = quest1Item.getItemMeta();
			List<String> quest1Lore = new ArrayList<>();
			quest1Meta.setDisplayName("§a§lGet 100 Kills");
			quest1Lore.add(ChatColor.GOLD + "Reward 100 Coins");
			quest1Meta.setLore(quest1Lore);
			quest1Item.setItemMeta(quest1Meta);

			ItemStack quest2Item = new ItemStack(Material.PAPER);
			ItemMeta quest2Meta = quest2Item.getItemMeta();
			List<String> quest2Lore = new ArrayList<>();
			quest2Meta.setDisplayName("§a§lGet 300 Kills");
			quest2Lore.add(ChatColor.GOLD + "Reward 1000 Coins");
			quest2Meta.setLore(quest2Lore);
			quest2Item.setItemMeta(quest2Meta);

			ItemStack quest3Item = new ItemStack(Material.PAPER);
			ItemMeta quest3Meta = quest3Item.getItemMeta();
			List<String> quest3Lore = new ArrayList<>();
			quest3Meta.setDisplayName("§a§lGet 1000 Kills");
			quest3Lore.add(ChatColor.GOLD + "Reward 1000000 Coins");
			quest3Meta.setLore(quest3Lore);
			quest3Item.setItemMeta(quest3Meta);

			ItemStack startedQuest1 = new ItemStack(Material.PAPER);
			ItemMeta startedQuest1Meta = startedQuest1.getItemMeta();
			startedQuest1Meta.setDisplayName("§eYou Start This Quest");
			startedQuest1.setItemMeta(startedQuest1Meta);

			ItemStack startedQuest3 = new ItemStack(Material.PAPER);
			ItemMeta startedQuest3Meta = startedQuest3.getItemMeta();
			startedQuest3Meta.setDisplayName("§eYou Start This Quest 3");
			startedQuest3.setItemMeta(startedQuest3Meta);

			ItemStack startedQuest2 = new ItemStack(Material.PAPER);
			ItemMeta startedQuest2Meta = startedQuest2.getItemMeta();
			startedQuest2Meta.setDisplayName("§eYou Start This Quest 2");
			startedQuest2.setItemMeta(startedQuest2Meta);

			// Each quest shows as offered or started according to its own flag; the flag keys are
			// spelled differently (1qust, quest2, 3quest) and must match the keys written when a
			// quest is started and checked on death.
			if (!getConfig().getBoolean(player.getName() + ".1qust")) {
				inv.setItem(21, quest1Item);
			} else {
				inv.setItem(21, startedQuest1);
			}
			if (!getConfig().getBoolean(player.getName() + ".quest2")) {
				inv.setItem(22, quest2Item);
			} else {
				inv.setItem(22, startedQuest2);
			}
			if (!getConfig().getBoolean(player.getName() + ".3quest")) {
				inv.setItem(23, quest3Item);
			} else {
				inv.setItem(23, startedQuest3);
			}
			inv.setItem(31, shop);

			player.openInventory(inv);

		}

		return true;

	}

	/**
	 * Grants quest rewards when a player dies. It checks the killer's started-quest flags and pays
	 * the killer only when the killer's kill count equals the milestone exactly (100, 300 or
	 * 1000), so the reward is tied to that single kill.
	 */
	@EventHandler
	public void onDeathQuestReward(PlayerDeathEvent e) {
		Player victim = e.getEntity();
		Player killer = victim.getKiller();
		if (killer == null) {
			return;
		}
		if (getConfig().getBoolean(killer.getName() + ".1qust") && (StatsStore.getkills(killer) == 100)) {
			CoinStore.addCoins(killer, 100);
			killer.sendMessage("§a§lYou Get 100 Coins From Quest");
		} if (getConfig().getBoolean(killer.getName() + ".quest2") && (StatsStore.getkills(killer) == 300)) {
			CoinStore.addCoins(killer, 1000);
			killer.sendMessage("§a§lYou Get 1000 Coins From Quest");
		}if (getConfig().getBoolean(killer.getName() + ".3quest") && (StatsStore.getkills(killer) == 1000)) {
			CoinStore.addCoins(killer, 1000000);
			killer.sendMessage("§a§lYou Get 1000000 Coins From Quest");
		}

	
	}

	/**
	 * Pays the killer the coins.perkill amount (4 by default) for every player killed by a player.
	 */
	@EventHandler
	public void onDeathKillReward(PlayerDeathEvent e) {
		Player victim = e.getEntity();
		Player killer = victim.getKiller();
		if (killer != null) {
			CoinStore.addCoins(killer, getConfig().getInt("coins.perkill"));
		}

	}

	/**
	 * Records the kill and the death, then redraws both players' sidebars right away instead of
	 * waiting for the timer.
	 */
	@EventHandler
	public void onDeathStats(PlayerDeathEvent e) {
		Player victim = e.getEntity();
		Player killer = victim.getKiller();
		if (killer != null) {
			StatsStore.addkill(killer);
			scoreboard(killer);
		}
		if (victim != null) {
			StatsStore.adddeath(victim);
			scoreboard(victim);
		}

	}

	/**
	 * Builds a new scoreboard on every call with one sidebar objective. The scores from 20 down to
	 * 12 fix the line order, with the highest score at the top.
	 */
	public void scoreboard(Player p) {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
		final Objective objective = board.registerNewObjective("sd", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("scoreboard.name")));

		// Sidebar entries are keyed by their text, so each spacer line needs a distinct string
		// ("§a ", "§b", "§b "); two identical spacers would collapse into one line.
		objective.getScore("§a ").setScore(20);
		objective.getScore("§aName: " + p.getName()).setScore(19);
		objective.getScore("§eCoins " + CoinStore.getCoins(p)).setScore(18);
		objective.getScore("§b").setScore(17);
		objective.getScore("§cKills " + StatsStore.getkills(p)).setScore(16);
		objective.getScore("§cDeaths " + StatsStore.getdeaths(p)).setScore(15);
		objective.getScore("§bK/D " + StatsStore.getkdr(p)).setScore(14);
		objective.getScore("§b ").setScore(13);
		objective.getScore(ChatColor.translateAlternateColorCodes('&', getConfig().getString("scoreboard.web"))).setScore(12);

		p.setScoreboard(board);

	}

	/**
	 * Handles the quest menu. Starting a quest only sets its flag and saves; the started entries
	 * ("You Start This Quest…") match no case, so clicking them does nothing.
	 */
	@EventHandler
	public void onQuestMenuClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (e.getInventory().getName().equalsIgnoreCase("§a§lQuests")) {
			e.setCancelled(true);
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}
			switch (e.getCurrentItem().getItemMeta().getDisplayName()) {
			case "§a§lGet 100 Kills":
				getConfig().set(p.getName() + ".1qust", true);
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "You Started Quest");
				p.closeInventory();
				break;
			case "§a§lGet 300 Kills":
				getConfig().set(p.getName() + ".quest2", true);
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "You Started Quest");
				p.closeInventory();
				break;
			// The store entry just sends the configured questmenushopitem.link text to the player.
			case "§a§lServer Store":
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("questmenushopitem.link")));
				p.closeInventory();
				break;
			case "§a§lGet 1000 Kills":
				getConfig().set(p.getName() + ".3quest", true);
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "You Started Quest");
				p.closeInventory();
				break;

			}
			e.setCancelled(true);
		}

	}

	/**
	 * Right-clicking with an item whose name matches playitem.name teleports the player into the
	 * saved arena and swaps the lobby kit for the arena kit.
	 */
	@EventHandler
	public void onPlayItemUse(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// The item in hand is compared by display name only, so any item renamed to the same
			// text also starts a match.
			if (e.getPlayer().getItemInHand().hasItemMeta() && (ChatColor.translateAlternateColorCodes('&', getConfig().getString("playitem.name"))
					.equalsIgnoreCase(e.getPlayer().getItemInHand().getItemMeta().getDisplayName()))) {
				String arenaWorld = getConfig().getString("arena.name");
				double x = getConfig().getDouble("arena.x");
				double y = getConfig().getDouble("arena.y");
				double z = getConfig().getDouble("arena.z");
				float yaw = (float) getConfig().getDouble("arena.yaw");
				float pitch = (float) getConfig().getDouble("arena.pitch");
				// Rebuilds the location from the keys written by /setarena; yaw and pitch come
				// back as doubles and are narrowed to float for the Location.
				Location arena = new Location(Bukkit.getWorld(arenaWorld), x, y, z, yaw, pitch);
				p.teleport(arena);
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("teleportonarena.message")));
				// Clearing the inventory removes the play sword and emerald, so the lobby items
				// must be given again on respawn.
				p.getInventory().clear();
				ItemStack woodSword = new ItemStack(Material.WOOD_SWORD);
				ItemMeta woodSwordMeta = woodSword.getItemMeta();
				woodSwordMeta.setDisplayName("§a§lWood Sword");
				woodSword.setItemMeta(woodSwordMeta);
				p.getInventory().setItem(0, woodSword);
				ItemStack leatherChest = new ItemStack(Material.LEATHER_CHESTPLATE);
				ItemMeta leatherChestMeta = leatherChest.getItemMeta();
				leatherChestMeta.setDisplayName("§a§lChestplate");
				leatherChest.setItemMeta(leatherChestMeta);
				p.getInventory().setChestplate(leatherChest);
				// Upgrades overwrite the base items in order: the gold sword replaces the wood one
				// in slot 0 and the diamond sword, checked later, replaces it again; the diamond
				// chestplate likewise replaces the gold one. With every flag set, the player ends
				// up with a diamond sword and a diamond chestplate.
				if (getConfig().getBoolean(p.getName() + ".lv2UpgrdeSword")) {
					ItemStack goldSword = new ItemStack(Material.GOLD_SWORD);
					ItemMeta goldSwordMeta = goldSword.getItemMeta();
					goldSwordMeta.setDisplayName("§a§lGold Sword");
					goldSword.setItemMeta(goldSwordMeta);
					p.getInventory().setItem(0, goldSword);
				}
				if (getConfig().getBoolean(p.getName() + ".lv2Upgrde")) {
					ItemStack goldChest = new ItemStack(Material.GOLD_CHESTPLATE);
					ItemMeta goldChestMeta = goldChest.getItemMeta();
					goldChestMeta.setDisplayName("§a§lChestplate");
					goldChest.setItemMeta(goldChestMeta);
					p.getInventory().setChestplate(goldChest);
				}
				if (getConfig().getBoolean(p.getName() + ".DiamondChlv2")) {
					ItemStack diamondChest = new ItemStack(Material.DIAMOND_CHESTPLATE);
					ItemMeta diamondChestMeta = diamondChest.getItemMeta();
					diamondChestMeta.setDisplayName("§a§lChestplate");
					diamondChest.setItemMeta(diamondChestMeta);
					p.getInventory().setChestplate(diamondChest);
				}
				if (getConfig().getBoolean(p.getName() + ".DiamondSwordUpgrde")) {
					ItemStack diamondSword = new ItemStack(Material.DIAMOND_SWORD);
					ItemMeta diamondSwordMeta = diamondSword.getItemMeta();
					diamondSwordMeta.setDisplayName("§a§lDiamond Sword");
					diamondSword.setItemMeta(diamondSwordMeta);
					p.getInventory().setItem(0, diamondSword);
				}

			}
		}

	}

}
