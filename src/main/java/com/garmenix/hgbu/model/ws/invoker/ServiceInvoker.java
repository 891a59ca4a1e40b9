package com.garmenix.hgbu.model.ws.invoker;

import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

/**
 * Invokes services against an environment, alone or all services of the environment at once.
 */
public interface ServiceInvoker {

    /**
     * Calls the service once and returns its response, or null when the call fails.
     */
    String invokeService(Service pService, String environmentId);

    void processServiceInvocation(Service pService, String environmentId, boolean generateHtmlResultsPage);

    void processServiceInvocation(String pServiceId, String environmentId);

    void processServiceInvocation(String pServiceId, String environmentId, boolean generateHtmlResultsPage);

    void processServiceInvocation(Service pService, String environmentId);

    void processEnvironmentInvocation(Environment pEnvironment, boolean generateHtmlResultsPage);

    void processEnvironmentInvocation(Environment pEnvironment);

    void processEnvironmentInvocation(String pEnvironmentId);

    void processEnvironmentInvocation(String pEnvironmentId, boolean generateHtmlResultPage);
}
