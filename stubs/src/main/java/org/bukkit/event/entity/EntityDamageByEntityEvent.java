// Stand-in for the game server's API, which no registry serves: a player hits another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event {
	public EntityDamageByEntityEvent(Player damager) {
		super(damager);
	}

	public Entity getDamager() {
		return getPlayer();
	}
}
