/*
 * Signals an invalid subtask dependency; both constructors pass the invalid-dependency code and
 * domain from TaskErrorCodes, the second also chaining a cause.
 */
package com.wellato.TaskFramework.Exceptions;

import com.wellato.TaskFramework.Constants.TaskErrorCodes;

public final class InvalidDependencyException extends BaseException {

	private static final long serialVersionUID = 3644956930034379961L;
	
	public InvalidDependencyException(){
		super(TaskErrorCodes.TASK_SUBTASK_INVALID_DEPENDENCY_ERROR_CODE, TaskErrorCodes.SUBTASK_INVALID_DEPENDENCY_ERROR_DOMAIN);
	}
	
	public InvalidDependencyException(Throwable cause){
		super(TaskErrorCodes.TASK_SUBTASK_INVALID_DEPENDENCY_ERROR_CODE, TaskErrorCodes.SUBTASK_INVALID_DEPENDENCY_ERROR_DOMAIN, cause);
	}
}
