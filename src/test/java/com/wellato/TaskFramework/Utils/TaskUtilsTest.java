/*
 * Tests for TaskUtils queries on a DependencyMatrix (initial, leaf, dependent and prerequisite
 * nodes, cycle detection), for the matrix's own edits and sub-matrix cutting, and for ancestor
 * lookup on a task hierarchy.
 */
package com.wellato.TaskFramework.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellato.TaskFramework.Core.Task;
import com.wellato.TaskFramework.jama.DependencyMatrix;

import java.util.Arrays;

import org.junit.Test;

public class TaskUtilsTest {
	
	@Test
	public void readsAndEditsTheDependencyGraph() {
		// a diamond 0 -> 1, 0 -> 2, 1 -> 3, 2 -> 3, and a lone node 4
		DependencyMatrix matrix = new DependencyMatrix(5);
		matrix.addDependency(0, 1);
		matrix.addDependency(0, 2);
		matrix.addDependency(1, 3);
		matrix.addDependency(2, 3);
		// Initial nodes have no prerequisites and leaf nodes have no dependents, so the lone node
		// 4 is both.
		assertEquals(Arrays.asList(0, 4), TaskUtils.getInitialNodes(matrix));
		assertEquals(Arrays.asList(3, 4), TaskUtils.getLeafNodes(matrix));
		assertEquals(Arrays.asList(1, 2), TaskUtils.getDependentNodes(0, matrix));
		assertEquals(Arrays.asList(1, 2), TaskUtils.getPreRequisiteNodes(3, matrix));
		assertFalse(TaskUtils.isCyclic(matrix));
		
		// keeps the leading nodes and their edges, and drops the rest
		DependencyMatrix smaller = matrix.getSubMatrix(2);
		assertEquals(2, smaller.getNumberOfNodes());
		assertEquals(Arrays.asList(1), TaskUtils.getDependentNodes(0, smaller));
		// A size equal to the node count gives back the same matrix, and zero or a size above the
		// count gives null.
		assertSame(matrix, matrix.getSubMatrix(5));
		assertNull(matrix.getSubMatrix(0));
		assertNull(matrix.getSubMatrix(6));
		
		matrix.addDependency(3, 0);
		assertTrue(TaskUtils.isCyclic(matrix));
		matrix.removeDependency(3, 0);
		assertFalse(TaskUtils.isCyclic(matrix));
		
		// Dropping node 1's edges removes both 0 -> 1 and 1 -> 3 but keeps the node count at five.
		matrix.removeAllDependenciesForTask(1);
		assertEquals(Arrays.asList(2), TaskUtils.getDependentNodes(0, matrix));
		assertEquals(Arrays.asList(2), TaskUtils.getPreRequisiteNodes(3, matrix));
		matrix.clearAllDependencies();
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), TaskUtils.getInitialNodes(matrix));
	}
	
	@Test
	public void findsCommonAncestors() throws Exception {
		Task root = new Task("root"), child = new Task("child"), grandChild = new Task("grandChild");
		root.addSubTask(child);
		child.addSubTask(grandChild);
		// A task and its grandparent count as sharing an ancestor, while an unrelated task without
		// a parent shares none.
		assertTrue(TaskUtils.haveCommonAncestorTask(grandChild, root));
		assertFalse(TaskUtils.haveCommonAncestorTask(grandChild, new Task("stranger")));
	}
}
