/*
 * Receives an HTTP task's status code and response text when the task ends.
 */
package com.daldavan.jzsdk.util;

public interface ITaskDelegate {
	
	void taskCompletionResult(int status,String content);
}
