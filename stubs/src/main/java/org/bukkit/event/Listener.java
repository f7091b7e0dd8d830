// Stand-in for the game server's API, which no registry serves: a class whose @EventHandler methods are registered.
package org.bukkit.event;

public interface Listener {
}
