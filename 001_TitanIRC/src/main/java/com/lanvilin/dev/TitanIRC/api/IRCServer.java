/*
 * Wraps one ServerConnection and forwards connection control, nick changes and raw lines to it,
 * adding PRIVMSG and NOTICE framing for text.
 */
package com.lanvilin.dev.TitanIRC.api;

import com.lanvilin.dev.TitanIRC.Format;
import com.lanvilin.dev.TitanIRC.ServerConnection;

import java.util.ArrayList;

public class IRCServer {
	
	private ServerConnection connection;

	public IRCServer(ServerConnection conn) {
		connection = conn;		
	}
	
	public IRCChannel[] getChannels() {
		// Builds a new IRCChannel for each name in connection.channels on every call; an empty
		// list gives an empty array.
		ArrayList<IRCChannel> channels = new ArrayList<IRCChannel>();
		for(String chan : connection.channels)
			channels.add(new IRCChannel(chan, this));
		
		return channels.toArray(new IRCChannel[channels.size()]);
	}
	
	public IRCChannel getChannel(String channel) {
		// Wraps any name it is given, whether or not the connection lists that channel.
		return new IRCChannel(channel, this);
	}
	
	public String getServerAddress() {
		return connection.getAddress();
	}
	
	public int getServerPort() {
		return connection.getPort();
	}
	
	public String getBotName() {
		return connection.getBotname();
	}
	
	public void putRaw(String raw) {
		connection.writeln(raw);
	}
	
	public void changeNick(String newNick) {
		connection.changeNick(newNick);
	}
	
	public void disconnect() {
		connection.disconnect();
	}
	
	public void connect() {
		connection.connect();
	}
	
	public void reconnect() {
		connection.reconnect();
	}
	
	public void message(String userOrChan, String message) {
		// For target "#c" and text "hi" this writes "PRIVMSG #c :" followed by the converted text.
		// The colon lets that text contain spaces.
		connection.writeln("PRIVMSG " + userOrChan + " :" + Format.convertToIRC(message));
	}
	
	public void notice(String userOrChan, String message) {
		connection.writeln("NOTICE " + userOrChan + " :" + Format.convertToIRC(message));
	}
}
