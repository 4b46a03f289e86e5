package main.dartanman.duels.utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Copies of a player's items and armour as they were when it was made, so later changes to the
 * live inventory do not touch them.
 */
public class SavedInventory {

	private ItemStack[] contents;
	private ItemStack[] armor;

	public SavedInventory(Player p, PlayerInventory inv) {
		contents = copy(inv.getContents());
		armor = copy(inv.getArmorContents());
	}

	/**
	 * Puts the saved items and armour in place of what the player's inventory holds.
	 */
	public void apply(Player p) {
		p.getInventory().setContents(contents);
		p.getInventory().setArmorContents(armor);
	}

	/**
	 * Each stack is cloned, not just the array, so a stack changed in the live inventory later
	 * does not change the saved one; empty slots stay null.
	 */
	private static ItemStack[] copy(ItemStack[] items) {
		ItemStack[] copies = new ItemStack[items.length];
		for (int i = 0; i < items.length; i++)
			copies[i] = items[i] == null ? null : items[i].clone();
		return copies;
	}
}
