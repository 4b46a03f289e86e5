/*
 * When a player listed in an arena dies, their drops are cleared and that arena's duel is ended
 * with its first two listed players and the one who died.
 */
package main.dartanman.duels.events;

import main.dartanman.duels.Main;
import main.dartanman.duels.arena.Arena;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Death implements Listener {

	public Main plugin;
	
	public Death(Main pl) {
		plugin = pl;
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		
		if(!(event.getEntity() instanceof Player)) {
			return;
		}
		
		for(Arena arena : plugin.am.getArenas()) {
			// The arena lists players by name, and Bukkit.getPlayer turns each name back into an
			// online player.
			if(arena.getPlayers().contains(event.getEntity().getName())) {
				event.getDrops().clear();
				arena.end(Bukkit.getPlayer(arena.getPlayers().get(0)), Bukkit.getPlayer(arena.getPlayers().get(1)), event.getEntity());
			}
		}
		
	}
	
}
