/*
 * Enforces the game's rules on players by checking Bukkit events against shared plugin state: the
 * player lock flag, the started and deathmatch flags, and the ghost, spectator, lobby, alive and
 * player maps keyed by UUID strings. Most handlers return at once when the plugin is disabled,
 * then cancel actions by locked, ghost or spectator players. Joins and quits update the game
 * manager. Moves keep locked players on their spawn point and deathmatch players inside the arena.
 * Deaths go through a cancellable DeathEvent before the player is made a ghost one tick later.
 */
package com.evralio.survivalgamescore.listeners;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.DeathEvent;
import com.evralio.survivalgamescore.events.PlayerTouchDeathmatchWallEvent;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.util.Vector;

public class PlayerListener implements Listener
{
	SGCore plugin;

	public PlayerListener(SGCore plugin) 
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		if(!plugin.getEnabled())
			return;
		Player player = event.getPlayer();
		// The vanilla join message is hidden because the plugin broadcasts its own.
		event.setJoinMessage(null);
		plugin.getBroadcaster().broadcastMessage(plugin.getMessage().joinMessage(player));
		plugin.getGameManager().addPlayer(player);
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event)
	{
		if(!plugin.getEnabled())
			return;
		Player player = event.getPlayer();
		event.setQuitMessage(null);
		plugin.getBroadcaster().broadcastMessage(plugin.getMessage().quitMessage(player));
		// The player's vote is removed together with the player, so quitting clears both records.
		plugin.getVoteHandler().removeVote(player);
		plugin.getGameManager().removePlayer(player);
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event)
	{
		if(!plugin.getEnabled())
			return;
		Player player = event.getPlayer();
		// Ghosts and spectators move freely: neither the spawn lock nor the deathmatch wall
		// applies to them.
		if(plugin.getGameManager().getGhostPlayers().containsKey(player.getUniqueId() + "") || plugin.getGameManager().getSpectatorPlayers().containsKey(player.getUniqueId() + ""))
			return; 
		
		if(plugin.getPlayerHandler().getPlayerLock())
		{
			Location location = plugin.getPlayerHandler().getSpawnPoints().get(player.getUniqueId() + "");
			// While the lock is on, a player with no stored spawn point is not held in place.
			if(location == null)
				return;
			
			// Only a change in X or Z triggers the snap-back, so locked players can still look
			// around. The target takes the player's current pitch and yaw, so the teleport keeps
			// their view direction.
			if ((player.getLocation().getX() != location.getX() || player.getLocation().getZ() != location.getZ()) && event.getFrom() != event.getTo())
			{	
				location.setPitch(player.getLocation().getPitch());
				location.setYaw(player.getLocation().getYaw());		
				player.teleport(location);
			}
		}
		
		if(plugin.getGame().getDeathmatch())
		{
			// The arena comes from the map config under the next map's name, using DM.RADIUS and
			// DM.CENTER.X, Y, Z and WORLD.
			int radius = plugin.getConfigHandler().getMapConfig().getInt(plugin.getMapHandler().getNextMap() + ".DM.RADIUS"); 
			int x = plugin.getConfigHandler().getMapConfig().getInt(plugin.getMapHandler().getNextMap() + ".DM.CENTER.X");
			int y = plugin.getConfigHandler().getMapConfig().getInt(plugin.getMapHandler().getNextMap() + ".DM.CENTER.Y");
			int z = plugin.getConfigHandler().getMapConfig().getInt(plugin.getMapHandler().getNextMap() + ".DM.CENTER.Z");
			Location center = plugin.getServer().getWorld(plugin.getConfigHandler().getMapConfig().getString(plugin.getMapHandler().getNextMap() + ".DM.CENTER.WORLD")).getBlockAt(x, y, z).getLocation();
						
			PlayerTouchDeathmatchWallEvent e = new PlayerTouchDeathmatchWallEvent(player,center);
			// Listeners may cancel the wall check or change its center and player.
			plugin.getServer().getPluginManager().callEvent(e);
			if(e.isCancelled())
				return;
			center = e.getCenter();
			player = e.getPlayer();
			
			// Distance is measured on the horizontal plane only, using block coordinates. Example:
			// with the center at x=0, z=0 and radius 50, a move to x=30, z=40 gives distance 50.
			// That is not below 50, so the player is sent back to where they came from.
			if (new Vector(center.getBlockX(), 0, center.getBlockZ()).distance(new Vector(event.getTo().getBlockX(), 0, event.getTo().getBlockZ())) >= radius)
			{	
				player.teleport(event.getFrom());
			}
			
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event)
	{
		if(!plugin.getEnabled())
			return;
		
		// The lock is checked before the started flag, so a locked player cannot break blocks even
		// before the game starts. With no lock and no game running, breaking is unrestricted.
		if(plugin.getPlayerHandler().getPlayerLock())
		{
			event.setCancelled(true);
			return;
		}

		if(!plugin.getGame().getStarted())
			return;
		if(plugin.getGameManager().getGhostPlayers().containsKey(event.getPlayer().getUniqueId() + "") || plugin.getGameManager().getSpectatorPlayers().containsKey(event.getPlayer().getUniqueId() + ""))
		{
			event.setCancelled(true);
			return;
		}
		
		int count = 0;
		// BREAKABLE_BLOCKS holds numeric block type ids as strings, and a break is allowed when
		// any entry equals the block's id. Example: with entries 18 and 31, breaking a block of id
		// 18 gives count 1 and goes ahead, while any other id gives 0 and is cancelled. A
		// non-numeric entry makes parseInt throw a NumberFormatException.
		for(String item : plugin.getConfig().getStringList("BREAKABLE_BLOCKS"))
		{
			if(Integer.parseInt(item) == event.getBlock().getType().getId())
				count++;
		}
		if(count == 0)
			event.setCancelled(true);

	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event)
	{
		if(!plugin.getEnabled())
			return;
		
		if(plugin.getPlayerHandler().getPlayerLock())
		{
			event.setCancelled(true);
			return;
		}
		
		if(!plugin.getGame().getStarted())
			return;
		
		if(plugin.getGameManager().getGhostPlayers().containsKey(event.getPlayer().getUniqueId() + "") || plugin.getGameManager().getSpectatorPlayers().containsKey(event.getPlayer().getUniqueId() + ""))
		{
			event.setCancelled(true);
			return;
		}
		
		int count = 0;
		// Placement uses the same id matching as breaking, checked against the PLACEABLE_BLOCKS
		// list.
		for(String item : plugin.getConfig().getStringList("PLACEABLE_BLOCKS"))
		{
			if(Integer.parseInt(item) == event.getBlock().getType().getId())
				count++;
		}
		if(count == 0)
			event.setCancelled(true);

	}
	
	@EventHandler
	public void entityDamage(EntityDamageEvent event)
	{
		if(!plugin.getEnabled())
			return;
		if(plugin.getPlayerHandler().getPlayerLock())
		{
			event.setCancelled(true);
			return;
		}
		// Apart from the lock, only damage to players is filtered; other entities take damage as
		// normal. Ghosts, spectators, lobby players and the current winner are made immune.
		if(event.getEntity() instanceof Player)
		{
			Player player = ((Player)event.getEntity());
			if(plugin.getGameManager().getGhostPlayers().containsKey(player.getUniqueId() + "") || plugin.getGameManager().getSpectatorPlayers().containsKey(player.getUniqueId() + ""))
			{
				event.setCancelled(true);
				return;
			}
			if(plugin.getGameManager().getLobbyPlayers().containsKey(player.getUniqueId() + ""))
			{
				event.setCancelled(true);
				return;
			}
			
			// When GAME.LIGHTNING is on, lightning damage to players is cancelled. The death
			// handler below strikes a lightning effect under the same flag.
			if(plugin.getConfig().getBoolean("GAME.LIGHTNING") && event.getCause().equals(EntityDamageEvent.DamageCause.LIGHTNING))
			{
				event.setCancelled(true);
				return;
			}
			// When no winner is set, equals against null is false, so the damage goes through.
			if(player.equals(plugin.getGame().getWinner()))
			{
				event.setCancelled(true);
				return;
			}
		}
	}
	/**
	 * Unlike most handlers, this one runs whether or not the plugin is enabled. It only checks a
	 * damager that is itself a player.
	 */
	@EventHandler
	public void entityDamageByEntity(EntityDamageByEntityEvent event)
	{
		// Ghosts and spectators are stopped from dealing damage.
		if(event.getDamager() instanceof Player)
		{
			Player damager = (Player)event.getDamager();
			if(plugin.getGameManager().getGhostPlayers().containsKey(damager.getUniqueId() + "") || plugin.getGameManager().getSpectatorPlayers().containsKey(damager.getUniqueId() + ""))
			{
				event.setCancelled(true);
				return;
			}
		} 
		
	}
	@EventHandler
	public void PlayerInteract(PlayerInteractEvent event)
	{
		if(!plugin.getEnabled())
			return;
		if(plugin.getPlayerHandler().getPlayerLock())
		{
			event.setCancelled(true);
			return;
		}
		if(plugin.getGameManager().getGhostPlayers().containsKey(event.getPlayer().getUniqueId() + "") || plugin.getGameManager().getSpectatorPlayers().containsKey(event.getPlayer().getUniqueId() + ""))
		{
			event.setCancelled(true);
			return;
		}

	}
	
	@EventHandler
	public void OnChat(AsyncPlayerChatEvent event)
	{
		if(!plugin.getEnabled())
			return;
		// Chat from ghosts and spectators is cancelled and relayed by hand. While no winner
		// exists, the message reaches only ghosts and spectators. Once a winner is set, it goes to
		// everyone in the players map instead. The tag follows the sender's group. A sender in
		// both maps gets the Ghost tag because that branch is tested first.
		if(plugin.getGameManager().getGhostPlayers().containsKey(event.getPlayer().getUniqueId() + "") && plugin.getGame().getWinner() == null)
		{
			event.setCancelled(true);
			for(String s : plugin.getGameManager().getGhostPlayers().keySet())
			{
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c[&7Ghost&c]&7 ") + event.getPlayer().getDisplayName() + ": " + event.getMessage());
			}
			for(String s : plugin.getGameManager().getSpectatorPlayers().keySet())
			{
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c[&7Ghost&c]&7 ") + event.getPlayer().getDisplayName() + ": " + event.getMessage());
			}
		}
		else if(plugin.getGameManager().getSpectatorPlayers().containsKey(event.getPlayer().getUniqueId() + "") && plugin.getGame().getWinner() == null)
		{
			event.setCancelled(true);
			for(String s : plugin.getGameManager().getGhostPlayers().keySet())
			{
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c[&7Spectator&c]&7 ") + event.getPlayer().getDisplayName() + ": " + event.getMessage());
			}
			for(String s : plugin.getGameManager().getSpectatorPlayers().keySet())
			{
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c[&7Spectator&c]&7 ") + event.getPlayer().getDisplayName() + ": " + event.getMessage());
			}
		}
		else if(plugin.getGameManager().getGhostPlayers().containsKey(event.getPlayer().getUniqueId() + ""))
		{
			event.setCancelled(true);
			for(String s : plugin.getGameManager().getPlayers().keySet())
			{
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c[&7Ghost&c]&7 ") + event.getPlayer().getDisplayName() + ": " + event.getMessage());
			}
		}
		else if(plugin.getGameManager().getSpectatorPlayers().containsKey(event.getPlayer().getUniqueId() + ""))
		{
			event.setCancelled(true);
			for(String s : plugin.getGameManager().getPlayers().keySet())
			{
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c[&7Spectator&c]&7 ") + event.getPlayer().getDisplayName() + ": " + event.getMessage());
			}
		}
	}
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event)
	{
		if(!plugin.getEnabled())
			return;
		// A lock cancels the drop without returning, so the ghost check still runs; either way the
		// drop stays cancelled.
		if(plugin.getPlayerHandler().getPlayerLock())
		{
			event.setCancelled(true);
		}
		if(plugin.getGameManager().getGhostPlayers().containsKey(event.getPlayer().getUniqueId() + "") || plugin.getGameManager().getSpectatorPlayers().containsKey(event.getPlayer().getUniqueId() + ""))
		{
			event.setCancelled(true);
			return;		
		}
	}
	
	@EventHandler
	public void onitemPickUp(PlayerPickupItemEvent event)
	{
		if(!plugin.getEnabled())
			return;
		// As with drops, a lock cancels the pickup, and the ghost and spectator check then runs
		// anyway.
		if(plugin.getPlayerHandler().getPlayerLock())
		{
			event.setCancelled(true);
		}
		if(plugin.getGameManager().getGhostPlayers().containsKey(event.getPlayer().getUniqueId() + "") || plugin.getGameManager().getSpectatorPlayers().containsKey(event.getPlayer().getUniqueId() + ""))
		{
			event.setCancelled(true);
			return;
		}
	}
	
	@EventHandler
	public void playerDeathEvent(PlayerDeathEvent event)
	{
		if(!plugin.getEnabled())
			return;
		// Deaths outside a started game keep vanilla handling.
		if(!plugin.getGame().getStarted())
			return;
		Player p = event.getEntity();
		Player killer = p.getKiller();
		
		// Listeners may cancel the DeathEvent, which leaves vanilla death handling in place. They
		// may also replace the player used below.
		DeathEvent e = new DeathEvent(p,killer);
		plugin.getServer().getPluginManager().callEvent(e);
		if(e.isCancelled())
			return;
		
		final Player player = e.getPlayer();
		killer = e.getKiller();

		// The vanilla death message is rebroadcast with the plugin name and a red colour code,
		// then cleared so it is not shown twice.
		plugin.getBroadcaster().broadcastMessage(plugin.name + " &c" + event.getDeathMessage());		
		event.setDeathMessage(null);
		
		if(plugin.getConfig().getBoolean("GAME.LIGHTNING"))
			player.getWorld().strikeLightningEffect(player.getLocation());
		// Health is set back to 20.0 and motion is stopped. The player is taken out of the alive
		// map before broadcastPlayersLeft runs.
		player.setHealth(20.0D);
		player.setVelocity(new Vector(0,0,0));
		plugin.getGameManager().getAlivePlayers().remove(player.getUniqueId() + "");
		
		plugin.getBroadcaster().broadcastPlayersLeft();

		// Turn the player into a ghost on the next tick, then re-evaluate the game state
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,new Runnable()
		{
			@Override
			public void run() 
			{
				
				// addGhost runs before checkGame, so the game check sees the player already added
				// as a ghost.
				plugin.getGameManager().addGhost(player);
				plugin.getGameManager().checkGame();
			}
		}, 1L);
	}
}
