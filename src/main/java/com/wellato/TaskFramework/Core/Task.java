package com.wellato.TaskFramework.Core;

import com.wellato.TaskFramework.Constants.TaskConstants;
import com.wellato.TaskFramework.Constants.TaskErrorCodes;
import com.wellato.TaskFramework.Constants.TaskState;
import com.wellato.TaskFramework.Exceptions.BaseException;
import com.wellato.TaskFramework.Exceptions.CyclicDependencyException;
import com.wellato.TaskFramework.Exceptions.CyclicParentChildHierarchyException;
import com.wellato.TaskFramework.Exceptions.InvalidDependencyException;
import com.wellato.TaskFramework.Exceptions.InvalidSubtaskException;
import com.wellato.TaskFramework.Exceptions.InvalidTaskInputException;
import com.wellato.TaskFramework.Exceptions.TaskAlreadyStartedException;
import com.wellato.TaskFramework.Exceptions.TaskException;
import com.wellato.TaskFramework.Exceptions.TooManySubTasksException;
import com.wellato.TaskFramework.Utils.TaskUtils;
import com.wellato.TaskFramework.jama.DependencyMatrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The position of a subtask in subTasks is its row and column in dependencyMatrix and its bit in
 * taskBitMap, so list order must stay aligned with both. Work runs on new threads. A parent learns
 * of subtask progress by subscribing to each subtask's events.
 */
public class Task implements ITaskListener {
	private String ID;
	private String name;
	private TaskState state;
	
	// Knobs
	private List<Task> subTasks;
	private List<Task> immutableSubtasks;
	private int numberOfSubTasks; // number of subtasks
	protected DependencyMatrix dependencyMatrix;
	private Task parentTask;
	protected Long taskBitMap;
	
	protected ConcurrentHashMap<String, Object> inputContext;
	protected ConcurrentHashMap<String, Object> outputContext;
	private Map<String, Object> immutableOutputContext;
	protected ConcurrentHashMap<String, Object> errorContext;
	private Map<String, Object> immutableErrorContext;
	
	private LinkedHashSet<ITaskListener> listeners;
	
	public Task() {
		this("task_" + TaskUtils.generateUniqueID());
	}
	
	public Task(String name) {
		setID(TaskUtils.generateUniqueID());
		setName(name);
		state = TaskState.NotStarted;
		inputContext = new ConcurrentHashMap<String, Object>();
		outputContext = new ConcurrentHashMap<String, Object>();
		errorContext = new ConcurrentHashMap<String, Object>();
		// raiseError and linkChildErrorsToParentTaskErrors cast this entry to List<Throwable>, so
		// it must always be present.
		errorContext.put(TaskConstants.ERROR_CONTEXT, new ArrayList<Throwable>());  // there are no errors as yet
		
		// make unmodifiable to avoid edits
		immutableOutputContext = Collections.unmodifiableMap(outputContext);
		immutableErrorContext = Collections.unmodifiableMap(errorContext);
		
		// initialize subtasks list
		subTasks = new ArrayList<Task>();
		immutableSubtasks = Collections.unmodifiableList(subTasks);
		
		// setup listeners list
		listeners = new LinkedHashSet<ITaskListener>();
		
		// initialize dependency matrix with default size
		numberOfSubTasks = TaskConstants.MAX_NUMBER_OF_SUBTASKS; // we start with these many sub tasks
		// Sized for the cap so indices handed out always fit; start shrinks it to the real count,
		// and adding a subtask after a run grows it back.
		dependencyMatrix = new DependencyMatrix(numberOfSubTasks);
		
		// Bit i is set when subtask i has ended. For example, three finished tasks give 0b111 = 7.
		taskBitMap = 0L;
		parentTask = null; // set when this task is added as a subtask
	}
	
	public final Task getParentTask() {
		return parentTask;
	}
	
	@Override
    public final boolean equals(Object obj) {
		if (obj == null)  {
            return false;
        }
		if (!(obj instanceof Task)) {
		    return false;
		}
		
        final Task temp = (Task) obj;
        return getID().equals(temp.getID());
    }
    
    @Override
    public final int hashCode() {
    	return getID().hashCode();
    }
    
    @Override
    public String toString() {
    	return "< Task: " + name + " ID: " + ID + " >";
    }
		
	// Final so that we can ensure that ID is not tampered
	public final String getID() { return ID; }
	private final void setID(String id) { ID = id; }
	
