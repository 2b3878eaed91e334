/*
 * Task states: tasks begin Waitting; run sets Running, Ending or Canceled.
 */
package com.belsatia.task;

public enum Status {
	Standby, Waitting, Running, Stopping, Ending, Canceled
}
