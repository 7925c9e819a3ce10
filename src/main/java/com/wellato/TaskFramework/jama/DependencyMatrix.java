/*
 * Square adjacency matrix over task nodes in which a 1 at row source, column destination records a
 * dependency edge and 0 means none. Edges are written through set inherited from CustomizedMatrix,
 * and TaskUtils reads a row as a node's dependents and a column as its prerequisites.
 */
package com.wellato.TaskFramework.jama;

import com.wellato.TaskFramework.Utils.TaskUtils;

import java.util.List;

public final class DependencyMatrix extends CustomizedMatrix {
	private static final long serialVersionUID = -2351419228582952828L;
	
	private static final Integer DEFAULT_NUMBER_OF_NODES = 50;
	private static final Integer ADD_DEPENDENCY = 1;
	private static final Integer REMOVE_DEPENDENCY = 0;
	
	private Integer numberOfNodes;
	
	public DependencyMatrix(int numberOfNodes){
		// Every entry starts at 0.0, so a new matrix has no edges.
		super(numberOfNodes, numberOfNodes, 0.0);
		this.numberOfNodes = numberOfNodes;
	}
	
	public DependencyMatrix(){
		this(DEFAULT_NUMBER_OF_NODES);
	}
	
	/**
	 * Copies the rows and columns listed in r into a new square matrix, e.g. r={0,1} keeps the
	 * top-left 2x2 block.
	 */
	private DependencyMatrix getMatrix(int [] r) {
	    DependencyMatrix X = new DependencyMatrix(r.length);
	    double[][] B = X.getArray();
	    
	    for (int i = 0; i < r.length; i++) {
	        for (int j = 0; j < r.length; j++) {
	        	B[i][j] = this.getArray()[r[i]][r[j]];
	        }
	    }
	    return X;
	}
	
	public DependencyMatrix getSubMatrix(int numberOfDesiredNodes){
		DependencyMatrix subGraph = null;
		// Out-of-range sizes yield null instead of throwing.
		if(numberOfDesiredNodes < 1 || numberOfDesiredNodes > getNumberOfNodes()){
			/* Invalid parameters passed in */
			return subGraph;
		}
		
		if(numberOfDesiredNodes == getNumberOfNodes()){
			// The same instance comes back, not a copy, so later edits affect both references.
			return this;
		}
		
		int[] desiredIndices = new int[numberOfDesiredNodes];
		// Indices 0 to n-1, so the first n nodes and the edges among them are kept.
		for(int i=0; i < numberOfDesiredNodes; ++i){
			desiredIndices[i] = i;
		}
		
		subGraph = getMatrix(desiredIndices);
		return subGraph;
	}
	
	public void addDependency(int source, int destination){
		this.set(source, destination, ADD_DEPENDENCY);
	}
	
	public void removeDependency(int source, int destination){
		this.set(source, destination, REMOVE_DEPENDENCY);
	}
	
	public void clearAllDependencies(){
		List<Integer> dependentIndices;
		for(int i=0; i<numberOfNodes; ++i){
			// The dependents list is built before any removal, so zeroing entries does not disturb
			// the loop.
			dependentIndices = TaskUtils.getDependentNodes(i, this);
			for(int target:dependentIndices){
				removeDependency(i, target);
			}
		}
	}
	
	public void removeAllDependenciesForTask(int index){
		List<Integer> linkedIndices;
		/* Remove all dependencies to other nodes */
		linkedIndices = TaskUtils.getDependentNodes(index, this);
		for(int target:linkedIndices){
			removeDependency(index, target);
		}
		
		/* Remove all dependencies from other nodes */
		linkedIndices = TaskUtils.getPreRequisiteNodes(index, this);
		for(int source:linkedIndices){
			removeDependency(source, index);
		}
	}
	
	public int getNumberOfNodes() {
		return numberOfNodes;
	}
}
