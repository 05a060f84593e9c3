// Stand-in for the Bukkit server API: registers listeners and permissions, and calls events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {

	private final Server server;
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Permission> permissions = new HashMap<>();

	private static class Handler {
		final Listener listener;
		final Method method;
		final Plugin plugin;
		final int priority;

		Handler(Listener listener, Method method, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
			this.priority = method.getAnnotation(EventHandler.class).priority().ordinal();
		}
	}

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Registers whether or not the plug-in is enabled, unlike Bukkit, which throws for a disabled
	 * plug-in.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned here, while Bukkit also registers non-public handler
		// methods declared in the listener class.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Handler(listener, method, plugin));
			}
		}
		// Stable, so handlers of one priority keep the order they were registered in.
		handlers.sort(Comparator.comparingInt(h -> h.priority));
	}

	/** Calls every handler whose parameter accepts the event, lowest priority first. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (!handler.method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				server.printError("Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void addPermission(Permission permission) {
		if (permissions.containsKey(permission.getName())) {
			throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined!");
		}
		permissions.put(permission.getName(), permission);
	}

	public Permission getPermission(String name) {
		return permissions.get(name);
	}
}
