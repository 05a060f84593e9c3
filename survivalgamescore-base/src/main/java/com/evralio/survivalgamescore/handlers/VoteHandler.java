/*
 * Runs map voting. setupVotes gives each map zero votes and a number counting up from 1, players
 * vote by that number, and every change recomputes the next map through the map handler. voters
 * maps a player's UUID string to the chosen map, allowing one vote each until removeVote clears
 * it.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class VoteHandler {
	
	SGCore plugin;
	public VoteHandler(SGCore p){
		plugin=p;
	}
	
	private HashMap<String, Integer> votes = new HashMap<String, Integer>();
	private HashMap<String, Integer> voteNumber = new HashMap<String, Integer>();
	public HashMap<String, String> voters = new HashMap<String, String>();

	/**
	 * Numbers follow the key order of the maps collection: with maps A, B, C met in that order,
	 * vote 2 means B. This must run before any vote, because the count lookups unbox the entries
	 * it creates.
	 */
	public void setupVotes(){
		int num = 0;
		for(String map : plugin.getMapHandler().getMaps().keySet()){
			num++;
			getVotes().put(map, 0);
			getVoteNumber().put(map,num);
		}
	}
	
	public void addVote(String map, int amount){
		int oldvotes = getVotes().get(map);
		getVotes().put(map, oldvotes+amount);
	}
	
	public void removeVote(String map, int amount){
		int oldvotes = getVotes().get(map);
		getVotes().put(map, oldvotes-amount);
	}
	
	public boolean addVote(Player player, int votenum){
		if(voters.containsKey(player.getUniqueId()+"")){
			// Unlike MessageHandler's getters, this and VOTESUCCESS have no default, so the lang
			// config must define both keys.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigHandler().getLangConfig().getString("ALREADY_VOTED").replaceAll("%PREFIX%", plugin.name)));
			return false;
		}
		if(!getVoteNumber().containsValue(votenum)){
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getMapDoesntExist()));
			return false;
		}
		for(String map : plugin.getMapHandler().getMaps().keySet()){
			int vn = getVoteNumber().get(map);
			if(vn == votenum){
				addVote(map, 1);
				voters.put(player.getUniqueId()+"", map);
				setNextMap();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigHandler().getLangConfig().getString("VOTESUCCESS").replaceAll("%PREFIX%", plugin.name)));
				plugin.getMessage().sendVoteMessage(player);
				plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getPlayerVoted(player, map));
				break;
			}
		}
		// Returns true once votenum is a known number, even if no current map carries it.
		return true;
	}
	
	public void removeVote(Player player){
		// Affects only players with a recorded vote; afterwards they may vote again.
		if(voters.containsKey(player.getUniqueId()+"")){
			removeVote(voters.get(player.getUniqueId()+""), 1);
			voters.remove(player.getUniqueId()+"");
			setNextMap();
		}
	}

	// Picks the first map found with the highest vote count
	private void setNextMap(){
		Collection<Integer> voteCounts = getVotes().values();
		for(String map : getVotes().keySet()){
			// The maximum is taken over all counts; with A=2, B=2, C=1, whichever of A or B the
			// HashMap reaches first wins. An empty vote map skips the loop and leaves the next map
			// unchanged.
			if(getVotes().get(map).equals(Collections.max(voteCounts))){
				plugin.getMapHandler().setNextMap(map);
				return;
			}
		}
	}
	
	public HashMap<String, Integer> getVotes() {
		return votes;
	}

	public void setVotes(HashMap<String, Integer> votes) {
		this.votes = votes;
	}

	public HashMap<String, Integer> getVoteNumber() {
		return voteNumber;
	}

	public void setVoteNumber(HashMap<String, Integer> voteNumber) {
		this.voteNumber = voteNumber;
	}
}
