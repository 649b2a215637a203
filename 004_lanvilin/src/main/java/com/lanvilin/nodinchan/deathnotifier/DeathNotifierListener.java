/*
 * Turns a player's death into a configured death message and broadcasts it on a timer.
 * onPlayerDeath reads the last damage cause and picks a random line from a config string list
 * through the chooseMsg overloads, which for most causes also bump a per-cause counter on the
 * plugin. It then fills %opponent, %weapon and %player, lets other listeners rewrite the text
 * through a DeathNotifyEvent, suppresses the vanilla message and queues the result.
 * MessageScheduler, started by the constructor as a repeating sync task, sends one queued message
 * per run after translating colour codes.
 */
package com.lanvilin.nodinchan.deathnotifier;

import com.lanvilin.nodinchan.deathnotifier.events.DeathNotifyEvent;
import com.lanvilin.nodinchan.deathnotifier.util.DeathMessage;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.bukkit.OfflinePlayer;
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
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public final class DeathNotifierListener implements Listener {
	
	/**
	 * Read once when the listener is built, so the plugin's instance must already be set before
	 * construction, or the scheduling call in the constructor fails.
	 */
	private final DeathNotifier plugin = DeathNotifier.getInstance();
	
	/**
	 * Shared by every chooseMsg(String) call to pick an index into a message list.
	 */
	private final Random generator = new Random();
	
	/**
	 * Shared between the death handler, which adds to its queue, and the repeating task, which
	 * drains it; both run on the server's main thread because the task is scheduled as sync.
	 */
	private final MessageScheduler scheduler = new MessageScheduler();
	
	public DeathNotifierListener() {
		// The option is in seconds and the period is in ticks (20 per second), so a value of 3
		// gives a 60-tick period; the delay of 0 lets the first run happen on the next tick.
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, scheduler, 0,
				(plugin.getConfig().getLong("options.time-between-messages") * 20));
	}
	
	/**
	 * Replaces colour codes in a {@link String}
	 * 
	 * @param text The String to be colourised
	 * @return The coloured String
	 */
	public String colourise(String text) {
		// Each "&" followed by a hex digit or a formatting letter k to o, in either case, becomes
		// the section sign plus that character, so "&cBob &ldied" becomes "§cBob §ldied"; a pair
		// such as "&z" is left as it is.
		return text.replaceAll("(&([a-f0-9A-Fk-oK-O]))", "\u00A7$2");
	}
	
	/**
	 * Removes all colour codes in a {@link String}
	 * 
	 * @param text The String to be decoloursed
	 * @return The decoloured String
	 */
	public String decolourise(String text) {
		// Drops the whole pair rather than converting it, so "&aBob" becomes "Bob".
		return text.replaceAll("(&([a-f0-9A-Fk-oK-O]))", "");
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerDeath(PlayerDeathEvent event) {
		// Null when the server recorded no damage cause, which sends the death to the Unknown
		// list.
		EntityDamageEvent cause = event.getEntity().getLastDamageCause();
		String deathMsg = "";
		
		if (cause == null) {
			deathMsg = chooseMsg("Unknown");
			plugin.deathIncrement(DeathNotifier.DeathCause.UNKNOWN);
		} else if (cause instanceof EntityDamageByEntityEvent) {
			// For ranged kills the damager is the projectile itself rather than whoever fired it,
			// which is why the shooter is resolved again further down.
			Entity killer = ((EntityDamageByEntityEvent) cause).getDamager();
			// Both picks the list and records the death counter for this damager.
			deathMsg = chooseMsg(killer);
			
			if (killer instanceof Player) {
				if (plugin.getConfig().getBoolean("options.use-display-name")) {
					deathMsg = deathMsg.replace("%opponent", ((Player) killer).getDisplayName());
				} else {
					deathMsg = deathMsg.replace("%opponent", ((Player) killer).getName());
				}
				
				ItemStack item = ((Player) killer).getItemInHand();
				// An empty hand is treated as the AIR material name.
				String weaponType = (item != null ? item.getType().toString() : "AIR");
				StringBuilder weapon = new StringBuilder();
				
				// Exact mode names whatever is held, for example DIAMOND_SWORD becomes "Diamond
				// Sword" and an empty hand becomes "Air".
				if (plugin.getConfig().getBoolean("options.use-exact-item-name")) {
					for (String arg : weaponType.split("_")) {
						if (weapon.length() > 0) {
							weapon.append(" ");
						}
						
						weapon.append(arg.substring(0, 1) + arg.toLowerCase().substring(1));
					}
				} else {
					// Without exact mode, only axes, hoes, pickaxes, spades and swords are named;
					// anything else reads "Fists". This is the same suffix test
					// chooseMsg(LivingEntity) uses to choose between the PvPWeapon and PvPFist
					// lists, so the chosen list and the %weapon text agree.
					if (weaponType.endsWith("_AXE") || weaponType.endsWith("_HOE") ||
							weaponType.endsWith("_PICKAXE") || weaponType.endsWith("_SPADE") || weaponType.endsWith("_SWORD")) {
						for (String arg : weaponType.split("_")) {
							if (weapon.length() > 0) {
								weapon.append(" ");
							}
							
							weapon.append(arg.substring(0, 1) + arg.toLowerCase().substring(1));
						}
					} else {
						weapon.append("Fists");
					}
				}
				
				// A message without %weapon is left unchanged.
				deathMsg = deathMsg.replace("%weapon", weapon.toString());
			}
			
			// For a tamed wolf, %opponent is the owner's name, not the wolf's; an offline owner has
			// no display name, so it is named by its name.
			if (killer instanceof Wolf && ((Wolf) killer).isTamed()) {
				if (plugin.getConfig().getBoolean("options.use-display-name") && ((Wolf) killer).getOwner() instanceof Player) {
					deathMsg = deathMsg.replace("%opponent", ((Player) ((Wolf) killer).getOwner()).getDisplayName());
				} else {
					deathMsg = deathMsg.replace("%opponent", ((OfflinePlayer) ((Wolf) killer).getOwner()).getName());
				}
			}
			
			// Only a player shooter fills %opponent here; for mob-fired projectiles the
			// placeholder stays in the text.
			if (killer instanceof Projectile) {
				if (((Projectile) killer).getShooter() instanceof Player) {
					if (plugin.getConfig().getBoolean("options.use-display-name")) {
						deathMsg = deathMsg.replace("%opponent", ((Player) ((Projectile) killer).getShooter()).getDisplayName());
					} else {
						deathMsg = deathMsg.replace("%opponent", ((Player) ((Projectile) killer).getShooter()).getName());
					}
				}
			}
		} else {
			// Non-entity causes map one-to-one to list names, except that FIRE and FIRE_TICK share
			// the Fire list, CONTACT uses the Cactus list, and any cause not listed falls back to
			// Unknown.
			switch (cause.getCause()) {
			case CONTACT:
				deathMsg = chooseMsg("Cactus");
				break;
			case DROWNING:
				deathMsg = chooseMsg("Drowning");
				break;
			case FALL:
				deathMsg = chooseMsg("Fall");
				break;
			case FIRE:
			case FIRE_TICK:
				deathMsg = chooseMsg("Fire");
				break;
			case LAVA:
				deathMsg = chooseMsg("Lava");
				break;
			case LIGHTNING:
				deathMsg = chooseMsg("Lightning");
				break;
			case POISON:
				deathMsg = chooseMsg("Poison");
				break;
			case STARVATION:
				deathMsg =  chooseMsg("Starvation");
				break;
			case SUFFOCATION:
				deathMsg = chooseMsg("Suffocation");
				break;
			case SUICIDE:
				deathMsg =  chooseMsg("Suicide");
				break;
			case VOID:
				deathMsg = chooseMsg("Void");
				break;
			default:
				deathMsg = chooseMsg("Unknown");
				break;
			}
			
			// Every non-entity cause is counted as ENVIRONMENT, including the ones that fell
			// through to Unknown.
			plugin.deathIncrement(DeathNotifier.DeathCause.ENVIRONMENT);
		}
		
		if (plugin.getConfig().getBoolean("options.use-display-name")) {
			deathMsg = deathMsg.replace("%player", event.getEntity().getDisplayName());
		} else {
			deathMsg = deathMsg.replace("%player", event.getEntity().getName());
		}
		
		// Runs after all placeholders are filled, so listeners see and may replace the final text.
		deathMsg = callEvent(deathMsg);
		
		// Clearing the vanilla message leaves the queued one as the only broadcast of this death.
		event.setDeathMessage(null);
		// The dead player's world is captured now, so per-world broadcasting uses where the death
		// happened.
		scheduler.newDeathMessage(event.getEntity(), deathMsg);
	}
	
	/**
	 * Fires the event synchronously and returns whatever message the listeners left on it, or the
	 * original text if none changed it.
	 */
	private String callEvent(String deathMsg) {
		DeathNotifyEvent event = new DeathNotifyEvent(deathMsg);
		plugin.getServer().getPluginManager().callEvent(event);
		return event.getDeathMessage();
	}
	
	/**
	 * Classifies a damager: living entities go to the LivingEntity overload. Arrows, fireballs and
	 * thrown potions are sorted by shooter, where a null shooter counts as a dispenser kill
	 * (environment) and a player or known mob selects a PvP or mob list. A projectile whose
	 * shooter matches none of these falls through to the TNT check and then Unknown.
	 */
	private String chooseMsg(Entity entity) {
		if (entity == null) {
			plugin.deathIncrement(DeathNotifier.DeathCause.UNKNOWN);
			return chooseMsg("Unknown");
		} else if (entity instanceof LivingEntity) {
			return chooseMsg((LivingEntity) entity);
		} else if (entity instanceof Projectile) {
			if (entity instanceof Arrow) {
				if (((Projectile) entity).getShooter() == null) {
					plugin.deathIncrement(DeathNotifier.DeathCause.ENVIRONMENT);
					return chooseMsg("Dispenser");
				} else if (((Projectile) entity).getShooter() instanceof Player) {
					plugin.deathIncrement(DeathNotifier.DeathCause.PVP);
					return chooseMsg("PvPBow");
				} else if (((Projectile) entity).getShooter() instanceof Skeleton) {
					plugin.deathIncrement(DeathNotifier.DeathCause.MOB);
					return chooseMsg("Skeleton");
				}
			}
			
			if (entity instanceof Fireball) {
				if (((Projectile) entity).getShooter() == null) {
					plugin.deathIncrement(DeathNotifier.DeathCause.ENVIRONMENT);
					return chooseMsg("Dispenser");
				} else if (((Projectile) entity).getShooter() instanceof Ghast) {
					plugin.deathIncrement(DeathNotifier.DeathCause.MOB);
					return chooseMsg("Ghast");
				} else if (((Projectile) entity).getShooter() instanceof Blaze) {
					plugin.deathIncrement(DeathNotifier.DeathCause.MOB);
					return chooseMsg("Blaze");
				}
			}
			
			if (entity instanceof ThrownPotion) {
				if (((Projectile) entity).getShooter() == null) {
					plugin.deathIncrement(DeathNotifier.DeathCause.ENVIRONMENT);
					return chooseMsg("Dispenser");
				} else if (((Projectile) entity).getShooter() instanceof Player) {
					plugin.deathIncrement(DeathNotifier.DeathCause.PVP);
					return chooseMsg("Potion");
				}
			}
		}
		
		// Primed TNT is neither living nor a projectile, so it is only reached here; this case and
		// the final Unknown fallback pick a list without touching the counters.
		if (entity instanceof TNTPrimed) {
			return chooseMsg("TNT");
		}
		
		return chooseMsg("Unknown");
	}
	
	/**
	 * Retrieves a random death message
	 * 
	 * @param entity The Entity
	 * @return The death message
	 */
	public String chooseMsg(LivingEntity entity) {
		// A player killer counts as PvP; exact-name mode always uses the PvPWeapon list, while
		// otherwise the held item's suffix decides between weapon and fist lists.
		if (entity instanceof Player) {
			plugin.deathIncrement(DeathNotifier.DeathCause.PVP);
			
			ItemStack item = ((Player) entity).getItemInHand();
			String weaponType = (item != null ? item.getType().toString() : "AIR");
			
			if (plugin.getConfig().getBoolean("options.use-exact-item-name")) {
				return chooseMsg("PvPWeapon");
			} else {
				if (weaponType.endsWith("_AXE") || weaponType.endsWith("_HOE") ||
						weaponType.endsWith("_PICKAXE") || weaponType.endsWith("_SPADE") || weaponType.endsWith("_SWORD")) {
					return chooseMsg("PvPWeapon");
				} else {
					return chooseMsg("PvPFist");
				}
			}
		} else if (entity instanceof Wolf && ((Wolf) entity).isTamed()) {
			// A tamed wolf is counted as PvP because its owner is credited as the opponent.
			plugin.deathIncrement(DeathNotifier.DeathCause.PVP);
			return chooseMsg("PvPWolf");
		}
		
		plugin.deathIncrement(DeathNotifier.DeathCause.MOB);
		// Any other living killer uses the list whose config key is its entity type's name.
		return chooseMsg(entity.getType().getName());
	}
	
	/**
	 * Retrieves a random death message
	 * 
	 * @param title The title of the list
	 * @return The death message
	 */
	public String chooseMsg(String title) {
		// Every title must name a non-empty list: a missing or empty key yields an empty list, and
		// nextInt(0) throws IllegalArgumentException. With three entries, the index is drawn
		// uniformly from 0 to 2.
		List<String> msgs = plugin.getConfig().getStringList(title);
		int randomMsg = generator.nextInt(msgs.size());
		return msgs.get(randomMsg);
	}
	
	public final class MessageScheduler implements Runnable {
		
		/**
		 * Kept in arrival order; only the death handler appends and only run removes.
		 */
		private final List<DeathMessage> queue = new LinkedList<DeathMessage>();
		
		/**
		 * Creates a new {@link DeathMessage} and suffixes it onto the queue
		 * 
		 * @param player The player whose death is to be broadcast
		 * @param message The death message
		 */
		protected void newDeathMessage(Player player, String message) {
			DeathMessage deathMsg = new DeathMessage(player.getWorld(), message);
			queue.add(deathMsg);
		}
		
		@Override
		public void run() {
			// An empty queue makes the run a no-op until the next period.
			if (queue.isEmpty()) {
				return;
			}
			
			// Broadcasts only the oldest queued message per run
			Iterator<DeathMessage> iterator = queue.iterator();
			DeathMessage message = iterator.next();
			
			// In per-world mode only players currently in the death's world receive it; otherwise
			// every online player does.
			if (plugin.getConfig().getBoolean("options.message-by-world")) {
				for (Player player : message.getWorld().getPlayers()) {
					player.sendMessage(colourise(message.getMessage()));
				}
			} else {
				for (Player player : plugin.getServer().getOnlinePlayers()) {
					player.sendMessage(colourise(message.getMessage()));
				}
			}
			
			// Removing only after sending means each run uses up exactly one message, so a burst
			// of five deaths with a 3-second period finishes 12 seconds after the first is shown.
			iterator.remove();
		}
	}
}
