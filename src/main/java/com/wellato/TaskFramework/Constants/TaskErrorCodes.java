/*
 * Gathers numeric error codes and the domain and message strings that go with them; Task pairs the
 * invalid-input and nested codes with their domains when it wraps an exception.
 */
package com.wellato.TaskFramework.Constants;

public final class TaskErrorCodes {
	public static final int TASK_INVALID_INPUT_ERROR_CODE = 1000;
	/**
	 * Used when a parent wraps each error of a failed subtask, together with
	 * TASK_SUBTASK_ERROR_DOMAIN and the child's name and ID.
	 */
	public static final int TASK_NESTED_ERROR_CODE = 2000;
	
	public static final int TASK_TASK_ALREADY_STARTED_ERROR_CODE = 3000;

	// Subtask related
	public static final int TASK_SUBTASK_MAX_TASKS_REACHED_ERROR_CODE = 3001;
	public static final int TASK_SUBTASK_CYCLIC_DEPENDENCY_ERROR_CODE = 3002;
	public static final int TASK_SUBTASK_CYCLIC_PARENT_CHILD_ERROR_CODE = 3003;
	public static final int TASK_SUBTASK_MULTIPLE_PARENTS_ERROR_CODE = 3004;

	public static final int TASK_SUBTASK_INVALID_DEPENDENCY_ERROR_CODE = 3005;
	public static final String TASK_INVALID_INPUT_ERROR_DOMAIN = "InvalidInput";
	
	public static final String TASK_SUBTASK_ERROR_DOMAIN = "Subtask";
	
	/**
	 * Both parts are compile-time constants, so the text follows the cap as defined in
	 * TaskConstants.
	 */
	public static final String TOO_MANY_SUBTASKS_ERROR_DOMAIN = "Maximum number of permitted subtasks is " + TaskConstants.MAX_NUMBER_OF_SUBTASKS;
	public static final String TASK_ALREADY_IN_PROGRESS_ERROR_DOMAIN = "Task has already started - hence operation not allowed";
	
	public static final String SUBTASK_CYCLIC_DEPENDENCY_ERROR_DOMAIN = "Cyclic dependency detected - hence operation not allowed";
	public static final String SUBTASK_CYCLIC_PARENT_CHILD_ERROR_DOMAIN = "Cyclic parent-child hierarchy detected - hence operation not allowed";
	public static final String SUBTASK_MULTIPLE_PARENTS_ERROR_DOMAIN = "A task cannot be a subTask of multiple tasks - hence operation not allowed";
	
	public static final String SUBTASK_INVALID_DEPENDENCY_ERROR_DOMAIN = "The specified task is not a subTask of the specified parent task - hence dependency is invalid";
	
}
