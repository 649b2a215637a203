// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.entity;

public enum EntityType {
	/**
	 * Only fifteen kinds; Bukkit's EntityType also has PLAYER, ARROW and many more.
	 */
	ZOMBIE("Zombie", Zombie.class), SKELETON("Skeleton", Skeleton.class), SPIDER("Spider", Spider.class),
	CAVE_SPIDER("CaveSpider", CaveSpider.class), CREEPER("Creeper", Creeper.class), ENDERMAN("Enderman", Enderman.class),
	ENDER_DRAGON("EnderDragon", EnderDragon.class), GHAST("Ghast", Ghast.class), GIANT("Giant", Giant.class),
	PIG_ZOMBIE("PigZombie", PigZombie.class), BLAZE("Blaze", Blaze.class), SLIME("Slime", Slime.class),
	MAGMA_CUBE("LavaSlime", MagmaCube.class), SILVERFISH("Silverfish", Silverfish.class), WOLF("Wolf", Wolf.class);
	
	private final String name;
	private final Class<? extends Entity> entityClass;
	
	EntityType(String name, Class<? extends Entity> entityClass) {
		this.name = name;
		this.entityClass = entityClass;
	}
	
	public String getName() {
		return name;
	}
	
	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}
}
