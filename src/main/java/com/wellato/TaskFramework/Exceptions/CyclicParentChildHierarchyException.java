package com.wellato.TaskFramework.Exceptions;

/**
 * Code 3003; the fixed text is stored as the error domain, not the message.
 */
public final class CyclicParentChildHierarchyException extends BaseException {

	private static final long serialVersionUID = -6321365187596512282L;

	public CyclicParentChildHierarchyException(){
		super(3003, "Cyclic parent-child hierarchy detected - hence operation not allowed");
	}
	
	public CyclicParentChildHierarchyException(Throwable cause){
		super(3003, "Cyclic parent-child hierarchy detected - hence operation not allowed", cause);
	}
}
