/*
 * Runs one JUnit test per Service in the shared runner's list, calling each against the runner's
 * environment id and failing when the invoker returns null. Parameterized calls loadData first and
 * then builds one instance per row through the constructor. Both the list and the id are read from
 * ServicesTestFactory.getInstance(), so they must be set there before JUnit starts.
 */
package com.garmenix.hgbu.model.ws.wstest;

import com.garmenix.hgbu.model.ws.invoker.ServiceInvoker;
import com.garmenix.hgbu.model.ws.invoker.ServiceInvokerImpl;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class ServicesTester {

	private String environmentId;
	private Service service;
	private String response;

	/**
	 * Every test instance calls its service against the environment the shared runner was given.
	 */
	public ServicesTester(Service pService) {
		service = pService;
		environmentId = ServicesTestFactory.getInstance().getEnvironmentId();
	}

	@Parameterized.Parameters
	public static Collection<Object[]> loadData() {

		// Each row is a one-element array because the constructor takes a single Service; an empty
		// list yields no tests, and a null list throws NullPointerException in the loop.
		Collection<Object[]> lstServices = new ArrayList<Object[]>();

		List<Service> allServicesAsList = ServicesTestFactory.getInstance()
				.getServicesList();

		for (Service vService : allServicesAsList) {
			Service[] servicesObjArr = { vService };
			lstServices.add(servicesObjArr);
		}
		return lstServices;
	}
	
	@Test
	public void invokeService() throws FileNotFoundException, Exception {
		ServiceInvoker invoker = new ServiceInvokerImpl();
		String webServiceResponse = invoker.invokeService(service,
				environmentId);

		if (webServiceResponse == null) {
			Assert.fail("Null Response from service.");
			return;
		}
		response = webServiceResponse;
		
	}
}
