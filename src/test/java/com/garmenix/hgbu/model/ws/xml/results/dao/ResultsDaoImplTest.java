/*
 * Checks the results DAO after one environment run and one service run of a single saved service.
 * Both runs are made once before the tests and shared through static fields. Each run's result set
 * is named after its run directory, and the DAO must return it both by id and by object, and
 * exactly once in the list of all result sets.
 */
package com.garmenix.hgbu.model.ws.xml.results.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garmenix.hgbu.model.ws.WsTestSupport;
import com.garmenix.hgbu.model.ws.invoker.ServiceInvokerImpl;
import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResponse;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResultSet;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResultsDaoImplTest extends WsTestSupport {

    private static Environment environment;
    private static Service service;

    /** One environment run and one service run of the same service. */
    @BeforeClass
    public static void runEnvironmentAndService() {
        // Services are cleared first so that the environment run covers only the one service added
        // next; assertOneRunOfTheService expects a single response.
        deleteAllServices();
        environment = addEnvironment(port, null);
        service = addService("rest", "post", 1, "<r/>", "<r/>", "eq");
        new ServiceInvokerImpl().processEnvironmentInvocation(environment, false);
        new ServiceInvokerImpl().processServiceInvocation(service, environment.getEnvironmentId(), false);
    }

    /**
     * Shared check for both kinds of run: exactly one result set, named after the given run
     * directory, holding one passing response for the shared service.
     */
    private static void assertOneRunOfTheService(String pRunDirectory, List<ServiceResultSet> pResultSets) {
        assertEquals(1, pResultSets.size());
        assertEquals(pRunDirectory, pResultSets.get(0).getResultSetId());
        List<ServiceResponse> responses = pResultSets.get(0).getServiceResponseList();
        assertEquals(1, responses.size());
        assertEquals(service.getServiceId(), responses.get(0).getServiceId());
        assertTrue(responses.get(0).isStatus());
    }

    @Test
    public void resultSetsOfAnEnvironmentAndOfAService() {
        ResultsDao dao = ResultsDaoFactory.getInstance();
        String environmentRun = runDirectory(environment.getEnvironmentId()).getName();
        String serviceRun = runDirectory(service.getServiceId()).getName();

        assertOneRunOfTheService(environmentRun, dao.getEnvironmentResultSetsAsList(environment.getEnvironmentId()));
        assertOneRunOfTheService(environmentRun, dao.getEnvironmentResultSetsAsList(environment));
        assertOneRunOfTheService(serviceRun, dao.getServiceResultSetsAsList(service.getServiceId()));
        assertOneRunOfTheService(serviceRun, dao.getServiceResultSetsAsList(service));
        // An unknown service id yields an empty list rather than null or an exception.
        assertTrue(dao.getServiceResultSetsAsList("noSuchService").isEmpty());
    }

    @Test
    public void allResultSetsHoldEachRunOnce() {
        ResultsDao dao = ResultsDaoFactory.getInstance();
        // The text of each set found by environment or by service serves as its fingerprint,
        // because the loop below compares result sets only by toString.
        String environmentSet = dao.getEnvironmentResultSetsAsList(environment).get(0).toString();
        String serviceSet = dao.getServiceResultSetsAsList(service).get(0).toString();
        int environmentSets = 0;
        int serviceSets = 0;
        for (ServiceResultSet resultSet : dao.getAllResultSetsAsList()) {
            environmentSets += environmentSet.equals(resultSet.toString()) ? 1 : 0;
            serviceSets += serviceSet.equals(resultSet.toString()) ? 1 : 0;
        }
        // A count of 2 would mean the run is listed twice, and 0 that it is missing.
        assertEquals(1, environmentSets);
        assertEquals(1, serviceSets);
    }
}
