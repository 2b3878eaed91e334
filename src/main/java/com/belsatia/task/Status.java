package com.belsatia.task;

public enum Status {
	/**
	 * Waitting is the initial state; a task stopped before running ends Canceled.
	 */
	Standby, Waitting, Running, Stopping, Ending, Canceled
}
