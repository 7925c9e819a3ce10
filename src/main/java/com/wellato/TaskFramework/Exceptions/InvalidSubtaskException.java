package com.wellato.TaskFramework.Exceptions;

/**
 * Code 3004; the fixed text is stored as the error domain, not the message.
 */
public final class InvalidSubtaskException extends BaseException {

	private static final long serialVersionUID = -8854572903199772462L;

	public InvalidSubtaskException(){
		super(3004, "A task cannot be a subTask of multiple tasks - hence operation not allowed");
	}
	
	public InvalidSubtaskException(Throwable cause){
		super(3004, "A task cannot be a subTask of multiple tasks - hence operation not allowed", cause);
	}
}
