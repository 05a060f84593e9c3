/*
 * Keeps scheduler task ids under names so that running tasks can be cancelled by name later.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import java.util.HashMap;

public class TaskHandler {
	
	SGCore plugin;
	public TaskHandler(SGCore p){
		plugin=p;
	}
	
	private HashMap<String,Integer> tasks = new HashMap<String,Integer>();
	
	/**
	 * Reusing a name overwrites the stored id without cancelling the earlier task.
	 */
	public void addTask(String name, Integer taskId){
		getTasks().put(name, taskId);
	}
	
	public void removeTask(String name){
		getTasks().remove(name);
	}
	
	public void cancelTask(String name){
		// An unknown name does nothing.
		if(getTasks().get(name)==null) return;
		plugin.getServer().getScheduler().cancelTask(getTasks().get(name));
		removeTask(name);
	}
	
	/**
	 * Cancels through the scheduler as a whole rather than per stored id, then empties the name
	 * map.
	 */
	public void cancelAllTask(){
		plugin.getServer().getScheduler().cancelAllTasks();
		getTasks().clear();
	}

	public HashMap<String,Integer> getTasks() {
		return tasks;
	}

	public void setTasks(HashMap<String,Integer> tasks) {
		this.tasks = tasks;
	}

}
