package com.garmenix.hgbu.model.ws.xml.results.dao;

import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResultSet;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import java.util.List;

/**
 * Read-only access to stored service results, either by the environment or by the service they
 * belong to. The id and object overloads of each lookup resolve to the same data.
 */
public interface ResultsDao {

    /**
     * Returns all {@link ServiceResultSet} instances.
     *
     * @return list of service result sets.
     */
    List<ServiceResultSet> getAllResultSetsAsList();

    /**
     * Retrieve a list of {@link ServiceResultSet} objects by environment id.
     *
     * @param pEnvironmentId
     * @return list of ServiceResultSet objects.
     */
    List<ServiceResultSet> getEnvironmentResultSetsAsList(String pEnvironmentId);

    /**
     * Retrieve a list of {@link ServiceResultSet} objects by environment.
     *
     * @param pEnvironment
     * @return list of ServiceResultSet objects.
     */
    List<ServiceResultSet> getEnvironmentResultSetsAsList(Environment pEnvironment);

    /**
     * Retrieve a list of {@link ServiceResultSet} objects by service id.
     *
     * @param pServiceId
     * @return list of ServiceResultSet objects.
     */
    List<ServiceResultSet> getServiceResultSetsAsList(String pServiceId);

    /**
     * Retrieve a list of {@link ServiceResultSet} objects by service.
     *
     * @param pService
     * @return list of ServiceResultSet objects.
     */
    List<ServiceResultSet> getServiceResultSetsAsList(Service pService);

}
