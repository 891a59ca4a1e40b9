/*
 * Stores environments in an XML file through JAXB and keeps the last loaded EnvironmentsRoot in
 * memory. The constructor builds the file path from configuration and loads it, first creating an
 * empty file if it is missing. Listing and counting reload from disk before answering, while
 * search uses the cached root. Add, update and delete change the cached list and then rewrite the
 * whole file. Given SAML content goes to its own file in a configured directory.
 */
package com.garmenix.hgbu.model.ws.xml.env.dao;

import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.env.pojo.EnvironmentsRoot;
import com.garmenix.hgbu.model.ws.xml.xmlutils.ConfigPropertyManager;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class EnvironmentsDaoImpl implements EnvironmentsDao {

  /**
   * The leading separator joins this to the configured directory.
   */
  private static final String ENV_DATA_FILE_NAME = File.separator + "environments.xml";
  private EnvironmentsRoot environmentsRoot;
  private String filepath;

  protected EnvironmentsDaoImpl() {
    // The path is fixed here; setFilepath later redirects reads and writes but does not reload.
    String dataFilePath = new ConfigPropertyManager().getEnvironmentsDataFilePath();
    filepath = dataFilePath + ENV_DATA_FILE_NAME;

    XmlUtility
        .logMessage("Environments data file path: " + filepath);

    // Loading here fills the cached root before any public call; a missing file is written empty
    // and then read.
    readXMLDataFile();
  }

  public void setEnvironmentsRoot(EnvironmentsRoot pEnvironments) {
    environmentsRoot = pEnvironments;
  }

  public EnvironmentsRoot getEnvironmentsRoot() {
    return environmentsRoot;
  }

  public void setFilepath(String pFilepath) {
    filepath = pFilepath;
  }

  public String getFilepath() {
    return filepath;
  }

  @Override
  public int getEnvironmentCount() {
    int count = 0;
    // With a null root the count is 0 and no reload is attempted.
    if (null != getEnvironmentsRoot()) {
      readXMLDataFile();
      count = getEnvironmentsRoot().getEnvironmentList()
          .size();
    }
    return count;
  }

  @Override
  public List<Environment> getAllEnvironmentsAsList() {
    readXMLDataFile();
    return getEnvironmentsRoot().getEnvironmentList();
  }

  @Override
  public Environment searchEnvironmentById(String pId) {

    // Uses the cached root without reloading, so edits made to the file since the last load are
    // not seen; ids match ignoring case, e.g. "Env1" finds "ENV1".
    if (null != getEnvironmentsRoot()) {
      for (Environment vEnvironment : getEnvironmentsRoot().getEnvironmentList()) {
        if (vEnvironment.getEnvironmentId()
            .equalsIgnoreCase(pId)) {
          return vEnvironment;
        }
      }
    }
    return null;
  }

  private void addEnvironment(Environment pEnvironment) {

    if (null == getEnvironmentsRoot()) {
      setEnvironmentsRoot(new EnvironmentsRoot());
    }
    if (null == getEnvironmentsRoot()
        .getEnvironmentList()) {
      getEnvironmentsRoot().setEnvironmentList(new ArrayList<Environment>()); // lazy
                                                                              // initialization
    }
    getEnvironmentsRoot().getEnvironmentList()
        .add(pEnvironment);
    // Each add rewrites the whole file from the cached root.
    generateXMLDataFile();
  }

  @Override
  public void addEnvironment(Environment pEnvironment, String pSamlContent) {
    // Every added environment gets a new id from the current time, overwriting any id it
    // carried.
    String id = String.valueOf(XmlUtility.getRandomId());
    pEnvironment.setEnvironmentId(id);

    if (null != pSamlContent) {
      // Stores only the file name, e.g. "saml_<id>.xml".
      String pSamlFilePath = writeSamlContent(pSamlContent, id);
      pEnvironment.setSamlFilePath(pSamlFilePath);
    }

    addEnvironment(pEnvironment);
  }

  private void updateEnvironment(Environment pEnvironment) {
    // The id must already be stored; the instance found here is removed and the new object
    // appended, so the updated environment moves to the end of the list.
    Environment vEnvironment = searchEnvironmentById(pEnvironment.getEnvironmentId());
    if (null != vEnvironment) {
      deleteEnvironment(vEnvironment);
      addEnvironment(pEnvironment);
    }
    // Writes even when nothing matched; after a match, delete and add have each written already,
    // so the file is saved three times.
    generateXMLDataFile();
  }

  @Override
  public void updateEnvironment(Environment pEnvironment, String pSamlContent) {
    // The caller's id is kept, so new SAML content is written under the same saml_<id>.xml name;
    // null content leaves the stored path as given.
    String id = pEnvironment.getEnvironmentId();
    if (null != pSamlContent) {
      // Stores only the file name, as addEnvironment does.
      String pSamlFilePath = writeSamlContent(pSamlContent, id);
      pEnvironment.setSamlFilePath(pSamlFilePath);
    }
    updateEnvironment(pEnvironment);
  }

  @Override
  public void deleteEnvironment(Environment pEnvironment) {
    // List.remove drops the first element equal to pEnvironment; if none matches, the list is
    // unchanged but the file is still rewritten.
    getEnvironmentsRoot().getEnvironmentList()
        .remove(pEnvironment);
    generateXMLDataFile();
  }

  private synchronized void readXMLDataFile() {
    try {
      File file = new File(filepath);
      JAXBContext jaxbContext = JAXBContext.newInstance(EnvironmentsRoot.class);

      Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
      EnvironmentsRoot environmentsRoot = (EnvironmentsRoot) jaxbUnmarshaller.unmarshal(file);

      setEnvironmentsRoot(environmentsRoot);
      XmlUtility.logMessage("Environments data file loaded.");
    } catch (JAXBException e) {
      XmlUtility.logMessage("JAXBException.");
      // A missing file arrives as the cause of the JAXBException; an empty root is written and
      // then read back by the recursive call.
      if (e.getCause()
          .toString()
          .contains("java.io.FileNotFoundException")) {
        XmlUtility.logMessage("Environments data file not found. Creating new data file");
        generateXMLDataFile();
        readXMLDataFile();
        return;
      }
      XmlUtility.handleException(e);
    } catch (Exception e) {
      // jaxb-api 2.3 reports a missing file as an IllegalArgumentException.
      if (e instanceof FileNotFoundException || !new File(filepath).exists()) {
        XmlUtility.logMessage("Environments data file not found. Creating new data file");
        // Same recovery as the JAXBException branch: write an empty root, then reload it.
        generateXMLDataFile();
        readXMLDataFile();
        return;
      }
      XmlUtility.handleException(e);
    }
  }

  private synchronized void generateXMLDataFile() {
    try {
      // A null root, as on a first run, is replaced by an empty one so an empty document is
      // written.
      if (null == environmentsRoot) {
        environmentsRoot = new EnvironmentsRoot();
      }
      JAXBContext jaxbContext = JAXBContext.newInstance(EnvironmentsRoot.class);
      Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

      jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      File file = new File(filepath);
      // Creates missing parent directories so marshal can create the file.
      new File(file.getParent()).mkdirs();

      jaxbMarshaller.marshal(environmentsRoot, file);

      XmlUtility.logMessage("Environments data file modified. path: " + file.getAbsolutePath());
    } catch (JAXBException e) {
      XmlUtility.handleException(e);
    }
  }

  private String writeSamlContent(String content, String id) {
    String directoryPath = new ConfigPropertyManager().getSamlTokenDirectoryPath();

    File dir = new File(directoryPath);
    dir.mkdirs();
    File file = new File(dir, "saml_" + id + ".xml");
    XmlUtility.writeFileContent(content, file);
    // Returns just the name; the directory comes from configuration and is not stored with it.
    return file.getName();
  }

}
