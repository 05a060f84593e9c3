// Stand-in for the Bukkit server API: a player on the server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender, InventoryHolder {

	private final Server server;
	private final String name;
	private final UUID uuid;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final List<PotionEffect> effects = new ArrayList<>();
	private final Set<UUID> hidden = new HashSet<>();
	private double health = 20;
	private int foodLevel = 20;
	private int fireTicks;
	private boolean allowFlight;
	private boolean flying;
	private Vector velocity = new Vector(0, 0, 0);
	private Player killer;
	private int teleports;

	public Player(Server server, String name, boolean op, Location location) {
		super(EntityType.PLAYER, location);
		this.server = server;
		this.name = name;
		this.op = op;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOp() {
		return op;
	}

	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		teleports++;
		server.print(name + " -> " + location);
		return true;
	}

	/** How often the player was teleported, so a walk can tell that a teleport stopped it. */
	public int getTeleports() {
		return teleports;
	}

	/** The player walks (or is moved) here without a teleport. */
	public void setLocation(Location location) {
		this.location = location.clone();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Does nothing in this stub, unlike Bukkit, which resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.removeIf(effect -> effect.getType() == type);
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	/**
	 * Always survival in this stub, unlike Bukkit, which gives the player's actual game mode.
	 */
	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	public void hidePlayer(Player player) {
		hidden.add(player.getUniqueId());
	}

	public void showPlayer(Player player) {
		hidden.remove(player.getUniqueId());
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player.getUniqueId());
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	/**
	 * Plays nothing and ignores its arguments, unlike Bukkit, which sends the sound to this
	 * player.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	/** The player is shown the reason and leaves, as on quit. */
	public void kickPlayer(String reason) {
		server.print(name + " kicked: " + reason);
		server.removePlayer(this);
	}
}
