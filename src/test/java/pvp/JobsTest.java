/*
 * Plays the plug-in through console lines fed to a Server built afresh before each test, then
 * checks what the server printed and the YAML files the plug-in keeps under plugins/PVP1. Each
 * test is a script of lines such as join, op, hold, right, click, kill and show. run returns only
 * what those lines printed, so each assertion sees just its own step. yml reads the files back,
 * and seed edits them before a restart line reloads the plug-in, which is how stored coins,
 * upgrades and abilities are tested across loads. The server advances one tick per line, so timers
 * the plug-in schedules fire between lines; that is why some tests add a further line before
 * checking the sidebar.
 */
package pvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the plug-in, played through the stand-in server as it loads the plug-in from
 * target/classes; the working folder is target/server.
 */
public class JobsTest {
	/**
	 * Holds everything the server prints for the whole test; run empties it at each call, so
	 * output from earlier steps never reaches an assertion.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		if (new File("plugins").exists()) {
			// The reverse order of the walk puts each path before the folder that holds it,
			// because File.delete returns false without failing on a folder that still has
			// entries.
			try (Stream<Path> files = Files.walk(new File("plugins").toPath())) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		// Autoflush makes each println land in the buffer at once. Building the Server loads and
		// enables the plug-in, so the default files already exist when a test starts.
		server = new Server(new PrintStream(output, true, "UTF-8"), new File("../classes").toURI().toURL());
	}

	/** Runs console lines and gives what the server printed meanwhile. */
	private String run(String... lines) {
		output.reset();
		for (String line : lines) {
			server.line(line);
		}
		// The stream encodes in UTF-8, so it is decoded the same way to keep the "§" colour codes
		// intact for the comparisons.
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	private static YamlConfiguration yml(String name) {
		// A file that is not there gives an empty configuration, so reads then return null, 0 or
		// false instead of failing.
		return YamlConfiguration.loadConfiguration(new File("plugins/PVP1/" + name));
	}

	private static void seed(String name, String path, Object value) throws IOException {
		// The file is loaded first so that saving rewrites it with only the one path changed and
		// every other value kept.
		YamlConfiguration config = yml(name);
		config.set(path, value);
		config.save(new File("plugins/PVP1/" + name));
	}

	/** The player, an operator, sets the arena where he stands and plays with the sword. */
	private String play(String name) {
		// The op is needed because /setarena refuses others; the arena is set where the player
		// stands, and slot 2 holds the Play sword of the lobby kit.
		return run("op " + name, name + " /setarena", "hold " + name + " 2", "right " + name, "show " + name);
	}

	private void hit(String damager, String target, int times) {
		for (int i = 0; i < times; i++) {
			// Each hit is its own line, so each one gets its own tick.
			run("hit " + damager + " " + target);
		}
	}

	@Test
	void enableWritesDefaultsAndKeepsEditedValues() throws Exception {
		String[] keys = { "coins.perkill", "questmenushopitem.link", "abiliymenu.name", "scoreboard.name", "scoreboard.web",
				"upgrdeMenu.name", "upgrdekitsinv.name", "teleportonarena.message", "nopermission.message",
				"setarena.message", "playitem.name" };
		for (String key : keys) {
			assertTrue(yml("config.yml").getString(key) != null, key);
		}
		assertEquals(4, yml("config.yml").getInt("coins.perkill"));
		assertEquals("&a&lPlay", yml("config.yml").getString("playitem.name"));
		seed("config.yml", "coins.perkill", 10);
		// "kill Bob Alice" makes Bob die with Alice as the killer, so Alice's 10 coins show the
		// plug-in used the edited value after the restart rather than the default 4.
		run("restart", "join Alice", "join Bob", "kill Bob Alice");
		assertEquals(10, yml("config.yml").getInt("coins.perkill"));
		assertEquals(10, yml("coins.yml").getInt("Alice.Coins"));
	}

	@Test
	void joinGivesTheLobbyKit() throws Exception {
		run("join Alice");
		assertTrue(play("Alice").contains("chestplate:"));
		// The first join's sidebar timer sees Alice gone within two ticks and stops.
		String shown = run("quit Alice", "op Alice", "join Alice", "show Alice");
		Field tasks = Server.class.getDeclaredField("tasks");
		tasks.setAccessible(true);
		// A count of one means the rejoin left a single sidebar timer running, not two.
		assertEquals(1, ((Map<?, ?>) tasks.get(server)).size());
		// 40 is twice the Server's starting health of 20, so the rejoin applied the lobby kit even
		// though Alice was last in the arena.
		assertTrue(shown.contains("health 40.0/40.0"), shown);
		assertTrue(shown.contains("slot 2: DIAMOND_SWORD §a§lPlay\n  slot 4: EMERALD §6§lUpgrde Kit\n  sidebar"), shown);
		// The arena kit must be gone: no chestplate and nothing in slot 0.
		assertFalse(shown.contains("chestplate:") || shown.contains("slot 0:"), shown);
		assertEquals("WoodSword", yml("item.yml").getString("Alice.Item"));
		// A new player is stored with the wood sword and with zero kills and zero deaths.
		assertEquals("0 0", yml("stats.yml").getString("Alice.Kills") + " " + yml("stats.yml").getString("Alice.deaths"));
	}

	@Test
	void returningPlayerKeepsKillsAndDeaths() {
		// Alice dies twice with Bob as the killer, and both players leave and rejoin before the
		// counts are read.
		run("join Alice", "join Bob", "kill Alice Bob", "kill Alice Bob", "quit Alice", "quit Bob", "join Alice", "join Bob");
		assertEquals(2, yml("stats.yml").getInt("Bob.Kills"));
		assertEquals(2, yml("stats.yml").getInt("Alice.deaths"));
	}

	@Test
	void sidebarShowsStatsAndRatio() {
		// The timer redraws on the tick after the kills, whichever death handler ran first.
		run("join Alice", "join Bob", "kill Alice Bob", "kill Alice Bob", "show Bob");
		// Worked numbers: 8 coins are 2 kills at the default 4 each, and with no deaths the ratio
		// shows the kill count, 2.0.
		String shown = run("show Bob");
		assertTrue(shown.contains("  sidebar §a§lPVP\n  20: §a \n  19: §aName: Bob\n  18: §eCoins 8\n  17: §b\n  16: §cKills 2\n"
				+ "  15: §cDeaths 0\n  14: §bK/D 2.0\n  13: §b \n  12: §e§lwww.pvp.example\n"), shown);
		// Alice now has 1 kill against her 2 earlier deaths, so her ratio is 1 / 2 = 0.5.
		assertTrue(run("kill Bob Alice", "show Alice").contains("14: §bK/D 0.5"));
	}

	@Test
	void lobbyBlocksBuildingAndDroppingTheControlsInSurvival() {
		run("join Alice");
		String out = run("break Alice", "place Alice", "drop Alice 2", "drop Alice 4");
		// Each of the four lines prints ": cancelled" once. Because a newline follows the last
		// one, split leaves no empty piece at the end, so the piece count minus one is the count
		// of occurrences.
		assertEquals(4, out.split(": cancelled").length - 1, out);
		play("Alice");
		// In the arena, slot 0 holds the kit's sword, and dropping it is not blocked; the block
		// covers only the lobby controls.
		assertFalse(run("drop Alice 0").contains("cancelled"));
		run("quit Alice", "join Alice", "mode Alice creative");
		// A rejoin puts Alice back in the lobby, and creative mode lifts every one of the four
		// blocks.
		out = run("break Alice", "place Alice", "drop Alice 2", "drop Alice 4");
		assertFalse(out.contains("cancelled"), out);
	}

	@Test
	void emeraldOpensTheUpgradeMenu() {
		// Slot 0 is empty and -999 is a click outside the window; neither may end in a "Could not
		// pass" error.
		String shown = run("join Alice", "hold Alice 4", "right Alice", "click Alice 0", "click Alice -999", "show Alice");
		assertFalse(shown.contains("Could not pass"), shown);
		assertTrue(shown.contains("open §e§lUpgrde Kits (45 slots)\n  open slot 11: WOOD_SWORD §a§lWood Sword Lv 1\n"
				+ "  open slot 13: STAINED_GLASS_PANE §a§lNext Upgrde\n  open slot 15: GOLD_SWORD §a§lGold Sword Lv 2 [§a21 Coins]\n"
				+ "  open slot 20: LEATHER_CHESTPLATE §a§lLeather Chestplate Lv 1\n  open slot 22: ENCHANTMENT_TABLE §aAbilies\n"
				+ "  open slot 24: GOLD_CHESTPLATE §a§lGold Chestplate Lv 2 [§a50 Coins]\n"), shown);
	}

	@Test
	void buyingUpgradesChargesCoinsOrRefusesAndSurvivesRestart() {
		// 20 coins is one short of the 21 the Gold Sword costs.
		run("join Alice", "op Alice", "Alice /coins Alice 20", "hold Alice 4", "right Alice");
		assertTrue(run("click Alice 15").contains("[Alice] §cYou Dont Have Any Coins"));
		// A refused purchase leaves the balance as it was.
		assertEquals(20, yml("coins.yml").getInt("Alice.Coins"));
		// /coins adds to the balance. 20 + 331 = 351, the sword costs 21 (leaving 330) and the
		// chestplate 50 (leaving 280). The restart shows the upgrades were stored.
		run("Alice /coins Alice 331", "click Alice 15", "right Alice", "click Alice 24", "restart", "join Alice", "hold Alice 4");
		String shown = run("right Alice", "show Alice");
		assertTrue(shown.contains("open slot 11: GOLD_SWORD §a§lGold Sword\n  open slot 13: STAINED_GLASS_PANE §a§lNext Upgrde\n"
				+ "  open slot 15: DIAMOND_SWORD §a§lDiamond Sword Lv 2 [§a190 Coins]\n  open slot 20: GOLD_CHESTPLATE §a§lGold Chestplate\n"
				+ "  open slot 22: ENCHANTMENT_TABLE §aAbilies\n  open slot 24: DIAMOND_CHESTPLATE §a§lDiamond Chestplate Lv 2 [§a90 Coins]\n"), shown);
		run("click Alice 24", "right Alice");
		shown = run("click Alice 15", "restart", "join Alice", "hold Alice 4", "right Alice", "show Alice");
		// From 280, the Diamond Chestplate costs 90 (leaving 190) and the Diamond Sword 190, which
		// leaves exactly 0.
		assertEquals(0, yml("coins.yml").getInt("Alice.Coins"));
		// With both lines at their top tier, the buy slots show the Max pane instead of a price.
		assertTrue(shown.contains("open slot 11: DIAMOND_SWORD §a§lDiamond Sword\n  open slot 13: STAINED_GLASS_PANE §a§lNext Upgrde\n"
				+ "  open slot 15: STAINED_GLASS_PANE:5 §a§lMax\n  open slot 20: DIAMOND_CHESTPLATE §a§lDiamond Chestplate\n"
				+ "  open slot 22: ENCHANTMENT_TABLE §aAbilies\n  open slot 24: STAINED_GLASS_PANE:5 §a§lMax\n"), shown);
	}

	@Test
	void abilitiesAreBoughtThenChosen() {
		run("join Alice", "op Alice", "hold Alice 4", "right Alice", "click Alice 22");
		assertTrue(run("show Alice").contains("open §a§lAbilies (27 slots)\n  open slot 0: FIREBALL §6Fire Ball [§a60 Coins]\n"
				+ "  open slot 1: GOLD_AXE §aLightning [§a70 Coins]\n  open slot 18: ARROW §aBack\n"));
		// Slot 5 of the abilities menu is empty, and clicking it must not end in an error.
		assertFalse(run("click Alice 5").contains("Could not pass"));
		assertTrue(run("click Alice 0").contains("[Alice] §cYou Have Not Any Coins"));
		// 60 coins is exactly the price of Fire Ball, so the balance drops to 0.
		assertTrue(run("Alice /coins Alice 60", "click Alice 0").contains("[Alice] §aYou Buy This Ability"));
		assertEquals(0, yml("coins.yml").getInt("Alice.Coins"));
		// Clicking an ability that is already bought chooses it instead of charging again.
		assertTrue(run("right Alice", "click Alice 22", "click Alice 0").contains("[Alice] §aYou Chose Fire Ball Skill"));
		assertEquals("FireBall", yml("Ability.yml").getString("Alice.Abiliy"));
		// The arrow in slot 18 leads back to the upgrade menu.
		assertTrue(run("right Alice", "click Alice 22", "click Alice 18", "show Alice").contains("open §e§lUpgrde Kits"));
	}

	@Test
	void setArenaNeedsPermission() {
		assertTrue(run("join Alice", "Alice /setarena").contains("[Alice] §c§lNo Permission"));
		assertTrue(run("op Alice", "move Alice world 10 70 -5 90 15", "Alice /setarena").contains("[Alice] §e§lYou Set Arena Now"));
		YamlConfiguration config = yml("config.yml");
		// The arena is stored as the world's name with coordinates and facing as numbers, so yaw
		// 90 and pitch 15 come back unchanged.
		assertEquals("world 10.0 70.0 -5.0 90.0 15.0", config.getString("arena.name") + " " + config.getDouble("arena.x") + " "
				+ config.getDouble("arena.y") + " " + config.getDouble("arena.z") + " " + config.getDouble("arena.yaw") + " "
				+ config.getDouble("arena.pitch"));
	}

	@Test
	void playTeleportsAndGivesTheArenaKit() throws Exception {
		// Moving Alice away from the arena after setting it makes the teleport visible in the show
		// output.
		run("join Alice", "op Alice", "move Alice world 10 70 -5 90 15", "Alice /setarena", "move Alice world 0 64 0 0 0");
		// Slot 0 is empty in the lobby, so the Server passes no item with the right-click, and the
		// plug-in must cope with that.
		assertFalse(run("hold Alice 0", "right Alice").contains("Could not pass"));
		String shown = run("hold Alice 2", "right Alice", "show Alice");
		assertTrue(shown.contains("[Alice] §a§lTeleport On Arena"), shown);
		assertTrue(shown.contains("at world 10.0 70.0 -5.0 90.0 15.0\n  slot 0: WOOD_SWORD §a§lWood Sword\n"
				+ "  chestplate: LEATHER_CHESTPLATE §a§lChestplate\n"), shown);
		// Seeding these upgrade flags and restarting swaps the arena kit for the diamond sword and
		// the gold chestplate.
		seed("config.yml", "Alice.lv2Upgrde", true);
		seed("config.yml", "Alice.DiamondSwordUpgrde", true);
		run("restart", "join Alice");
		shown = play("Alice");
		assertTrue(shown.contains("slot 0: DIAMOND_SWORD §a§lDiamond Sword\n  chestplate: GOLD_CHESTPLATE §a§lChestplate\n"), shown);
	}

	@Test
	void coinsCommandGivesCoinsOrRefuses() {
		run("join Alice", "join Bob");
		assertTrue(run("Bob /coins Alice 5").contains("[Bob] §cYou Dont Have A Permmison"));
		run("op Bob");
		assertTrue(run("Bob /coins Alice 5").contains("[Bob] Alice§aYou Get 5"));
		// From the console, the whole output of that line is the refusal and nothing else.
		assertEquals("§cOnly players can use this command\n", run("/coins Alice 5"));
		assertEquals(5, yml("coins.yml").getInt("Alice.Coins"));
		assertTrue(run("Bob /coins Alice five").contains("[Bob] five§cNot A Number"));
		// A target who is not online and a missing amount each print nothing to Bob, and the
		// balance stays at 5.
		assertFalse(run("Bob /coins Carol 5", "Bob /coins Alice").contains("[Bob]"));
		assertEquals(5, yml("coins.yml").getInt("Alice.Coins"));
	}

	@Test
	void killCountsStatsAndPaysTheKiller() {
		// Alice dies with Bob as the killer, so Bob gets 1 kill and the default 4 coins.
		String shown = run("join Alice", "join Bob", "kill Alice Bob", "show Bob");
		assertEquals(1, yml("stats.yml").getInt("Bob.Kills"));
		assertEquals(1, yml("stats.yml").getInt("Alice.deaths"));
		assertEquals(4, yml("coins.yml").getInt("Bob.Coins"));
		assertTrue(shown.contains("16: §cKills 1"), shown);
	}

	@Test
	void questMenuStartsQuestsAndLinksTheStore() {
		String shown = run("join Alice", "Alice /quest", "show Alice");
		assertTrue(shown.contains("open §a§lQuests (36 slots)\n  open slot 21: PAPER §a§lGet 100 Kills [§6Reward 100 Coins]\n"
				+ "  open slot 22: PAPER §a§lGet 300 Kills [§6Reward 1000 Coins]\n"
				+ "  open slot 23: PAPER §a§lGet 1000 Kills [§6Reward 1000000 Coins]\n  open slot 31: EMERALD §a§lServer Store\n"), shown);
		assertFalse(run("click Alice 0").contains("Could not pass"));
		// Slot 22 is the 300-kill quest; starting it is stored as Alice.quest2 in config.yml.
		assertTrue(run("click Alice 22").contains("[Alice] §aYou Started Quest"));
		assertTrue(yml("config.yml").getBoolean("Alice.quest2"));
		assertTrue(run("Alice /quest", "show Alice").contains("open slot 22: PAPER §eYou Start This Quest 2"));
		assertTrue(run("click Alice 31").contains("[Alice] §a§lServer Store"));
	}

	@Test
	void questRewardPaysTheKillerWhoStartedItOnce() throws Exception {
		// Both players start one kill short of the 100 that the first quest needs.
		seed("stats.yml", "Alice.Kills", 99);
		seed("stats.yml", "Bob.Kills", 99);
		// Only Alice starts the 100-kill quest, from slot 21.
		run("join Alice", "join Bob", "Alice /quest", "click Alice 21");
		// Two kills from 99 reach 100 whichever death handler runs first.
		String out = run("kill Bob Alice", "kill Bob Alice");
		// A split length of 2 means the reward message appeared exactly once over the two kills.
		assertEquals(2, out.split("\\[Alice\\] §a§lYou Get 100 Coins From Quest").length, out);
		// 108 is the 100-coin reward plus two kills at 4 coins each.
		assertEquals(108, yml("coins.yml").getInt("Alice.Coins"));
		assertFalse(run("kill Alice Bob", "kill Alice Bob").contains("From Quest"));
		// Bob also passes 100 kills but never started the quest, so he has only his 2 × 4 coins.
		assertEquals(8, yml("coins.yml").getInt("Bob.Coins"));
	}

	@Test
	void respawnGivesHealthAndLobbyItems() {
		// With no killer named, Alice dies with a null killer; the Server resets her to 20 health
		// on respawn, so 40 comes from the plug-in.
		String shown = run("join Alice", "kill Alice", "respawn Alice", "show Alice");
		assertFalse(shown.contains("Could not pass"), shown);
		assertTrue(shown.contains("health 40.0/40.0"), shown);
		assertTrue(shown.contains("slot 2: DIAMOND_SWORD §a§lPlay\n  slot 4: EMERALD §6§lUpgrde Kit\n  sidebar"), shown);
	}

	@Test
	void hitsChargeTheAbilityUpToOneHundred() throws Exception {
		// Only the choice is seeded, not the bought flag, since charging is what is tested here.
		seed("Ability.yml", "Alice.Abiliy", "Lightning");
		run("join Alice", "join Bob");
		// Bob has no ability stored, and his hit must still pass without an error.
		assertFalse(run("hit Bob Alice").contains("Could not pass"));
		hit("Alice", "Bob", 9);
		// Nine hits give level 99, and the tenth must land on exactly 100 and bring the two
		// messages.
		assertTrue(run("show Alice").contains("level 99"));
		String out = run("hit Alice Bob", "show Alice");
		assertTrue(out.contains("[Alice] §a§lYou Have Now Ability\n[Alice] §b§lRight Click On The Sword") && out.contains("level 100"), out);
	}

	/** The player has bought and chosen the ability, plays in the arena and charges level 100. */
	private String useAbility(String ability, String flag) throws Exception {
		seed("Ability.yml", "Alice.Abiliy", ability);
		// The flag marks the ability as bought, and the restart makes the plug-in read both files
		// afresh.
		seed("config.yml", "Alice." + flag, true);
		run("restart", "join Alice", "join Bob");
		play("Alice");
		// Ten hits charge the level to 100, as hitsChargeTheAbilityUpToOneHundred shows.
		hit("Alice", "Bob", 10);
		// Slot 5 is empty, so right-clicking with it must not end in an error.
		assertFalse(run("hold Alice 5", "right Alice").contains("Could not pass"));
		// Slot 0 holds the arena sword; right-clicking it uses the ability.
		return run("hold Alice 0", "right Alice", "show Alice");
	}

	@Test
	void fireBallIsLaunched() throws Exception {
		String out = useAbility("FireBall", "FireBallAbility");
		assertTrue(out.contains("Alice launches a fireball\nfireball incendiary false\nfireball yield 0.0\n"
				+ "Alice hears FIREWORK_TWINKLE2\nAlice sees SMOKE\n"), out);
		// Using the ability spends the charge and brings the level back to 0.
		assertTrue(out.contains("level 0"), out);
	}

	@Test
	void lightningStrikesWhereThePlayerLooks() throws Exception {
		String out = useAbility("Lightning", "LightningSkill");
		// play set the arena where Alice stood, at world 0 64 0 with yaw 0 and pitch 0. Along that
		// facing, the Server's getTargetBlock keeps x at 0, floors 64 + 1.62 to 65 and adds the
		// distance to z, which matches 0.0 65.0 198.0 for a distance of 198.
		assertTrue(out.contains("lightning strikes world 0.0 65.0 198.0"), out);
		assertTrue(out.contains("level 0"), out);
	}
}
