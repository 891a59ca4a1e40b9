/*
 * Hands out one lazily created ServicesDaoImpl that every caller shares, with synchronization
 * stopping two threads from each building one.
 */
package com.garmenix.hgbu.model.ws.xml.services.dao;

public class ServicesDaoFactory extends ServicesDaoImpl {

	private static ServicesDaoImpl dao;

	public static synchronized ServicesDaoImpl getInstance() {
		if (null == dao) {
			dao = new ServicesDaoImpl();
		}
		return dao;
	}

}
