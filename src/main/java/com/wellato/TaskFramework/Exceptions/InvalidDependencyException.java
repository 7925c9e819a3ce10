package com.wellato.TaskFramework.Exceptions;

/**
 * Code 3005; raised when the two tasks are not in a parent-subtask relation, per its text.
 */
public final class InvalidDependencyException extends BaseException {

	private static final long serialVersionUID = 3644956930034379961L;
	
	public InvalidDependencyException(){
		super(3005, "The specified task is not a subTask of the specified parent task - hence dependency is invalid");
	}
	
	public InvalidDependencyException(Throwable cause){
		super(3005, "The specified task is not a subTask of the specified parent task - hence dependency is invalid", cause);
	}
}
