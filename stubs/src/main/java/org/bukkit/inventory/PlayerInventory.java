/* Stand-in for Bukkit's PlayerInventory: 36 slots, and 4 armour slots from boots to helmet. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlayerInventory {

	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, 36);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armor = Arrays.copyOf(items, 4);
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}

	/** Puts each item in the first empty slot; returns those that found none, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			// Unlike Bukkit, an item never joins a matching stack; each needs a whole empty slot.
			int slot = Arrays.asList(contents).indexOf(null);
			if (slot < 0)
				left.put(i, items[i]);
			else
				contents[slot] = items[i];
		}
		return left;
	}

	public void clear() {
		contents = new ItemStack[36];
		armor = new ItemStack[4];
	}

	/** The items held, slots first, then armour. */
	public List<ItemStack> items() {
		List<ItemStack> items = new ArrayList<>();
		for (ItemStack item : contents)
			if (item != null)
				items.add(item);
		for (ItemStack item : armor)
			if (item != null)
				items.add(item);
		return items;
	}
}
