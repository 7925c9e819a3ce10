package com.wellato.TaskFramework.Exceptions;

/**
 * Code 3000; the fixed text is stored as the error domain, not the message.
 */
public final class TaskAlreadyStartedException extends BaseException {

	private static final long serialVersionUID = -6242144836075466392L;

	public TaskAlreadyStartedException(){
		super(3000, "Task has already started - hence operation not allowed");
	}
	
	public TaskAlreadyStartedException(Throwable cause){
		super(3000, "Task has already started - hence operation not allowed", cause);
	}
}
