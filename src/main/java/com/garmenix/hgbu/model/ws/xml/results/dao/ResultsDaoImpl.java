package com.garmenix.hgbu.model.ws.xml.results.dao;

import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResponse;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResultSet;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;
import com.garmenix.hgbu.model.ws.xml.xmlutils.ConfigPropertyManager;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

public class ResultsDaoImpl implements ResultsDao {

    public ResultsDaoImpl() {

    }

    /**
     * One result set per run directory under every id directory, read from the environment or the
     * service result file that the run directory holds.
     */
    @Override
    public List<ServiceResultSet> getAllResultSetsAsList() {
        List<ServiceResultSet> resultsList = new ArrayList<ServiceResultSet>();

        String actualResponseXmlDirectoryPath = new ConfigPropertyManager().getActualResponseXmlDirectoryPath();

        File[] idDirectories = new File(actualResponseXmlDirectoryPath).listFiles(File::isDirectory);
        if (null != idDirectories) {
            for (File idDirectory : idDirectories) {
                File[] runDirectories = idDirectory.listFiles(File::isDirectory);
                for (File runDirectory : null == runDirectories ? new File[0] : runDirectories) {
                    for (String filename : new String[] {"env_testresults.xml", "service_results.xml"}) {
                        if (new File(runDirectory, filename).isFile()) {
                            ServiceResultSet vServiceResultSet = new ServiceResultSet();
                            vServiceResultSet.setResultSetId(runDirectory.getName());
                            vServiceResultSet.setServiceResponseList(this.getServiceResponsesList(
                                    actualResponseXmlDirectoryPath, idDirectory.getName(), runDirectory.getName(), filename));
                            resultsList.add(vServiceResultSet);
                            break;
                        }
                    }
                }
            }
        }
        return resultsList;
    }

    @Override
    public List<ServiceResultSet> getEnvironmentResultSetsAsList(String pEnvironmentId) {
        // Environment results come from this file name in every run directory under
        // <base>/<environmentId>.
        final String vDataFileName = "env_testresults.xml";

        return getResultSetsById( pEnvironmentId, vDataFileName);

    }

    @Override
    public List<ServiceResultSet> getEnvironmentResultSetsAsList(Environment pEnvironment) {

        final String vDataFileName = "env_testresults.xml";

        // pEnvironment must be non-null; only its id is used.
        return  getResultSetsById( pEnvironment.getEnvironmentId(),  vDataFileName);
    }

    @Override
    public List<ServiceResultSet> getServiceResultSetsAsList(String pServiceId) {
    	// Service results use a different file name but the same <base>/<id>/<run> layout.
    	final String vDataFileName = "service_results.xml";

    	return getResultSetsById( pServiceId, vDataFileName);

    }

    @Override
    public List<ServiceResultSet> getServiceResultSetsAsList(Service pService) {

        final String vDataFileName = "service_results.xml";

        return getResultSetsById( pService.getServiceId(), vDataFileName);
    }

    /**
     * A directory structure is expected under the actual response directory (Config property driven). This method
     * reads the file with the <b>same name</b> in each subdirectory of the given id and returns one
     * {@link ServiceResultSet} per subdirectory, each containing that file's list of {@link ServiceResponse}
     * @param id
     * @param filename
     * @return list of ServiceResultSet objects.
     */
    private List<ServiceResultSet> getResultSetsById(String id, final String filename) {
        // String.valueOf turns a null id into "null", so the lookup searches a directory of that
        // name instead of throwing.
        String vId = String.valueOf(id);

        List<ServiceResultSet> resultsList = new ArrayList<ServiceResultSet>();

        String actualResponseXmlDirectoryPath = new ConfigPropertyManager().getActualResponseXmlDirectoryPath();

        // Get list of directories
        File file = new File(actualResponseXmlDirectoryPath + File.separator + vId);
        // list() returns null when the path is not a readable directory; only subdirectories are
        // kept, loose files are ignored.
        String[] directories = file.list(new FilenameFilter() {
          @Override
          public boolean accept(File current, String name) {
            return new File(current, name).isDirectory();
          }
        });
        // Logs "null" when the id directory is missing.
        XmlUtility.logMessage(Arrays.toString(directories));
        
        // For each directory, look for a given file and extract collection of ServiceResponse
        if (null != directories) {
	        // One result set per run directory, in the order list() returns them, which is not
	        // guaranteed sorted.
	        for (String directoryname : directories) {
				ServiceResultSet vServiceResultSet = new ServiceResultSet();

				vServiceResultSet.setResultSetId(directoryname);

				List<ServiceResponse> list = this.getServiceResponsesList(actualResponseXmlDirectoryPath, vId, directoryname, filename);
				vServiceResultSet.setServiceResponseList(list);

				resultsList.add(vServiceResultSet);
			}
        }
        return resultsList;
    }
   
    /**
     * Synchronized on the shared instance, so only one file is unmarshalled at a time. Example
     * path: base "results", id "DEV", run "run1" gives
     * "results/DEV/run1/env_testresults.xml".
     */
    private synchronized List<ServiceResponse> getServiceResponsesList(String actualResponseXmlDirectoryPath, String id, String directoryname, String filename) {
    	String filepath = actualResponseXmlDirectoryPath + File.separator + id + File.separator + directoryname + File.separator + filename;
        try {

            File file = new File(filepath);
            JAXBContext jaxbContext = JAXBContext.newInstance(ServiceResultSet.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            ServiceResultSet vServiceResultSet = (ServiceResultSet) jaxbUnmarshaller.unmarshal(file);

            XmlUtility.logMessage("Results data file loaded. Path: " + filepath);
            if (null != vServiceResultSet) {
            	// Can be null when the file's resultset holds no response list.
            	return vServiceResultSet.getServiceResponseList();
            }
        } catch (Exception e) {
            // Any failure, including a missing file, is logged and turns into an empty list, so
            // callers never see the exception.
            XmlUtility.logMessage("Issue while laoding Results data file at: " + filepath );
            XmlUtility.handleException(e);
        }
        return Collections.emptyList();
    }
}
