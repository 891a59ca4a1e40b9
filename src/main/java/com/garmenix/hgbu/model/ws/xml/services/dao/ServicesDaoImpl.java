/*
 * Keeps the service catalogue in one XML file under the configured data directory, unmarshalled
 * with JAXB into a ServicesRoot and rewritten whole after each change. The constructor resolves
 * the path and loads the file, creating an empty one when it is absent. The count and list reads
 * reload from disk first, while searchServiceById works on whatever was last loaded. The public
 * add and update write the request and expected-response content to their own files and store only
 * the file names on the Service. They then go through the private list operations, each of which
 * ends by marshalling the whole root back to the file.
 */
package com.garmenix.hgbu.model.ws.xml.services.dao;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;
import com.garmenix.hgbu.model.ws.xml.services.pojo.ServicesRoot;
import com.garmenix.hgbu.model.ws.xml.xmlutils.ConfigPropertyManager;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Services Xml Data file access manager.
 *
 *
 */
public class ServicesDaoImpl implements ServicesDao {

    /**
     * Appended directly to the configured directory, so the separator is part of the name, e.g.
     * "data" becomes "data/services.xml" (on Windows "data\services.xml").
     */
    private static final String SERVICES_DATA_FILE_NAME = File.separator + "services.xml";

    /**
     * In-memory copy of the file's contents; each read replaces it with a freshly unmarshalled
     * root, so Service objects obtained before a read are not the ones held after it.
     */
    private ServicesRoot servicesRoot;

    private String filepath;

    /**
     * Because this loads at once, constructing the DAO already creates the data file and its
     * directories when the file is missing.
     */
    public ServicesDaoImpl() {
        ConfigPropertyManager configmgr = new ConfigPropertyManager();

        String dataFilePath = configmgr.getServicesDataFilePath();

        filepath = dataFilePath + SERVICES_DATA_FILE_NAME;

        XmlUtility.logMessage("Services data file path: " + filepath);
        readXMLDataFile();
    }

    public void setServicesRoot(ServicesRoot pServicesRoot) {
        this.servicesRoot = pServicesRoot;
    }

    public ServicesRoot getServicesRoot() {
        return servicesRoot;
    }

