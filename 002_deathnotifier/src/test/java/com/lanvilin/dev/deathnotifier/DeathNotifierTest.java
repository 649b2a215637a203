/*
 * Tests the death notifier on a stub server. start optionally registers a CraftIRC plugin with a
 * given version, writes the config if one is given, enables the plugins and captures what is
 * logged to the "CraftIRC" logger. die sets Bob's last damage cause, fires a PlayerDeathEvent and
 * returns the message left on it. The tests cover wording and colours, the DeathNotifyEvent,
 * reporting only under CraftIRC 2, and the reload and version commands.
 */
package com.lanvilin.dev.deathnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ensifera.animosity.craftirc.CraftIRC;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DeathNotifierTest {
	
	@TempDir
	File dir;
	Server server;
	// Held here, as java.util.logging keeps loggers only weakly and would drop the handler.
	Logger craftIRCLog = Logger.getLogger("CraftIRC");
	List<String> relayed = new ArrayList<String>();
	List<String> told = new ArrayList<String>();
	/**
	 * Bob records what is sent to him, so command replies can be checked in order.
	 */
	Player bob = new Player("Bob") {
		public void sendMessage(String message) {
			told.add(message);
		}
	};
	
	JavaPlugin start(String craftIRCVersion, String config) throws Exception {
		server = new Server(dir);
		// A null version means no CraftIRC. Otherwise it is registered under the name "CraftIRC"
		// before the plugin under test loads.
		if (craftIRCVersion != null)
			server.addPlugin(new CraftIRC(), new PluginDescriptionFile("CraftIRC", craftIRCVersion, CraftIRC.class.getName()));
		JavaPlugin plugin = server.loadPlugin(getClass().getClassLoader());
		// A null config leaves the data folder untouched, so the plugin starts with its defaults.
		if (config != null) {
			plugin.getDataFolder().mkdirs();
			Files.write(new File(plugin.getDataFolder(), "config.yml").toPath(), config.getBytes());
		}
		server.enablePlugins();
		// Attached after enabling, so only log records from the deaths are captured.
		craftIRCLog.addHandler(new Handler() {
			public void publish(LogRecord record) {
				relayed.add(record.getMessage());
			}
			public void flush() {}
			public void close() {}
		});
		return plugin;
	}
	
	String die(EntityDamageEvent cause) {
		bob.setLastDamageCause(cause);
		PlayerDeathEvent event = new PlayerDeathEvent(bob, "Bob died");
		server.getPluginManager().callEvent(event);
		return event.getDeathMessage();
	}
	
	String killedBy(Entity killer) {
		// Any killer entity is modelled as ENTITY_ATTACK damage.
		return die(new EntityDamageByEntityEvent(killer, bob, DamageCause.ENTITY_ATTACK));
	}
	
	@AfterEach
	void stop() {
		server.disablePlugins();
	}
	
	@Test
	void deathsGetTheirMessagesAndTheEventSeesThem() throws Exception {
		JavaPlugin plugin = start(null, null);
		final List<String> seen = new ArrayList<String>();
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onNotify(DeathNotifyEvent event) {
				seen.add(event.getDeathMessage());
			}
		}, plugin);
		Player alice = new Player("Alice");
		// The item in hand appears by its readable name, so DIAMOND_SWORD becomes "Diamond Sword".
		alice.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
		
		assertEquals("\u00A7cBob was slain by \u00A7aAlice\u00A7c using Diamond Sword", killedBy(alice));
		assertEquals("\u00A7cBob was shot by a skeleton", killedBy(new Arrow(new Skeleton())));
		// An arrow with no shooter is reported as shot by a dispenser.
		assertEquals("\u00A7cBob was shot by a dispenser", killedBy(new Arrow(null)));
		assertEquals("\u00A7cBob hit the ground too hard", die(new EntityDamageEvent(bob, DamageCause.FALL)));
		assertEquals("&cBob hit the ground too hard", seen.get(3));
		// There is one event for each of the four deaths so far.
		assertEquals(4, seen.size());
		assertEquals("\u00A7cBob died", die(new EntityDamageEvent(bob, DamageCause.MAGIC)));
	}
	
	@Test
	void reportsToCraftIRC2OnlyWhenOn() throws Exception {
		// With CraftIRC 2.1 and report-to-irc on, exactly one line goes out to tag "all".
		start("2.1", "report-to-irc: true\n");
		die(new EntityDamageEvent(bob, DamageCause.LAVA));
		assertEquals(1, relayed.size());
		assertEquals("to tag all: \u00A7cBob tried to swim in lava", relayed.get(0));
	}
	
	@Test
	void noReportWithoutCraftIRC2() throws Exception {
		// Version 1.9 gets no report. A restart without CraftIRC still sets the message and
		// reports nothing either.
		start("1.9", "report-to-irc: true\n");
		die(new EntityDamageEvent(bob, DamageCause.LAVA));
		server.disablePlugins();
		start(null, "report-to-irc: true\n");
		assertEquals("\u00A7cBob tried to swim in lava", die(new EntityDamageEvent(bob, DamageCause.LAVA)));
		assertEquals(0, relayed.size());
	}
	
	@Test
	void commandsReloadAndTellTheVersion() throws Exception {
		JavaPlugin plugin = start(null, null);
		// Replaces the config with one Fall rule. After dnreload, %player becomes "Bob" and no
		// colour prefix is added.
		Files.write(new File(plugin.getDataFolder(), "config.yml").toPath(), "Fall:\n- '%player fell'\n".getBytes());
		server.dispatchCommand(bob, "dnreload");
		server.dispatchCommand(bob, "dnversion");
		assertEquals("Bob fell", die(new EntityDamageEvent(bob, DamageCause.FALL)));
		// The reload reply comes first, then the version reply.
		assertEquals("\u00A7a[DeathNotifier] Config reloaded", told.get(0));
		assertEquals("\u00A7a[DeathNotifier] The server is running version 1.0", told.get(1));
	}
}
