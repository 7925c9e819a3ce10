/*
 * Signals a cycle among subtask dependencies, using the cyclic-dependency error code and domain
 * from TaskErrorCodes, with or without a cause.
 */
package com.wellato.TaskFramework.Exceptions;

import com.wellato.TaskFramework.Constants.TaskErrorCodes;

public final class CyclicDependencyException extends BaseException {

	private static final long serialVersionUID = -2076543738916747390L;
	
	public CyclicDependencyException(){
		super(TaskErrorCodes.TASK_SUBTASK_CYCLIC_DEPENDENCY_ERROR_CODE, TaskErrorCodes.SUBTASK_CYCLIC_DEPENDENCY_ERROR_DOMAIN);
	}
	
	public CyclicDependencyException(Throwable cause){
		super(TaskErrorCodes.TASK_SUBTASK_CYCLIC_DEPENDENCY_ERROR_CODE, TaskErrorCodes.SUBTASK_CYCLIC_DEPENDENCY_ERROR_DOMAIN, cause);
	}
}
