// Stand-in for a Bukkit server's console: loads the plug-in jar named by its argument, enables it,
// then turns each line of standard input into a command or a player's action (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;

public class ConsoleServer {

	private final Server server;
	private final ConsoleCommandSender console;
	private final World world;

	public ConsoleServer(Server server) {
		this.server = server;
		this.console = new ConsoleCommandSender(server);
		this.world = server.getWorlds().get(0);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar <stand-in>.jar <plug-in>.jar");
			System.exit(2);
		}
		Server server = new Server(new File("."), System.out::println);
		server.loadPlugin(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, ConsoleServer.class.getClassLoader()));
		ConsoleServer console = new ConsoleServer(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		boolean echo = System.console() == null;
		String line;
		while (!server.isStopped() && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (echo) {
				System.out.println("> " + line);
			}
			if (line.equals("stop")) {
				break;
			}
			try {
				console.run(line);
			} catch (RuntimeException e) {
				System.out.println("cannot run \"" + line + "\": " + e.getMessage());
			}
		}
		server.shutdown();
	}

	/** Runs one console line. */
	public void run(String line) {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "join":
			join(w[1], w.length > 2 && w[2].equals("op"));
			break;
		case "quit":
			server.removePlayer(player(w[1]));
			break;
		case "chat":
			chat(player(w[1]), line.split("\\s+", 3)[2]);
			break;
		case "move":
			move(player(w[1]), location(w, 2));
			break;
		case "kill":
			kill(player(w[1]), w.length > 2 ? player(w[2]) : null);
			break;
		case "hurt":
			hurt(player(w[1]), EntityDamageEvent.DamageCause.valueOf(w[2].toUpperCase()), w.length > 3 ? player(w[3]) : null);
			break;
		case "break": {
			Block block = location(w, 2).getBlock();
			if (!report(w, new BlockBreakEvent(block, player(w[1])))) {
				block.setType(Material.AIR);
			}
			break;
		}
		case "place": {
			Block block = location(w, 2).getBlock();
			Material old = block.getType();
			block.setType(Material.valueOf(w[5].toUpperCase()));
			if (report(w, new BlockPlaceEvent(block, player(w[1])))) {
				block.setType(old);
			}
			break;
		}
		case "interact":
			report(w, new PlayerInteractEvent(player(w[1])));
			break;
		case "drop":
			report(w, new PlayerDropItemEvent(player(w[1])));
			break;
		case "pickup":
			report(w, new PlayerPickupItemEvent(player(w[1])));
			break;
		case "chest": {
			Block block = location(w, 1).getBlock();
			block.setType(Material.CHEST);
			if (w.length > 4) {
				((Chest) block.getState()).getInventory().addItem(new ItemStack(Material.GOLD_BLOCK, Integer.parseInt(w[4])));
			}
			break;
		}
		case "open":
			open(w, player(w[1]), location(w, 2).getBlock());
			break;
		case "ignite":
			report(w, new BlockIgniteEvent(location(w, 1).getBlock(), BlockIgniteEvent.IgniteCause.valueOf(w[4].toUpperCase())));
			break;
		case "explode":
			explode(location(w, 1));
			break;
		case "mob": {
			Entity mob = world.spawnEntity(location(w, 2), EntityType.valueOf(w[1].toUpperCase()));
			// The spawn event's cancelled flag is never read here, so a cancelled spawn still
			// leaves the mob in the world, unlike a real server, which does not spawn it. Only a
			// mob that a listener kills reports as removed.
			server.getPluginManager().callEvent(new CreatureSpawnEvent(mob));
			server.print("mob " + mob.getType() + ": " + (mob.isDead() ? "removed" : "still there"));
			break;
		}
		case "ping": {
			ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
			server.getPluginManager().callEvent(event);
			server.print("motd: " + event.getMotd());
			break;
		}
		case "wait":
			server.tick((int) Math.round(Double.parseDouble(w[1]) * 20));
			break;
		default:
			if (line.startsWith("/")) {
				server.dispatchCommand(console, line.substring(1));
			} else if (w.length > 1 && w[1].startsWith("/")) {
				server.dispatchCommand(player(w[0]), line.substring(line.indexOf('/') + 1));
			} else {
				throw new IllegalArgumentException("unknown line");
			}
		}
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private Location location(String[] w, int from) {
		return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
	}

	/** Calls the event and prints whether it was cancelled; returns true when it was. */
	private boolean report(String[] w, Event event) {
		server.getPluginManager().callEvent(event);
		boolean cancelled = ((Cancellable) event).isCancelled();
		String who = w[0].equals("ignite") ? "" : w[1] + " ";
		server.print(who + w[0] + ": " + (cancelled ? "cancelled" : "allowed"));
		return cancelled;
	}

	private void join(String name, boolean op) {
		if (server.getPlayer(name) != null) {
			throw new IllegalArgumentException(name + " is already online");
		}
		Player player = server.addPlayer(name, op);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		server.getPluginManager().callEvent(event);
		if (event.getJoinMessage() != null) {
			server.broadcastMessage(event.getJoinMessage());
		}
	}

	private void chat(Player player, String text) {
		if (!report(new String[] { "chat", player.getName() }, new AsyncPlayerChatEvent(player, text))) {
			server.broadcastMessage("<" + player.getName() + "> " + text);
		}
	}

	/** Walks in steps of at most a block, as a client sends its moves; a teleport during a step ends the walk. */
	private void move(Player player, Location target) {
		Location start = player.getLocation();
		double dx = target.getX() - start.getX(), dy = target.getY() - start.getY(), dz = target.getZ() - start.getZ();
		int steps = Math.max(1, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz)));
		boolean cancelled = false;
		for (int i = 1; i <= steps && !cancelled; i++) {
			Location to = start.clone().add(dx * i / steps, dy * i / steps, dz * i / steps);
			int teleports = player.getTeleports();
			PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
			server.getPluginManager().callEvent(event);
			cancelled = event.isCancelled();
			if (player.getTeleports() != teleports) {
				break;
			}
			if (!cancelled) {
				player.setLocation(to);
			}
		}
		server.print(player.getName() + " move: " + (cancelled ? "cancelled" : "allowed"));
	}

	private void kill(Player player, Player killer) {
		player.setKiller(killer);
		player.setHealth(0);
		PlayerDeathEvent event = new PlayerDeathEvent(player,
				killer == null ? player.getName() + " died" : player.getName() + " was slain by " + killer.getName());
		server.getPluginManager().callEvent(event);
		if (event.getDeathMessage() != null) {
			server.broadcastMessage(event.getDeathMessage());
		}
		if (player.getHealth() <= 0) {
			// Respawns where he stands.
			player.setHealth(20);
		}
	}

	private void hurt(Player player, EntityDamageEvent.DamageCause cause, Player damager) {
		// Every hurt deals a fixed 1 point of damage whatever the cause or attacker, whereas a
		// real server derives the amount from both.
		EntityDamageEvent event = damager == null ? new EntityDamageEvent(player, cause, 1)
				: new EntityDamageByEntityEvent(damager, player, cause, 1);
		if (!report(new String[] { "hurt", player.getName() }, event)) {
			player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
		}
	}

	private void open(String[] w, Player player, Block block) {
		if (!(block.getState() instanceof Chest)) {
			throw new IllegalArgumentException("no chest there");
		}
		Chest chest = (Chest) block.getState();
		if (!report(w, new InventoryOpenEvent(player, chest.getInventory()))) {
			List<String> items = new ArrayList<>();
			for (ItemStack item : chest.getInventory().getContents()) {
				if (item != null) {
					items.add(item.toString());
				}
			}
			server.print("chest " + block.getLocation() + ": " + (items.isEmpty() ? "empty" : String.join(", ", items)));
		}
	}

	/** TNT explodes with the non-air blocks next to it. */
	private void explode(Location center) {
		List<Block> blocks = new ArrayList<>();
		// Only the 3×3×3 cube of blocks around the centre is gathered, with no blast resistance or
		// randomness, unlike a real server's TNT blast.
		for (int x = -1; x <= 1; x++) {
			for (int y = -1; y <= 1; y++) {
				for (int z = -1; z <= 1; z++) {
					Block block = world.getBlockAt(center.getBlockX() + x, center.getBlockY() + y, center.getBlockZ() + z);
					if (block.getType() != Material.AIR) {
						blocks.add(block);
					}
				}
			}
		}
		EntityExplodeEvent event = new EntityExplodeEvent(new TNTPrimed(center), blocks);
		server.getPluginManager().callEvent(event);
		for (Block block : event.blockList()) {
			block.setType(Material.AIR);
		}
		server.print("explode: " + event.blockList().size() + " blocks broke");
	}
}
