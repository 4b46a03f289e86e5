/*
 * When a player still listed in an arena respawns, it restores the inventory saved for their side,
 * then one second later sends them back to the location saved on join and sets survival mode. The
 * arena is emptied and marked as not playing straight away.
 */
package main.dartanman.duels.events;

import main.dartanman.duels.Main;
import main.dartanman.duels.arena.Arena;
import main.dartanman.duels.commands.DuelsCmd;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class Respawn implements Listener {

	public Main plugin;
	
	public Respawn(Main pl) {
		plugin = pl;
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent event) {
		final Player player = event.getPlayer();
		for(Arena arena : plugin.am.getArenas()) {
			if(arena.getPlayers().contains(player.getName())) {
				// Saved inventory 0 belongs to the blue player and 1 to the red player.
				if(player.getName().equalsIgnoreCase(arena.getBluePlayer().getName()))
					arena.getSavedInvs().get(0).apply(player);
				else if(player.getName().equalsIgnoreCase(arena.getRedPlayer().getName()))
					arena.getSavedInvs().get(1).apply(player);
				// The 20-tick delay (one second at the normal tick rate) lets the teleport happen
				// after the respawn has finished placing the player.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						// The saved location is removed after use, so the next join stores a new
						// one.
						player.teleport(DuelsCmd.locMap.get(player.getName()));
						DuelsCmd.locMap.remove(player.getName());
						player.setGameMode(GameMode.SURVIVAL);
					}
				}, 20L);
				// Emptying the list here, not in the delayed task, frees the arena for join right
				// away, and a later respawn of this player no longer matches it.
				arena.getPlayers().clear();
				arena.setPlaying(false);
			}
		}
	}
	
}
