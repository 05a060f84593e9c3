/*
 * Runs one game through timed phases: pregame countdown, main game, pre-deathmatch and deathmatch.
 * Each phase starts by firing a cancellable event whose time listeners may change, then updates
 * the phase flags and calls setGameState. The pregame, game and deathmatch each schedule a task
 * repeating every 20 ticks (one second) that decrements their counter and broadcasts at set
 * seconds. At zero the task cancels itself by name through the task handler and starts the next
 * phase, while the pre-deathmatch is started from inside the game task. initGame is the entry
 * point.
 */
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
    SGCore plugin;
    public Game(SGCore instance) {
        plugin = instance;
    }

    /**
     * Phase flags. started is never cleared here, and preDeathmatch is cleared when the deathmatch
     * starts.
     */
    private Boolean started = false;

    private Boolean preGame = false;

    private Boolean preDeathmatch = false;

    private Boolean deathmatch = false;

    /**
     * Countdown seconds used when GAME.PREGAME_TIME is 0 or missing. The config value and then the
     * event's value replace it, and the pregame task counts it down.
     */
    private Integer pregameTime = 30;

    /**
     * Main game seconds, replaced like the pregame time. The game task counts it down, and its low
     * values also trigger the pre-deathmatch.
     */
    private Integer gameTime = 1800;

    /**
     * Deathmatch seconds, default 300, counted down by the deathmatch task until endGame.
     */
    private Integer dmTime = 300;

    /**
     * Counts the spawn slots handed out; each game starts again from the first slot.
     */
    private int spawn = 0;

    /**
     * Staggers teleports by 10 ticks each.
     */
    private int delay = 0;

    private Player winner;

    /**
     * The pregame starts before teleports are scheduled. The teleports do not run if the pregame
     * event was cancelled.
     */
    public void initGame() {
        startPreGame();
        if (getPreGame()) {
            teleportPlayersToSpawns();
        }
    }

    /**
     * Marks every game player alive, then schedules one task per alive player at 10-tick steps:
     * three players run at ticks 0, 10 and 20. spawn is incremented inside the task, so slots are
     * numbered in run order from 1, and a player who has left uses no slot.
     */
    private void teleportPlayersToSpawns() {
        spawn = 0;
        delay = 0;
        for (String s : plugin.getGameManager().getPlayers().keySet()) {
            plugin.getGameManager().getAlivePlayers().put(s, true);
        }

        for (final String s : plugin.getGameManager().getAlivePlayers().keySet()) {
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {
                    UUID uuid = UUID.fromString(s);
                    Player player = plugin.getServer().getPlayer(uuid);
                    // A player who left before his turn takes no spawn.
                    if (player == null) {
                        return;
                    }
                    spawn++;
                    // Slot n of the next map is read from MAPS.<map>.<n>.X, Y, Z, PITCH, YAW and
                    // WORLD. X, Y and Z go through Integer.parseInt, so they must be whole
                    // numbers.
                    double x = Integer.parseInt(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".X"));
                    int y = Integer.parseInt(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".Y"));
                    double z = Integer.parseInt(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".Z"));
                    float pitch = Float.parseFloat(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".PITCH"));
                    float yaw = Float.parseFloat(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".YAW"));
                    Location spawnpoint = new Location(plugin.getServer().getWorld(plugin.getConfigHandler().getSpawnConfig().getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".WORLD")), x, y, z, yaw, pitch);
                    // Centres the player on the block: an X of 10 becomes 10.5.
                    spawnpoint.add(0.5, 0, 0.5);
                    ItemStack[] armor = { new ItemStack(Material.AIR), new ItemStack(Material.AIR), new ItemStack(Material.AIR), new ItemStack(Material.AIR) };
                    ItemStack[] items = {};
                    // Listeners may replace the location, armor and items, so the teleport and
                    // inventory use the event's values, not the locals. The defaults are four air
                    // armor pieces and an empty inventory.
                    PlayerGameSpawnEvent e = new PlayerGameSpawnEvent(player, spawnpoint, armor, items);
                    plugin.getServer().getPluginManager().callEvent(e);
                    player.teleport(e.getLocation());
                    plugin.getGameManager().getLobbyPlayers().remove(player.getUniqueId() + "");
                    // Stores the final spawn so the pre-deathmatch can send the player back to it.
                    plugin.getPlayerHandler().getSpawnPoints().put(player.getUniqueId() + "", e.getLocation());
                    player.setHealth(20.0);
                    player.setFoodLevel(20);
                    player.setFireTicks(0);
                    for (PotionEffect effect : player.getActivePotionEffects()) {
                        player.removePotionEffect(effect.getType());
                    }
                    player.getInventory().setArmorContents(e.getArmorContents());
                    player.getInventory().setContents(e.getItems());
                    player.getWorld().playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 4, 1);

                    // Subtracting -0.5 raises the effect half a block above the player's feet.
                    player.getLocation().getWorld().playEffect(player.getLocation().subtract(0, -0.5, 0), Effect.STEP_SOUND, Material.DIAMOND_BLOCK);
                }
            }, delay * 10L);
            delay++;
        }
    }

    /**
     * A GAME.PREGAME_TIME of 0 keeps the current time, and getInt gives 0 for a missing key. A
     * cancelled event returns before preGame is set, which is how initGame knows to skip the
     * teleports.
     */
    private void startPreGame() {
        if (plugin.getConfig().getInt("GAME.PREGAME_TIME") != 0) {
            this.setPregameTime(plugin.getConfig().getInt("GAME.PREGAME_TIME"));
        }
        StartPreGameEvent e = new StartPreGameEvent(this.getPregameTime(), 0);
        plugin.getServer().getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            return;
        }
        this.setPregameTime(e.getTime());
        this.setPreGame(true);
        plugin.getTaskHandler().cancelTask("lobbybroadcaster");
        plugin.getGameState().setGameState();
        plugin.getPlayerHandler().setPlayerLock(true);
        for (World world : plugin.getServer().getWorlds()) {
            world.setTime(e.getWorldTime());
        }

        this.plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
        // Decrements before checking, so a 30-second countdown first sees 29. It broadcasts at 10
        // and at 5 down to 1 with a sound, then starts the game at 0; the 120, 90 and 60 messages
        // only occur in longer countdowns.
        int taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            public void run() {
                // -- 1 second passes
                pregameTime--;

                if (pregameTime <= 0) {
                    // -- checks if the time has run out
                    plugin.getTaskHandler().cancelTask("pregame");
                    startGame();
                } else if (pregameTime == 120) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
                } else if (pregameTime == 90) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
                } else if (pregameTime == 60) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
                } else if (pregameTime == 30) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
                } else if (pregameTime == 10) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
                } else if (pregameTime <= 5) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameStarting(pregameTime));
                    plugin.playSoundForAlivePlayers(Sound.NOTE_STICKS, 10, -1);
                }
            }
        }, 0L, 20L);
        // Registered under "pregame" so the cancelTask call in the task can stop it.
        plugin.getTaskHandler().addTask("pregame", taskID);
    }

    /**
     * Uses the same config-then-event pattern as the pregame. Players are unlocked, and the game
     * broadcaster started here is later cancelled by the name "gamebroadcaster".
     */
    public void startGame() {
        if (plugin.getConfig().getInt("GAME.GAME_TIME") != 0) {
            this.setGameTime(plugin.getConfig().getInt("GAME.GAME_TIME"));
        }
        StartGameEvent e = new StartGameEvent(getGameTime());
        plugin.getServer().getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            return;
        }
        this.setGameTime(e.getTime());
        this.setPreGame(false);
        this.setStarted(true);
        plugin.getGameState().setGameState();
        plugin.getPlayerHandler().setPlayerLock(false);
        for (String startmessage : plugin.getMessage().getStartMessage()) {
            plugin.getBroadcaster().broadcastMessage(startmessage);
        }
        plugin.playSoundForAlivePlayers(Sound.LEVEL_UP, 10, 1);
        plugin.getBroadcaster().initGameBroadcaster();
        int taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            public void run() {
                // -- 1 second passes
                gameTime--;
                // Runs the game manager's check every second, before the time checks.
                plugin.getGameManager().checkGame();

                if (gameTime <= 0) {
                    // -- checks if the time has run out
                    plugin.getTaskHandler().cancelTask("game");
                    plugin.getTaskHandler().cancelTask("gamebroadcaster");
                    // Undoes the lock set by the pre-deathmatch, before the deathmatch starts.
                    plugin.getPlayerHandler().setPlayerLock(false);
                    startDeathMatch();
                } else if (gameTime == 60) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarting(gameTime));
                } else if (gameTime == 10) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarting(gameTime));
                } else if (gameTime <= 5) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarting(gameTime));
                } else if (gameTime <= (plugin.getConfig().getInt("GAME.PREGAME_TIME") != 0 ? plugin.getConfig().getInt("GAME.PREGAME_TIME") : 30)) {
                    // start pre-dm; as for the pregame, a time of 0 or none means the default of 30
                    startPreDeathMatch();
                }
            }
        }, 0L, 20L);

        plugin.getTaskHandler().addTask("game", taskID);
    }

    /**
     * The flag guard makes repeated calls from the game task do nothing once the phase has begun.
     * A cancelled event leaves the flag false, so the event fires again the next second.
     */
    private void startPreDeathMatch() {
        if (!getPreDeathmatch()) {
            // Listeners may cancel the pre-deathmatch or change the game time left.
            StartPreDeathmatchEvent e = new StartPreDeathmatchEvent(this.getGameTime());
            plugin.getServer().getPluginManager().callEvent(e);
            if (e.isCancelled()) {
                return;
            }

            // A listener's time replaces the seconds left in the game task, which then reaches 0
            // and starts the deathmatch.
            this.setGameTime(e.getTime());
            this.setPreDeathmatch(true);
            plugin.getGameState().setGameState();
            plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarting(gameTime));
            teleportPlayersToDeathMatchSpawns();
            // Players are locked after the teleport, so they wait at their spawns until the
            // deathmatch starts.
            plugin.getPlayerHandler().setPlayerLock(true);
        }
    }

    private void teleportPlayersToDeathMatchSpawns() {
        // Alive players go back to the spawn stored when they were first spawned.
        for (String s : plugin.getGameManager().getPlayers().keySet()) {
            UUID uuid = UUID.fromString(s);
            Player player = plugin.getServer().getPlayer(uuid);
            if (plugin.getGameManager().getAlivePlayers().containsKey(s)) {
                player.teleport(plugin.getPlayerHandler().getSpawnPoints().get(player.getUniqueId() + ""));
            } else {
                // players no longer alive go to the ghost spawn
                player.teleport(plugin.getLocationHandler().getGhostSpawn());
            }
        }
    }

    private void startDeathMatch() {
        // The config time is applied before the event, so a listener's time wins over it.
        if (plugin.getConfig().getInt("GAME.DEATHMATCH_TIME") != 0) {
            this.setDmTime(plugin.getConfig().getInt("GAME.DEATHMATCH_TIME"));
        }
        // Like the pre-deathmatch event, listeners may cancel it or change its time.
        StartDeathmatchEvent e = new StartDeathmatchEvent(this.getDmTime());
        plugin.getServer().getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            return;
        }
        this.setDmTime(e.getTime());
        this.setPreDeathmatch(false);
        this.setDeathmatch(true);
        plugin.getGameState().setGameState();

        plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchStarted());
        plugin.getBroadcaster().initDeathmatchBroadcaster();

        // With 300 seconds it broadcasts at 30 and 10, and at 5 down to 1 with a sound. At 0 it
        // cancels itself and the deathmatch broadcaster and calls endGame.
        int taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            public void run() {
                // -- 1 second passes
                dmTime--;

                if (dmTime <= 0) {
                    // -- checks if the time has run out
                    plugin.getTaskHandler().cancelTask("deathmatch");
                    plugin.getTaskHandler().cancelTask("dmbroadcaster");
                    plugin.getGameManager().endGame();
                } else if (dmTime == 30) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchEnding(dmTime));
                } else if (dmTime == 10) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchEnding(dmTime));
                } else if (dmTime <= 5) {
                    plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getDeathmatchEnding(dmTime));
                    plugin.playSoundForAlivePlayers(Sound.NOTE_STICKS, 10, -1);
                }
            }
        }, 0L, 20L);
        // Registered under "deathmatch" so the task can cancel itself by name at zero.
        plugin.getTaskHandler().addTask("deathmatch", taskID);
    }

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

    /**
     * Stored only; nothing in this class sets it except the setter below.
     */
    public Player getWinner() {
        return winner;
    }

    public void setWinner(Player winner) {
        this.winner = winner;
    }

}
