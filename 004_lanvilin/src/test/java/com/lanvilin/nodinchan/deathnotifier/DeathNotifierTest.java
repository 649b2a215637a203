/*
 * Tests the queued death messages. start puts three players online, with Bob and Alice in one
 * world and Carol in another, and sets time-between-messages to 1 plus any options given. die
 * fires a death for Bob, and ticks advances the scheduler so the queue can send messages. The
 * tests check world-limited and server-wide sending, the spacing between messages, the
 * display-name and exact-item-name options, and loading a module from a jar.
 */
package com.lanvilin.nodinchan.deathnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvilin.nodinchan.deathnotifier.events.DeathNotifyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DeathNotifierTest {
	
	@TempDir
	File dir;
	Server server;
	JavaPlugin plugin;
	/**
	 * Carol lives in the second world, so messages limited to the dying player's world skip her.
	 */
	World here = new World();
	World there = new World();
	Player bob = player("Bob", here);
	Player alice = player("Alice", here);
	Player carol = player("Carol", there);
	List<String> told = new ArrayList<String>();
	
	/**
	 * Each player writes "name: message" into one shared list, which shows both recipients and
	 * order.
	 */
	Player player(final String name, World world) {
		Player player = new Player(name) {
			public void sendMessage(String message) {
				told.add(name + ": " + message);
			}
		};
		player.join(world);
		return player;
	}
	
	void start(String options) throws Exception {
		server = new Server(dir);
		server.getOnlinePlayers().add(bob);
		server.getOnlinePlayers().add(alice);
		server.getOnlinePlayers().add(carol);
		plugin = server.loadPlugin(getClass().getClassLoader());
		plugin.getDataFolder().mkdirs();
		// The options text is added under "options:", so callers must indent it by two spaces.
		Files.write(new File(plugin.getDataFolder(), "config.yml").toPath(), ("options:\n  time-between-messages: 1\n" + options).getBytes());
		server.enablePlugins();
	}
	
	void die(EntityDamageEvent cause) {
		bob.setLastDamageCause(cause);
		server.getPluginManager().callEvent(new PlayerDeathEvent(bob, "Bob died"));
	}
	
	void killedBy(Entity killer) {
		die(new EntityDamageByEntityEvent(killer, bob, DamageCause.ENTITY_ATTACK));
	}
	
	/**
	 * Each step runs one scheduler tick.
	 */
	void ticks(int count) {
		for (int i = 0; i < count; i++)
			server.getScheduler().tick();
	}
	
	@AfterEach
	void stop() {
		server.disablePlugins();
	}
	
	@Test
	void deathsAreQueuedAndSentOneAnIntervalToTheWorld() throws Exception {
		start("");
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onNotify(DeathNotifyEvent event) {
				event.setDeathMessage(event.getDeathMessage().replace("Bob", "&lBob"));
			}
		}, plugin);
		killedBy(new Zombie());
		killedBy(new Arrow(alice));
		die(new EntityDamageEvent(bob, DamageCause.FALL));
		// The first queued death goes out on the first tick, to Bob and Alice only.
		ticks(1);
		assertEquals(2, told.size());
		assertEquals("Bob: \u00A7c\u00A7lBob was slain by a zombie", told.get(0));
		assertEquals("Alice: \u00A7c\u00A7lBob was slain by a zombie", told.get(1));
		// At 20 ticks in total nothing new has been sent.
		ticks(19);
		assertEquals(2, told.size());
		// At 40 ticks the second death has been sent; at 60 the third. That gives three messages
		// times two players, six entries, with index 5 being Alice's copy of the third.
		ticks(20);
		assertEquals("Bob: \u00A7c\u00A7lBob was shot by \u00A7aAlice", told.get(2));
		ticks(20);
		assertEquals("Alice: \u00A7c\u00A7lBob hit the ground too hard", told.get(5));
		assertEquals(6, told.size());
	}
	
	@Test
	void sentToEveryoneWithoutMessageByWorld() throws Exception {
		start("  message-by-world: false\n");
		die(new EntityDamageEvent(bob, DamageCause.DROWNING));
		ticks(1);
		// With message-by-world off, Carol gets it as well.
		assertEquals("[Bob: \u00A7cBob drowned, Alice: \u00A7cBob drowned, Carol: \u00A7cBob drowned]", told.toString());
	}
	
	@Test
	void displayNamesAndExactItemNames() throws Exception {
		alice.setDisplayName("Ali");
		bob.setDisplayName("Bobby");
		alice.setItemInHand(new ItemStack(Material.STICK));
		start("");
		killedBy(alice);
		ticks(1);
		// With the options off, the plain name is used, and the stick reads as "punched to death".
		assertEquals("Bob: \u00A7cBob was punched to death by \u00A7aAlice", told.get(0));
		// The plugin restarts so that the new options are read.
		server.disablePlugins();
		told.clear();
		start("  use-display-name: true\n  use-exact-item-name: true\n");
		killedBy(alice);
		ticks(1);
		assertEquals("Bob: \u00A7cBobby was slain by \u00A7aAli\u00A7c using Stick", told.get(0));
		Wolf wolf = new Wolf();
		wolf.setOwner(alice);
		killedBy(wolf);
		killedBy(new ThrownPotion(alice));
		// Forty ticks send both queued deaths; indices 2 and 4 are Bob's copies, because Alice
		// also gets each one.
		ticks(40);
		assertEquals("Bob: \u00A7cBobby was mauled by \u00A7aAli\u00A7c's wolf", told.get(2));
		assertEquals("Bob: \u00A7cBobby was killed by \u00A7aAli\u00A7c's potion", told.get(4));
		Wolf davesWolf = new Wolf();
		davesWolf.setOwner((OfflinePlayer) () -> "Dave");
		killedBy(davesWolf);
		ticks(20);
		assertEquals("Bob: \u00A7cBobby was mauled by \u00A7aDave\u00A7c's wolf", told.get(6));
	}
	
	@Test
	void modulesAreLoadedFromTheirJars() throws Exception {
		// The jar goes in the modules folder inside the plugin's data folder under the temp dir.
		File modules = new File(dir, "DeathNotifier/modules");
		modules.mkdirs();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The jar holds only TestModule's class file, copied from the test classpath, and the
		// manifest names it as Main-Class.
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, TestModule.class.getName());
		String path = TestModule.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(modules, "test.jar")), manifest)) {
			jar.putNextEntry(new JarEntry(path));
			jar.write(Files.readAllBytes(Paths.get(TestModule.class.getClassLoader().getResource(path).toURI())));
		}
		start("");
		die(new EntityDamageEvent(bob, DamageCause.VOID));
		// No tick is needed, because the module hears the death at once, with its '&' codes
		// untranslated.
		assertEquals("[&cBob fell out of the world]", TestModule.heard.toString());
	}
}
