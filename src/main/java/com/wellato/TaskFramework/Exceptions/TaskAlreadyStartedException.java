/*
 * Signals that a task has already started, using the already-started code with the
 * already-in-progress domain from TaskErrorCodes, optionally chaining a cause.
 */
package com.wellato.TaskFramework.Exceptions;

import com.wellato.TaskFramework.Constants.TaskErrorCodes;

public final class TaskAlreadyStartedException extends BaseException {

	private static final long serialVersionUID = -6242144836075466392L;

	public TaskAlreadyStartedException(){
		super(TaskErrorCodes.TASK_TASK_ALREADY_STARTED_ERROR_CODE, TaskErrorCodes.TASK_ALREADY_IN_PROGRESS_ERROR_DOMAIN);
	}
	
	public TaskAlreadyStartedException(Throwable cause){
		super(TaskErrorCodes.TASK_TASK_ALREADY_STARTED_ERROR_CODE, TaskErrorCodes.TASK_ALREADY_IN_PROGRESS_ERROR_DOMAIN, cause);
	}
}
