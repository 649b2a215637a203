/*
 * Shared helpers for death messages: a random pick from a config string list, colour-code
 * conversion, item-name formatting and sorting a killing entity into a message list. The deathBy
 * map counts deaths per cause. Each count site increments an existing counter or inserts one
 * starting at 1, and init seeds known causes at zero. getDeathMessage both counts and chooses, so
 * each call counts one death.
 */
package com.lanvilin.dev.deathnotifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Wolf;
import org.bukkit.inventory.ItemStack;

class Util {
	
	/**
	 * Keys are cause labels or entity type names, and values are changed in place.
	 */
	final Map<String, AtomicInteger> deathBy;
	
	protected final DeathNotifier plugin;
	
	private Random generator = new Random();
	
	public Util(DeathNotifier plugin) {
		this.plugin = plugin;
		this.deathBy = new HashMap<String, AtomicInteger>();
	}
	
	/**
	 * Returns a uniformly random entry from the config string list named title; an empty list
	 * gives nextInt(0), which throws IllegalArgumentException.
	 */
	public String chooseMsg(String title) {
		List<String> msgs = plugin.getConfig().getStringList(title);
		int randomMsg = generator.nextInt(msgs.size());
		return msgs.get(randomMsg);
	}
	
	/**
	 * Turns & colour and format codes into the section-sign form Minecraft displays, e.g. "&cHi"
	 * becomes "§cHi"; an & before any other character is left as is.
	 */
	public String colourise(String text) {
		return text.replaceAll("(&([a-f0-9A-Fk-oK-O]))", "\u00A7$2");
	}
	
	/**
	 * Removes the same codes instead, e.g. "&cHi &lX" becomes "Hi X".
	 */
	public String decolourise(String text) {
		return text.replaceAll("(&([a-f0-9A-Fk-oK-O]))", "");
	}
	
	/**
	 * Checks run in order and the first match returns, so a tamed wolf gives "PVPWolf" and an
	 * untamed one "Wolf", each counted once under "Wolf".
	 */
	public String getDeathMessage(Entity entity) {
		// A null entity skips every check and ends as Unknown Causes.
		if (entity != null) {
			if (entity instanceof Player) {
				// The held material's name drives the choice, and AIR is treated as an empty hand.
				String weaponType = ((Player) entity).getItemInHand().getType().toString();
				
				if (deathBy.get("PvP") != null)
					deathBy.get("PvP").incrementAndGet();
				else
					deathBy.put("PvP", new AtomicInteger(1));
				
				// Tool and weapon materials get PVPWeapon. Other held items get it only when
				// enableAllNames is on, and AIR gets PVPFist.
				if (weaponType.endsWith("_AXE") || weaponType.endsWith("_HOE") || weaponType.endsWith("_PICKAXE") || weaponType.endsWith("_SPADE") || weaponType.endsWith("_SWORD")) {
					return chooseMsg("PVPWeapon");
				} else {
					if (plugin.enableAllNames() && !weaponType.equals("AIR"))
						return chooseMsg("PVPWeapon");
					else
						return chooseMsg("PVPFist"); 
				}
			}
			
			if (entity instanceof Wolf) {
				if (deathBy.get("Wolf") != null)
					deathBy.get("Wolf").incrementAndGet();
				else
					deathBy.put("Wolf", new AtomicInteger(1));
				
				if (((Wolf) entity).isTamed())
	        		return chooseMsg("PVPWolf");
				return chooseMsg("Wolf");
			}
			
			// Only living entities that are neither players nor wolves reach this. The type name
			// is both counter key and config list name, so each mob kind needs a list of that
			// name.
			if (entity instanceof LivingEntity) {
				if (deathBy.get(entity.getType().getName()) != null)
					deathBy.get(entity.getType().getName()).incrementAndGet();
				else
					deathBy.put(entity.getType().getName(), new AtomicInteger(1));
				
				return chooseMsg(entity.getType().getName());
			}
			
			// A projectile matching no branch below, such as an arrow from another shooter or a
			// fireball from another mob, falls through to Unknown Causes.
			if (entity instanceof Projectile) {
				if (entity instanceof Arrow) {
					// An arrow without a shooter is counted as fired by a dispenser.
					if (((Arrow) entity).getShooter() == null) {
						if (deathBy.get("Dispenser") != null)
							deathBy.get("Dispenser").incrementAndGet();
						else
							deathBy.put("Dispenser", new AtomicInteger(1));
						
						return chooseMsg("Dispenser");
					} else if (((Arrow) entity).getShooter() instanceof Player) {
						if (deathBy.get("PvP") != null)
							deathBy.get("PvP").incrementAndGet();
						else
							deathBy.put("PvP", new AtomicInteger(1));
						
						return chooseMsg("PVPBow");
					} else if (((Projectile) entity).getShooter() instanceof Skeleton) {
						if (deathBy.get("Skeleton") != null)
							deathBy.get("Skeleton").incrementAndGet();
						else
							deathBy.put("Skeleton", new AtomicInteger(1));
						
						return chooseMsg("Skeleton");
					}
				} else if (entity instanceof Fireball) {
					if (((Fireball) entity).getShooter() instanceof Blaze) {
						if (deathBy.get("Blaze") != null)
							deathBy.get("Blaze").incrementAndGet();
						else
							deathBy.put("Blaze", new AtomicInteger(1));
						
						return chooseMsg("Blaze");
					} else if (((Fireball) entity).getShooter() instanceof Ghast) {
						if (deathBy.get("Ghast") != null)
							deathBy.get("Ghast").incrementAndGet();
						else
							deathBy.put("Ghast", new AtomicInteger(1));
						
						return chooseMsg("Ghast");
					}
				} else if (entity instanceof ThrownPotion) {
					if (((ThrownPotion) entity).getShooter() instanceof Player) {
						if (deathBy.get("Potion") != null)
							deathBy.get("Potion").incrementAndGet();
						else
							deathBy.put("Potion", new AtomicInteger(1));
						
						return chooseMsg("Potion");
					}
				}
			}
			
			// Primed TNT is neither living nor a projectile, so it is tested last.
			if (entity instanceof TNTPrimed) {
				if (deathBy.get("TNT") != null)
					deathBy.get("TNT").incrementAndGet();
				else
					deathBy.put("TNT", new AtomicInteger(1));
				
				return chooseMsg("TNT");
			}
		}
		
		// Shared tail for a null entity and every unmatched kind.
		if (deathBy.get("Unknown Causes") != null)
			deathBy.get("Unknown Causes").incrementAndGet();
		else
			deathBy.put("Unknown Causes", new AtomicInteger(1));
		
		return chooseMsg("Unknown");
	}	
	