	public final String getName() { return name; }
	private final void setName(String name) {
		// Blank names are rejected with NullPointerException too, not just null.
		if ((name == null) || (name.trim().isEmpty())) {
			throw new NullPointerException("Task name cannot be null or empty or sequence of spaces.");
		}
		else {
			this.name = name;
		}
		
	}
	
	public final ConcurrentHashMap<String, Object> getInputContext() { return inputContext; }

	/**
	 * Replaces the contents in place, so the map returned by getInputContext stays the one in use.
	 * A null argument fails at putAll, after the old entries are already cleared.
	 */
	public final void setInputContext(Map<String, Object> userDefinedInputContext)
	{
		inputContext.clear();
		inputContext.putAll(userDefinedInputContext);
	}
	
	public final Map<String, Object> getOutputContext() { return immutableOutputContext;  }
	
	public final Map<String, Object> getErrorContext() {  return immutableErrorContext;  }

	public final List<Task> getSubTasks() { return immutableSubtasks; }
	
	public final TaskState getState()  { return state;	 }
	
	/**
	 * Listeners are notified even when the new state equals the old one.
	 */
	protected final void setState(TaskState state) {
		TaskState previousState = getState();
		
		this.state = state;
		
		taskStateUpdated(previousState, this.state);
	}
	
	/**
	 * The cap is checked first, so at 50 even re-adding an existing subtask, or adding to a
	 * started task, throws TooManySubTasksException. The duplicate check comes before the parent
	 * check, so re-adding this task's own child is a silent no-op.
	 */
	public final void addSubTask(Task task) throws TaskAlreadyStartedException, TooManySubTasksException, CyclicParentChildHierarchyException,
		InvalidSubtaskException {
		
		if(subTasks.size() >= TaskConstants.MAX_NUMBER_OF_SUBTASKS)
		{
			throw new TooManySubTasksException();
		}
		
		if(canStartTask()) {
			
			if (subTasks.contains(task)) {
				// no dups please
				return;
			}
			
			if (task.getParentTask() != null) {
				throw new InvalidSubtaskException(); // a task cannot be a subtask of multiple parents
			}
			
			if (TaskUtils.haveCommonAncestorTask(this, task)) {
				throw new CyclicParentChildHierarchyException();
			}
		
			restoreDependencyMatrixSize();
			subTasks.add(task);
			// Must be set only after all checks pass. A later add to another parent relies on it
			// being non-null.
			task.parentTask = this;
			
		}
		else
		{
			throw new TaskAlreadyStartedException();
		}
	}
	
	public final void addSubTasks(List<Task> tasks) throws TaskAlreadyStartedException, TooManySubTasksException, CyclicParentChildHierarchyException,
	InvalidSubtaskException {
		// Counts duplicates and already-present tasks too, so a list that would fit after skipping
		// them can still be rejected. If a later task fails a check, tasks added before it stay
		// added.
		int potentialNumberOfTasks = subTasks.size() + tasks.size();
		if(potentialNumberOfTasks > TaskConstants.MAX_NUMBER_OF_SUBTASKS)
		{
			throw new TooManySubTasksException();
		}
		
		if(canStartTask()) {
			for(Task subTask : tasks) {
				if (subTasks.contains(subTask)) {
					// no dups please
					continue;
				}
				
				if (subTask.getParentTask() != null) {
					throw new InvalidSubtaskException(); // a task cannot be a subtask of multiple parents
				}
				
				if (TaskUtils.haveCommonAncestorTask(this, subTask)) {
					throw new CyclicParentChildHierarchyException();
				}
			
				restoreDependencyMatrixSize();
				subTasks.add(subTask);
				subTask.parentTask = this;
			}
		}
		else
		{
			throw new TaskAlreadyStartedException();
		}
	}
	
	public final void removeSubTask(Task task) throws TaskAlreadyStartedException{
		if(canStartTask()) {
			// Must run before remove: the lookup uses the task's current index in subTasks.
			deleteRelatedTaskDependencies(task);
			subTasks.remove(task);		
			task.parentTask = null;
		}
		else {
			throw new TaskAlreadyStartedException();
		}
	}
	
	public final void removeSubTasks(List<Task> tasks) throws TaskAlreadyStartedException{
		if(canStartTask()) {
			// A copy, as the list given may be getSubTasks() itself.
			for(Task task : new ArrayList<Task>(tasks)){
				// Each task leaves the list right after the matrix, for the same index reason, so
				// the next lookup sees the moved indices.
				deleteRelatedTaskDependencies(task);
				subTasks.remove(task);
				task.parentTask = null;
			}
		}
		else {
			throw new TaskAlreadyStartedException();
		}
	}
	
