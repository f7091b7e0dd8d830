// Stand-in for the game server, which no registry serves: it loads the plug-in that plugin.yml
// names, keeps the world "world" and the players, dispatches events and commands, and ticks the
// scheduler once after each console line. Its main reads those lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	private final URL plugin;
	private final World world = new World("world");
	private final Map<String, Player> saved = new HashMap<>();
	private final Map<String, Player> online = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private PluginManager pluginManager;
	private JavaPlugin main;
	private Set<String> commands;
	private long tick;

	/** Starts the server in the working folder with the plug-in found at the given jar or folder. */
	public Server(PrintStream out, URL plugin) throws Exception {
		this.out = out;
		this.plugin = plugin;
		Bukkit.server = this;
		load();
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null || jars.length == 0) {
			out.println("no plug-in jar in " + new File("plugins").getAbsolutePath());
			return;
		}
		Server server = new Server(out, jars[0].toURI().toURL());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.line(line);
		}
	}

	/**
	 * Loads the plug-in anew: its own classes come from its jar before the server's, so their
	 * static state starts afresh; players are disconnected, their data and the ops stay.
	 */
	@SuppressWarnings("unchecked")
	private void load() throws Exception {
		pluginManager = new PluginManager();
		tasks.clear();
		online.clear();
		URLClassLoader loader = new URLClassLoader(new URL[] { plugin }, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		main = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		main.init(this, new File("plugins", (String) description.get("name")));
		main.onEnable();
		out.println("enabled " + description.get("name") + " " + description.get("version"));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void schedule(Runnable task, long delay, long period) {
		tasks.put(task, new long[] { tick + delay, Math.max(1, period) });
	}

	public void cancel(Runnable task) {
		tasks.remove(task);
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public Player getPlayer(String name) {
		// Only an exact, case-sensitive name finds a player here, whereas the game server's lookup
		// also matches a name by prefix, ignoring case.
		return online.get(name);
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	private Player player(String name) {
		if (!online.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return online.get(name);
	}

	/** Carries out one console line, then advances one tick. */
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			run(words);
		} catch (Exception e) {
			out.println("error: " + e);
		}
		tick++;
		for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
			if (task.getValue()[0] <= tick) {
				task.getValue()[0] += task.getValue()[1];
				try {
					task.getKey().run();
				} catch (RuntimeException e) {
					out.println("task error: " + e);
				}
			}
		}
	}

	private void run(String[] w) throws Exception {
		boolean console = w[0].startsWith("/");
		if (console || w.length > 1 && w[1].startsWith("/")) {
			CommandSender sender = console ? message -> out.println(message) : player(w[0]);
			String[] command = console ? w : Arrays.copyOfRange(w, 1, w.length);
			String name = command[0].substring(1).toLowerCase();
			if (commands.contains(name)) {
				main.onCommand(sender, new Command(name), name, Arrays.copyOfRange(command, 1, command.length));
			} else {
				sender.sendMessage("Unknown command.");
			}
			return;
		}
		switch (w[0]) {
		case "join":
			Player joined = saved.computeIfAbsent(w[1], name -> new Player(name, new Location(world, 0, 64, 0, 0, 0)));
			online.put(w[1], joined);
			out.println(w[1] + " joined");
			pluginManager.callEvent(new PlayerJoinEvent(joined));
			break;
		case "quit":
			// Leaving fires no PlayerQuitEvent here, though the game server calls one for each
			// player who leaves.
			out.println(player(w[1]).getName() + " left");
			player(w[1]).closeInventory();
			online.remove(w[1]);
			break;
		case "op":
			ops.add(w[1]);
			break;
		case "mode":
			player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase()));
			break;
		case "move":
			player(w[1]).teleport(new Location(getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					Double.parseDouble(w[5]), Float.parseFloat(w[6]), Float.parseFloat(w[7])));
			break;
		case "hold":
			player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "right":
		case "left":
			ItemStack hand = player(w[1]).getItemInHand();
			pluginManager.callEvent(new PlayerInteractEvent(player(w[1]), w[0].equals("right") ? Action.RIGHT_CLICK_AIR
					: Action.LEFT_CLICK_AIR, hand.getType() == Material.AIR ? null : hand));
			break;
		case "click":
			if (player(w[1]).getOpenInventory() == null) {
				throw new IllegalStateException(w[1] + " has no inventory open");
			}
			pluginManager.callEvent(new InventoryClickEvent(player(w[1]), player(w[1]).getOpenInventory(), Integer.parseInt(w[2])));
			break;
		case "drop":
			ItemStack item = player(w[1]).getInventory().getItem(Integer.parseInt(w[2]));
			if (done(new PlayerDropItemEvent(player(w[1]), new Item(item)), w[1] + " drops " + item)) {
				player(w[1]).getInventory().setItem(Integer.parseInt(w[2]), null);
			}
			break;
		case "break":
			done(new BlockBreakEvent(player(w[1])), w[1] + " breaks a block");
			break;
		case "place":
			done(new BlockPlaceEvent(player(w[1])), w[1] + " places a block");
			break;
		case "hit":
			out.println(player(w[1]).getName() + " hits " + player(w[2]).getName());
			pluginManager.callEvent(new EntityDamageByEntityEvent(player(w[1])));
			break;
		case "kill":
			player(w[1]).die(w.length > 2 ? player(w[2]) : null);
			out.println(w[1] + " died");
			pluginManager.callEvent(new PlayerDeathEvent(player(w[1])));
			break;
		case "respawn":
			player(w[1]).respawn();
			pluginManager.callEvent(new PlayerRespawnEvent(player(w[1])));
			break;
		case "show":
			player(w[1]).show();
			break;
		case "restart":
			load();
			break;
		default:
			out.println("unknown line: " + String.join(" ", w));
		}
	}

	/** Calls an event that handlers may cancel and says whether it happened. */
	private boolean done(Event event, String what) {
		pluginManager.callEvent(event);
		out.println(what + (event.isCancelled() ? ": cancelled" : ""));
		return !event.isCancelled();
	}
}
