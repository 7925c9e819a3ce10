/*
 * Signals a cycle in the parent/child task hierarchy, passing the cyclic parent-child code and
 * domain from TaskErrorCodes to BaseException, optionally with a cause.
 */
package com.wellato.TaskFramework.Exceptions;

import com.wellato.TaskFramework.Constants.TaskErrorCodes;

public final class CyclicParentChildHierarchyException extends BaseException {

	private static final long serialVersionUID = -6321365187596512282L;

	public CyclicParentChildHierarchyException(){
		super(TaskErrorCodes.TASK_SUBTASK_CYCLIC_PARENT_CHILD_ERROR_CODE, TaskErrorCodes.SUBTASK_CYCLIC_PARENT_CHILD_ERROR_DOMAIN);
	}
	
	public CyclicParentChildHierarchyException(Throwable cause){
		super(TaskErrorCodes.TASK_SUBTASK_CYCLIC_PARENT_CHILD_ERROR_CODE, TaskErrorCodes.SUBTASK_CYCLIC_PARENT_CHILD_ERROR_DOMAIN, cause);
	}
}
