/*
 * Handles the /vote command for players while the lobby is enabled. With no argument it sends the
 * vote message, a whole-number argument goes to the vote handler, and any other argument gets a
 * usage reply. Console senders, and any use after the lobby is disabled, get an error message.
 */
package com.evralio.survivalgamescore.commands;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Vote implements CommandExecutor {

    SGCore plugin;

    public Vote(SGCore instance) {
        plugin = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returns false only for a command not named "vote"; every other path replies and returns
        // true.
        if (command.getName().equalsIgnoreCase("vote")) {
            if ((sender instanceof Player)) {
                if (!plugin.getLobby().getEnabled()) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name + " &cThe game has already begun!"));
                    return true;
                } else {
                    Player player = (Player) sender;
                    if (args.length == 0) {
                        plugin.getMessage().sendVoteMessage(player);
                        return true;
                    }

                    // Parses only to validate. "2" passes and is parsed again below, while "two"
                    // or "2.5" throws and sends the usage text.
                    try {
                        Integer.parseInt(args[0]);
                    } catch (Exception e) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name + " &cCorrect usage: &a/vote [#]"));
                        return true;
                    }

                    // The number is passed on unchecked, so the vote handler must deal with
                    // out-of-range choices and tells the player.
                    plugin.getVoteHandler().addVote(player, Integer.parseInt(args[0]));
                    return true;
                }
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.name + " &cYou can only run this command as a player."));
                return true;
            }

        }

        return false;
    }

}
