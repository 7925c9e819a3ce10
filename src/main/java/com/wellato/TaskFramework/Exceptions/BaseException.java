/*
 * Checked exception that carries a numeric error code and a text error domain in place of a
 * message, optionally chained to a cause. toString renders the code, the domain and, when there is
 * a cause, the cause's own text and its full stack trace, so a single string holds the whole
 * failure chain.
 */
package com.wellato.TaskFramework.Exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Base class of the exceptions thrown by K-TaskFramework
 */
public class BaseException extends Exception {
	private static final long serialVersionUID = 2976912344388491056L;
	private int errorCode;
	private String errorDomain;
	
	public BaseException(int errorCode, String errorDomain){
		this.errorCode = errorCode;
		this.errorDomain = errorDomain;
	}
	
	public BaseException(int errorCode, String errorDomain, Throwable cause){
		this.errorCode = errorCode;
		this.errorDomain = errorDomain;
		
		// The superclass constructor runs without a cause here, so initCause may still be called
		// once; it attaches the given cause.
		this.initCause(cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDomain() {
		return errorDomain;
	}
	
	@Override
	public String toString(){
	    String response;
	    
	    // Neither constructor passes a message, so the text is built from the code and domain,
	    // e.g. code 7 with domain "X" gives "ErrorCode: 7\nErrorDomain: X\n".
	    response = String.format("ErrorCode: %d\nErrorDomain: %s\n", getErrorCode(), getErrorDomain());
	    Throwable cause = getCause();
	    if(cause != null){
	        response = String.format("%sCaused by %s\n", response, cause.toString());
	        
	        StringWriter stringWriter = new StringWriter();
	        PrintWriter pw = new PrintWriter(stringWriter);
	        // The cause's stack trace is captured into a string through a PrintWriter over a
	        // StringWriter; flush runs before the buffer is read.
	        cause.printStackTrace(pw);
	        pw.flush();
	        response += "StackTrace: " + stringWriter.toString() + "\n";
	        pw.close();
	    }
	    return response;
	}
}
