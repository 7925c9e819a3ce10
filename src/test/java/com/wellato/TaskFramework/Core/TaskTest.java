/*
 * JUnit tests that take Task through naming, building a subtask hierarchy, declaring dependencies,
 * running, reporting errors and sending listener events. StepTask is the subtask used for runs: it
 * adds its name to a shared list so a test can check run order, and puts its name in its output so
 * dependents can check what they received. Recorder queues events, which arrive on other threads,
 * and opens a latch on the first Ended or Errored event. run uses Recorder to start a task and
 * wait up to five seconds for it to finish. Dependency checks read the parent's dependencyMatrix
 * by subtask index, which follows the order in which subtasks were added.
 */
package com.wellato.TaskFramework.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellato.TaskFramework.Constants.TaskConstants;
import com.wellato.TaskFramework.Constants.TaskState;
import com.wellato.TaskFramework.Exceptions.CyclicDependencyException;
import com.wellato.TaskFramework.Exceptions.CyclicParentChildHierarchyException;
import com.wellato.TaskFramework.Exceptions.InvalidDependencyException;
import com.wellato.TaskFramework.Exceptions.InvalidSubtaskException;
import com.wellato.TaskFramework.Exceptions.InvalidTaskInputException;
import com.wellato.TaskFramework.Exceptions.TaskAlreadyStartedException;
import com.wellato.TaskFramework.Exceptions.TaskException;
import com.wellato.TaskFramework.Exceptions.TooManySubTasksException;
import com.wellato.TaskFramework.Utils.TaskUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskTest {
	
	// records the order it runs in and outputs its own name
	static class StepTask extends Task {
		final List<String> order;
		
		StepTask(String name, List<String> order) {
			super(name);
			this.order = order;
		}
		
		@Override
		public void execute() {
			order.add(getName());
			// The output key is the task's own name, so a dependent finds "a" and "b" in its input
			// and the parent finds leaf names in its output.
			outputContext.put(getName(), "done");
			// stop() moves the task to Ended, as controlsStateAndNotifies checks.
			stop();
		}
	}
	
	static class Recorder implements ITaskListener {
		/**
		 * A blocking queue, because events are delivered on other threads and next() must wait for
		 * them.
		 */
		final LinkedBlockingQueue<TaskEvent> events = new LinkedBlockingQueue<TaskEvent>();
		/**
		 * The latch starts at one, so only the first Ended or Errored event counts and later ones
		 * change nothing.
		 */
		final CountDownLatch finished = new CountDownLatch(1);
		
		@Override
		public void taskEventReceived(TaskEvent event) {
			events.add(event);
			if (event.getCurrentTaskState() == TaskState.Ended || event.getCurrentTaskState() == TaskState.Errored) {
				finished.countDown();
			}
		}
		
		TaskEvent next() throws InterruptedException {
			// poll gives null after the timeout, and the assertion turns a missing event into a
			// failure instead of a hang.
			TaskEvent event = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no event within 5 s", event);
			return event;
		}
	}
	
	static TaskState run(Task task) throws InterruptedException {
		Recorder recorder = new Recorder();
		// Subscribing before start means the terminal event cannot be sent before anyone listens.
		task.subscribeForTaskUpdates(recorder);
		task.start();
		assertTrue("neither Ended nor Errored within 5 s", recorder.finished.await(5, TimeUnit.SECONDS));
		// Unsubscribing lets the same task be run again with a fresh Recorder, as the two-run loop
		// below does.
		task.unsubscribeForTaskUpdates(recorder);
		return task.getState();
	}
	
	static List<Throwable> errors(Task task) {
		// The error context keeps a list of throwables under ERROR_CONTEXT, which this unchecked
		// cast reads.
		return (List<Throwable>) task.getErrorContext().get(TaskConstants.ERROR_CONTEXT);
	}
	
	@Test
	public void createsTasksWithNamesAndUniqueIDs() {
		Task named = new Task("same");
		Task other = new Task("same");
		assertEquals("same", named.getName());
		assertTrue(new Task().getName().startsWith("task_"));
		// Tasks with the same name still differ in ID and equality, so identity never comes from
		// the name.
		assertNotEquals(named.getID(), other.getID());
		assertNotEquals(named, other);
		assertEquals(named, named);
		assertEquals(TaskState.NotStarted, named.getState());
		// A null name and a blank name are both rejected with NullPointerException.
		for (String name : new String[] { null, "  " }) {
			try {
				new Task(name);
				fail("name '" + name + "' accepted");
			}
			catch (NullPointerException expected) {
			}
		}
	}
	
	@Test
	public void buildsHierarchyByItsRules() throws Exception {
		Task parent = new Task("parent");
		Task child = new Task("child");
		parent.addSubTask(child);
		// Adding the same child twice leaves one entry.
		parent.addSubTask(child);
		assertEquals(Arrays.asList(child), parent.getSubTasks());
		assertSame(parent, child.getParentTask());
		try {
			// A task that already has a parent cannot be added under a second one.
			new Task("other").addSubTask(child);
			fail("second parent accepted");
		}
		catch (InvalidSubtaskException expected) {
		}
		try {
			child.addSubTask(parent);
			fail("ancestor accepted as subtask");
		}
		catch (CyclicParentChildHierarchyException expected) {
		}
		
		List<Task> more = new ArrayList<Task>();
		// The loop starts at 1 because child already fills one slot, so the parent ends up exactly
		// at the limit.
		for (int i = 1; i < TaskConstants.MAX_NUMBER_OF_SUBTASKS; ++i) {
			more.add(new Task());
		}
		parent.addSubTasks(more);
		assertEquals(TaskConstants.MAX_NUMBER_OF_SUBTASKS, parent.getSubTasks().size());
		try {
			parent.addSubTask(new Task());
			fail("51st subtask accepted");
		}
		catch (TooManySubTasksException expected) {
		}
		
		// Removal clears each child's parent link as well.
		parent.removeSubTasks(more);
		parent.removeSubTask(child);
		assertTrue(parent.getSubTasks().isEmpty());
		assertEquals(null, child.getParentTask());
		
		// resume() on a task that was never started puts it in Started without running anything,
		// which is enough to block changes.
		parent.resume();
		try {
			parent.addSubTask(child);
			fail("change accepted while Started");
		}
		catch (TaskAlreadyStartedException expected) {
		}
		parent.pause();
		try {
			parent.removeAllDependencies();
			fail("change accepted while Paused");
		}
		catch (TaskAlreadyStartedException expected) {
		}
	}
	
	@Test
	public void declaresAndRemovesDependencies() throws Exception {
		Task parent = new Task("parent");
		Task a = new Task("a"), b = new Task("b"), c = new Task("c");
		// Declaring a dependency adds both tasks as subtasks in order of first appearance, so a, b
		// and c take indices 0, 1 and 2.
		parent.addDependencyBetween(a, b);
		parent.addDependencyBetween(b, c);
		assertEquals(Arrays.asList(a, b, c), parent.getSubTasks());
		// c before a would close the loop a -> b -> c -> a, and b before b is a self-loop; both
		// are refused.
		for (Task[] cycle : new Task[][] { { c, a }, { b, b } }) {
			try {
				parent.addDependencyBetween(cycle[0], cycle[1]);
				fail("cycle accepted");
			}
			catch (CyclicDependencyException expected) {
			}
		}
		assertEquals(Arrays.asList(1), TaskUtils.getDependentNodes(0, parent.dependencyMatrix));
		assertEquals(Arrays.asList(2), TaskUtils.getDependentNodes(1, parent.dependencyMatrix));
		assertTrue(TaskUtils.getDependentNodes(2, parent.dependencyMatrix).isEmpty());
		try {
			parent.removeDependencyBetween(a, new Task("outsider"));
			fail("dependency on a non-subtask accepted");
		}
		catch (InvalidDependencyException expected) {
		}
		
		// the others keep their dependency once a is gone
		parent.removeSubTasks(Arrays.asList(a));
		assertEquals(Arrays.asList(1), TaskUtils.getDependentNodes(0, parent.dependencyMatrix));
		parent.removeDependencyBetween(b, c);
		assertTrue(TaskUtils.getDependentNodes(0, parent.dependencyMatrix).isEmpty());
		
		parent.addDependencyBetween(b, c);
		parent.removeAllDependencies();
		// After clearing, every one of the MAX_NUMBER_OF_SUBTASKS slots is an initial node, not
		// just the two subtasks, so the matrix is sized by the limit.
		assertEquals(TaskConstants.MAX_NUMBER_OF_SUBTASKS, TaskUtils.getInitialNodes(parent.dependencyMatrix).size());
	}
	
	@Test
	public void runsSubtasksInDependencyOrderAndPassesContexts() throws Exception {
		List<String> order = Collections.synchronizedList(new ArrayList<String>());
		Task parent = new Task("parent");
		Task a = new StepTask("a", order), b = new StepTask("b", order), c = new StepTask("c", order);
		Task alone = new StepTask("alone", order);
		// a and b both come before c, and "alone" has no dependency at all.
		parent.addDependencyBetween(a, c);
		parent.addDependencyBetween(b, c);
		parent.addSubTask(alone);
		parent.getInputContext().put("given", 1);
		
		// Running twice checks that an Ended task can be started again with the same result.
		for (int runs = 0; runs < 2; ++runs) {
			order.clear();
			assertEquals(TaskState.Ended, run(parent));
			assertTrue(order.indexOf("c") > Math.max(order.indexOf("a"), order.indexOf("b")));
			assertEquals(1, a.getInputContext().get("given"));
			// c's input merges the parent's input with the outputs of its prerequisites a and b.
			assertTrue(c.getInputContext().keySet().containsAll(Arrays.asList("given", "a", "b")));
			// The parent's output holds only the outputs of subtasks with no dependents, c and
			// alone.
			assertEquals(new HashSet<String>(Arrays.asList("c", "alone")), parent.getOutputContext().keySet());
		}
		
		// a subtask and dependency added after a run take part in the next run
		Task d = new StepTask("d", order);
		parent.addDependencyBetween(c, d);
		order.clear();
		assertEquals(TaskState.Ended, run(parent));
		assertTrue(order.indexOf("d") > order.indexOf("c"));
		
		// A task with no subtasks still reaches Ended.
		Task hollow = new Task("hollow");
		assertEquals(TaskState.Ended, run(hollow));
		// Unlike Errored, Ended does not block changes, so the finished task can take a new
		// subtask.
		hollow.removeAllDependencies();
		hollow.addSubTask(new StepTask("late", order));
		assertEquals(TaskState.Ended, run(hollow));
		assertTrue(order.contains("late"));
	}
	
	@Test
	public void keepsDependenciesOfLaterSubtasksWhenOneIsRemoved() throws Exception {
		List<String> order = Collections.synchronizedList(new ArrayList<String>());
		Task parent = new Task("parent");
		Task x = new StepTask("x", order), y = new StepTask("y", order), z = new StepTask("z", order);
		parent.addSubTask(x);
		parent.addDependencyBetween(y, z);
		// Removing x at index 0 shifts y and z down, and the run shows that their edge moved with
		// them.
		parent.removeSubTask(x);
		
		assertEquals(TaskState.Ended, run(parent));
		assertEquals(Arrays.asList("y", "z"), order);
		assertTrue(z.getInputContext().containsKey("y"));
		assertEquals(Collections.singleton("z"), parent.getOutputContext().keySet());
	}
	
	@Test
	public void reportsInvalidInputAndSubtaskErrors() throws Exception {
		final IllegalArgumentException cause = new IllegalArgumentException("bad");
		Task invalid = new Task("invalid") {
			@Override
			public void validateInput() throws InvalidTaskInputException {
				// A validateInput failure leaves the task Errored before its work runs.
				throw new InvalidTaskInputException(cause);
			}
		};
		assertEquals(TaskState.Errored, run(invalid));
		TaskException error = (TaskException) errors(invalid).get(0);
		assertEquals(1000, error.getErrorCode());
		assertEquals("InvalidInput", error.getErrorDomain());
		// The recorded error wraps the InvalidTaskInputException, which in turn wraps the original
		// cause.
		assertSame(cause, error.getCause().getCause());
		try {
			invalid.addSubTask(new Task());
			// Errored blocks changes just as Started and Paused do.
			fail("change accepted while Errored");
		}
		catch (TaskAlreadyStartedException expected) {
		}
		
		Task failing = new Task("failing") {
			@Override
			public void execute() {
				// A subtask's raised error makes the parent Errored with code 2000, the subtask's
				// name and the cause attached directly.
				raiseError(cause);
			}
		};
		Task parent = new Task("parent");
		parent.addSubTask(failing);
		assertEquals(TaskState.Errored, run(parent));
		error = (TaskException) errors(parent).get(0);
		assertEquals(2000, error.getErrorCode());
		assertEquals("Subtask", error.getErrorDomain());
		assertEquals("failing", error.getTaskName());
		assertSame(cause, error.getCause());
		assertTrue(error.toString().contains("ErrorCode: 2000\nErrorDomain: Subtask\nCaused by " + cause));
	}
	
	@Test
	public void notifiesSubscribersUntilUnsubscribed() throws Exception {
		Task task = new Task("watched");
		Recorder first = new Recorder(), second = new Recorder();
		task.subscribeForTaskUpdates(first);
		// A context update sends an event whose previous and current states are the same.
		task.taskContextUpdated();
		TaskEvent event = first.next();
		assertSame(task, event.getEventSourceTask());
		assertEquals(TaskState.NotStarted, event.getPreviousTaskState());
		assertEquals(TaskState.NotStarted, event.getCurrentTaskState());
		// The input context is passed as the same object, while output and error contexts are only
		// checked for equality.
		assertSame(task.getInputContext(), event.getInputContext());
		assertEquals(task.getOutputContext(), event.getOutputContext());
		assertEquals(task.getErrorContext(), event.getErrorContext());
		
		// a send decides its receivers at once, so once second has the event first would have it too
		task.subscribeForTaskUpdates(second);
		task.unsubscribeForTaskUpdates(first);
		task.taskContextUpdated();
		second.next();
		// unsubscribeAll also drops second, so second must subscribe again to get the next event.
		task.unsubscribeAll();
		task.subscribeForTaskUpdates(second);
		task.taskContextUpdated();
		second.next();
		assertTrue(first.events.isEmpty());
	}
	
	@Test
	public void controlsStateAndNotifies() throws Exception {
		Task task = new Task("controlled");
		Recorder recorder = new Recorder();
		task.subscribeForTaskUpdates(recorder);
		// pause() is accepted even from NotStarted, and each of the three changes sends one event.
		task.pause();
		assertEquals(TaskState.Paused, task.getState());
		task.resume();
		assertEquals(TaskState.Started, task.getState());
		task.stop();
		assertEquals(TaskState.Ended, task.getState());
		// each listener thread may deliver in any order
		List<TaskState> received = new ArrayList<TaskState>();
		for (int i = 0; i < 3; ++i) {
			received.add(recorder.next().getCurrentTaskState());
		}
		assertTrue(received.containsAll(Arrays.asList(TaskState.Paused, TaskState.Started, TaskState.Ended)));
	}
}
