package com.evralio.survivalgamescore.utils;

import com.evralio.survivalgamescore.SGCore;

public class Log {

	SGCore plugin;

	public Log(SGCore plugin) {
		this.plugin = plugin;
	}

	public void startMessages() {
		// print adds no line break, so these three lines run together on the console.
		System.out.print("[SGRV] Survival Games Revamped");
		System.out.print("[SGRV] Created by PluginAuthor/ExampleStudio");
		System.out.print("[SGRV] Loading plugin...");
	}

	public void startSuccess() {
		System.out.print("[SGRV] Load success!");
	}

	/**
	 * Like every method here, this writes to standard output without a newline, not to the plugin
	 * logger.
	 */
	public void info(String message) {
		System.out.print("[SGRV - INFO] " + message);
	}

	public void severe(String message) {
		System.out.print("[SGRV - SEVERE] " + message);
	}

	public void error(String message) {
		System.out.print("[SGRV - ERROR] " + message);
	}

}
