/*
 * The states a task can be in over its lifetime.
 */
package com.wellato.TaskFramework.Constants;

public enum TaskState {
	NotStarted, Started, Paused, Ended, Errored, Cancelled
}
