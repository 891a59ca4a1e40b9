/*
 * Runs one service test by id against a named environment, with an HTML results page.
 */
package com.garmenix.hgbu.model.ws.invoker;

public class ServiceInvokerTester {
    public static void main(String[] args) {
        ServiceInvoker invoker = new ServiceInvokerImpl();
        invoker.processServiceInvocation("HotelBrochurePSRestService2", "IDC_DEV_ENV_REST",true);
    }
}
