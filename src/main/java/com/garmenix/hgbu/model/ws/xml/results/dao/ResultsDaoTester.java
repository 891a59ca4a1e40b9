/*
 * Runs the results DAO by hand through the shared factory instance. It loads the result sets for
 * environment "DEV", logs them, and prints the input request path of the first response in the
 * first set.
 */
package com.garmenix.hgbu.model.ws.xml.results.dao;

import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResultSet;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.util.List;

/**
 * Test class for {@link ResultsDao} implementation {@link ResultsDaoImpl}
 *
 */
public class ResultsDaoTester {

    public static void main(String[] args) {
        ResultsDao dao = ResultsDaoFactory.getInstance();

        List<ServiceResultSet> asList = dao.getEnvironmentResultSetsAsList("DEV");

        XmlUtility.logMessage("************");
        XmlUtility.logMessage(asList.toString());
        // Needs at least one run directory holding at least one response; otherwise get(0) throws.
        String absoluteFilePath = asList.get(0).getServiceResponseList().get(0).getInputRequestAbsoluteFilePath();
        System.out.println(absoluteFilePath);

    }
}
