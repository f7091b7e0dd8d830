// Stand-in for the game server's API, which no registry serves: registers listeners' @EventHandler
// methods and passes each event to every handler whose parameter type fits it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.put(method, listener);
			}
		}
	}

	/** As on a real server, a handler that throws is reported in one line and the others still run. */
	public void callEvent(Event event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			Method method = handler.getKey();
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler.getValue(), event);
				} catch (InvocationTargetException e) {
					Bukkit.getServer().out.println("Could not pass event " + event.getClass().getSimpleName() + " to "
							+ method.getDeclaringClass().getName() + "." + method.getName() + ": " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
