/*
 * Builds the player-facing chat text for the survival games plugin. Most methods read a template
 * from the language config, fall back to a built-in default when the key is missing, and fill in
 * %PREFIX% plus their own placeholders. The values come from the SGCore instance given to the
 * constructor, which supplies the config, map, vote, game-manager and lobby handlers, so those
 * must be ready before any message is built. Methods that return a String mostly leave & colour
 * codes untranslated for the caller, while the join, quit and send methods translate the codes
 * themselves.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.utils.Format;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageHandler {
	
	/**
	 * Owning plugin; its name field fills every %PREFIX%, and its getters supply the config and
	 * game state read here.
	 */
	SGCore plugin;
	
	public MessageHandler(SGCore p){
		plugin=p;
	}
	
	/**
	 * Reads the JOIN template, fills in the prefix and the player's name, then converts & codes to
	 * colours, so the result is ready to send as it is.
	 */
	public String joinMessage(Player p){
	
		String message = plugin.getConfigHandler().getLangConfig().getString("JOIN");
		if(message==null) message = "%PREFIX% &7%USERNAME% &ejoined the game.";
		// replaceAll treats the placeholder as a regular expression; % and plain letters have no
		// regex meaning, so it matches the text literally.
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%USERNAME%", p.getName());
		
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
	/**
	 * Same steps as joinMessage, using the QUIT key and a "left the game" default.
	 */
	public String quitMessage(Player p){
		
		String message = plugin.getConfigHandler().getLangConfig().getString("QUIT");
		if(message==null) message = "%PREFIX% &7%USERNAME% &eleft the game.";
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%USERNAME%", p.getName());
		
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
	/**
	 * Sends each HELP list entry in order, after prefix substitution and colour translation; a
	 * missing key gives an empty list from getStringList, so nothing is sent.
	 */
	public void sendHelpMessage(CommandSender p){
		List<String> helpMessage = plugin.getConfigHandler().getLangConfig().getStringList("HELP");
		
		for(String message : helpMessage){
			message = message.replaceAll("%PREFIX%", plugin.name);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		}
	}
	
	/**
	 * Fixed admin command reference that the config can't change; every line carries the prefix,
	 * and strikethrough rule lines frame it top and bottom.
	 */
	public void sendAdminHelpMessage(CommandSender p){
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &c&m==============================================="));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore disable - disables the plugin."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore enable - enables the plugin."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore set lobbyspawn &7- Set lobby spawn."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore create [mapname] &7- Create a map."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore remove [mapname] &7- Remove a map."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore set spawn [mapname] &7- Sets next spawn for the selected map."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore clear spawns [mapname] &7- Clears all spawns for the selected map."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore start &7- Start game."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore startnow &7- Start game now."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore stop &7- Stop current game."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/sgcore reload &7- Reload configuration files(ALL)."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/vote &7- View current votes."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &a/vote [#] &7- Vote for a map."));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &c&m==============================================="));
	}
	
	/**
	 * Sends 94 empty messages so earlier chat lines scroll out of the player's view.
	 */
	public void clearChat(Player p){
		for(int i=0;i<94;i++){
			p.sendMessage("");
		}
	}
	
	/**
	 * Same loop for any sender, such as the console; Java picks the Player overload when the
	 * argument's static type is Player.
	 */
	public void clearChat(CommandSender p){
		for(int i=0;i<94;i++){
			p.sendMessage("");
		}
	}
	
	/**
	 * Credit line that appends the fixed text returned by getAuthors.
	 */
	public void sendPluginInfo(CommandSender s){
		s.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7This server is running &aSurvival Games Core&7, by &c"+getAuthors()));
	}
	
	/**
	 * Shown only to ops or holders of the admin node, and only while the lobby has no spawn;
	 * otherwise nothing is sent.
	 */
	public void sendSetupMessages(Player p){
		if(p.isOp() || p.hasPermission(plugin.getPerms().admin)){
			if(plugin.getLobby().getLobbySpawn()==null){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name+" &7Please set the lobby spawn using &a/sgcore set lobbyspawn"));
			}
		}
	}
	
	/**
	 * Fills %NEXTMAP% from the map handler's current choice, which VoteHandler updates whenever
	 * votes change; colour codes are left raw.
	 */
	public String getNextMap(){
		String m = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.NEXTMAP");
		if(m == null) m = "%PREFIX% &cNext map: &a%NEXTMAP%";
		m = m.replaceAll("%PREFIX%", plugin.name);
		m = m.replaceAll("%NEXTMAP%", plugin.getMapHandler().getNextMap());
		
		return m;
	}
	
	/**
	 * Prints a framing line, one row per map, then the same line again; the frame appears only if
	 * BROADCASTS.VOTES.LINE is set, because that key has no default.
	 */
	public void sendVoteMessage(Player player){
		String line = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.VOTES.LINE");
		if(line!=null){ line = line.replaceAll("%PREFIX%", plugin.name); player.sendMessage(ChatColor.translateAlternateColorCodes('&', line)); }
		
		// Rows follow the key order of the maps collection, not the vote numbers.
		for(String map : plugin.getMapHandler().getMaps().keySet()){
			String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.VOTES.LAYOUT");
			if(message==null) message = "%PREFIX% &cMap: &a%MAP% &cVotes: %VOTES%";
			message = message.replaceAll("%PREFIX%", plugin.name);
			message = message.replaceAll("%MAP%", map);
			// %NUM% is the map's number from setupVotes; for a map with no entry, string
			// concatenation prints "null". The default layout has no %NUM%, so only custom layouts
			// use it.
			message = message.replaceAll("%NUM%", plugin.getVoteHandler().getVoteNumber().get(map)+"");
			message = message.replaceAll("%VOTES%", plugin.getVoteHandler().getVotes().get(map)+"");		
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		}
		
		// Reuses the already prefixed header text as the footer.
		if(line!=null){ line = line.replaceAll("%PREFIX%", plugin.name); player.sendMessage(ChatColor.translateAlternateColorCodes('&', line)); }
	}
	
	public String getRequiredPlayers(){

		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.REQUIRED_PLAYERS");
		if(message == null) message = "%PREFIX% &a%AMOUNT% &7%STRING% required to start the game.";
		message = message.replaceAll("%PREFIX%", plugin.name);
		// Players still needed are the required count minus those present: with 8 required and 5
		// present, amount is 3 and the noun is "players". Only exactly 1 gives "player", and zero
		// or negative values are printed as they are.
		int amount = plugin.getGameManager().getRequiredPlayers() - plugin.getGameManager().getPlayers().size();
		String noun = "players";
		if(amount == 1) noun = "player";
		message = message.replaceAll("%AMOUNT%", amount+"");
		message = message.replaceAll("%STRING%", noun);
		
		return message;
	}
	
	public String getLobbyEnding(int time){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.LOBBY_ENDING");
		if(message==null) message = "%PREFIX% Lobby ending in %TIME%";
		message = message.replaceAll("%PREFIX%", plugin.name);
		// The seconds are rendered by Format.formatTimeMedium, with a new Format built on each
		// call.
		message = message.replaceAll("%TIME%", new Format().formatTimeMedium(time));
		
		return message;
	}
	
	public String getGameStarting(Integer time){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.GAME_STARTING");
		if(message==null) message = "%PREFIX% &7Game starting in &a%TIME%";
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%TIME%", new Format().formatTimeMedium(time));
		
		return message;
	}
	
	public String getGameStarted(){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.GAME_STARTED");
		if(message==null) message = "%PREFIX% &7Game started!";
		message = message.replaceAll("%PREFIX%", plugin.name);
		
		return message;
	}
	
	/**
	 * Takes the remaining time as an argument; the no-argument overload below reads it from the
	 * running game.
	 */
	public String getGameEnding(Integer time){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.GAME_ENDING");
		if(message==null) message = "%PREFIX% &7Game ending in &a%TIME%";
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%TIME%", new Format().formatTimeMedium(time));
		
		return message;
	}
	
	public String getDeathmatchStarting(Integer time){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.DEATHMATCH_STARTING");
		if(message==null) message = "%PREFIX% &cDeathmatch &7starting in &a%TIME%";
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%TIME%", new Format().formatTimeMedium(time));
		
		return message;
	}
	
	public String getDeathmatchStarted(){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.DEATHMATCH_STARTED");
		if(message==null) message = "%PREFIX% &cDeathmatch &7started!";
		message = message.replaceAll("%PREFIX%", plugin.name);
		
		return message;
	}
	
	public String getDeathmatchEnding(Integer time){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.DEATHMATCH_ENDING");
		if(message==null) message = "%PREFIX% &7Deathmatch ending in &a%TIME%";
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%TIME%", new Format().formatTimeMedium(time));
		
		return message;
	}
	
	/**
	 * Same key and default as getGameEnding(Integer), but the time comes from
	 * plugin.getGame().getGameTime().
	 */
	public String getGameEnding(){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.GAME_ENDING");
		if(message==null) message = "%PREFIX% &7Game ending in &a%TIME%";
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%TIME%", new Format().formatTimeMedium(plugin.getGame().getGameTime()));
		
		return message;
	}
		
	public String getPlayersLeft(){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.REMAINING_PLAYERS");
		if(message==null) message = "%PREFIX% &a%AMOUNT% &c%STRING% remaining.";
		// Counts only alive players, not everyone who joined; an amount of 1 gives "1 player
		// remaining".
		int amount = plugin.getGameManager().getAlivePlayers().size();
		String noun = "players"; if(amount == 1) noun="player";
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%AMOUNT%", amount+"");
		message = message.replaceAll("%STRING%", noun);
		
		return message;
	}
		
	public String getNoWinner(){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.GAME_OVER_NO_WINNER");
		if(message==null) message = "%PREFIX% &cNo winner!";
		message = message.replaceAll("%PREFIX%", plugin.name);
		
		return message;
	}
	
	public String getWinner(Player p){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.GAME_OVER_WINNER");
		if(message==null) message = "%PREFIX% &7%WINNER% won the game!";
		message = message.replaceAll("%PREFIX%", plugin.name);
		// %WINNER% takes the given player's name; the caller decides who won.
		message = message.replaceAll("%WINNER%", p.getName());
		
		return message;
	}
	
	public String getShuttingdown(int shutdownTime){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.SHUTDOWN");
		if(message == null) message = "%PREFIX% &cServer restarting in %TIME%";
		
		message = message.replaceAll("%PREFIX%", plugin.name);
		// The restart countdown is formatted the same way as the other timers.
		message = message.replaceAll("%TIME%", new Format().formatTimeMedium(shutdownTime));
		
		return message;
	}
	
	public List<String> getStartMessage(){
		List<String> messages = new ArrayList<String>();
		// Reads the list stored under the next map's name in the map config, e.g.
		// Arena.START_MESSAGE for map Arena; only %PREFIX% is replaced and colour codes stay raw.
		for(String startmessage : plugin.getConfigHandler().getMapConfig().getStringList(plugin.getMapHandler().getNextMap()+".START_MESSAGE")){
			startmessage = startmessage.replaceAll("%PREFIX%", plugin.name);
			messages.add(startmessage);
		}
		
		return messages;
	}
	
	public String getPlayerVoted(Player player, String map){
		String message = plugin.getConfigHandler().getLangConfig().getString("BROADCASTS.PLAYER_VOTED");
		// The default shows the /vote number, so other players can pick the same map.
		if(message == null) message = "%PREFIX% &e%USERNAME% &7voted for &a%MAP% &7(&a/vote %NUM%&7)";
		message = message.replaceAll("%PREFIX%", plugin.name);
		message = message.replaceAll("%USERNAME%", player.getName());
		message = message.replaceAll("%MAP%", map);
		message = message.replaceAll("%NUM%", plugin.getVoteHandler().getVoteNumber().get(map)+"");
		
		return message;
	}
		
	public String getMapDoesntExist(){
		// This key sits at the top level of the lang config, not under BROADCASTS.
		String message = plugin.getConfigHandler().getLangConfig().getString("VOTE_MAP_NOT_FOUND");
		if(message==null) message = "%PREFIX% &7That map was not found.";
		message = message.replaceAll("%PREFIX%", plugin.name);
		
		return message;
	}
	
	/**
	 * Fixed credit string used by sendPluginInfo, not read from config.
	 */
	public String getAuthors(){
		return "Alex Sample";
	}
		
	public String getKickMessage(){
		String message = plugin.getConfigHandler().getLangConfig().getString("KICK_MESSAGE");
		// Returned with raw & codes, like the other getters.
		if(message == null) message = "%PREFIX% &cServer restarting.";
		
		message = message.replaceAll("%PREFIX%", plugin.name);
		return message;
	}

}
