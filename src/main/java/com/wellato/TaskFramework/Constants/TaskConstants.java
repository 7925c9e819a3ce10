/*
 * Names the keys under which a task's contexts are shared, and caps how many subtasks one task may
 * hold.
 */
package com.wellato.TaskFramework.Constants;

public final class TaskConstants {
	// contexts
	public static final String INPUT_CONTEXT = "InputContext";
	public static final String OUTPUT_CONTEXT = "OutputContext";
	public static final String ERROR_CONTEXT = "ErrorContext";
	
	public static final int MAX_NUMBER_OF_SUBTASKS = 50;
}
