package com.wellato.TaskFramework.Utils;

import com.wellato.TaskFramework.Core.Task;
import com.wellato.TaskFramework.jama.DependencyMatrix;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public final class TaskUtils {

    public static String generateUniqueID() {
        /*
         * Generates a random unique ID
         */
        UUID taskID = UUID.randomUUID();
        return taskID.toString();
    }
    
    /**
     * Returns null for a null graph or for a count outside 1 to the node count; an equal count
     * returns the same matrix, otherwise a new copy of the leading nodes.
     */
    public static DependencyMatrix optimizeDependencyMatrixSize(final DependencyMatrix graph, int numberOfSubTasks){
    	DependencyMatrix matrix = graph;
    	if (matrix != null){
    		/* Truncate the matrix to the number of subtasks */
    		matrix = graph.getSubMatrix(numberOfSubTasks);
    	}
    	return matrix;
    }
    
    public static List<Integer> getDependentNodeIndices(int indexOfSubTask, final DependencyMatrix dependencyGraph){
    	// A negative index gives null, not an empty list.
    	if(indexOfSubTask < 0) return null;
    	return getDependentNodes(indexOfSubTask, dependencyGraph);
    }
    
    /**
     * Row i holds node i's outgoing edges; column j counts only when its entry is exactly 1.0.
     */
    public static List<Integer> getDependentNodes(int indexOfSubTask, DependencyMatrix matrix){
        List<Integer> dependentNodes = new LinkedList<Integer>();
        
        double nodeDependencies[] = matrix.getColumnsForRow(indexOfSubTask);
        for (Integer i=0; i<nodeDependencies.length; ++i){
            if(nodeDependencies[i] == 1.0){
                dependentNodes.add(i);
            }
        }
        return dependentNodes;
    }

    public static List<Integer> getPreRequisiteNodes(int  indexOfSubTask, DependencyMatrix matrix){
        /* Reads the task's column, i.e. its row in the transposed dependency graph */
        List<Integer> preReqNodes = new LinkedList<Integer>();

        // Collects every row k whose entry in this column is exactly 1.0, i.e. nodes with an edge
        // into this one.
        double nodeDependencies[] = matrix.getRowsForColumn(indexOfSubTask);
        for(Integer i=0; i<nodeDependencies.length; ++i){
            if(nodeDependencies[i] == 1.0){
                preReqNodes.add(i);
            }
        }
        return preReqNodes;
    }

    public static List<Integer> getLeafNodes(DependencyMatrix matrix){
        List<Integer> leafNodes = new LinkedList<Integer>();

        // A leaf has no outgoing edge; each entry is cast to int before being ORed in.
        for(int i=0; i<matrix.getNumberOfNodes(); ++i){
            int hasDependentNodes = 0;

            /* Search my row of the matrix.. if there aren't any dependencies, this is a leaf node */
            double[] nodeDependencies = matrix.getColumnsForRow(i);
            for(int j=0; j<nodeDependencies.length; ++j){
                hasDependentNodes |= (int)nodeDependencies[j];
            }

            if(hasDependentNodes == 0){
                /* No, this node didn't depend on any other tasks.. so this must be a leaf node */
                leafNodes.add(i);
            }
        }
        return leafNodes;
    }

    public static List<Integer> getInitialNodes(DependencyMatrix matrix){
        List<Integer> initialNodes = new LinkedList<Integer>();

        for(int i=0; i<matrix.getNumberOfNodes(); ++i){
            int hasPreRequisiteNodes = 0;

            /* Search my column of the matrix.. if there aren't any pre-requisites, this is an initial node */
            double[] nodeDependencies = matrix.getRowsForColumn(i);
            for(int j=0; j<nodeDependencies.length; ++j){
                hasPreRequisiteNodes |= (int)nodeDependencies[j];
            }

            if(hasPreRequisiteNodes == 0){
                /* No other task is a pre-requisite of this node.. so this must be an initial node */
                initialNodes.add(i);
            }
        }
        return initialNodes;
    }

    /**
     * Compares the roots of both parent chains; assumes neither task is null and each chain ends,
     * or a loop never stops.
     */
    public static boolean haveCommonAncestorTask(Task task1, Task task2){
        Task firstAncestor = task1, secondAncestor = task2;
        Task t;

        /* First determine the ancestor task of the first task.. ie. keep going up it's task hierarchy until
         * we have covered all the ancestors 
         */
        t = firstAncestor;
        while(t.getParentTask() != null){
            t = t.getParentTask();
        }
        firstAncestor = t;

        /* Similarly, determine the ancestor task of the second task */
        t = secondAncestor;
        while(t.getParentTask() != null){
            t = t.getParentTask();
        }
        secondAncestor = t;

        /* If the two ancestors are equal, then the tasks definitely have a common ancestor */
        return (firstAncestor.equals(secondAncestor));
    }

    /**
     * Nodes are tracked as bits of a long, so only indices 0 to 63 are distinct: Java takes a long
     * shift distance modulo 64, so node 64 shares bit 0. Example: with edges 0→1 and 1→0, the walk
     * from 0 holds mask 0b11 when it reaches 0 again and reports a cycle.
     */
    public static boolean isCyclic(DependencyMatrix matrix){
        boolean isCyclic = false;

        Long visitedNodes = new Long(0), t;
        t = new Long(0);

        for(int i=0; i<matrix.getNumberOfNodes(); ++i){
            /* Reset t before checking each node */
            t = resetAllBits(t);
            if(!isBitSet(t, i)){
                /* Node i was not traversed in the path of a previous start node in matrix */
                isCyclic = isCyclic || checkForCyclesInPathOfNode(i, t, visitedNodes, matrix);

                if(isCyclic) return isCyclic;
            }
        }

        return isCyclic;
    }

    /**
     * Long is immutable and setBit returns a new value, so a caller's mask never changes:
     * traversedNodes holds only the nodes on the current path, and meeting one again means a back
     * edge. A self edge counts as a cycle.
     */
    public static boolean checkForCyclesInPathOfNode(int startNode, Long traversedNodes, Long visitedNodes, DependencyMatrix matrix){
        boolean isCyclic = false;

        /* Add the node to the traversed set */
        if(!isBitSet(traversedNodes, startNode)){
            traversedNodes = setBit(traversedNodes, startNode);

            /* If the node is traced later in the path, then we have a cycle! */
            visitedNodes = setBit(visitedNodes, startNode);

            List<Integer> dependentNodes = getDependentNodes(startNode, matrix);
            for(Integer n:dependentNodes){
                isCyclic = isCyclic || checkForCyclesInPathOfNode(n, traversedNodes, visitedNodes, matrix);
                if(isCyclic) break;
            }
        }else{
            /* The node is already on the current path, so it's a cycle */
            isCyclic = true;
        }

        return isCyclic;
    }

    public static Long setBit(Long i, int b){
        /* Sets the bit b in i */
        return (i | 1L << b);
    }

    public static boolean isBitSet(Long i, int b){
        /* If the bit b is set in the value i, then return true. else false */
        return ((i >> b & 0x1) == 0x1);
    }

    public static Long resetBit(Long i, int b){
        return (i & (~(1L << b)));
    }

    /**
     * Ignores its argument and always returns zero.
     */
    public static Long resetAllBits(Long i){
        return 0L;
    }
}
