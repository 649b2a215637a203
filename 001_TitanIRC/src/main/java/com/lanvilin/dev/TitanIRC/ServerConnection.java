/*
 * Keeps one IRC connection per instance. connect opens the socket, sends NICK then USER, and
 * starts a daemon thread that reads lines and passes each to handle. handle answers PING, joins
 * the autoJoin channels once the 001 welcome arrives, records the bot's own JOINs and PARTs in
 * channels, and fires Bukkit events for other users' joins, parts, quits and channel messages.
 * writeln and disconnect share socket and out under the instance lock, and connect takes that lock
 * to set them. A line written while out is null is only logged at debug and then dropped.
 */
package com.lanvilin.dev.TitanIRC;

import com.lanvilin.dev.TitanIRC.api.IRCChannel;
import com.lanvilin.dev.TitanIRC.api.IRCServer;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserCommandEvent;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserJoinChannelEvent;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserMessageChannelEvent;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserPartChannelEvent;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserQuitServerEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Event;

/**
 * One IRC connection over a plain socket; a reader thread answers PING and turns channel activity
 * into the events of api.event.
 */
public class ServerConnection {
	
	private final TitanIRC plugin;
	private final String address;
	private final int port;
	/**
	 * Not final, because changeNick replaces it; handle compares sender nicks against it to tell
	 * the bot's own JOIN and PART from other users'.
	 */
	private String botname;
	/**
	 * Channels that are sent as JOIN only after the server's 001 reply, never straight after
	 * connecting.
	 */
	private final List<String> autoJoin;
	
	/**
	 * The channels the bot is in, kept current by its own JOIN and PART.
	 */
	public List<String> channels = new CopyOnWriteArrayList<String>();
	
	private Socket socket;
	private Writer out;
	
	public ServerConnection(TitanIRC plugin, String address, int port, String botname, List<String> autoJoin) {
		this.plugin = plugin;
		this.address = address;
		this.port = port;
		this.botname = botname;
		this.autoJoin = autoJoin;
	}
	
	public String getAddress() {
		return address;
	}
	
	public int getPort() {
		return port;
	}
	
	public String getBotname() {
		return botname;
	}
	
	/**
	 * Synchronized, so PONG and JOIN lines from the reader thread cannot interleave with lines
	 * from game threads. Each line gets a CRLF ending and is flushed at once; a write error is
	 * logged and the line is lost.
	 */
	public synchronized void writeln(String line) {
		plugin.debug("-> " + line);
		if (out == null)
			return;
		try {
			out.write(line + "\r\n");
			out.flush();
		} catch (IOException e) {
			plugin.getLogger().log(Level.WARNING, "Could not write to " + address + ":" + port, e);
		}
	}
	
	/**
	 * botname changes before the server confirms the nick, so a later reconnect registers under
	 * the new nick.
	 */
	public void changeNick(String newNick) {
		botname = newNick;
		writeln("NICK " + newNick);
	}
	
	public void connect() {
		try {
			// The socket is opened outside the lock because the constructor blocks. The reader
			// gets this local copy, so after a reconnect the old thread still reads only its own
			// closed socket.
			final Socket socket = new Socket(address, port);
			synchronized (this) {
				this.socket = socket;
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			}
			// Registration order is NICK then USER.
			writeln("NICK " + botname);
			writeln("USER " + botname + " 0 * :" + botname);
			Thread reader = new Thread(new Runnable() {
				public void run() {
					read(socket);
				}
			}, "TitanIRC " + address + ":" + port);
			// A daemon thread, so an open connection does not keep the JVM running.
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e) {
			plugin.getLogger().warning("Could not connect to " + address + ":" + port + ": " + e);
		}
	}
	
	/**
	 * Returns early when never connected. Otherwise QUIT goes out before the close while out still
	 * exists.
	 */
	public synchronized void disconnect() {
		if (socket == null)
			return;
		writeln("QUIT :Server closed");
		try {
			// Closing the socket makes the reader's blocked readLine throw, which ends its loop.
			socket.close();
		} catch (IOException e) {
			plugin.getLogger().log(Level.WARNING, "Could not close " + address + ":" + port, e);
		}
		socket = null;
		out = null;
		// Cleared here because no PART lines will arrive for a dropped connection.
		channels.clear();
	}
	
	public void reconnect() {
		disconnect();
		connect();
	}
	
	private void read(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			// Ends when the server closes the stream (null) or the socket fails.
			while ((line = in.readLine()) != null) {
				plugin.debug("<- " + line);
				handle(line);
			}
		} catch (IOException e) {
			plugin.debug("Connection to " + address + " ended: " + e);
		}
	}
	
	/**
	 * Each event gets the whole line as its hostmask, which it parses from the ":nick!ident@host"
	 * prefix.
	 */
	private void handle(String line) {
		String[] words = line.split(" ");
		if (words[0].equals("PING")) {
			// Keeps everything after "PING ", so "PING :abc" is answered with "PONG :abc".
			writeln("PONG " + line.substring(5));
			return;
		}
		// Any line below needs a prefix, a command and a target.
		if (words.length < 3)
			return;
		if (words[1].equals("001")) {
			for (String chan : autoJoin)
				writeln("JOIN " + chan);
			return;
		}
		String nick = words[0].substring(1).split("!")[0];
		// JOIN may send its channel as a trailing parameter, such as ":#minecraft".
		String chan = words[2].startsWith(":") ? words[2].substring(1) : words[2];
		IRCServer server = new IRCServer(this);
		boolean self = nick.equalsIgnoreCase(botname);
		// The bot's own JOIN only updates channels and fires no event.
		if (words[1].equals("JOIN")) {
			if (self)
				channels.add(chan);
			else
				fire(new IRCUserJoinChannelEvent(line, new IRCChannel(chan, server)));
		} else if (words[1].equals("PART")) {
			if (self)
				channels.remove(chan);
			else
				fire(new IRCUserPartChannelEvent(line, new IRCChannel(chan, server)));
		} else if (words[1].equals("QUIT")) {
			// QUIT names no channel, so its event carries only the server.
			fire(new IRCUserQuitServerEvent(line, server));
		} else if (words[1].equals("PRIVMSG") && (chan.startsWith("#") || chan.startsWith("&"))) {
			// The search starts at index 1 to skip the prefix's leading ':'. In "... PRIVMSG
			// #minecraft :hello there" the message becomes "hello there".
			int start = line.indexOf(" :", 1);
			String message = start < 0 ? words[3] : line.substring(start + 2);
			fire(new IRCUserMessageChannelEvent(line, message, new IRCChannel(chan, server)));
			// A message starting with "!" fires both events, with the message event first.
			if (message.startsWith("!"))
				fire(new IRCUserCommandEvent(line, new IRCChannel(chan, server), message));
		}
	}
	
	/**
	 * Listeners run on the calling reader thread.
	 */
	private void fire(Event event) {
		plugin.getServer().getPluginManager().callEvent(event);
	}
}
