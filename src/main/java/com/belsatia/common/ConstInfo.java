/*
 * Table sizes for thread groups and sockets; socket timeout in seconds.
 */
package com.belsatia.common;

public class ConstInfo {
	public static final int MAXTASKTYPE = 1000;
	public static final int MAXTCONNECTION = 1000;
	public static final int TIMEOUT = 60;
}