    public void setFilepath(String pFilepath) {
        this.filepath = pFilepath;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getServicesCount() {
        int count = 0;

        // When no root is held the count is 0 and the file is not read; otherwise the file is
        // reloaded so the count matches what is on disk.
        if (null != getServicesRoot()) {
            readXMLDataFile();
            count = getServicesRoot().getServicesList().size();
        }

        return count;
    }

    /**
     * Reloads first, then returns the root's own list rather than a copy, so changes a caller
     * makes to it alter the DAO's in-memory state until the next read.
     */
    public List<Service> getAllServicesAsList() {
        readXMLDataFile();
        return getServicesRoot().getServicesList();
    }

    /**
     * Searches the last loaded list without rereading the file; ids are compared ignoring case,
     * the first match wins, and null comes back when nothing matches or no root is held.
     */
    public Service searchServiceById(String pId) {
        if (null != getServicesRoot()) {
            for (Service vService : getServicesRoot().getServicesList()) {
                if (vService.getServiceId().equalsIgnoreCase(pId)) {
                    return vService;
                }
            }
        }

        return null;
    }

    /**
     * Creates the root and its list on demand, appends the service at the end and rewrites the
     * whole file.
     */
    private void addService(Service pService) {
        if (null == getServicesRoot()) {
            setServicesRoot(new ServicesRoot());
        }

        if (null == getServicesRoot().getServicesList()) {
            getServicesRoot().setServicesList(new ArrayList<Service>());
        }

        getServicesRoot().getServicesList().add(pService);
        generateXMLDataFile();
    }

    /**
     * Replaces the stored entry with the same id by deleting it and appending the new object, so
     * an updated service moves to the end of the list. If no entry has that id nothing is added,
     * yet the file is still rewritten.
     */
    private void updateService(Service pService) {
        Service vService = searchServiceById(pService.getServiceId());
        if (null != vService) {
            deleteService(vService);
            addService(pService);
        }

        generateXMLDataFile();
    }

    /**
     * List.remove matches through Service.equals, which compares only serviceId, so any object
     * carrying a stored id removes the first entry with that id; the file is rewritten afterwards.
     */
    public void deleteService(Service pService) {
        getServicesRoot().getServicesList().remove(pService);
        generateXMLDataFile();
    }

    private synchronized void readXMLDataFile() {
        /*
         * Unmarshals the services xml data file into a ServicesRoot. If the file does
         * not exist yet, an empty data file is written and read again.
         */
        try {
            File file = new File(filepath);
            JAXBContext jaxbContext = JAXBContext.newInstance(ServicesRoot.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // Unmarshalling builds a new root, which then replaces the held one.
            ServicesRoot servicesRoot = (ServicesRoot) jaxbUnmarshaller.unmarshal(file);

            setServicesRoot(servicesRoot);

            XmlUtility.logMessage("Services data file loaded.");
        } catch (JAXBException e) {
            XmlUtility.logMessage("JAXBException occured.");
            e.printStackTrace();

            // A JAXB failure counts as a missing file only when its cause's text names
            // FileNotFoundException. The current root, or an empty one, is then written out and
            // the file is read again; any other JAXB failure goes to handleException.
            if (e.getCause().toString().contains("java.io.FileNotFoundException")) {
                XmlUtility.logMessage("Services data file not found. Creating new data file");
                generateXMLDataFile();
                readXMLDataFile();
            }

            else
                XmlUtility.handleException(e);
        } catch (Exception e) {
            // jaxb-api 2.3 reports a missing file as an IllegalArgumentException.
            if (e instanceof FileNotFoundException || !new File(filepath).exists()) {
                // Reached for a non-JAXB exception that is a FileNotFoundException, or when the
                // file is absent on disk; the recovery is the same write-then-reread as in the
                // JAXB branch.
                XmlUtility.logMessage("Services data file not found. Creating new data file");
                generateXMLDataFile();
                readXMLDataFile();
            } else
                XmlUtility.handleException(e);
        }
    }

    private synchronized void generateXMLDataFile() {
        /*
         * Marshals the current ServicesRoot into the services xml data file, creating
         * the parent directories if needed, and echoes the xml to the console.
         */
        try {
            // An empty root is created when none is held, so the first write for a missing file
            // produces an empty services document.
            if (null == servicesRoot) {
                servicesRoot = new ServicesRoot();
            }

            JAXBContext jaxbContext = JAXBContext.newInstance(ServicesRoot.class);

            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            File file = new File(filepath);
            // Creates the data directory chain before marshalling, so writing the file does not
            // fail on a missing directory.
            new File(file.getParent()).mkdirs();

            jaxbMarshaller.marshal(servicesRoot, file);

            XmlUtility.logMessage("Services data file modified. Services data file path: " + file.getAbsolutePath());

            // The same formatted XML is also printed to standard output after each write.
            jaxbMarshaller.marshal(servicesRoot, System.out);
        } catch (JAXBException e) {
            XmlUtility.handleException(e);
        }
    }

    /**
     * Formats the current time as 17 digits, from year down to milliseconds, and parses them as a
     * long; 17 digits stay below the 19-digit limit of a long.
     */
    private long getRandomId() {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        long randomId = Long.parseLong(timeStamp);
        return randomId;
    }

    public void addService(Service pService, String pInputXmlContent, String pExpectedOptXmlContent) {
        // Every service added here gets a new id from the current time, which also names its
        // files inpxml_<id>.xml and expxml_<id>.xml.
        String id = String.valueOf(getRandomId());

        // Any id the caller already set is overwritten.
        pService.setServiceId(id);

        // Null content skips writing and leaves the service's stored file name as it was; only the
        // bare file name, not the directory, is kept on the service.
        if (null != pInputXmlContent) {
            String pInputXmlFilePath = writeInputXmlContent(pInputXmlContent, id);
            pService.setInputRequestFilePath(pInputXmlFilePath);
        }

        if (null != pExpectedOptXmlContent) {
            String pExpectedOptXmlFilePath = writeExpectedOptXmlContent(pExpectedOptXmlContent, id);
            pService.setExpectedResponseFilePath(pExpectedOptXmlFilePath);
        }

        addService(pService);
    }

    public void updateService(Service pService, String pInputXmlContent, String pExpectedOptXmlContent) {
        // Keeps the caller's id, so the content files reuse inpxml_<id>.xml and expxml_<id>.xml
        // and overwrite the earlier ones.
        String id = pService.getServiceId();

        if (null != pInputXmlContent) {
            String pInputXmlFilePath = writeInputXmlContent(pInputXmlContent, id);
            pService.setInputRequestFilePath(pInputXmlFilePath);
        }

        if (null != pExpectedOptXmlContent) {
            String pExpectedOptXmlFilePath = writeExpectedOptXmlContent(pExpectedOptXmlContent, id);
            pService.setExpectedResponseFilePath(pExpectedOptXmlFilePath);
        }

        // Delegates to the private update, which finds the stored entry by this id.
        updateService(pService);
    }

    /**
     * Creates the configured input directory if needed, writes the content to inpxml_<id>.xml
     * there and returns only the bare file name; Service.getInputRequestAbsoluteFilePath joins it
     * back to the same directory.
     */
    private String writeInputXmlContent(String content, String id) {
        ConfigPropertyManager pmgr = new ConfigPropertyManager();
        String directoryPath = pmgr.getInputXmlDirectoryPath();

        File dir = new File(directoryPath);
        dir.mkdirs();
        File file = new File(dir, "inpxml_" + id + ".xml");
        XmlUtility.writeFileContent(content, file);

        return file.getName();
    }

    /**
     * Same as writeInputXmlContent, but under the expected-response directory and with the expxml_
     * prefix.
     */
    private String writeExpectedOptXmlContent(String content, String id) {
        ConfigPropertyManager pmgr = new ConfigPropertyManager();
        String directoryPath = pmgr.getExpectedResponseXmlDirectoryPath();

        File dir = new File(directoryPath);
        dir.mkdirs();
        File file = new File(dir, "expxml_" + id + ".xml");
        XmlUtility.writeFileContent(content, file);

        return file.getName();
    }
}
