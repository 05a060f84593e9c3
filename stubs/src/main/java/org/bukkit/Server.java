// Stand-in for the Bukkit server API: the server, with its players, worlds, scheduler and plug-in manager.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final Consumer<String> out;
	private final File folder;
	private final BukkitScheduler scheduler = new BukkitScheduler(this);
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<UUID, Player> players = new LinkedHashMap<>();
	private final List<World> worlds = new ArrayList<>();
	private JavaPlugin plugin;
	private boolean stopped;

	/**
	 * @param folder the server folder; plug-ins keep their data in its plugins/ folder
	 * @param out where every line the server shows goes
	 */
	public Server(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		worlds.add(new World("world"));
	}

	/** Shows a line on the console, with its colour codes stripped. */
	public void print(String line) {
		out.accept(ChatColor.stripColor(line));
	}

	/** Shows an error with its stack trace, as a server's log does. */
	public void printError(String message, Throwable error) {
		java.io.StringWriter trace = new java.io.StringWriter();
		error.printStackTrace(new java.io.PrintWriter(trace));
		print("[SEVERE] " + message);
		for (String line : trace.toString().split("\\R")) {
			print(line);
		}
	}

	/** Loads the plug-in whose plugin.yml the loader holds, then enables it. */
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		ConfigurationSection description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IllegalArgumentException("no plugin.yml");
			}
			description = YamlConfiguration.loadConfiguration(new java.io.InputStreamReader(in, "UTF-8"));
		}
		plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(new File(folder, "plugins"), description.getString("name")), loader);
		plugin.onEnable();
		return plugin;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player getPlayer(UUID uuid) {
		return players.get(uuid);
	}

	public Player getPlayer(String name) {
		// Exact names only, ignoring case; Bukkit's getPlayer also takes a unique name prefix.
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/** A player connects; the caller fires the join event. */
	public Player addPlayer(String name, boolean op) {
		Player player = new Player(this, name, op, new Location(worlds.get(0), 0, 64, 0));
		players.put(player.getUniqueId(), player);
		return player;
	}

	/** The player leaves: the quit event runs and the quit message the plug-ins left is shown. */
	public void removePlayer(Player player) {
		if (!players.containsKey(player.getUniqueId())) {
			return;
		}
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(event);
		players.remove(player.getUniqueId());
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds);
	}

	/**
	 * Returns nothing, where Bukkit's broadcastMessage gives the number of recipients.
	 */
	public void broadcastMessage(String message) {
		print("[broadcast] " + message);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Runs a command line (without its slash) for the sender. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		// Only the loaded plug-in's commands are looked up; Bukkit also has built-in commands.
		PluginCommand command = plugin == null ? null : plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		return command.execute(sender, words[0], args);
	}

	/** Lets game time pass, one tick at a time, until the server stops. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks && !stopped; i++) {
			scheduler.tick();
		}
	}

	/** Disables the plug-in once; the console then ends. */
	public void shutdown() {
		if (stopped) {
			return;
		}
		stopped = true;
		if (plugin != null) {
			try {
				plugin.onDisable();
			} catch (RuntimeException e) {
				printError("Error occurred while disabling " + plugin.getName(), e);
			}
		}
		scheduler.cancelAllTasks();
	}

	public boolean isStopped() {
		return stopped;
	}
}
