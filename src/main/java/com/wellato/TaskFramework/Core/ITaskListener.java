package com.wellato.TaskFramework.Core;

/**
 * Receives a task's state and context changes once subscribed with subscribeForTaskUpdates.
 */
public interface ITaskListener {
	void taskEventReceived(TaskEvent event);
}
