/*
 * Writes plugin startup banners and level-tagged messages straight to standard output with
 * System.out rather than a logger, each line prefixed with an SGC tag.
 */
package com.evralio.survivalgamescore.utils;

import com.evralio.survivalgamescore.SGCore;

public class Log {

	SGCore plugin;
	
	public Log(SGCore plugin)
	{
		this.plugin = plugin;
	}
	
	public void startMessages()
	{
		System.out.println("[SGC] Survival Games Core");
		System.out.println("[SGC] Created by SampleDev/ExampleStudio");
		System.out.println("[SGC] Loading plugin...");
	}
	
	public void startSuccess()
	{
		System.out.println("[SGC] Load success!");
	}
	
	/**
	 * Each level method puts its bracketed label before the message, which is printed unchanged; a
	 * null message prints as the text null.
	 */
	public void info(String message)
	{
		System.out.println("[SGC - INFO] " + message);
	}
	
	public void severe(String message)
	{
		System.out.println("[SGC - SEVERE] " + message);
	}
	
	public void error(String message)
	{
		System.out.println("[SGC - ERROR] " + message);
	}
}
