/*
 * Wraps a list of Environment objects as the JAXB root element "environments", with each list
 * entry bound to a repeated "environment" child element.
 */
package com.garmenix.hgbu.model.ws.xml.env.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *
 * Provides POJO mapping to an XML representation of an Environment Root element.
 *
 */
@XmlRootElement(name="environments")
@XmlAccessorType(XmlAccessType.FIELD)
public class EnvironmentsRoot {

	/**
	 * The name and type here turn each list item into its own "environment" element rather than
	 * one wrapped list element.
	 */
	@XmlElement(name="environment", type=Environment.class)
	private List<Environment> environmentList;
	
	/**
	 * Starts with an empty list, so a freshly built root never returns null from
	 * getEnvironmentList.
	 */
	public EnvironmentsRoot() {
		setEnvironmentList(new ArrayList<Environment>());
	}
	
	/**
	 * Keeps the caller's list reference, so later changes to that list show through this root.
	 */
	public EnvironmentsRoot(List<Environment> environmentList) {
		this.environmentList = environmentList;
	}
	
    public List<Environment> getEnvironmentList() {
        return environmentList;
    }

    public void setEnvironmentList(List<Environment> environmentList) {
        this.environmentList = environmentList;
    }

    @Override
    public String toString() {
        return "EnvironmentsRoot [environmentList=" + environmentList + "]";
    }
    
    
	
}
