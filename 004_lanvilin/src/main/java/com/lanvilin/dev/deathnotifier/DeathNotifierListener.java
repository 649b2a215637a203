/*
 * Builds a player's death announcement from the last damage cause. A null cause gives an Unknown
 * message. Damage by an entity goes through variables and Util.getDeathMessage. Any other cause is
 * mapped by a switch to a config message list and a death counter. The text has %player, %opponent
 * and %weapon filled in, then goes to other plugins through a DeathNotifyEvent whose returned
 * message wins; it is colourised and either sent to players in the dead player's world or set as
 * the server death message.
 */
package com.lanvilin.dev.deathnotifier;

import com.nodinchan.ncloader.LoadEvent;
import com.lanvilin.dev.deathnotifier.module.DNModule;
import com.lanvilin.dev.deathnotifier.module.ModuleManager;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Extends Util to share its plugin reference, its random message picker and the deathBy counters.
 */
public final class DeathNotifierListener extends Util implements Listener {
	
	/**
	 * Working message for the current death, set by chooseMsg, by variables through
	 * getDeathMessage, or by the text read back from a DeathNotifyEvent.
	 */
	private String deathMsg;
	
	private String player;
	/**
	 * Killer name and held-item name are written only by variables; a null value turns its
	 * placeholder into an empty string.
	 */
	private String opponent;
	private String weapon;
	
	Random generator = new Random();
	
	public DeathNotifierListener(DeathNotifier plugin) { super(plugin); }
	
