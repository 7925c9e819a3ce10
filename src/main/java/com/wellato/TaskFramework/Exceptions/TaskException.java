/*
 * BaseException that also records the name and ID of the task that failed, with the code and
 * domain supplied by the caller rather than fixed.
 */
package com.wellato.TaskFramework.Exceptions;

public class TaskException extends BaseException {

    private static final long serialVersionUID = 8455101395489651278L;
    /**
     * The name and ID are stored as given; either may be null.
     */
    private String taskName;
    private String taskID;
    
    public TaskException(String taskName, String taskID, int errorCode, String errorDomain){
        super(errorCode, errorDomain);
        this.taskName = taskName;
        this.taskID = taskID;
    }
    
    public TaskException(String taskName, String taskID, int errorCode, String errorDomain, Throwable cause){
        super(errorCode, errorDomain, cause);
        this.taskName = taskName;
        this.taskID = taskID;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskID() {
        return taskID;
    }
    
    @Override
    public String toString(){
        // Prefixes the task name line to BaseException's code, domain and cause text; the task ID
        // is not printed.
        return "Exception in Task: " + this.taskName + "\n" + super.toString();
    }
}
