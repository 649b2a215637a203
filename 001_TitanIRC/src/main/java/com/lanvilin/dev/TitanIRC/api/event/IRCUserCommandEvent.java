/*
 * Bukkit event carrying a command that an IRC user sent in a channel: the raw hostmask, the
 * channel, the command word and its arguments. Nick, ident and host are parsed from the hostmask
 * when asked for. The static getHandlerList pairs with getHandlers, as Bukkit's event system
 * expects.
 */
package com.lanvilin.dev.TitanIRC.api.event;

import com.lanvilin.dev.TitanIRC.api.IRCChannel;
import com.lanvilin.dev.TitanIRC.api.IRCServer;

import java.util.ArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class IRCUserCommandEvent extends Event {

	public IRCUserCommandEvent(String hostmask, IRCChannel chan, String command) {
		this.hostmask = hostmask;
		this.chan = chan;
		ArrayList<String>list = new ArrayList<String>();
		// Splits on single spaces. "!kick bob now" gives command "kick", with its first character
		// dropped, and args ["!kick", "bob", "now"], so args[0] is the prefixed command word
		// itself.
		for(int i = 0; i < command.split(" ").length; i++)
		{
			if (i == 0)
				this.command = command.split(" ")[i].substring(1);
			list.add(command.split(" ")[i]);
		}
		this.args = list.toArray(new String[list.size()]);
	}
	
	public static HandlerList handlerList = new HandlerList();
	private String hostmask;
	private IRCChannel chan;
	private String command;
	private String[] args;
	
	public static HandlerList getHandlerList() {
		return handlerList;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlerList;
	}
	
	public String getUserNick() {
		// For ":nick!ident@host", the leading character is dropped and the text before "!" gives
		// "nick".
		return hostmask.substring(1).split("!")[0];
	}
	
	public String getUserIdent() {
		return hostmask.split("!")[1].split("@")[0];
	}
	
	public String getUserHostname() {
		return hostmask.split("@")[1].split(" ")[0];
	}
	
	public String getUserHostmask() {
		return hostmask;
	}
	
	public String getCommand() {
		return command;
	}
	
	public String[] getArgs() {
		return args;
	}
	
	public IRCServer getServer() {
		return chan.getServer();
	}
	
	public IRCChannel getChannel() {
		return chan;
	}
}
