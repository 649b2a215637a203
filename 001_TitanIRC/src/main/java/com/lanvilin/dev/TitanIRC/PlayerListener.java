/*
 * Relays in-game activity to every channel of every IRC connection through
 * IRCApi.messageAllChannels: joins, quits, kicks that were not cancelled, chat, player deaths, /me
 * commands and console say commands. Most text is built by the Format.GameToIRC helpers, but chat
 * can instead reuse the format another chat plugin set. The plugin instance is kept only to read
 * the configuration.
 */
package com.lanvilin.dev.TitanIRC;

import com.lanvilin.dev.TitanIRC.api.IRCApi;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class PlayerListener implements Listener {
	
	/**
	 * Read only by onPlayerChat, to look up the use-chat-plugin flag.
	 */
	public TitanIRC instance;
	
	public PlayerListener(TitanIRC instance) {
		this.instance = instance;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		IRCApi.messageAllChannels(Format.GameToIRC.Join(e.getPlayer().getName()));
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		IRCApi.messageAllChannels(Format.GameToIRC.Quit(e.getPlayer().getName()));
	}
	
	@EventHandler
	public void onPlayerKick(PlayerKickEvent e) {
		// A kick that another handler cancelled never happens, so it is not announced.
		if(!(e.isCancelled())) {
			IRCApi.messageAllChannels(Format.GameToIRC.Kick(e.getPlayer().getName(), e.getReason()));
		}
	}
	
	/**
	 * MONITOR runs after all other priorities, so the format and message already carry changes
	 * made by chat plugins; a message one of them cancelled, as for a muted player, is not relayed.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onPlayerChat(PlayerChatEvent e) {
		// When the flag is set, the event's format is applied as a String.format pattern with the
		// display name and the message as its two arguments, so IRC gets the same layout as game
		// chat.
		if (instance.getConfig().getBoolean("config.format.game-to-irc.use-chat-plugin")) {
			IRCApi.messageAllChannels(String.format(e.getFormat(), e.getPlayer().getDisplayName(), e.getMessage()));
		} else {
			IRCApi.messageAllChannels(Format.GameToIRC.Message(e.getPlayer().getName(), e.getMessage()));
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		// Deaths of mobs and other non-player entities are ignored.
		if (e.getEntity() instanceof Player) {
			IRCApi.messageAllChannels(Format.GameToIRC.Death(((Player) e.getEntity()).getName()));
		}
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
		// Only the first space-separated word is compared, ignoring case, so "/ME" matches and
		// "/meow" does not. substring(3) keeps the leading space, so "/me waves" becomes " waves".
		// The event is left as it is, so the command still runs in game.
		if (e.getMessage().split(" ")[0].equalsIgnoreCase("/me")) {
			IRCApi.messageAllChannels(Format.GameToIRC.Action(e.getPlayer().getDisplayName(), e.getMessage().substring(3)));
		}
	}
	@EventHandler
	public void onServerCommandEvent(ServerCommandEvent e) {
		// Needs the space after "say", ignoring case; "say hello" becomes "[Server] hello".
		if (e.getCommand().toLowerCase().startsWith("say ")) {
			IRCApi.messageAllChannels("[Server] " + e.getCommand().substring(4));
		}
	}
}
