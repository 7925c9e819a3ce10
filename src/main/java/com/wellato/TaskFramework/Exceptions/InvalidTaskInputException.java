package com.wellato.TaskFramework.Exceptions;

/**
 * Code 1000; the only constructor requires the underlying cause.
 */
public final class InvalidTaskInputException extends BaseException {

    private static final long serialVersionUID = 4232701649536134401L;
    
    public InvalidTaskInputException(Throwable cause){
        super(1000, "InvalidInput", cause);
    }
}
