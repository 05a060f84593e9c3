package com.evralio.survivalgamescore.utils;

import com.evralio.survivalgamescore.SGCore;

public class Log {

	SGCore plugin;

	public Log(SGCore plugin) {
		this.plugin = plugin;
	}

	public void startMessages() {
		System.out.println("[SGRV] Survival Games Revamped");
		System.out.println("[SGRV] Created by PluginAuthor/ExampleStudio");
		System.out.println("[SGRV] Loading plugin...");
	}

	public void startSuccess() {
		System.out.println("[SGRV] Load success!");
	}

	/**
	 * Like every method here, this writes a line to standard output, not to the plugin logger.
	 */
	public void info(String message) {
		System.out.println("[SGRV - INFO] " + message);
	}

	public void severe(String message) {
		System.out.println("[SGRV - SEVERE] " + message);
	}

	public void error(String message) {
		System.out.println("[SGRV - ERROR] " + message);
	}

}
