// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
	
	private final String name;
	private String displayName;
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private final Set<String> permissions = new HashSet<String>();
	
	public Player(String name) {
		this.name = name;
		this.displayName = name;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public ItemStack getItemInHand() {
		return itemInHand;
	}
	
	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}
	
	public void sendMessage(String message) {
		// Logged, not sent to a client.
		Logger.getLogger("Minecraft").info("[to " + name + "] " + message);
	}
	
	/**
	 * Only added permissions count here; Bukkit also applies permission defaults, such as op-only.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	
	public void addPermission(String permission) {
		permissions.add(permission);
	}
}
