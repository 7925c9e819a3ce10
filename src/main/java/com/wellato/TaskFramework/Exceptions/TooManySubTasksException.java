/*
 * Signals that the subtask limit was reached, with the max-tasks code and the too-many-subtasks
 * domain from TaskErrorCodes, optionally with a cause.
 */
package com.wellato.TaskFramework.Exceptions;

import com.wellato.TaskFramework.Constants.TaskErrorCodes;

public final class TooManySubTasksException extends BaseException{
	
	private static final long serialVersionUID = 1349342754848556086L;
	
	public  TooManySubTasksException(){
		super(TaskErrorCodes.TASK_SUBTASK_MAX_TASKS_REACHED_ERROR_CODE,TaskErrorCodes.TOO_MANY_SUBTASKS_ERROR_DOMAIN);
	}
	
	public TooManySubTasksException(Throwable cause){
		super(TaskErrorCodes.TASK_SUBTASK_MAX_TASKS_REACHED_ERROR_CODE,TaskErrorCodes.TOO_MANY_SUBTASKS_ERROR_DOMAIN,cause);
	}
}