	/**
	 * Clears the task's row and column and moves them to the end, so the later rows and columns
	 * move up one place as the later subtasks do once the task leaves subTasks.
	 */
	private final void deleteRelatedTaskDependencies(Task task) {
		int index = subTasks.indexOf(task);
		dependencyMatrix.removeAllDependenciesForTask(index);
		
		double[][] graph = dependencyMatrix.getArray();
		int lastIndex = graph.length - 1;
		double[] clearedRow = graph[index];
		System.arraycopy(graph, index + 1, graph, index, lastIndex - index);
		graph[lastIndex] = clearedRow;
		for (double[] row : graph) {
			System.arraycopy(row, index + 1, row, index, lastIndex - index);
			row[lastIndex] = 0.0;
		}
	}
	
	private final void taskStateUpdated(TaskState previousState, TaskState currentState)
	{
		sendNotificationToSubscribers(previousState, currentState);
	}
	
	/**
	 * Reusing the current state as both previous and current marks a context change rather than a
	 * transition.
	 */
	public final void taskContextUpdated() {
		sendNotificationToSubscribers(getState(), getState());
	}
	
	/**
	 * Starts one new thread per listener per event, so delivery order across listeners and events
	 * is not fixed. The event carries this task's live maps, not copies.
	 */
	private final void sendNotificationToSubscribers(TaskState previousState, TaskState currentState) {
		synchronized (listeners) {
			if (listeners != null) {
				if(listeners.size() > 0) {
					// prepare the context map
					HashMap<String, ConcurrentHashMap<String, Object>> context = new HashMap<String, ConcurrentHashMap<String, Object>>();
					context.put(TaskConstants.INPUT_CONTEXT, inputContext);
					context.put(TaskConstants.OUTPUT_CONTEXT, outputContext);
					context.put(TaskConstants.ERROR_CONTEXT, errorContext);
					
					final TaskEvent event = new TaskEvent(this, previousState, currentState, context);
					
					// go ahead and notify
					for(ITaskListener listener : listeners)	{
						final ITaskListener currentListener = listener;
						
						Thread asyncTask = new Thread(new Runnable() {

							@Override
							public void run() {
								currentListener.taskEventReceived(event);
							}
							
						});  // create a new thread
						
						asyncTask.start();
					}
				}
			}
		}
	}
	
