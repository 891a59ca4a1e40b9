/*
 * Runs saved services as JUnit tests through ServicesTestFactory and checks the counts in the
 * JUnit Result. Every service given becomes one run, and a call that cannot reach its environment
 * counts as a failure rather than stopping the run.
 */
package com.garmenix.hgbu.model.ws.wstest;

import static org.junit.Assert.assertEquals;

import com.garmenix.hgbu.model.ws.WsTestSupport;
import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.Result;

public class ServicesTestRunnerTest extends WsTestSupport {

    @Test
    public void eachServiceRunsAsATestAgainstTheNamedEnvironment() throws Exception {
        Environment environment = addEnvironment(port, null);
        List<Service> services = Arrays.asList(addService("rest", "get", 1, "<r/>", "<e/>", "eq"),
                addService("soap", "ping", 1, SOAP_ENVELOPE, "<e/>", "eq"));

        // The environment is passed by its id, not as an object; both services here call the
        // listening test port.
        Result result = ServicesTestFactory.getInstance().runListOfServices(services, environment.getEnvironmentId());
        assertEquals(2, result.getRunCount());
        assertEquals(0, result.getFailureCount());

        // A call that fails, on an environment whose port nothing listens on, is a failed test.
        Environment down = addEnvironment(unusedPort(), null);
        // subList(0, 1) keeps only the rest service, so one run with one failure is expected.
        result = ServicesTestFactory.getInstance().runListOfServices(services.subList(0, 1), down.getEnvironmentId());
        assertEquals(1, result.getRunCount());
        assertEquals(1, result.getFailureCount());
    }
}
