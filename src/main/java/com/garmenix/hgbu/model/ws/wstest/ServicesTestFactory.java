/*
 * Keeps one lazily created ServicesTestRunner shared by all callers; synchronized getInstance
 * stops concurrent first calls from building two.
 */
package com.garmenix.hgbu.model.ws.wstest;

public class ServicesTestFactory extends ServicesTestRunner {

	static private ServicesTestRunner runner;

	public ServicesTestFactory() {
	}

	public static synchronized ServicesTestRunner getInstance() {
		if (null == runner) {
			runner = new ServicesTestRunner();
		}
		return runner;
	}
}
