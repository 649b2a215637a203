// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.entity;

public class Blaze extends LivingEntity {
}
