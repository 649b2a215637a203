/*
 * Turns a player's death into a chat line picked at random from configurable lists. onEntityDeath
 * inspects the last damage cause: damage from an entity goes through getDeathMessage, which maps
 * the damager's type to a config list name, while environmental causes map straight to a list. The
 * template's %player, %opponent and %weapon are filled in, and the result is wrapped in a
 * DeathNotifyEvent that other plugins can observe. Colour codes are then applied, the text becomes
 * the server death message and, if enabled, it is sent to CraftIRC. The fields player, opponent,
 * weapon and deathMsg are shared across calls and keep their values from one death to the next.
 */
package com.lanvilin.dev.deathnotifier;

import java.util.List;
import java.util.Random;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Giant;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Spider;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class DeathNotifierListener implements Listener {
	
	private DeathNotifier plugin;
	private String deathMsg = "";
	private String weapon = "";
	private String player = "";
	private String opponent = "";
	Random generator = new Random();

	public DeathNotifierListener(DeathNotifier plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Picks one entry uniformly from the config string list at this key; a missing or empty list
	 * gives size 0, and nextInt(0) throws IllegalArgumentException.
	 */
	public String chooseMsg(String title) {
		List<String> msgs = plugin.getConfig().getStringList(title);
		int randomMsg = generator.nextInt(msgs.size());
		return msgs.get(randomMsg);
	}
	
	public String colourize(String text) {
		// Group 2 captures the single hex digit, so only &0-&9 and &a-&f (either case) become
		// section-sign codes; something like "&k" is left as it is.
		return text.replaceAll("(&([a-f0-9A-F]))", "§$2");
	}
	
	public String decolourize(String text) {
		// Uses the same pattern as colourize but drops the code entirely, e.g. "&aWin" becomes
		// "Win".
		return text.replaceAll("(&([a-f0-9A-F]))", "");
	}
	
	/**
	 * Returns "" when no branch matches, e.g. an arrow whose shooter is a mob other than a
	 * skeleton, or a fireball from something other than a blaze or ghast.
	 */
	public String getDeathMessage(Entity entity) {
		String msg = "";
		
		if (entity == null) {
			msg = chooseMsg("Unknown");
		}
			
		else if (entity instanceof Blaze) {
			msg = chooseMsg("Blaze");
		}
		
		else if (entity instanceof CaveSpider) {
			// CaveSpider, MagmaCube and PigZombie are Bukkit subtypes of Spider, Slime and Zombie,
			// so each is tested before its parent; otherwise it would get the parent's list.
			msg = chooseMsg("CaveSpider");
		}
		
		else if (entity instanceof Creeper) {
			msg = chooseMsg("Creeper");
		}
		
		else if (entity instanceof EnderDragon) {
			msg = chooseMsg("EnderDragon");
		}
		
		else if (entity instanceof Enderman) {
			msg = chooseMsg("Enderman");
		}
		
		else if (entity instanceof Ghast) {
			msg = chooseMsg("Ghast");
		}
		
		else if (entity instanceof Giant) {
			msg = chooseMsg("Giant");
		}
		
		else if (entity instanceof MagmaCube) {
			msg = chooseMsg("MagmaCube");
		}
		
		else if (entity instanceof PigZombie) {
			msg = chooseMsg("PigZombie");
		}
		
		else if (entity instanceof Player) {
			// A player killer is classified by the material name of the held item. A melee tool
			// suffix, e.g. DIAMOND_SWORD ending in _SWORD, selects PVPWeapon. BOW is not in this
			// list, so a hit with a bow in hand selects PVPFist unless enable-all-names is set.
			String weaponType = ((Player) entity).getItemInHand().getType().toString();
			
			if (weaponType.endsWith("_AXE") || weaponType.endsWith("_HOE") || weaponType.endsWith("_PICKAXE") || weaponType.endsWith("_SPADE") || weaponType.endsWith("_SWORD")) {
				msg = chooseMsg("PVPWeapon");
			}
			
			else if (plugin.enableAllNames()) {
				msg = chooseMsg("PVPWeapon");
			}
			
			else {
				msg = chooseMsg("PVPFist");
			}
		}
		
		else if (entity instanceof Projectile) {
			if (entity instanceof Arrow) {
				
				// A null shooter is treated as an arrow fired by a dispenser.
				if (((Arrow) entity).getShooter() == null) {
					msg = chooseMsg("Dispenser");
				}
				
				else if (((Arrow) entity).getShooter() instanceof Player) {
					msg = chooseMsg("PVPBow");
				}
				
				else if (((Projectile) entity).getShooter() instanceof Skeleton) {
					msg = chooseMsg("Skeleton");
				}
			}
			
			else if (entity instanceof Fireball) {
				
				if (((Fireball) entity).getShooter() instanceof Blaze) {
					msg = chooseMsg("Blaze");
				}
				
				else if (((Fireball) entity).getShooter() instanceof Ghast) {
					msg = chooseMsg("Ghast");
				}
			}
		}
		
		else if (entity instanceof Silverfish) {
			msg = chooseMsg("Silverfish");
		}
		
		else if (entity instanceof Skeleton) {
			msg = chooseMsg("Skeleton");
		}
		
		else if (entity instanceof Slime) {
			msg = chooseMsg("Slime");
		}
		
		else if (entity instanceof Spider) {
			msg = chooseMsg("Spider");
		}
		
		else if (entity instanceof TNTPrimed) {
			msg = chooseMsg("TNT");
		}
		
		else if (entity instanceof Wolf) {
			
			// Tamed wolves count as player kills through PVPWolf; wild ones use Wolf.
			if (((Wolf) entity).isTamed()) {
				msg = chooseMsg("PVPWolf");
			}
			
			else {
				msg = chooseMsg("Wolf");
			}
		}
		
		else if (entity instanceof Zombie) {
			msg = chooseMsg("Zombie");
		}
		
		return msg;
	}
	
	public String getWeapon(ItemStack item) {
		String weaponName = "";
		// The material name, e.g. DIAMOND_SWORD, is split on underscores and title-cased by
		// ucFirst into "Diamond Sword". Unlike getDeathMessage, this check counts BOW, so a killer
		// holding a bow is named "Bow".
		String itemName = item.getType().toString();
		
		if (itemName.endsWith("_AXE") || itemName.endsWith("BOW") || itemName.endsWith("_HOE") || itemName.endsWith("_PICKAXE") || itemName.endsWith("_SPADE") || itemName.endsWith("_SWORD")) {
			weaponName = ucFirst(itemName.split("_"));
		}
		
		else if (plugin.enableAllNames()) {
			weaponName = ucFirst(itemName.split("_"));
		}
		
		else {
			// With enable-all-names off, any item that is not a tool, including air for an empty
			// hand, is reported as Fists.
			weaponName = "Fists";
		}
		
		return weaponName;
	}
	
	/**
	 * HIGHEST priority runs after lower-priority listeners, so the death message set here replaces
	 * theirs.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDeath(EntityDeathEvent event) {
		if (!(event.getEntity() instanceof Player))
			return;
		
		// getLastDamageCause can be null; that case, like a null damager, falls back to the
		// Unknown list below.
		EntityDamageEvent cause = event.getEntity().getLastDamageCause();
		player = ((Player) event.getEntity()).getName();
		
		if (cause instanceof EntityDamageByEntityEvent) {
			Entity killer = ((EntityDamageByEntityEvent) cause).getDamager();
			
			if (killer == null) {
				deathMsg = chooseMsg("Unknown").replace("%player", player);
			}
			
			else if (killer instanceof Player) {
				opponent = ((Player) killer).getName();
				// Only this branch sets weapon, so %weapon gets a fresh value only on a direct hit
				// from a player.
				weapon = getWeapon(((Player) killer).getItemInHand());
				deathMsg = getDeathMessage(killer).replace("%player", player).replace("%opponent", opponent).replace("%weapon", weapon);
			}
			
			else if (killer instanceof Wolf) {
				
				if (((Wolf) killer).isTamed()) {
					// The owner is an OfflinePlayer, whether online or not.
					opponent = ((OfflinePlayer) ((Wolf) killer).getOwner()).getName();
				}
				
				deathMsg = getDeathMessage(killer).replace("%player", player).replace("%opponent", opponent);
			}
			
			else {
				// For projectiles fired by players, e.g. arrows, the shooter is named as the
				// opponent, while getDeathMessage classifies the projectile itself.
				if (killer instanceof Projectile) {
					if (((Projectile) killer).getShooter() instanceof Player) {
						opponent = ((Player) ((Projectile) killer).getShooter()).getName();
					}
				}
				deathMsg = getDeathMessage(killer).replace("%player", player).replace("%opponent", opponent);
			}
		}
		
		else if (cause == null) {
			deathMsg = chooseMsg("Unknown").replace("%player", player);
		}
		
		else {
			// Each environmental cause maps to a config list; FIRE and FIRE_TICK share the Fire
			// list, and any cause not listed falls to Unknown.
			switch (cause.getCause()) {
			case CONTACT: {
				deathMsg = chooseMsg("Cactus").replace("%player", player);
				break;
			}
			
			case SUFFOCATION: {
				deathMsg = chooseMsg("Suffocate").replace("%player", player);
				break;
			}
			
			case FALL: {
				deathMsg = chooseMsg("Fall").replace("%player", player);
				break;
			}
			
			case FIRE: {
				deathMsg = chooseMsg("Fire").replace("%player", player);
				break;
			}
			
			case FIRE_TICK: {
				deathMsg = chooseMsg("Fire").replace("%player", player);
				break;
			}
			
			case LAVA: {
				deathMsg = chooseMsg("Lava").replace("%player", player);
				break;
			}
			
			case DROWNING: {
				deathMsg = chooseMsg("Drowning").replace("%player", player);
				break;
			}
			
			case VOID: {
				deathMsg = chooseMsg("Void").replace("%player", player);
				break;
			}
			
			case LIGHTNING: {
				deathMsg = chooseMsg("Lightning").replace("%player", player);
				break;
			}
			
			case SUICIDE: {
				deathMsg = chooseMsg("Suicide").replace("%player", player);
				break;
			}
			
			case STARVATION: {
				deathMsg = chooseMsg("Starve").replace("%player", player);
				break;
			}
			
			default: {
				deathMsg = chooseMsg("Unknown").replace("%player", player);
				break;
			}
			}
		}
		
		// Listeners of DeathNotifyEvent see the message before colour codes are turned into
		// section signs. The event has no setter, so the text set below is exactly the one built
		// here.
		DeathNotifyEvent dnEvent = new DeathNotifyEvent(deathMsg);
		plugin.getServer().getPluginManager().callEvent(dnEvent);
		((PlayerDeathEvent) event).setDeathMessage(colourize(dnEvent.getDeathMessage()));
		
		if (!plugin.enableIRC2Report())
			return;
		// Sent to every CraftIRC endpoint tagged "all", and only when CraftIRC was hooked and
		// report-to-irc is true.
		plugin.getCraftIRC().sendMessageToTag(recolourize(deathMsg), "all");
	}
	
	public String recolourize(String text) {
		// Turns each "&x" colour code into "§x", e.g. "&cHi" becomes "§cHi".
		return text.replaceAll("(&([a-f0-9A-F]))", "§$2");
	}
	
	public String ucFirst(String[] args) {
		StringBuilder result = new StringBuilder();
		for (String rawword : args) {
			// Upper-cases the first letter and lower-cases the rest, e.g. "SWORD" becomes "Sword";
			// an empty word makes substring(0, 1) throw.
			String word = rawword.substring(0, 1).toUpperCase() + rawword.toLowerCase().substring(1);
			// Separates words with single spaces and adds none before the first word.
			if (result.length() > 0) {
				result.append(" ");
			}
			result.append(word);
		}
		return result.toString();
	}
}
