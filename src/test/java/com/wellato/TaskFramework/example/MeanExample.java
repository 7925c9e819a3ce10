package com.wellato.TaskFramework.example;

import com.wellato.TaskFramework.Constants.TaskConstants;
import com.wellato.TaskFramework.Constants.TaskState;
import com.wellato.TaskFramework.Core.ITaskListener;
import com.wellato.TaskFramework.Core.Task;
import com.wellato.TaskFramework.Core.TaskEvent;
import com.wellato.TaskFramework.Exceptions.BaseException;
import com.wellato.TaskFramework.Exceptions.InvalidTaskInputException;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Example caller: the mean of the numbers given as arguments. A sum task and a count task get the
 * numbers from the parent's input and run side by side; a mean task waits on both.
 * Run: mvn -B -q test-compile exec:java -Dexec.args="4 8 15"
 */
public class MeanExample {
	
	static class SumTask extends Task {
		SumTask() { super("sum"); }
		
		// a number that does not parse leaves this task, and so the parent, Errored
		@Override
		public void validateInput() throws InvalidTaskInputException {
			try {
				sum();
			}
			catch (NumberFormatException exp) {
				throw new InvalidTaskInputException(exp);
			}
		}
		
		@Override
		public void execute() {
			outputContext.put("sum", sum());
			stop();
		}
		
		private double sum() {
			double sum = 0;
			for (String number : (String[]) inputContext.get("numbers")) {
				sum += Double.parseDouble(number);
			}
			return sum;
		}
	}
	
	static class CountTask extends Task {
		CountTask() { super("count"); }
		
		@Override
		public void execute() {
			outputContext.put("count", ((String[]) inputContext.get("numbers")).length);
			stop();
		}
	}
	
	static class MeanTask extends Task {
		MeanTask() { super("mean"); }
		
		// the input holds both prerequisites' outputs
		@Override
		public void execute() {
			double sum = (Double) inputContext.get("sum");
			int count = (Integer) inputContext.get("count");
			outputContext.put("sum", sum);
			outputContext.put("count", count);
			outputContext.put("mean", sum / count);
			stop();
		}
	}
	
	public static void main(String[] args) throws Exception {
		Task parent = new Task("mean of the arguments");
		Task mean = new MeanTask();
		parent.addDependencyBetween(new SumTask(), mean);
		parent.addDependencyBetween(new CountTask(), mean);
		parent.getInputContext().put("numbers", args);
		
		final CountDownLatch done = new CountDownLatch(1);
		parent.subscribeForTaskUpdates(new ITaskListener() {
			@Override
			public void taskEventReceived(TaskEvent event) {
				if (event.getCurrentTaskState() == TaskState.Ended || event.getCurrentTaskState() == TaskState.Errored) {
					done.countDown();
				}
			}
		});
		parent.start();
		
		if (!done.await(10, TimeUnit.SECONDS)) {
			System.out.println("No result within 10 seconds");
		}
		else if (parent.getState() == TaskState.Errored) {
			System.out.println("Errored:");
			for (Throwable error : (List<Throwable>) parent.getErrorContext().get(TaskConstants.ERROR_CONTEXT)) {
				// one line for each link of the chain of causes
				for (Throwable cause = error; cause != null; cause = cause.getCause()) {
					System.out.println(cause instanceof BaseException
						? "  error " + ((BaseException) cause).getErrorCode() + " " + ((BaseException) cause).getErrorDomain()
						: "  " + cause);
				}
			}
		}
		else {
			System.out.println("Output: " + parent.getOutputContext());
		}
	}
}
