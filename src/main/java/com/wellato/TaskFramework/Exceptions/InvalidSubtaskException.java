/*
 * Rejects a subtask, carrying the multiple-parents error code and domain from TaskErrorCodes, with
 * an optional chained cause.
 */
package com.wellato.TaskFramework.Exceptions;

import com.wellato.TaskFramework.Constants.TaskErrorCodes;

public final class InvalidSubtaskException extends BaseException {

	private static final long serialVersionUID = -8854572903199772462L;

	public InvalidSubtaskException(){
		super(TaskErrorCodes.TASK_SUBTASK_MULTIPLE_PARENTS_ERROR_CODE, TaskErrorCodes.SUBTASK_MULTIPLE_PARENTS_ERROR_DOMAIN);
	}
	
	public InvalidSubtaskException(Throwable cause){
		super(TaskErrorCodes.TASK_SUBTASK_MULTIPLE_PARENTS_ERROR_CODE, TaskErrorCodes.SUBTASK_MULTIPLE_PARENTS_ERROR_DOMAIN, cause);
	}
}