	/**
	 * HIGHEST runs after lower-priority listeners, so the death message set here replaces theirs;
	 * MONITOR listeners still run afterwards.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDeath(PlayerDeathEvent event) {
		EntityDamageEvent cause = event.getEntity().getLastDamageCause();
		
		// A config switch chooses between the display name and the account name for %player.
		if (plugin.useDisplayName())
			player = event.getEntity().getDisplayName();
		else
			player = event.getEntity().getName();
		
		// No recorded damage cause: the death is counted under "Unknown Causes" with an Unknown
		// message.
		if (cause == null) {
			DeathNotifyEvent dnEvent = new DeathNotifyEvent(chooseMsg("Unknown").replace("%player", player), event.getEntity(), null);
			plugin.getServer().getPluginManager().callEvent(dnEvent);
			deathMsg = dnEvent.getDeathMessage();
			
			if (deathBy.get("Unknown Causes") != null)
				deathBy.get("Unknown Causes").incrementAndGet();
			else
				deathBy.put("Unknown Causes", new AtomicInteger(1));
		} else if (cause instanceof EntityDamageByEntityEvent) {
			Entity killer = ((EntityDamageByEntityEvent) cause).getDamager();
			
			// A null damager picks an Unknown message without touching a counter; otherwise
			// variables fills opponent, weapon and deathMsg.
			if (killer == null)
				deathMsg = chooseMsg("Unknown");
			else
				variables(killer);
			
			// Placeholders are replaced only after variables has run, so opponent and weapon are
			// known; with player "A" and opponent "B", "%player was slain by %opponent" becomes "A
			// was slain by B".
			deathMsg = deathMsg.replace("%player", player);
			deathMsg = deathMsg.replace("%opponent", (opponent != null) ? opponent : "");
			deathMsg = deathMsg.replace("%weapon", (weapon != null) ? weapon : "");
			
			// Other plugins may rewrite the text through the event; the value read back is what
			// gets shown.
			DeathNotifyEvent dnEvent = new DeathNotifyEvent(deathMsg, event.getEntity(), killer);
			plugin.getServer().getPluginManager().callEvent(dnEvent);
			deathMsg = dnEvent.getDeathMessage();
		} else {
			// Clear any message left over from an earlier death so unhandled causes fall back to "Unknown"
			deathMsg = null;
			
			// Each case bumps its counter and picks a config list, and the two names can differ:
			// FALL counts "Falling" but reads "Fall", and MAGIC counts "Potion" but reads
			// "PotionUnknown".
			switch (cause.getCause()) {
			case CONTACT:
				if (deathBy.get("Cactus") != null)
					deathBy.get("Cactus").incrementAndGet();
				else
					deathBy.put("Cactus", new AtomicInteger(1));
				deathMsg = chooseMsg("Cactus");
				break;
			case DROWNING:
				if (deathBy.get("Drowning") != null)
					deathBy.get("Drowning").incrementAndGet();
				else
					deathBy.put("Drowning", new AtomicInteger(1));
				deathMsg = chooseMsg("Drowning");
				break;
			case FALL:
				if (deathBy.get("Falling") != null)
					deathBy.get("Falling").incrementAndGet();
				else
					deathBy.put("Falling", new AtomicInteger(1));
				deathMsg = chooseMsg("Fall");
				break;
			// Both burning causes share the Fire counter and the Fire list.
			case FIRE: case FIRE_TICK:
				if (deathBy.get("Fire") != null)
					deathBy.get("Fire").incrementAndGet();
				else
					deathBy.put("Fire", new AtomicInteger(1));
				deathMsg = chooseMsg("Fire");
				break;
			case LAVA:
				if (deathBy.get("Lava") != null)
					deathBy.get("Lava").incrementAndGet();
				else
					deathBy.put("Lava", new AtomicInteger(1));
				deathMsg = chooseMsg("Lava");
				break;
			case LIGHTNING:
				if (deathBy.get("Lightning") != null)
					deathBy.get("Lightning").incrementAndGet();
				else
					deathBy.put("Lightning", new AtomicInteger(1));
				deathMsg = chooseMsg("Lightning");
				break;
			case MAGIC:
				if (deathBy.get("Potion") != null)
					deathBy.get("Potion").incrementAndGet();
				else
					deathBy.put("Potion", new AtomicInteger(1));
				deathMsg = chooseMsg("PotionUnknown");
				break;
			case POISON:
				if (deathBy.get("Poison") != null)
					deathBy.get("Poison").incrementAndGet();
				else
					deathBy.put("Poison", new AtomicInteger(1));
				deathMsg = chooseMsg("Poison");
				break;
			case STARVATION:
				if (deathBy.get("Starving") != null)
					deathBy.get("Starving").incrementAndGet();
				else
					deathBy.put("Starving", new AtomicInteger(1));
				deathMsg = chooseMsg("Starve");
				break;
			case SUFFOCATION:
				if (deathBy.get("Suffocation") != null)
					deathBy.get("Suffocation").incrementAndGet();
				else
					deathBy.put("Suffocation", new AtomicInteger(1));
				deathMsg = chooseMsg("Suffocate");
				break;
			case SUICIDE:
				if (deathBy.get("Suiciding") != null)
					deathBy.get("Suiciding").incrementAndGet();
				else
					deathBy.put("Suiciding", new AtomicInteger(1));
				deathMsg = chooseMsg("Suicide");
				break;
			case VOID:
				if (deathBy.get("The Void") != null)
					deathBy.get("The Void").incrementAndGet();
				else
					deathBy.put("The Void", new AtomicInteger(1));
				deathMsg = chooseMsg("Void");
				break;
			// Any other cause leaves deathMsg null and changes no counter.
			default:
				break;
			}
			
			// Only %player is filled for these causes, as no opponent or weapon applies.
			if (deathMsg != null) {
				deathMsg = deathMsg.replace("%player", player);
				DeathNotifyEvent dnEvent = new DeathNotifyEvent(deathMsg, event.getEntity(), null);
				plugin.getServer().getPluginManager().callEvent(dnEvent);
				deathMsg = dnEvent.getDeathMessage();
			} else {
				// Fallback for unmapped causes, announced with an Unknown message.
				DeathNotifyEvent dnEvent = new DeathNotifyEvent(chooseMsg("Unknown").replace("%player", player), event.getEntity(), null);
				plugin.getServer().getPluginManager().callEvent(dnEvent);
				deathMsg = dnEvent.getDeathMessage();
			}
		}
		
		// With split-by-world the server-wide message is cleared and each player in the same world
		// gets the colourised text directly; the loop variable shadows the player-name field.
		if (plugin.getConfig().getBoolean("split-by-world")) {
			event.setDeathMessage(null);
			for (Player player : event.getEntity().getWorld().getEntitiesByClass(Player.class))
				player.sendMessage(colourise(deathMsg));
		} else {
			event.setDeathMessage(colourise(deathMsg));
		}
	}
	
	/**
	 * Records, with the module manager, the jar file of each DNModule loaded for this plugin.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onLoad(LoadEvent event) {
		if (event.getLoadable() instanceof DNModule && event.getPlugin() instanceof DeathNotifier)
			ModuleManager.getInstance().setJarFile((DNModule) event.getLoadable(), event.getJarFile());
	}
	
	/**
	 * Fills opponent from a player, a tamed wolf's owner or a player-shot projectile, and weapon
	 * from a player's held item. It then sets deathMsg through getDeathMessage, which also counts
	 * the death.
	 */
	public void variables(Entity entity) {
		if (entity instanceof Player) {
			if (plugin.useDisplayName())
				opponent = ((Player) entity).getDisplayName();
			else
				opponent = ((Player) entity).getName();
			
			// getWeapon turns the held material into words, e.g. DIAMOND_SWORD becomes "Diamond
			// Sword".
			weapon = getWeapon(((Player) entity).getItemInHand());
		}
		
		// A tamed wolf's owner may be offline, with no display name, and is then named by its name.
		if (entity instanceof Wolf && ((Wolf) entity).isTamed()) {
			if (plugin.useDisplayName() && ((Wolf) entity).getOwner() instanceof Player)
				opponent = ((Player) ((Wolf) entity).getOwner()).getDisplayName();
			else
				opponent = ((OfflinePlayer) ((Wolf) entity).getOwner()).getName();
		}
		
		// Arrows and potions thrown by a player name the shooter, not the projectile.
		if (entity instanceof Projectile && ((Projectile) entity).getShooter() instanceof Player) {
			if (plugin.useDisplayName()) 
				opponent = ((Player) ((Projectile) entity).getShooter()).getDisplayName();
			else
				opponent = ((Player) ((Projectile) entity).getShooter()).getName();
		}
		
		deathMsg = getDeathMessage(entity);
	}
}
