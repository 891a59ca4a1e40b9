package com.garmenix.hgbu.model.ws.wstest;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class ServicesTestRunner {

	List<Service> servicesList;

	protected ServicesTestRunner() {
	}

	public void setServicesList(List<Service> pServicesList) {
		servicesList = pServicesList;
	}

	public List<Service> getServicesList() {
		return servicesList;
	}

	private Result runParamTester() {

		// Runs ServicesTester synchronously. The result holds the failures, not exceptions.
		Result result = JUnitCore.runClasses(ServicesTester.class);

		return result;
	}

	/**
	 * The parameterized tester reads its list from ServicesTestFactory.getInstance(), so the list
	 * reaches the tests only when this is called on that shared instance.
	 */
	public Result runListOfServices(List<Service> pServicesList) {
		setServicesList(pServicesList);
		return runParamTester();
	}

}
