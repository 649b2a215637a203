/*
 * Turns a player's death into a configured, randomly chosen message. onEntityDeath reads the last
 * damage cause and picks a config list key, either by the damaging entity through getDeathMessage
 * or by the damage cause. It fills in %player, %opponent and %weapon, sets the colorized text as
 * the server death message and, if IRC reporting is on, posts a decolourized copy through
 * CraftIRC. The string fields keep the latest death's values between events. Every wording comes
 * from chooseMsg, so each key used must name a non-empty list in the config.
 */
package com.lanvilin.dev.deathnotifier;

import com.ensifera.animosity.craftirc.RelayedMessage;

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
	 * Chooses a wording from a List
	 */
	
	public String chooseMsg (String title) {
		// getStringList gives the list stored under the key. With an empty list, nextInt(0) throws
		// IllegalArgumentException. With three entries, nextInt(3) picks index 0, 1 or 2 evenly.
		List<String> msgs = plugin.getConfig().getStringList(title);
		int randomMsg = generator.nextInt(msgs.size());
		return msgs.get(randomMsg);
	}
	
	/**
	 * Replaces formatting codes with color
	 * 
	 */
	
	public String colorize (String text) {
		// Group 2 is the hex digit after the ampersand, so "&cBob died" becomes "§cBob died".
		// Codes outside 0-9 and a-f, such as &l, are left as typed.
		return text.replaceAll("(&([a-f0-9A-F]))", "\u00A7$2");
	}
	
	/**
	 * Transforms text into a readable message by IRC relay
	 * 
	 */
	
	public String decolourize (String text) {
		// Drops the same two-character codes instead of converting them, so "&cBob died" reaches
		// IRC as "Bob died".
		return text.replaceAll("(&([a-f0-9A-F]))", "");
	}
	
	/**
	 * Retrieves the death message
	 */
	
	public String getDeathMessage(Entity entity) {
		
		String msg = "";
		
		// Order matters here: in Bukkit a CaveSpider is a Spider, a PigZombie is a Zombie and a
		// MagmaCube is a Slime, so the specific types are tested first. An entity matching no
		// branch, or an arrow or fireball from any other shooter, returns the empty string.
		if (entity == null) {
			msg = chooseMsg("Unknown");
		}
		else if (entity instanceof Blaze) {
			msg = chooseMsg("Blaze");
		}
		else if (entity instanceof CaveSpider) {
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
			String weaponType = ((Player)entity).getItemInHand().getType().toString();
			// A tool or sword in hand selects PVPWeapon. With enable-all-names, any held item does
			// too; otherwise the wording is PVPFist.
			if (weaponType.endsWith("_AXE") || weaponType.endsWith("_HOE") || weaponType.endsWith("_PICKAXE") || weaponType.endsWith("_SPADE") || weaponType.endsWith("_SWORD"))
				msg = chooseMsg("PVPWeapon");
			else if (plugin.enableAllNames())
				msg = chooseMsg("PVPWeapon");
			else
				msg = chooseMsg("PVPFist");
		}
		else if (entity instanceof Projectile) {
			// The projectile itself is the damager, so its shooter decides the wording.
			if (entity instanceof Arrow) {
				// An arrow without a shooter comes from a dispenser
				if (((Arrow)entity).getShooter() == null)
					msg = chooseMsg("Dispenser");
				else if (((Arrow)entity).getShooter() instanceof Player)
					msg = chooseMsg("PVPBow");
				else if (((Arrow)entity).getShooter() instanceof Skeleton)
					msg = chooseMsg("Skeleton");
			}
			else if (entity instanceof Fireball) {
				if (((Fireball)entity).getShooter() instanceof Ghast)
					msg = chooseMsg("Ghast");
				if (((Fireball)entity).getShooter() instanceof Blaze)
					msg = chooseMsg("Blaze");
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
			// A tamed wolf gets the PVPWolf wording, and onEntityDeath fills its %opponent with
			// the owner's name.
			if (((Wolf)entity).isTamed())
				msg = chooseMsg("PVPWolf");
			else
				msg = chooseMsg("Wolf");
		}
		else if (entity instanceof Zombie) {
			msg = chooseMsg("Zombie");
		}
		
		return msg;
		
	}
	
	/**
	 * Retrieves the weapon name
	 */
	
	public String getWeapon(ItemStack item) {
		
		String weaponName = "";
		// Works on the material's enum name. DIAMOND_SWORD splits into DIAMOND and SWORD and
		// becomes "Diamond Sword", while BOW matches without an underscore. Any other item reads
		// "Fists" unless enable-all-names is set.
		String itemName = item.getType().toString();
		
		if (itemName.endsWith("_AXE") || itemName.endsWith("BOW") || itemName.endsWith("_HOE") || itemName.endsWith("_PICKAXE") || itemName.endsWith("_SPADE") || itemName.endsWith("_SWORD")) {
			weaponName = ucFirst(itemName.split("_"));
		}
		else {
			if (plugin.enableAllNames())
				weaponName = ucFirst(itemName.split("_"));
			else
				weaponName = "Fists";
		}
		
		return weaponName;
		
	}
	
	/**
	 * Removes the original death message and replaces it with
	 * a fancy custom message when a player gets killed
	 */
	
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onEntityDeath(EntityDeathEvent event) {
		
		// Only player deaths are handled. The later cast to PlayerDeathEvent relies on Bukkit
		// firing that subtype for players.
		if (event.getEntity() instanceof Player) {
			// May be null when no damage was recorded, which leads to the Unknown wording.
			EntityDamageEvent cause = event.getEntity().getLastDamageCause();
			this.player = ((Player)event.getEntity()).getName();
			if (cause instanceof EntityDamageByEntityEvent) {
				Entity killer = ((EntityDamageByEntityEvent)cause).getDamager();
				if (killer == null)
					this.deathMsg = chooseMsg("Unknown").replace("%player", this.player);
				else if (killer instanceof Player) {
					this.opponent = ((Player)killer).getName();
					this.weapon = getWeapon(((Player)killer).getItemInHand());
					// replace is literal, so every occurrence of %player, %opponent and %weapon in
					// the chosen wording is filled.
					this.deathMsg = getDeathMessage(killer).replace("%player", this.player).replace("%opponent", this.opponent).replace("%weapon", this.weapon);
				}
				else if (killer instanceof Wolf) {
					if (((Wolf)killer).isTamed())
						this.opponent = ((OfflinePlayer)((Wolf)killer).getOwner()).getName();
					this.deathMsg = getDeathMessage(killer).replace("%player", this.player).replace("%opponent", this.opponent);
				}
				else
					this.deathMsg = getDeathMessage(killer).replace("%player", this.player);
			}
			else {
				if (cause == null)
					this.deathMsg = chooseMsg("Unknown").replace("%player", this.player);
				else {
					// Causes not listed fall to default and get the "Unknown" wording.
					switch (cause.getCause()) {
						case CONTACT:
							this.deathMsg = chooseMsg("Cactus").replace("%player", this.player);
							break;
						case DROWNING:
							this.deathMsg = chooseMsg("Drowning").replace("%player", this.player);
							break;
						case FALL:
							this.deathMsg = chooseMsg("Fall").replace("%player", this.player);
							break;
						case FIRE:
							this.deathMsg = chooseMsg("Fire").replace("%player", this.player);
							break;
						// Standing in fire and burning afterwards share the Fire wording.
						case FIRE_TICK:
							this.deathMsg = chooseMsg("Fire").replace("%player", this.player);
							break;
						case LAVA:
							this.deathMsg = chooseMsg("Lava").replace("%player", this.player);
							break;
						case LIGHTNING:
							this.deathMsg = chooseMsg("Lightning").replace("%player", this.player);
							break;
						case STARVATION:
							this.deathMsg = chooseMsg("Starve").replace("%player", this.player);
							break;
						case SUFFOCATION:
							this.deathMsg = chooseMsg("Suffocate").replace("%player", this.player);
							break;
						case SUICIDE:
							this.deathMsg = chooseMsg("Suicide").replace("%player", this.player);
							break;
						case VOID:
							this.deathMsg = chooseMsg("Void").replace("%player", this.player);
							break;
						default:
							this.deathMsg = chooseMsg("Unknown").replace("%player", this.player);
							break;
					}
				}
			}
			
			((PlayerDeathEvent)event).setDeathMessage(colorize(this.deathMsg));
			
			// Returns here when CraftIRC is absent, so getCraftIRC below is non-null.
			if (!plugin.enableIRCReport())
				return;
			
			RelayedMessage ircAnnouncement = plugin.getCraftIRC().newMsg(new DeathNotifierPoint(plugin), null, "");
			// deathMsg still holds the unconverted & codes, so decolourize can strip them for IRC.
			// The message and sender fields are set before post.
			ircAnnouncement.setField("message", decolourize(this.deathMsg));
			ircAnnouncement.setField("sender", "[DeathNotifier]");
			ircAnnouncement.post();
			
		}
		
	}
	
	/**
	 * Upper cases the first character of every word in a String Array
	 */
	
	public String ucFirst(String args[]) {
		StringBuilder result = new StringBuilder();
		
		for (String rawword : args) {  
			// Capitalizes the first letter and lowercases the rest, so SWORD becomes Sword. A
			// space goes between words but not before the first, and an empty array returns an
			// empty string.
			String word = rawword.substring(0, 1).toUpperCase() +rawword.toLowerCase().substring(1);
			
			if (result.length() > 0)
				result.append(" ");
			result.append(word);
		}
		
		return result.toString();
	}
	
}
