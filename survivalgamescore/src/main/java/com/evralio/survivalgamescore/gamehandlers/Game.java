package com.evralio.survivalgamescore.gamehandlers;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.PlayerGameSpawnEvent;
import com.evralio.survivalgamescore.events.StartDeathmatchEvent;
import com.evralio.survivalgamescore.events.StartGameEvent;
import com.evralio.survivalgamescore.events.StartPreDeathmatchEvent;
import com.evralio.survivalgamescore.events.StartPreGameEvent;

import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Game {
	
	// Setup The Plugin Class
	SGCore plugin;

	// Setup The Constructor
	public Game(SGCore p){
		plugin = p;
	}

	// Setup Variables
	private Boolean started = false;
	/**
	 * These flags mark the phases: preGame leads to started, then preDeathmatch, then deathmatch.
	 */
	private Boolean preGame = false;
	private Boolean preDeathmatch = false;
	private Boolean deathmatch = false;
	/**
	 * The times are in seconds and each is decremented once per 20-tick task run. Config values
	 * replace them when nonzero.
	 */
	private Integer pregameTime = 30;
	private Integer gameTime = 1800;
	private Integer dmTime = 300;
	private int spawn = 0;
	private int delay = 0;
	private Player winner;
	
	/**
	 * This starts the games pregame and teleports the players to their spawns.
	 */
	public void initGame(){
		// The pregame runs first, so the pregame time and player lock are already set when the
		// staggered teleports begin. If the pregame event is cancelled, nobody is teleported.
		startPreGame();
		if (getPreGame()) {
			teleportPlayersToSpawns();
		}
	}
	
	/**
	 * This teleports all players to their perspective spawns.
	 */
	private void teleportPlayersToSpawns(){
		
		// Each game numbers its spawns from 1 again
		spawn = 0;
		delay = 0;
		
		// Set all players alive
		for (String s : plugin.getGameManager().getPlayers().keySet()) {
			plugin.getGameManager().getAlivePlayers().put(s, true);
		}
		
		// Teleport each player in the alive list, one after another
		for (final String s : plugin.getGameManager().getAlivePlayers().keySet()) {

			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run(){

					//Conversions
					UUID uuid = UUID.fromString(s);
					Player player = plugin.getServer().getPlayer(uuid);
					
					// A player who left before his turn takes no spawn
					if (player == null) {
						return;
					}
					
					//Gets next spawn point
					spawn ++;
					
					// Gets location from the spawn config
					double x = Integer.parseInt(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".X"));
					// X, Y and Z are parsed with Integer.parseInt, so a decimal value in the spawn
					// config throws NumberFormatException.
					int y = Integer.parseInt(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".Y"));
					double z = Integer.parseInt(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".Z"));
					float pitch = Float.parseFloat(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".PITCH"));
					float yaw = Float.parseFloat(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".YAW"));
					
					// Defines a new location from the spawn config
					Location spawnpoint = new Location(plugin.getServer().getWorld(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".WORLD")), x,y,z,yaw,pitch);
					
					// Centers the location on the block
					spawnpoint.add(0.5, 0, 0.5);
					
					// Four AIR stacks fill the four armor slots, which empties any worn armor.
					ItemStack[] armor = {new ItemStack(Material.AIR),new ItemStack(Material.AIR),new ItemStack(Material.AIR),new ItemStack(Material.AIR)};
					
					ItemStack[] items = {};
					
					// Starts the PlayerSpawn Event
					PlayerGameSpawnEvent e = new PlayerGameSpawnEvent(player, spawnpoint, armor, items);
					
					//Calls the Event
					plugin.getServer().getPluginManager().callEvent(e);
					
					// The listener may replace the location, armor and items, so the event's
					// values are used rather than the local ones.
					player.teleport(e.getLocation());
					
					// Removes the player from the Lobby Player List
					plugin.getGameManager().getLobbyPlayers().remove(player.getUniqueId() + "");
					
					// Sets the spawn for use in death match
					plugin.getPlayerHandler().getSpawnPoints().put(player.getUniqueId() + "", e.getLocation());
					
					//Removes all damage status from player!
					player.setHealth(20.0);
					player.setFoodLevel(20);
					player.setFireTicks(0);
					for (PotionEffect effect : player.getActivePotionEffects()){
						//Removes effect from list.
				        player.removePotionEffect(effect.getType());
				    }
					
					//Gives Player Items
					player.getInventory().setArmorContents(e.getArmorContents());
					// With an empty items array this clears the inventory, unless a listener
					// supplied items.
					player.getInventory().setContents(e.getItems());
					
					//Plays A Sound/Particle Effect
					player.getWorld().playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 4, 1);
					// subtract with a negative Y moves the effect half a block up.
					player.getLocation().getWorld().playEffect(player.getLocation().subtract(0, -0.5, 0), Effect.STEP_SOUND, Material.DIAMOND_BLOCK);
				
			}
		}, delay * 10);
			delay ++;
		}

	}
	
	/**
	 * Starts The Pregame Timer
	 */
	private void startPreGame(){
		
		// Check config.yml for custom pregame time
		if (plugin.getConfig().getInt("GAME.PREGAME_TIME") != 0){
			// A zero value in config.yml is treated as unset and keeps the current value, which
			// defaults to 30 seconds.
			setPregameTime(plugin.getConfig().getInt("GAME.PREGAME_TIME"));
		}
		
		// Starts The PreGame Event
		StartPreGameEvent e = new StartPreGameEvent(getPregameTime(), 0);
		
		// Calls The Event
		plugin.getServer().getPluginManager().callEvent(e);
		
		// If the event is cancelled the method will not finish...
		if(e.isCancelled()){
			// On cancellation no timer is scheduled, so the game never moves past this point
			// through this path.
			return;
		}
		
		// Sets The pregame time...
		setPregameTime(e.getTime());
		
		//Sets The PreGame boolean
		setPreGame(true);
		
		// Cancels The Lobby Task
		plugin.getTaskHandler().cancelTask("lobbybroadcaster");
					
		// Sets The Game State to description
		plugin.getGameState().setGameState();
		
		// Locks the players
		plugin.getPlayerHandler().setPlayerLock(true);
		
		// Sets the world time from the event
		for(World world : plugin.getServer().getWorlds()) {
			world.setTime(e.getWorldTime());
		}
		
		// Starts The Pregame Broadcast Message
		plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
			
		// Counts Down the Pregame Timer.
		int taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
			public void run(){
				
				// The task repeats every 20 ticks, about one second, with no initial delay. The
				// first run therefore drops the count right away, from 30 to 29.
				pregameTime --;
				
				// Checks Pregame timer
				if(pregameTime <= 0) {
					
					// Cancels the timer task
					plugin.getTaskHandler().cancelTask("pregame");
					
					// Runs Start Game Method
					startGame();
					
					 // Broadcasts Pregame Timer With Conditions
				} else if (pregameTime == 120) {
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
				} else if (pregameTime == 90){
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
				} else if (pregameTime == 60){
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
				} else if (pregameTime == 30){
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
				} else if (pregameTime == 10){
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
				} else if (pregameTime <= 5){
					// Every remaining second from 5 down to 1 gets a broadcast and a sound.
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
					
					// Plays Sound for live players
					plugin.playSoundForAlivePlayers(Sound.NOTE_STICKS, 10, -1);
					
				}
				
			}
			
		}, 0L, 20L);
		
		// Adds task to list
		plugin.getTaskHandler().addTask("pregame", taskID);
		
	}
	
		/**
		 * This runs from the pregame task once the countdown reaches 0. It starts a repeating
		 * one-second game timer that can lead into the pre-deathmatch and deathmatch.
		 */
		public void startGame(){
		
			// Check config.yml for custom game time
			if (plugin.getConfig().getInt("GAME.GAME_TIME") != 0){
				setGameTime(plugin.getConfig().getInt("GAME.GAME_TIME"));
			}
		
			// Starts The Start Game Event
			StartGameEvent e = new StartGameEvent(getGameTime());
			
			// Calls The Start Game Event
			plugin.getServer().getPluginManager().callEvent(e);
			
			// Method Cancels, If Event is Cancelled
			if (e.isCancelled()){
				return;
			}
			
			// Sets the new game time...
			setGameTime(e.getTime());
			
			// Ends The Pregame And Marks The Game Started
			setPreGame(false);
			setStarted(true);
			
			// Sets The Game State to description
			plugin.getGameState().setGameState();
			
			// Unlocks The Players
			plugin.getPlayerHandler().setPlayerLock(false);
			
			// Broadcasts the start messages
			for (String startmessage : plugin.getMessage().getStartMessage()){
				plugin.getBroadcaster().broadcastMessage(startmessage);
			}
			
			// Plays Sound for live players
			plugin.playSoundForAlivePlayers(Sound.LEVEL_UP, 10, 1);
			
			plugin.getBroadcaster().initGameBroadcaster();
			
			// This is my game timer
			int taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
				public void run(){
					
					// Decrease timer
						gameTime--;
						
						// Checks If Someone Has Won
						plugin.getGameManager().checkGame();
						
					// Finds What To Broadcast For This Second
					if(gameTime <= 0){
						
						// If The Timer Reaches 0, Clear This Task
						plugin.getTaskHandler().cancelTask("game");
						
						// Cancels The Game Broadcaster
						plugin.getTaskHandler().cancelTask("gamebroadcaster");
						
						// Unlocks The Players
						plugin.getPlayerHandler().setPlayerLock(false);
							
						// Starts Death Match
						startDeathMatch();
							
					} else if (gameTime == 60){
						plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarting(gameTime));
					} else if (gameTime == 10){
						plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarting(gameTime));
					} else if (gameTime <= 5){
						plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarting(gameTime));
					}  else if (gameTime <= (plugin.getConfig().getInt("GAME.PREGAME_TIME") != 0 ? plugin.getConfig().getInt("GAME.PREGAME_TIME") : 30)){
						// As for the pregame, a pregame time of 0 or none means the default of 30
						startPreDeathMatch();
					}
					
				
				}	
			}, 0L, 20L);
			
			plugin.getTaskHandler().addTask("game", taskID);
		
		
	}
		
	
	private void startPreDeathMatch(){
		
		// If Already Started Return		
		if (getPreDeathmatch()){
			// This branch is hit on each later tick that satisfies the caller's condition.
			return;
		} else {
			
			// Starts The PreDeathmatch Event
			StartPreDeathmatchEvent e = new StartPreDeathmatchEvent(getGameTime());
			
			// Calls The PreDeathmatch Event
			plugin.getServer().getPluginManager().callEvent(e);
			
			// Method Cancels, If Event is Cancelled
			if (e.isCancelled()){
				return;
			}
			
			// Sets the new game time...
			setGameTime(e.getTime());
			setPreDeathmatch(true);
			
			// Sets The Game State to description
			plugin.getGameState().setGameState();
			plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarting(gameTime));
			
			// Teleports alive players back to their spawns and dead players to the ghost spawn
			teleportPlayersToDeathMatchSpawns();
			
			// Locks All Players
			plugin.getPlayerHandler().setPlayerLock(true);
			
			
		}
		
	}
	
	private void teleportPlayersToDeathMatchSpawns() {
			
			// For All Players In List Get Uuid and Player Object		
			for (String s : plugin.getGameManager().getPlayers().keySet()) {			
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);	
				
				// Check if player is alive
				if (plugin.getGameManager().getAlivePlayers().containsKey(s)) {
					
					// Teleports player to previous spawn
					player.teleport(plugin.getPlayerHandler().getSpawnPoints().get(player.getUniqueId() + ""));
					
				// If player is dead
				} else {
					
					player.teleport(plugin.getLocationHandler().getGhostSpawn());
				}
				
			}
			
		}
		
		
		private void startDeathMatch(){
		
		// Check config.yml for custom death match time
		if (plugin.getConfig().getInt("GAME.DEATHMATCH_TIME") != 0){
			// As with the other timers, a zero config value keeps the default of 300 seconds.
			setDmTime(plugin.getConfig().getInt("GAME.DEATHMATCH_TIME"));
		}
		
		// Starts The Start Deathmatch Event
		StartDeathmatchEvent e = new StartDeathmatchEvent(getDmTime());
	
		// Calls The Start Deathmatch Event
		plugin.getServer().getPluginManager().callEvent(e);
		
		// Method Cancels, If Event is Cancelled
		if (e.isCancelled()){
			// If the event is cancelled, the game and game-broadcaster tasks are already
			// cancelled, so no timer remains running.
			return;
		}
		
		// Sets the new deathmatch time...
		setDmTime(e.getTime());
		// The pre-deathmatch flag is cleared here, which lets a later startPreDeathMatch call pass
		// its guard again.
		setPreDeathmatch(false);
		setDeathmatch(true);
		
		// Sets The Game State to description
		plugin.getGameState().setGameState();
		plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarted());
		plugin.getBroadcaster().initDeathmatchBroadcaster();
		
		// Task for deathmatch timer
		int taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
			public void run(){	
				// Decrease timer
				dmTime--;
				
				// If The Timer Reaches 0, Clear This Task
				if(dmTime <= 0){
					
					// Clears The Task
					plugin.getTaskHandler().cancelTask("deathmatch");
					
					// Clears The Deathmatch Broadcast Task
					plugin.getTaskHandler().cancelTask("dmbroadcaster");
					
					// Ends The Game
					plugin.getGameManager().endGame();		
				} else if (dmTime == 30){
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchEnding(dmTime));
				} else if (dmTime == 10){
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchEnding(dmTime));
				} else if (dmTime <= 5){
					// Every remaining second from 5 down to 1 broadcasts a message and plays a
					// sound.
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchEnding(dmTime));
					
					// Plays Sound for live players
					plugin.playSoundForAlivePlayers(Sound.NOTE_STICKS, 10, -1);	
				}
									
			}	
		}, 0L, 20L);
		
		// Adds task to list
		plugin.getTaskHandler().addTask("deathmatch", taskID);
		
		}
	
	// GETTERS/SETTERS \\
		
		public Boolean getStarted() {
			return started;
		}

		public void setStarted(Boolean started) {
			this.started = started;
		}

		public Boolean getPreGame() {
			return preGame;
		}

		public void setPreGame(Boolean preGame) {
			this.preGame = preGame;
		}

		public Integer getPregameTime() {
			return pregameTime;
		}

		public void setPregameTime(Integer pregameTime) {
			this.pregameTime = pregameTime;
		}

		public Integer getGameTime() {
			return gameTime;
		}

		public void setGameTime(Integer gameTime) {
			this.gameTime = gameTime;
		}

		public Boolean getPreDeathmatch() {
			return preDeathmatch;
		}

		public void setPreDeathmatch(Boolean preDeathmatch) {
			this.preDeathmatch = preDeathmatch;
		}

		public Boolean getDeathmatch() {
			return deathmatch;
		}

		public void setDeathmatch(Boolean deathmatch) {
			this.deathmatch = deathmatch;
		}

		public Integer getDmTime() {
			return dmTime;
		}

		public void setDmTime(Integer dmTime) {
			this.dmTime = dmTime;
		}

		public Player getWinner() {
			return winner;
		}

		public void setWinner(Player winner) {
			this.winner = winner;
		}
		
	

}