	/**
	 * The map is copied but the counters are not, so later increments show through while keys
	 * added afterwards do not.
	 */
	public Map<String, AtomicInteger> getDeathBy() { return new HashMap<String, AtomicInteger>(deathBy); }
	
	/**
	 * Every material, tool or not, is formatted the same way, e.g. IRON_PICKAXE becomes "Iron
	 * Pickaxe".
	 */
	public String getWeapon(ItemStack item) {
		String itemName = item.getType().toString();
		
		if (itemName.endsWith("_AXE") || itemName.endsWith("BOW") || itemName.endsWith("_HOE") || itemName.endsWith("_PICKAXE") || itemName.endsWith("_SPADE") || itemName.endsWith("_SWORD"))
			return ucFirst(itemName.split("_"));
		else
			return ucFirst(itemName.split("_"));
	}
	
	/**
	 * Seeds zero counters so these causes appear in the totals before any such death; calling it
	 * again resets them, because put replaces existing entries.
	 */
	public void init() {
		deathBy.put("Unknown Causes", new AtomicInteger(0));
		deathBy.put("PvP", new AtomicInteger(0));
		deathBy.put("Wolf", new AtomicInteger(0));
		deathBy.put("VillagerGolem", new AtomicInteger(0));
		deathBy.put("Skeleton", new AtomicInteger(0));
		deathBy.put("Spider", new AtomicInteger(0));
		deathBy.put("CaveSpider", new AtomicInteger(0));
		deathBy.put("Creeper", new AtomicInteger(0));
		deathBy.put("Silverfish", new AtomicInteger(0));
		deathBy.put("Zombie", new AtomicInteger(0));
		deathBy.put("Giant", new AtomicInteger(0));
		deathBy.put("Ghast", new AtomicInteger(0));
		deathBy.put("PigZombie", new AtomicInteger(0));
		deathBy.put("Blaze", new AtomicInteger(0));
		deathBy.put("Slime", new AtomicInteger(0));
		deathBy.put("LavaSlime", new AtomicInteger(0));
		deathBy.put("Enderman", new AtomicInteger(0));
		deathBy.put("EnderDragon", new AtomicInteger(0));
		deathBy.put("Dispenser", new AtomicInteger(0));
		deathBy.put("TNT", new AtomicInteger(0));
		deathBy.put("Lava", new AtomicInteger(0));
		deathBy.put("Fire", new AtomicInteger(0));
		deathBy.put("Falling", new AtomicInteger(0));
		deathBy.put("Suffocation", new AtomicInteger(0));
		deathBy.put("Drowning", new AtomicInteger(0));
		deathBy.put("Cactus", new AtomicInteger(0));
		deathBy.put("Lightning", new AtomicInteger(0));
		deathBy.put("Poison", new AtomicInteger(0));
		deathBy.put("The Void", new AtomicInteger(0));
		deathBy.put("Suiciding", new AtomicInteger(0));
		deathBy.put("Starving", new AtomicInteger(0));
		deathBy.put("Potion", new AtomicInteger(0));
	}
	
	/**
	 * Joins words with single spaces, each with its first letter upper-case and the rest
	 * lower-case, e.g. ["GOLD","SWORD"] gives "Gold Sword"; an empty word makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public String ucFirst(String[] args) {
		StringBuilder result = new StringBuilder();
				
				for (String rawword : args) {
					String word = rawword.substring(0, 1).toUpperCase() + rawword.toLowerCase().substring(1);

					if (result.length() > 0)
						result.append(" ");

					result.append(word);
				}
				
				return result.toString();
	}
}
