/*
 * Tests the CraftIRC 3 build of the death notifier. start always writes the given config, can
 * register CraftIRC 3.0, and keeps whole log records from the "CraftIRC" logger so their
 * parameters can be checked. die fires a death for Bob and returns the message left on the event.
 * The tests cover the messages for players, tamed wolves, lava and unknown causes, the decoloured
 * relay with its endpoint, and the reload command with and without permission.
 */
package com.lanvilin.dev.deathnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ensifera.animosity.craftirc.CraftIRC;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DeathNotifierTest {
	
	@TempDir
	File dir;
	Server server;
	// Held here, as java.util.logging keeps loggers only weakly and would drop the handler.
	Logger craftIRCLog = Logger.getLogger("CraftIRC");
	DeathNotifier plugin;
	/**
	 * Whole records are kept, because the endpoint travels as the record's first parameter.
	 */
	List<LogRecord> relayed = new ArrayList<LogRecord>();
	List<String> told = new ArrayList<String>();
	Player bob = new Player("Bob") {
		public void sendMessage(String message) {
			told.add(message);
		}
	};
	
	void start(boolean craftIRC, String config) throws Exception {
		server = new Server(dir);
		if (craftIRC)
			server.addPlugin(new CraftIRC(), new PluginDescriptionFile("CraftIRC", "3.0", CraftIRC.class.getName()));
		plugin = (DeathNotifier) server.loadPlugin(getClass().getClassLoader());
		plugin.getDataFolder().mkdirs();
		// Written before enabling, so each test starts from its own file contents.
		Files.write(new File(plugin.getDataFolder(), "config.yml").toPath(), config.getBytes());
		server.enablePlugins();
		craftIRCLog.addHandler(new Handler() {
			public void publish(LogRecord record) {
				relayed.add(record);
			}
			public void flush() {}
			public void close() {}
		});
	}
	
	String die(EntityDamageEvent cause) {
		bob.setLastDamageCause(cause);
		PlayerDeathEvent event = new PlayerDeathEvent(bob, "Bob died");
		server.getPluginManager().callEvent(event);
		return event.getDeathMessage();
	}
	
	@AfterEach
	void stop() {
		server.disablePlugins();
	}
	
	@Test
	void deathsGetTheirMessages() throws Exception {
		start(false, "report-to-irc: true\n");
		Player alice = new Player("Alice");
		alice.setItemInHand(new ItemStack(Material.IRON_PICKAXE));
		Wolf wolf = new Wolf();
		wolf.setOwner(new Player("Carol"));
		Wolf davesWolf = new Wolf();
		// An owner that is only an OfflinePlayer with a name still appears as "Dave".
		davesWolf.setOwner((OfflinePlayer) () -> "Dave");
		
		assertEquals("\u00A7cBob was slain by \u00A7aAlice\u00A7c using Iron Pickaxe", die(new EntityDamageByEntityEvent(alice, bob, DamageCause.ENTITY_ATTACK)));
		// A wolf owned by a player shows the owner's name in green, followed by "'s wolf".
		assertEquals("\u00A7cBob was mauled by \u00A7aCarol\u00A7c's wolf", die(new EntityDamageByEntityEvent(wolf, bob, DamageCause.ENTITY_ATTACK)));
		assertEquals("\u00A7cBob was mauled by \u00A7aDave\u00A7c's wolf", die(new EntityDamageByEntityEvent(davesWolf, bob, DamageCause.ENTITY_ATTACK)));
		assertEquals("\u00A7cBob tried to swim in lava", die(new EntityDamageEvent(bob, DamageCause.LAVA)));
		assertEquals("\u00A7cBob died", die(new EntityDamageEvent(bob, DamageCause.MAGIC)));
		// The file held only report-to-irc, but after enabling it also holds a Zombie section.
		assertTrue(new String(Files.readAllBytes(new File(plugin.getDataFolder(), "config.yml").toPath())).contains("Zombie:"));
	}
	
	@Test
	void postsDecolouredMessageThroughCraftIRC() throws Exception {
		start(true, "report-to-irc: true\n");
		die(new EntityDamageEvent(bob, DamageCause.LAVA));
		assertEquals(1, relayed.size());
		// Colour codes are stripped and "[DeathNotifier] " is put in front before the message goes
		// to CraftIRC.
		assertEquals("[DeathNotifier] Bob tried to swim in lava", relayed.get(0).getMessage());
		assertTrue(relayed.get(0).getParameters()[0] instanceof DeathNotifierPoint);
	}
	
	@Test
	void reloadNeedsPermissionFromAPlayer() throws Exception {
		// A Fall list with the single entry "old" is used word for word, with no colour added.
		start(false, "Fall:\n- old\n");
		Files.write(new File(plugin.getDataFolder(), "config.yml").toPath(), "Fall:\n- new\n".getBytes());
		// Without DeathNotifier.reload a player gets the refusal, onCommand returns false, and the
		// old config stays in use.
		assertFalse(plugin.onCommand(bob, new Command("dnreload"), "dnreload", new String[0]));
		assertEquals("\u00A7c[DeathNotifier] You do not have permission to reload the config.", told.get(0));
		assertEquals("old", die(new EntityDamageEvent(bob, DamageCause.FALL)));
		
		// With the permission the same command returns true and the new file applies.
		bob.addPermission("DeathNotifier.reload");
		assertTrue(plugin.onCommand(bob, new Command("dnreload"), "dnreload", new String[0]));
		assertEquals("new", die(new EntityDamageEvent(bob, DamageCause.FALL)));
		
		Files.write(new File(plugin.getDataFolder(), "config.yml").toPath(), "Fall:\n- console\n".getBytes());
		// The console reloads with no permission check.
		server.consoleCommand("dnreload");
		assertEquals("console", die(new EntityDamageEvent(bob, DamageCause.FALL)));
	}
}
