/* Stand-in for Bukkit's GameMode: the modes the plug-in uses. */
package org.bukkit;

public enum GameMode {
	SURVIVAL, ADVENTURE
}
