package com.garmenix.hgbu.model.ws.xml.services.dao;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import java.util.List;

/**
 * Services Xml Data file access manager.
 * 
 * All methods in this class must be declared in {@link ServicesDaoImpl}
 * 
 *
 */
public interface ServicesDao {

	/**
	 * Number of services held; the implementation rereads the data file first and returns 0 while
	 * nothing has been loaded.
	 */
	public int getServicesCount();

	public List<Service> getAllServicesAsList();

	public Service searchServiceById(String pServiceId);

	/**
	 * Either xml string may be null, in which case that file is not written and its stored path is
	 * left as is.
	 */
	public void addService(Service pService, String pInputXmlContent, String pExpectedOptXmlContent);

	public void updateService(Service pService, String pInputXmlContent, String pExpectedOptXmlContent);

	public void deleteService(Service pService);
}
