package com.garmenix.hgbu.model.ws.wstest;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class ServicesTestRunner {

	List<Service> servicesList;

	String environmentId;

	protected ServicesTestRunner() {
	}

	public void setServicesList(List<Service> pServicesList) {
		servicesList = pServicesList;
	}

	public List<Service> getServicesList() {
		return servicesList;
	}

	public void setEnvironmentId(String pEnvironmentId) {
		environmentId = pEnvironmentId;
	}

	public String getEnvironmentId() {
		return environmentId;
	}

	private Result runParamTester() {

		// Runs ServicesTester synchronously. The result holds the failures, not exceptions.
		Result result = JUnitCore.runClasses(ServicesTester.class);

		return result;
	}

	/**
	 * The parameterized tester reads its list and environment id from
	 * ServicesTestFactory.getInstance(), so they reach the tests only when this is called on that
	 * shared instance.
	 */
	public Result runListOfServices(List<Service> pServicesList, String pEnvironmentId) {
		setServicesList(pServicesList);
		setEnvironmentId(pEnvironmentId);
		return runParamTester();
	}

}
