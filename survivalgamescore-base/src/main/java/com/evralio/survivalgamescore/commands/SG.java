/*
 * Handles the /sgcore command by branching on the first argument into subcommands that show help,
 * turn the plugin on or off, write map and spawn locations into the map and spawn configs, create
 * or remove map entries, force a game start, reset a running game, or reload. Every branch works
 * on state reached through the shared plugin instance, such as the config handler, game manager,
 * lobby, game and vote handler. Each config change is followed by the matching save call. Replies
 * are '&' color-coded strings prefixed with plugin.name. The method returns true on every path
 * except a cancelled force-start event.
 */
package com.evralio.survivalgamescore.commands;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.ForceStartEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor that keeps no state of its own; everything it reads or changes is reached through the
 * plugin reference given at construction.
 */
public class SG implements CommandExecutor {

	SGCore plugin;

	public SG(SGCore plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only the sgcore command is handled; any other command name skips every branch and still
		// returns true without a reply.
		if (command.getName().equalsIgnoreCase("sgcore")) {
			// A bare /sgcore answers with plugin info plus a hint toward the help subcommand.
			if (args.length == 0) {
				// Plugin information
				plugin.getMessage().sendPluginInfo(sender);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7For help type \"&a/sgcore help&7\" "));
				return true;
			}
			if (args[0].equalsIgnoreCase("help")) {
				plugin.getDebugLogger().debugLog(sender.getName() + " executed command \"/" + command.getName() + " help\"");
				// Holders of the admin permission get the fuller admin help instead of the normal
				// help.
				if (sender.hasPermission(plugin.getPerms().admin)) {
					plugin.getMessage().sendAdminHelpMessage(sender);
				} else {
					plugin.getMessage().sendHelpMessage(sender);
				}
			} else if (args[0].equalsIgnoreCase("enable")) {

				// Enabling twice is refused so the game is not enabled and players are not added a
				// second time.
				if (plugin.getEnabled()) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cThe plugin was already enabled."));
					return true;
				}
				// These steps match the tail of the stop subcommand: set the flag, enable the
				// game, refresh the game state, then add players already online.
				plugin.setEnabled(true);
				plugin.getGameManager().enableGame();
				plugin.getGameState().setGameState();
				plugin.getGameManager().addOnlinePlayers();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Successfully enabled the plugin."));
		
			} else if (args[0].equalsIgnoreCase("disable")) {

				if (!plugin.getEnabled()) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cThe plugin was already disabled."));
					return true;
				}
				plugin.setEnabled(false);
				// Disabling also runs reload, but its boolean result is ignored here, unlike in
				// the reload subcommand.
				plugin.reload();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Successfully disabled the plugin."));

			} else if (args[0].equalsIgnoreCase("set")) {

				// Every set target is taken from the sender's own location, so the console is
				// refused.
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+"&cYou can only run this command as a player."));
					return true;
				}
			
				Player player = (Player) sender;
				if (args.length < 2) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cCorrect usage: \n&a/sgcore set [lobbyspawn/spawn/center/dmcenter/specspawn]"));
					return true;
				}
				// Centers store only whole block coordinates and the world name, with no yaw or
				// pitch; getBlockX floors, so x = 12.7 is stored as 12 and x = -0.5 as -1.
				if (args[1].equalsIgnoreCase("center")) {
					if (args.length < 3) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name + " &cCorrect usage: &a/sgcore set center [mapname]"));
						return true;
					}
					if (!plugin.getGameManager().mapExists(args[2])) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7The map &c"+args[2]+" &7doesn't exist."));
						return true;
					}

					// Save the center by the map config
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".MAP.CENTER.X", player.getLocation().getBlockX());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".MAP.CENTER.Y", player.getLocation().getBlockY());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".MAP.CENTER.Z", player.getLocation().getBlockZ());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".MAP.CENTER.WORLD", player.getLocation().getWorld().getName());
					
					plugin.getConfigHandler().saveMapConfig();
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Map center set to your current location for &a"+args[2]));
					return true;
				}
				// This branch and specspawn do not return early; after saving they reach the
				// shared return true at the end.
				if (args[1].equalsIgnoreCase("dmcenter")) {
					if (args.length < 3) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name + " &cCorrect usage: &a/sgcore set dmcenter [mapname]"));
						return true;
					}
					if (!plugin.getGameManager().mapExists(args[2])) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7The map &c"+args[2]+" &7doesn't exist."));
						return true;
					}

					// Save the deathmatch center by the map config
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".DM.CENTER.X", player.getLocation().getBlockX());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".DM.CENTER.Y", player.getLocation().getBlockY());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".DM.CENTER.Z", player.getLocation().getBlockZ());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".DM.CENTER.WORLD", player.getLocation().getWorld().getName());
					
					plugin.getConfigHandler().saveMapConfig();
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Deathmatch center set to your current location for &a"+args[2]));
				} else if (args[1].equalsIgnoreCase("specspawn")) {
					if (args.length < 3) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name + " &cCorrect usage: &a/sgcore set specspawn [mapname]"));
						return true;
					}
					if (!plugin.getGameManager().mapExists(args[2])) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7The map &c"+args[2]+" &7doesn't exist."));
						return true;
					}

					// Save the spectator spawn by the map config
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".GHOSTSPAWN.X", player.getLocation().getBlockX());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".GHOSTSPAWN.Y", player.getLocation().getBlockY());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".GHOSTSPAWN.Z", player.getLocation().getBlockZ());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".GHOSTSPAWN.YAW", player.getLocation().getYaw());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".GHOSTSPAWN.PITCH", player.getLocation().getPitch());
					plugin.getConfigHandler().getMapConfig().set(args[2] + ".GHOSTSPAWN.WORLD", player.getLocation().getWorld().getName());
					
					plugin.getConfigHandler().saveMapConfig();
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Spectator spawn set to your current location for map &a"+args[2]));
				} else if (args[1].equalsIgnoreCase("lobbyspawn")) {

					// The lobby spawn is global, not per map, and lives in the spawn config under
					// LOBBY rather than in the map config.
					plugin.getConfigHandler().getSpawnConfig().set("LOBBY.X", player.getLocation().getBlockX());
					plugin.getConfigHandler().getSpawnConfig().set("LOBBY.Y", player.getLocation().getBlockY());
					plugin.getConfigHandler().getSpawnConfig().set("LOBBY.Z", player.getLocation().getBlockZ());
					plugin.getConfigHandler().getSpawnConfig().set("LOBBY.YAW", player.getLocation().getYaw());
					plugin.getConfigHandler().getSpawnConfig().set("LOBBY.PITCH", player.getLocation().getPitch());
					plugin.getConfigHandler().getSpawnConfig().set("LOBBY.WORLD", player.getLocation().getWorld().getName());
					
					plugin.getConfigHandler().saveSpawnConfig();
					// The game state is refreshed right after saving, so the new lobby location is
					// already stored when it runs.
					plugin.getGameState().setGameState();
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Lobby spawn set to your current location"));
					return true;
				} else if (args[1].equalsIgnoreCase("spawn")) {
					
					// Needs the map name plus either the literal "next" or a spawn number, so four
					// arguments in total.
					if (args.length < 4) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name + " &cCorrect usage: &a/sgcore set spawn [mapname] [next/#]"));
						return true;
					}
					if (!plugin.getGameManager().mapExists(args[2])) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7The map &c"+args[2]+" &7doesn't exist."));
						return true;
					}
	
					if (args[3].equalsIgnoreCase("next")) {
						List<Integer> spawns = new ArrayList<Integer>();
						// "next" needs an existing section under MAPS.<map>; a missing section, or
						// the "{}" string left by clear spawns, gives null here and asks for spawn
						// 1 first.
						if (plugin.getConfigHandler().getSpawnConfig().getConfigurationSection("MAPS." + args[2]) == null) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Set the first spawn using \"&a/sgcore set spawn " + args[2] + " 1&7\"."));
							return true;
						}
						// Every key under the map's spawn section must be an integer string; a
						// non-numeric key makes parseInt throw.
						for (String spawn : plugin.getConfigHandler().getSpawnConfig().getConfigurationSection("MAPS." + args[2]).getKeys(false)) {
							spawns.add(Integer.parseInt(spawn));
						}
						// If the section exists but has no keys, the loop below never runs and the
						// new spawn is numbered 0.
						int spawnnum = 0;
						// The next spawn number is one above the highest existing one
						for (String spawn : plugin.getConfigHandler().getSpawnConfig().getConfigurationSection("MAPS." + args[2]).getKeys(false)) {
							// The chosen number is one past the largest key, not the first gap:
							// keys 1, 2 and 5 give max 5, so the new spawn is 6 and 3 and 4 stay
							// empty.
							if (Integer.parseInt(spawn) == Collections.max(spawns)) {
								spawnnum = Integer.parseInt(spawn)+1;
								break;
							}
						}
						// Each spawn keeps block coordinates, yaw, pitch and world name under
						// MAPS.<map>.<number>.
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+spawnnum+".X", player.getLocation().getBlockX());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+spawnnum+".Y", player.getLocation().getBlockY());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+spawnnum+".Z", player.getLocation().getBlockZ());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+spawnnum+".YAW", player.getLocation().getYaw());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+spawnnum+".PITCH", player.getLocation().getPitch());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+spawnnum+".WORLD", player.getLocation().getWorld().getName());
						
						plugin.getConfigHandler().saveSpawnConfig();
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Spawn &a" + spawnnum + " &7set to your current location for map &c" + args[2] + "&7."));
						return true;
					} else {
						// The parse only checks that the argument is numeric; the raw text is used
						// as the key, so "07" is stored as key "07", which "next" later reads as
						// 7.
						try {
							Integer.parseInt(args[3]);
						} catch (Exception e) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+ " &a"+args[3]+" &7must be a number or \"&anext&7\""));
							return true;
						}
						// An existing spawn with the same key is replaced by the player's current
						// location.
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+args[3]+".X", player.getLocation().getBlockX());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+args[3]+".Y", player.getLocation().getBlockY());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+args[3]+".Z", player.getLocation().getBlockZ());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+args[3]+".YAW", player.getLocation().getYaw());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+args[3]+".PITCH", player.getLocation().getPitch());
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+args[2]+"."+args[3]+".WORLD", player.getLocation().getWorld().getName());
						
						plugin.getConfigHandler().saveSpawnConfig();
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Spawn &a" + args[3] + " &7set to your current location for map &c" + args[2] + "&7."));
						return true;
					}
	
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cCorrect usage: \n&a/sgcore set [lobbyspawn/spawn/center/dmcenter/specspawn]"));
					return true;
				}
			} else if (args[0].equalsIgnoreCase("create")) {
				if (args.length == 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cCorrect usage: &a/sgcore create [mapname]"));
					return true;
				}
				// The map name is every argument after the subcommand joined by single spaces, so
				// "create Desert Temple" gives the name "Desert Temple".
				String mapname = "";
				for (int i = 1; i < args.length; i++) {
					String arg = "";
					if (i == args.length-1) {
						arg = args[i];
					} else {
						arg = args[i] + " ";
					}
					mapname += arg;
				}
				// A name that already exists is refused, because the name is the root path of that
				// map's entry in the map config.
				if (plugin.getGameManager().mapExists(mapname)) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7The map &c"+mapname+" &7already exists."));
					return true;
				}
				// A new map starts with its creator, a creation Date, radius 200, deathmatch
				// radius 30, and "{}" strings as placeholders for the center, deathmatch center
				// and ghost spawn, which the set subcommands fill in.
				plugin.getConfigHandler().getMapConfig().set(mapname + ".CREATED_BY", sender.getName());
				plugin.getConfigHandler().getMapConfig().set(mapname + ".DATE_CREATED", new Date());
				plugin.getConfigHandler().getMapConfig().set(mapname + ".MAP.RADIUS", 200);
				plugin.getConfigHandler().getMapConfig().set(mapname + ".MAP.CENTER", "{}");
				plugin.getConfigHandler().getMapConfig().set(mapname + ".DM.RADIUS", 30);
				plugin.getConfigHandler().getMapConfig().set(mapname + ".DM.CENTER", "{}");
				plugin.getConfigHandler().getMapConfig().set(mapname + ".GHOSTSPAWN", "{}");
				// The default start message is a list of sample lines that carry a %PREFIX% token
				// and '&' color codes.
				List<String> startmessage = new ArrayList<String>();
				startmessage.add("%PREFIX% &c&m===============================================");
				startmessage.add("%PREFIX% &7This is a line");
				startmessage.add("%PREFIX% &5This is another line");
				startmessage.add("%PREFIX% &aThis is another line");
				startmessage.add("%PREFIX% &c&m===============================================");
				plugin.getConfigHandler().getMapConfig().set(mapname + ".START_MESSAGE", startmessage);
				plugin.getConfigHandler().saveMapConfig();
				plugin.getDebugLogger().debugLog(sender.getName() + " created a map named " + mapname + ".");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Successfully created the map &c"+mapname+"&7."));
				return true;
			} else if (args[0].equalsIgnoreCase("remove")) {
				if (args.length == 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cCorrect usage: &a/sgcore remove [mapname]"));
					return true;
				}
				// Built the same way as in create, so a name with spaces can be removed with the
				// same words used to create it.
				String mapname = "";
				for (int i = 1; i < args.length; i++) {
					String arg = "";
					if (i == args.length-1) {
						arg = args[i];
					} else {
						arg = args[i] + " ";
					}
					mapname += arg;
				}
				if (!plugin.getGameManager().mapExists(mapname)) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7The map &c"+mapname+" &7doesn't exist."));
					return true;
				}
				// Removal deletes the map's entry in the map config and its spawns in the spawn
				// config, since setting a path to null removes it; each file is saved on its own.
				plugin.getConfigHandler().getMapConfig().set(mapname, null);
				plugin.getConfigHandler().saveMapConfig();
				plugin.getConfigHandler().getSpawnConfig().set("MAPS."+mapname, null);
				plugin.getConfigHandler().saveSpawnConfig();
				plugin.getDebugLogger().debugLog(sender.getName() + " removed a map named " + mapname + ".");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Successfully removed map &c"+mapname+"&7."));
				return true;
			} else if (args[0].equalsIgnoreCase("clear")) {
				if (args.length < 2) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cCorrect usage: &a/sgcore clear spawns"));
					return true;
				}
				// The placeholder text is only shown in the "Did you mean" reply when no map name
				// was given.
				String mapname = "[mapname]";
				if (args.length > 2)
					mapname = args[2];
				if (args[1].equalsIgnoreCase("spawns")) {
					if (args.length < 3) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cCorrect usage: &a/sgcore clear spawns [mapname]"));
					} else {
						if (!plugin.getGameManager().mapExists(mapname)) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7The map &c"+mapname+" &7doesn't exist."));
							return true;
						}
						// Spawns are cleared by replacing the map's section with the string "{}"
						// instead of deleting it, so "next" then finds no section and asks for
						// spawn 1.
						plugin.getConfigHandler().getSpawnConfig().set("MAPS."+mapname, "{}");
						plugin.getConfigHandler().saveSpawnConfig();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7All spawns removed for " + mapname));
					}
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Did you mean \"&a/sgcore clear spawns " + mapname + "&7\"?"));
				}
			} else if (args[0].equalsIgnoreCase("start")) {
				// Start only begins the lobby countdown, and is refused while a countdown is
				// already running.
				if (plugin.getLobby().isLobbyCountDown()) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cGame already starting."));
					return true;
				}
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &c&lFORCE STARTING GAME."));
				// Only player senders raise ForceStartEvent; a console start goes straight to the
				// countdown. The FORCE STARTING reply has already been sent before the event can
				// be cancelled.
				if (sender instanceof Player) {
					ForceStartEvent e = new ForceStartEvent(((Player) sender));
					plugin.getServer().getPluginManager().callEvent(e);
					if (e.isCancelled()) {
						// This is the only false return, which Bukkit treats as a failed command
						// and answers with the command's usage message.
						return false;
					}
				}
				plugin.getLobby().initCountDown();
			} else if (args[0].equalsIgnoreCase("startnow")) {
				// startnow skips the lobby countdown and starts the game at once, guarded by the
				// pregame flag rather than the countdown flag.
				if (plugin.getGame().getPreGame()) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cGame already starting."));
					return true;
				}
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &c&lFORCE STARTING GAME NOW."));
				plugin.getGameManager().startGame();
			} else if (args[0].equalsIgnoreCase("stop")) {
				// An enabled lobby is taken to mean no game is running, so there is nothing to
				// stop.
				if (plugin.getLobby().getEnabled()) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cThe game never started."));
					return true;
				}
				// Tasks are cancelled before the player, map and vote collections are cleared, so
				// no scheduled task sees the lists half reset.
				plugin.getTaskHandler().cancelAllTask();
				plugin.getGameManager().getAlivePlayers().clear();
				plugin.getGameManager().getGhostPlayers().clear();
				plugin.getGameManager().getLobbyPlayers().clear();
				plugin.getGameManager().getSpectatorPlayers().clear();
				plugin.getGameManager().getPlayers().clear();
				plugin.getMapHandler().getMaps().clear();
				plugin.getVoteHandler().getVotes().clear();
				plugin.getVoteHandler().getVoteNumber().clear();
				plugin.getVoteHandler().voters.clear();
				// Lobby and game flags and timers go back to the values set here (60, 30, 1800,
				// 300), the winner is cleared, and the player lock is released.
				plugin.getLobby().setLobbyCountDown(false);
				plugin.getLobby().setLobbyTime(60);
				plugin.getGame().setPreGame(false);
				plugin.getGame().setPregameTime(30);
				plugin.getGame().setStarted(false);
				plugin.getGame().setGameTime(1800);
				plugin.getGame().setPreDeathmatch(false);
				plugin.getGame().setDmTime(300);
				plugin.getGame().setDeathmatch(false);
				plugin.getGame().setWinner(null);
				plugin.getPlayerHandler().setPlayerLock(false);
				// The same enable sequence as the enable subcommand then readies a fresh game and
				// adds the players already online.
				plugin.getGameManager().enableGame();
				plugin.getGameState().setGameState();
				plugin.getGameManager().addOnlinePlayers();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cYou stopped the game."));
			} else if (args[0].equalsIgnoreCase("reload")) {
				// reload reports success or failure through its boolean, and the reply follows
				// that result.
				if (plugin.reload()) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &aReload success."));
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &cAn error occured while trying to reload the plugin."));
				}
			} else {
				// Any unknown first argument gets a pointer to the help subcommand, not the usage
				// text.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Unknown comand. For help type \"&a/sgcore help&7\" "));
			}
		}
		// Branches that don't return early end here, so the command counts as handled even after a
		// usage or error reply.
		return true;
	}

}
