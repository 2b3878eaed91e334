/*
 * One log4j logger, named after this class, shared by the whole program.
 */
package com.belsatia.common;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Log {
	public static Logger logger = LogManager.getLogger();
}
