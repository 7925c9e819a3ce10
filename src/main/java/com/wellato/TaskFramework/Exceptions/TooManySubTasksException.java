package com.wellato.TaskFramework.Exceptions;

/**
 * Code 3001; the limit in the text matches DependencyMatrix's default of 50 nodes.
 */
public final class TooManySubTasksException extends BaseException{
	
	private static final long serialVersionUID = 1349342754848556086L;
	
	public  TooManySubTasksException(){
		super(3001,"Maximum number of permitted subtasks is 50");
	}
	
	public TooManySubTasksException(Throwable cause){
		super(3001,"Maximum number of permitted subtasks is 50",cause);
	}
}
