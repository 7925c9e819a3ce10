/*
 * Wraps a cause raised while handling task input, tagging it with the invalid-input code and
 * domain; no cause-free constructor exists.
 */
package com.wellato.TaskFramework.Exceptions;

import com.wellato.TaskFramework.Constants.TaskErrorCodes;

public final class InvalidTaskInputException extends BaseException {

    private static final long serialVersionUID = 4232701649536134401L;
    
    public InvalidTaskInputException(Throwable cause){
        super(TaskErrorCodes.TASK_INVALID_INPUT_ERROR_CODE, TaskErrorCodes.TASK_INVALID_INPUT_ERROR_DOMAIN, cause);
    }
}
