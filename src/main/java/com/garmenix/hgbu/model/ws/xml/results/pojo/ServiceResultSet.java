/*
 * Binds the JAXB root element "resultset" to an id and a list of ServiceResponse entries. The
 * results DAO unmarshals each result file into this type, then builds fresh sets whose id is the
 * run directory name.
 */
package com.garmenix.hgbu.model.ws.xml.results.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Provides POJO mapping to an XML representation of a set of results. Contains
 * a list of {@link ServiceResponse} instances.
 * 
 */
@XmlRootElement(name="resultset")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceResultSet {
	
	/**
	 * Set by the DAO to the run directory name, such as "run1".
	 */
	private String resultSetId;
	
	/**
	 * Stays null until set; nothing here supplies an empty list by default.
	 */
	private List<ServiceResponse> serviceResponseList;

    public void setResultSetId(String pResultSetId) {
		this.resultSetId = pResultSetId;
	}
    
    public String getResultSetId() {
        return resultSetId;
    }

    public void setServiceResponseList(List<ServiceResponse> pServiceResponseList) {
        this.serviceResponseList = pServiceResponseList;
    }

    public List<ServiceResponse> getServiceResponseList() {
        return serviceResponseList;
    }

    @Override
    public String toString() {
        return "ServiceResultSet [resultSetId=" + resultSetId
                + ", serviceResponseList=" + serviceResponseList + "]";
    }
    
}
