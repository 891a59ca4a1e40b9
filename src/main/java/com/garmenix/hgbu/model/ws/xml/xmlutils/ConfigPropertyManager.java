/*
 * Loads config.properties from the working directory into one Properties object when the object is
 * built. If the file is missing, it writes a default file of relative paths and loads that. Each
 * getter reads one key from whatever Properties is current, so a set passed to setProperties
 * changes all later lookups. Errors are reported through XmlUtility and never thrown, which leaves
 * callers with null values instead of exceptions.
 */
package com.garmenix.hgbu.model.ws.xml.xmlutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class ConfigPropertyManager {

	/**
	 * This is resolved against the process working directory, so which file is read or created
	 * depends on where the program is started.
	 */
	private static final String PROPERTY_FILE_NAME = "config.properties";
	private static final String PROPERTY_ENVIRONMENTS_DATA_FILE_PATH = "source.environments.datafile.location";
	private static final String PROPERTY_SERVICES_DATA_FILE_PATH = "source.services.datafile.location";
	private static final String PROPERTY_SAML_DIRECTORY_PATH = "source.environments.samltokens.location";
	private static final String PROPERTY_REQUESTXML_DIRECTORY_PATH = "source.services.requestxml.location";
	private static final String PROPERTY_EXPECTED_RESPONSEXML_DIRECTORY_PATH = "source.services.expected.responsexml.location";
	
	private static final String PROPERTY_ACTUAL_RESPONSEXML_DIRECTORY_PATH = "results.services.actual.responsexml.location";
	
	/**
	 * The constructor always sets this to a non-null instance. Only setProperties(null) can make
	 * every getter return null.
	 */
	private Properties properties;

	public ConfigPropertyManager() {
		initilize();
	}

	public void setProperties(Properties pProperties) {
		this.properties = pProperties;
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * If the defaults cannot be written or any other IOException occurs, properties stays empty
	 * and every getter returns null.
	 */
	private void initilize() {
		properties = new Properties();
		InputStream input = null;

		try {
			// A missing file lands in the FileNotFoundException branch below. Any other read
			// failure goes to the IOException branch and leaves the set as loaded so far.
			input = new FileInputStream(PROPERTY_FILE_NAME);
			properties.load(input);
		} catch (FileNotFoundException e) {
			XmlUtility.handleException(e);
			XmlUtility
					.logMessage("Default properties file created as "
							+ PROPERTY_FILE_NAME
							+ " not found. Please update properties as per requirement.");
			createDefaultPropertiesFile();
			// Calls itself again so the defaults that were just written are loaded through the
			// normal path. When they could not be written, properties stays empty.
			if (new File(PROPERTY_FILE_NAME).exists()) {
				initilize();
			}
		} catch (IOException e) {
			XmlUtility.handleException(e);
		} finally {
			// The stream is closed in finally so it is released on both the success and failure
			// paths. A close error is only reported.
			try {
				if (null != input) {
					input.close();
				}
			} catch (IOException e) {
				XmlUtility.handleException(e);
			}
		}
	}

	/**
	 * Only called after FileNotFoundException, so no existing file is replaced. Paths use "/",
	 * which Java accepts on Windows too, and are relative to the parent of the working directory.
	 * The environments and services keys share one directory.
	 */
	private void createDefaultPropertiesFile() {
		Properties prop = new Properties();
		OutputStream output = null;

		try {

			// The stream is opened before any value is set. If it cannot be opened, nothing is
			// stored and no file is left for initilize to retry.
			output = new FileOutputStream(PROPERTY_FILE_NAME);

			// set the properties value
			prop.setProperty(PROPERTY_ENVIRONMENTS_DATA_FILE_PATH, "../TestData/Sources");
			prop.setProperty(PROPERTY_SAML_DIRECTORY_PATH, "../TestData/Sources/saml");
			prop.setProperty(PROPERTY_SERVICES_DATA_FILE_PATH, "../TestData/Sources");
			prop.setProperty(PROPERTY_REQUESTXML_DIRECTORY_PATH, "../TestData/Sources/requestxml");
			prop.setProperty(PROPERTY_EXPECTED_RESPONSEXML_DIRECTORY_PATH, "../TestData/Sources/expxml");
			prop.setProperty(PROPERTY_ACTUAL_RESPONSEXML_DIRECTORY_PATH, "../TestData/Results");
			// save properties to the working directory
			prop.store(output, null);

		} catch (IOException io) {
			XmlUtility.handleException(io);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					XmlUtility.handleException(e);
				}
			}
		}
	}
	
	/**
	 * This returns the raw string, or null when the key is absent from the file. The default file
	 * gives "../TestData/Sources".
	 */
	public String getEnvironmentsDataFilePath(){
		if(null != this.properties){
			String filepath = this.properties.getProperty(PROPERTY_ENVIRONMENTS_DATA_FILE_PATH);
			return filepath;
		}
		return null;
	}
	
	/**
	 * By default this points to the same directory as the environments data file.
	 */
	public String getServicesDataFilePath(){
		if(null != this.properties){
			String filepath = this.properties.getProperty(PROPERTY_SERVICES_DATA_FILE_PATH);
			return filepath;
		}
		return null;
	}
	
	/**
	 * The default is "../TestData/Sources/saml".
	 */
	public String getSamlTokenDirectoryPath(){
		if(null != this.properties){
			String path = this.properties.getProperty(PROPERTY_SAML_DIRECTORY_PATH);
			return path;
		}
		return null;
	}

	public String getInputXmlDirectoryPath(){
		if(null != this.properties){
			String path = this.properties.getProperty(PROPERTY_REQUESTXML_DIRECTORY_PATH);
			return path;
		}
		return null;
	}
	
	public String getExpectedResponseXmlDirectoryPath(){
		if(null != this.properties){
			String path = this.properties.getProperty(PROPERTY_EXPECTED_RESPONSEXML_DIRECTORY_PATH);
			return path;
		}
		return null;
	}
	
	/**
	 * XmlUtility's write methods use this as the base directory for results. With the default file
	 * it is "../TestData/Results".
	 */
	public String getActualResponseXmlDirectoryPath(){
		if(null != this.properties){
			String path = this.properties.getProperty(PROPERTY_ACTUAL_RESPONSEXML_DIRECTORY_PATH);
			return path;
		}
		return null;
	}

	/**
	 * Constructing the manager has a side effect: it writes the default file when
	 * config.properties is missing, and then prints the loaded set.
	 */
	public static void main(String[] args) {
		ConfigPropertyManager propertyManager = new ConfigPropertyManager();
		XmlUtility.logMessage(propertyManager.getProperties().toString());
	}

}
