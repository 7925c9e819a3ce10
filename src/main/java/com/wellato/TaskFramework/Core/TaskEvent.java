/*
 * Carries one task state change to listeners: the source, the states before and after, and the
 * source's input, output and error contexts under the TaskConstants keys. Task builds one event
 * per notification from its live context maps rather than copies, and gives the same event to each
 * subscriber on a separate thread. Equal states mark a context update.
 */
package com.wellato.TaskFramework.Core;

import com.wellato.TaskFramework.Constants.TaskConstants;
import com.wellato.TaskFramework.Constants.TaskState;

import java.util.EventObject;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskEvent extends EventObject {

	private static final long serialVersionUID = 1297354373782065205L;
	
	private TaskState previousTaskState;
	private TaskState currentTaskState;
	private HashMap<String, ConcurrentHashMap<String, Object>> context;
	private Object eventSource;
	
	public TaskEvent(Object eventSource, TaskState previousTaskState, 
			TaskState currentTaskState, HashMap<String, ConcurrentHashMap<String, Object>> context) {
		// EventObject rejects a null source with IllegalArgumentException, so every event has one.
		super(eventSource);
		
		this.eventSource = eventSource;
		
		setPreviousTaskState(previousTaskState);
		setCurrentTaskState(currentTaskState);
		setContext(context);
	}
	
	/**
	 * Gives null when the source is not a Task, so callers must check before using it.
	 */
	public Task getEventSourceTask() {
		// returns the source task object	
		if (!(eventSource instanceof Task)) {
			return null;
		}
		
		return (Task)eventSource;
	}
	
	public TaskState getPreviousTaskState() {
		return previousTaskState;
	}
	
	private void setPreviousTaskState(TaskState previousTaskState) {
		this.previousTaskState = previousTaskState;
	}
	
	public TaskState getCurrentTaskState() {
		return currentTaskState;
	}
	
	private void setCurrentTaskState(TaskState taskState) {
		currentTaskState = taskState;
	}
	
	private void setContext(HashMap<String, ConcurrentHashMap<String, Object>> context) {
		this.context = context;
	}
	
	public HashMap<String, ConcurrentHashMap<String, Object>> getContext() {
		return context;
	}
	
	/**
	 * Each accessor looks up its key in the context map, so a map built without that key yields
	 * null.
	 */
	public ConcurrentHashMap<String, Object> getInputContext() {
		return context.get(TaskConstants.INPUT_CONTEXT);
	}
	
	public ConcurrentHashMap<String, Object> getOutputContext() {
		return context.get(TaskConstants.OUTPUT_CONTEXT);
	}
	
	public ConcurrentHashMap<String, Object> getErrorContext() {
		return context.get(TaskConstants.ERROR_CONTEXT);
	}

}
