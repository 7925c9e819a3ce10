package com.wellato.TaskFramework.Exceptions;

/**
 * Code 3002; the fixed text goes into the error domain, not the message.
 */
public final class CyclicDependencyException extends BaseException {

	private static final long serialVersionUID = -2076543738916747390L;
	
	public CyclicDependencyException(){
		super(3002, "Cyclic dependency detected - hence operation not allowed");
	}
	
	public CyclicDependencyException(Throwable cause){
		super(3002, "Cyclic dependency detected - hence operation not allowed", cause);
	}
}