	public final void subscribeForTaskUpdates(ITaskListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	
	public final void unsubscribeForTaskUpdates(ITaskListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	public final void unsubscribeAll() {
		synchronized (listeners) {
			listeners.clear();
		}
	}
	
	public final void addDependencyBetween(Task task1, Task task2) throws TaskAlreadyStartedException, 
		TooManySubTasksException, CyclicDependencyException, CyclicParentChildHierarchyException, InvalidSubtaskException {
		
		if (canStartTask())  {
			// add the subtasks if not present already
			int task1Index = addSubtaskIfNotPresent(task1);
			int task2Index = addSubtaskIfNotPresent(task2);
			
			// A task depending on itself is treated as a cycle.
			if (task1Index == task2Index) {
				throw new CyclicDependencyException();
			}
			
			if (dependencyMatrix == null) {
				dependencyMatrix = new DependencyMatrix(TaskConstants.MAX_NUMBER_OF_SUBTASKS);
			}
			
			// Add the dependency and check if we have a cycle
			dependencyMatrix.addDependency(task1Index, task2Index);
			
			if (TaskUtils.isCyclic(dependencyMatrix)) {
				// yikes, we detected a cycle; remove the dependency and raise an exception
				dependencyMatrix.removeDependency(task1Index, task2Index);
				
				throw new CyclicDependencyException();
			}
			
		}
		else {
			throw new TaskAlreadyStartedException();
		}
	}
	
	// adds a subtask if not present and returns the index of the subtask
	private final int addSubtaskIfNotPresent(Task subTask) throws TaskAlreadyStartedException, TooManySubTasksException, 
		CyclicParentChildHierarchyException, InvalidSubtaskException {
		int index = subTasks.indexOf(subTask);
		if (index < 0) {
			// Matches the slot that addSubTask appends to, because the task is known to be absent.
			index = subTasks.size();   // note: returning the index of the subtask before we add it
			addSubTask(subTask);
		}
		
		return index;
	}
	
	/**
	 * Both tasks must already be subtasks of this task. Unlike adding, nothing is added here.
	 */
	public final void removeDependencyBetween(Task task1, Task task2) throws TaskAlreadyStartedException, InvalidDependencyException {
		if (canStartTask()) {

			int subTaskIndex1 = subTasks.indexOf(task1);
			if (subTaskIndex1 < 0) {  
				throw new InvalidDependencyException();
			}
			int subTaskIndex2 = subTasks.indexOf(task2);
			if (subTaskIndex2 < 0) {   
				throw new InvalidDependencyException();
			}
			
			dependencyMatrix.removeDependency(subTaskIndex1, subTaskIndex2);
		}
		else {
			throw new TaskAlreadyStartedException();
		}
	}
	
	public final void removeAllDependencies() throws TaskAlreadyStartedException {
		if (canStartTask()) {
			restoreDependencyMatrixSize();
			dependencyMatrix.clearAllDependencies();
		}
		else {
			throw new TaskAlreadyStartedException();
		}
	}
	
	/**
	 * Subtask events arrive on separate threads. Synchronizing serializes the bitmap updates and
	 * the starting of dependents. Only Ended and Errored are acted on.
	 */
	@Override
	public synchronized void taskEventReceived(TaskEvent event) {
		
		if (event.getCurrentTaskState() == TaskState.Ended) {
			handleTaskEnded(event.getEventSourceTask());
		}
		else if (event.getCurrentTaskState() == TaskState.Errored) {
			handleTaskError(event.getEventSourceTask());
		}
	}
	
	protected final void handleTaskEnded(Task task) {
		int indexOfSubTask = subTasks.indexOf(task);
		// Events from tasks that are not subtasks of this task are ignored.
		if (indexOfSubTask >= 0) {
			setSubtaskFinished(indexOfSubTask);
			task.unsubscribeForTaskUpdates(this);
			
			// Now - check and start off any subTasks that depend on this subTask
			List<Integer> dependentTaskIndices = TaskUtils.getDependentNodeIndices(indexOfSubTask, dependencyMatrix);
			
			// Output is merged into this task only for subtasks with no dependents. Dependents
			// receive it through prepareInputForTaskIndex instead.
			if (dependentTaskIndices.size() > 0) {
				handleAllDependentTasks(task, dependentTaskIndices);
			}
			else {
				// merge the child's output context to parent's output context
				mergeOutputToParentTaskOutput(task);
				
				// Looks like we are done with everything; raise the task completed event
				if (areAllSubtasksDone()) {
					// end the parent task
					setState(TaskState.Ended);
				}
			}
		}
	}
	
	private final void handleAllDependentTasks(Task task, List<Integer> dependentTasks) {
		for (int dependentTaskIndex : dependentTasks) {
			// Looks like there is pending work to be done; check if we can do it by getting the prereq of the dependent task
			List<Integer> preRequisiteTaskIndices =  TaskUtils.getPreRequisiteNodes(dependentTaskIndex, dependencyMatrix);
			
			if(canStartDependentTask(dependentTaskIndex, preRequisiteTaskIndices))	{
				// make sure all preReq tasks have finished and then start this task
				ConcurrentHashMap<String, Object> inputContext = prepareInputForTaskIndex(dependentTaskIndex, preRequisiteTaskIndices);
				startOffTask(dependentTaskIndex, inputContext); // kick start the dependent task
			}
		}
	}
	
	private final boolean areAllSubtasksDone() {
		boolean done = true;
		
		int numberOfTasks = subTasks.size();
		// With zero subtasks this is 2^0 - 1 = 0, which matches an empty bitmap.
		double totalSubtasksPossible = Math.pow(2,  numberOfTasks); // get 2^number of subtasks as total possibilities
		done = ((totalSubtasksPossible - 1) == taskBitMap); // e.g. bits for 3 tasks should be set to 7
		
		return done;
	}
	
	private final void setSubtaskFinished(int subTaskIndex) {
		taskBitMap = TaskUtils.setBit(taskBitMap, subTaskIndex);
	}
	
	private final boolean isSubTaskCompleted(int subTaskIndex) {
		return TaskUtils.isBitSet(taskBitMap, subTaskIndex);
	}
	
	/**
	 * An empty prerequisite list means the task may start.
	 */
	private final boolean canStartDependentTask(int indexOfDependentTask, List<Integer> preRequisiteTaskIndices)	{
		boolean canStart = true;
		
		// see if all pre-requisite tasks have finished
		for (int preRequisite : preRequisiteTaskIndices) {
			if (isSubTaskCompleted(preRequisite) == false) {
				canStart = false;
				break;
			}
		}
		
		return canStart;
	}
	
	/**
	 * Later prerequisites overwrite earlier ones, and all of them overwrite this task's input, on
	 * equal keys.
	 */
	private final ConcurrentHashMap<String, Object> prepareInputForTaskIndex(int dependentTaskIndex, List<Integer> preRequisiteTaskIndices) {
		ConcurrentHashMap<String, Object> mergedInput = new ConcurrentHashMap<String, Object>();
		mergedInput.putAll(inputContext);
		
		for(int preReqTaskIndex : preRequisiteTaskIndices) {
			Task preReqTask = subTasks.get(preReqTaskIndex);
			mergedInput.putAll(preReqTask.outputContext);
		}
		
		return mergedInput;
	}
	
	/**
	 * Child values overwrite this task's output entries with the same key.
	 */
	private final void mergeOutputToParentTaskOutput(Task childTask) {
		Enumeration<String> keys = childTask.outputContext.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			outputContext.put(key, childTask.outputContext.get(key));
		}
	}
	
	/**
	 * The first subtask error moves this task to Errored. Other running subtasks are not stopped
	 * here.
	 */
	protected final void handleTaskError(Task task) {
		linkChildErrorsToParentTaskErrors(task, this);
		setState(TaskState.Errored);
	}
	
	private final void linkChildErrorsToParentTaskErrors(Task childTask, Task parentTask) {
		List<Throwable> childErrors = (List<Throwable>)childTask.errorContext.get(TaskConstants.ERROR_CONTEXT);
		List<Throwable> parentErrors = (List<Throwable>)parentTask.errorContext.get(TaskConstants.ERROR_CONTEXT);
		
		for(Throwable error : childErrors) {
			parentErrors.add(new TaskException(childTask.getName(), childTask.getID(), 
					TaskErrorCodes.TASK_NESTED_ERROR_CODE, TaskErrorCodes.TASK_SUBTASK_ERROR_DOMAIN, 
					error));
		}
		
		parentTask.errorContext.put(TaskConstants.ERROR_CONTEXT, parentErrors);
	}
	
	/**
	 * Errored, Started and Paused all block structural changes, which then throw
	 * TaskAlreadyStartedException.
	 */
	private boolean canStartTask() {
		// can start if the task is in the NotStarted, Ended or Cancelled state
		return  (state == TaskState.NotStarted || state == TaskState.Ended || state == TaskState.Cancelled);
	}
	
	protected final void handleInvalidInput(BaseException exp) {
		TaskException taskException = new TaskException(getName(), getID(), TaskErrorCodes.TASK_INVALID_INPUT_ERROR_CODE, TaskErrorCodes.TASK_INVALID_INPUT_ERROR_DOMAIN, exp);
		raiseError(taskException);
	}
	
	protected final void raiseError(Throwable exp) {
		List<Throwable> errors = (List<Throwable>)errorContext.get(TaskConstants.ERROR_CONTEXT);
		errors.add(exp);
		errorContext.put(TaskConstants.ERROR_CONTEXT, errors);
		
		setState(TaskState.Errored);
	}
	
	private void clearContextsAndBitVectors() {
		outputContext.clear();
		errorContext.clear();
		// Recreated so the casts in raiseError and linkChildErrorsToParentTaskErrors always find a
		// list.
		errorContext.put(TaskConstants.ERROR_CONTEXT, new ArrayList<Throwable>());
		
		// reset all bits
		taskBitMap = 0L;
	}
	
	/**
	 * Returns at once. The reset to NotStarted happens on the caller's thread, but all other work
	 * runs on a new thread. The input context is kept across runs, including values merged in by a
	 * parent.
	 */
	public final void start() {
		// put the task back into the not started state if needed
		if (state != TaskState.NotStarted) {
			setState(TaskState.NotStarted); // put us in the not started state again
		}
		
		// start off a thread 
		Thread asyncTask = new Thread(new Runnable() {
			@Override
			public void run() {
				// the following is asynchronously executed
				try {
					// reset everything - input is not reset
					clearContextsAndBitVectors();
					
					validateInput();  // this call will not return anything, but will raise an exception if input is invalid
					
					// number of subtasks may have changed (some may have been added or removed), so correct it
					correctTheNumberOfSubtasks();
					
					// if dependency matrix is a lot bigger than the number of subtasks, build a smaller matrix
					optimizeDependencyMatrixSize();
					
					// Started is announced before any subtask runs, so listeners see it before
					// subtask events.
					setState(TaskState.Started);   // shout that the task has started; listeners and threads will take care of the work
					execute();  // this will kick start the entire process off
				} 
				catch (InvalidTaskInputException exp)	{
					// Invalid input skips execute entirely and leaves the task Errored.
					handleInvalidInput(exp); // pass on the bad news
				}
			}
		});
		
		asyncTask.start();
	}
	
	private final void correctTheNumberOfSubtasks() {
		numberOfSubTasks = subTasks.size();
	}
	
	private final void optimizeDependencyMatrixSize() {
		// get appropriately sized dependency matrix
		dependencyMatrix = TaskUtils.optimizeDependencyMatrixSize(dependencyMatrix, subTasks.size());
	}
	
	/**
	 * Back to the cap after a run shrank the matrix, or left none for no subtasks, keeping the
	 * dependencies it has.
	 */
	private final void restoreDependencyMatrixSize() {
		if (dependencyMatrix == null || dependencyMatrix.getNumberOfNodes() < TaskConstants.MAX_NUMBER_OF_SUBTASKS) {
			DependencyMatrix fullMatrix = new DependencyMatrix(TaskConstants.MAX_NUMBER_OF_SUBTASKS);
			if (dependencyMatrix != null) {
				int lastIndex = dependencyMatrix.getNumberOfNodes() - 1;
				fullMatrix.setMatrix(0, lastIndex, 0, lastIndex, dependencyMatrix);
			}
			dependencyMatrix = fullMatrix;
		}
	}
	
	// Useful control points if needed
	public void pause() {
		// Only the state changes. Nothing here checks for Paused, so running subtasks continue.
		setState(TaskState.Paused);  // we just change the state to paused and leave it upto the task designer to decide what to do
	}
	
	// Can be over ridden if necessary
	public void resume() {
		setState(TaskState.Started);
	}
	
	public void stop() {
		// A parent treats Ended from this call as normal completion and starts dependents.
		setState(TaskState.Ended);  // end it - that's all we can do, really.
	}
	
	// Task related default functionality - default can be overriden to provide custom functionality
	public void execute() {
		// start off all subtasks that do not depend on any other subtask
		startOffInitialTasks();
	}
	
	/*
	 * No validation by default; subclasses that need specific input can override this
	 */
	public void validateInput() throws InvalidTaskInputException { 
		// All good
	}
	
	private final void startOffInitialTasks() {
		List<Integer> initialTaskIndices = new ArrayList<Integer>();
		
		// first, lets get the initial tasks
		initialTaskIndices.clear();
		if (dependencyMatrix != null) {
			initialTaskIndices = TaskUtils.getInitialNodes(dependencyMatrix); // all the tasks not dependent on anyone is an initial task
		}
		
		// With no initial tasks, or no matrix, the task ends immediately.
		if (initialTaskIndices.size() > 0) {
			// send the inputContext information to all of them
			sendInputsToInitialTasks(initialTaskIndices);
		
			// start off the initial tasks
			startOffTasks(initialTaskIndices);
		}
		else {
			// nothing to start (e.g. a hollow task), so simply end the task
			setState(TaskState.Ended);
		}
	}
	
	// Broadcast the input context to all the subtasks specified
	private final void sendInputsToInitialTasks(List<Integer> initialTaskIndices) {
		for(int index : initialTaskIndices) {
			Task childTask = subTasks.get(index);

			// add input context of this task to the child's input context
			Enumeration<String> keys = inputContext.keys();
			while(keys.hasMoreElements()) {
				String key = keys.nextElement();
				// Parent keys overwrite the child's entries with the same name.
				childTask.inputContext.put(key, inputContext.get(key));
			}
		}
	}
	
	private final void startOffTasks(List<Integer> initialTaskIndices) {
		for(int index : initialTaskIndices) {
			// kick start the task
			startOffTask(index, inputContext);
		}
	}
	
	private final void startOffTask(int index, ConcurrentHashMap<String, Object> input) {
		Task task = subTasks.get(index);
		if (task != null) {
			// Subscribing before start ensures the child's Ended or Errored event cannot be
			// missed.
			task.subscribeForTaskUpdates(this);
			// merge the all inputContext to the task's input
			task.inputContext.putAll(input);
			
			task.start();  // kick start the task
		}
	}
}
