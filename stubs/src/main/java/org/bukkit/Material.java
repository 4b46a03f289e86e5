/* Stand-in for Bukkit's Material (1.12 names): the duel kit, air, and items for players of the stand-in. */
package org.bukkit;

public enum Material {
	AIR, STONE, DIAMOND, LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS, WOOD_SWORD, COOKED_BEEF
}
