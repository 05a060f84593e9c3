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
		// print adds no line break, so consecutive messages can run together on one console line
		// unless the console itself breaks them.
		System.out.print("[SGC] Survival Games Core");
		System.out.print("[SGC] Created by SampleDev/ExampleStudio");
		System.out.print("[SGC] Loading plugin...");
	}
	
	public void startSuccess()
	{
		System.out.print("[SGC] Load success!");
	}
	
	public void info(String message)
	{
		// Only a fixed level tag is prefixed; the message is appended as given.
		System.out.print("[SGC - INFO] " + message);
	}
	
	public void severe(String message)
	{
		System.out.print("[SGC - SEVERE] " + message);
	}
	
	public void error(String message)
	{
		System.out.print("[SGC - ERROR] " + message);
	}
}
