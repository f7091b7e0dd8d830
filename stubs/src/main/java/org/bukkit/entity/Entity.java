// Stand-in for the game server's API, which no registry serves: anything in the world that can deal damage.
package org.bukkit.entity;

public interface Entity {
}
