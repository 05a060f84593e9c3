// Stand-in for the Bukkit server API: a world of blocks and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.TNTPrimed;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private long time;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
	}

	public List<Entity> getEntities() {
		entities.removeIf(Entity::isDead);
		return new ArrayList<>(entities);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = type == EntityType.FIREWORK ? new Firework(location.clone())
				: type == EntityType.PRIMED_TNT ? new TNTPrimed(location.clone()) : new Entity(type, location.clone());
		entities.add(entity);
		return entity;
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		return type.cast(spawnEntity(location, type == Firework.class ? EntityType.FIREWORK : EntityType.PRIMED_TNT));
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * These three do nothing in this stub, while Bukkit plays the sound or effect for nearby
	 * players and shows a harmless lightning strike.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	public <T> void playEffect(Location location, Effect effect, T data) {
	}

	public void strikeLightningEffect(Location location) {
	}
}
