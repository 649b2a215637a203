package com.lanvilin.dev.TitanIRC;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvilin.dev.TitanIRC.api.IRCApi;
import com.lanvilin.dev.TitanIRC.api.IRCChannel;
import com.lanvilin.dev.TitanIRC.api.IRCServer;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserCommandEvent;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserJoinChannelEvent;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserMessageChannelEvent;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserPartChannelEvent;
import com.lanvilin.dev.TitanIRC.api.event.IRCUserQuitServerEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TitanIRCTest {
	
	@TempDir
	File dir;
	Server server;
	JavaPlugin plugin;
	ServerSocket irc;
	Socket bot;
	PrintWriter toBot;
	BlockingQueue<String> fromBot = new LinkedBlockingQueue<String>();
	Player bob = new Player("Bob");
	
	@BeforeEach
	void connect() throws Exception {
		irc = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		server = new Server(dir);
		plugin = server.loadPlugin(getClass().getClassLoader());
		writeConfig("use-chat-plugin: false", "use-chat-plugin: false");
		server.enablePlugins();
		bot = irc.accept();
		toBot = new PrintWriter(bot.getOutputStream(), true);
		final BufferedReader in = new BufferedReader(new InputStreamReader(bot.getInputStream(), "UTF-8"));
		new Thread(() -> in.lines().forEach(fromBot::add)).start();
		assertEquals("NICK TitanIRC", next());
		toBot.print("PING :abc\r\n:irc 001 TitanIRC :Welcome\r\n");
		toBot.flush();
		assertEquals("USER TitanIRC 0 * :TitanIRC", next());
		assertEquals("PONG :abc", next());
		assertEquals("JOIN #minecraft", next());
		joined("#minecraft", 1);
	}
	
	void writeConfig(String from, String to) throws Exception {
		String config = new Scanner(getClass().getResourceAsStream("/config.yml"), "UTF-8").useDelimiter("\\Z").next();
		plugin.getDataFolder().mkdirs();
		Files.write(new File(plugin.getDataFolder(), "config.yml").toPath(), config.replace("6667", "" + irc.getLocalPort()).replace(from, to).getBytes("UTF-8"));
		plugin.reloadConfig();
	}
	
	void joined(String chan, int count) throws Exception {
		toBot.print(":TitanIRC!bot@host JOIN :" + chan + "\r\n");
		toBot.flush();
		for (int i = 0; i < 100 && IRCApi.getIrcServers()[0].getChannels().length < count; i++)
			Thread.sleep(20);
	}
	
	String next() throws Exception {
		return fromBot.poll(5, TimeUnit.SECONDS);
	}
	
	@AfterEach
	void close() throws Exception {
		server.disablePlugins();
		irc.close();
	}
	
	@Test
	void relaysGameEvents() throws Exception {
		bob.setDisplayName("\u00A7cBobby");
		server.getPluginManager().callEvent(new PlayerJoinEvent(bob));
		server.getPluginManager().callEvent(new PlayerChatEvent(bob, "hi"));
		writeConfig("use-chat-plugin: false", "use-chat-plugin: true");
		server.getPluginManager().callEvent(new PlayerChatEvent(bob, "hi"));
		PlayerChatEvent muted = new PlayerChatEvent(bob, "muted");
		muted.setCancelled(true);
		server.getPluginManager().callEvent(muted);
		PlayerKickEvent kick = new PlayerKickEvent(bob, "spam");
		kick.setCancelled(true);
		server.getPluginManager().callEvent(kick);
		server.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(bob, "/me waves"));
		server.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(bob, "/meow"));
		server.consoleCommand("say hello");
		server.getPluginManager().callEvent(new PlayerDeathEvent(bob, null));
		
		assertEquals("PRIVMSG #minecraft :Bob joined the game", next());
		assertEquals("PRIVMSG #minecraft :<Bob> hi", next());
		assertEquals("PRIVMSG #minecraft :<\u000304Bobby> hi", next());
		assertEquals("PRIVMSG #minecraft :* \u000304Bobby waves", next());
		assertEquals("PRIVMSG #minecraft :[Server] hello", next());
		assertEquals("PRIVMSG #minecraft :Bob died", next());
	}
	
	@Test
	void apiWritesToTheServer() throws Exception {
		IRCServer ircServer = IRCApi.getIrcServers()[0];
		IRCChannel other = ircServer.getChannel("#other");
		other.join();
		assertEquals("JOIN #other", next());
		joined("#other", 2);
		other.message("\u00A7lhi");
		other.notice("note");
		IRCApi.messageAllChannelsExcept(ircServer.getChannels()[0], "not to #minecraft");
		other.part();
		ircServer.changeNick("Titan2");
		ircServer.reconnect();
		
		assertEquals("PRIVMSG #other :\u0002hi", next());
		assertEquals("NOTICE #other :note", next());
		assertEquals("PRIVMSG #other :not to #minecraft", next());
		assertEquals("PART #other", next());
		assertEquals("NICK Titan2", next());
		assertEquals("QUIT :Server closed", next());
		assertEquals("NICK Titan2", new BufferedReader(new InputStreamReader(irc.accept().getInputStream())).readLine());
	}
	
	@Test
	void ircLinesBecomeEvents() throws Exception {
		final BlockingQueue<Event> events = new LinkedBlockingQueue<Event>();
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onJoin(IRCUserJoinChannelEvent e) {
				events.add(e);
			}
			@EventHandler
			public void onPart(IRCUserPartChannelEvent e) {
				events.add(e);
			}
			@EventHandler
			public void onQuit(IRCUserQuitServerEvent e) {
				events.add(e);
			}
			@EventHandler
			public void onMessage(IRCUserMessageChannelEvent e) {
				events.add(e);
			}
			@EventHandler
			public void onCommand(IRCUserCommandEvent e) {
				events.add(e);
			}
		}, plugin);
		toBot.print(":alice!al@example.org JOIN :#minecraft\r\n:alice!al@example.org PART #minecraft :bye\r\n"
				+ ":alice!al@example.org QUIT :gone\r\n:alice!al@example.org PRIVMSG #minecraft :hello there\r\n"
				+ ":alice!al@example.org PRIVMSG #minecraft :!tp a b\r\n");
		toBot.flush();
		
		IRCUserJoinChannelEvent join = (IRCUserJoinChannelEvent) events.poll(5, TimeUnit.SECONDS);
		assertEquals("alice al example.org #minecraft", join.getUserNick() + " " + join.getUserIdent() + " " + join.getUserHostname() + " " + join.getChannel().getName());
		assertEquals("#minecraft", ((IRCUserPartChannelEvent) events.poll(5, TimeUnit.SECONDS)).getChannel().getName());
		assertEquals("alice", ((IRCUserQuitServerEvent) events.poll(5, TimeUnit.SECONDS)).getUserNick());
		assertEquals("hello there", ((IRCUserMessageChannelEvent) events.poll(5, TimeUnit.SECONDS)).getMessage());
		assertEquals("!tp a b", ((IRCUserMessageChannelEvent) events.poll(5, TimeUnit.SECONDS)).getMessage());
		IRCUserCommandEvent command = (IRCUserCommandEvent) events.poll(5, TimeUnit.SECONDS);
		assertEquals("tp", command.getCommand());
		assertArrayEquals(new String[] { "!tp", "a", "b" }, command.getArgs());
		
		toBot.print(":TitanIRC!bot@host PART #minecraft\r\n:alice!al@example.org PRIVMSG #minecraft :after\r\n");
		toBot.flush();
		assertEquals("after", ((IRCUserMessageChannelEvent) events.poll(5, TimeUnit.SECONDS)).getMessage());
		assertEquals(0, IRCApi.getIrcServers()[0].getChannels().length);
	}
}
