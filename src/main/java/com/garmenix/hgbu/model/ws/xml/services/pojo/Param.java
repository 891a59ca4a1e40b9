package com.garmenix.hgbu.model.ws.xml.services.pojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This POJO is part of the {@link Setup} class under the {@link Service} class.
 * 
 * A name/value pair that can be defined as an argument of a pre-execution setup or post-execution setup.
 * 
 * 
 */
@XmlRootElement(name = "param")
public class Param {

	/**
	 * Both fields are written as attributes, e.g. <param name="name1" value="value1"/>.
	 */
	private String name;

	private String value;

	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public Param() {

	}

	public Param(String pName, String pValue) {
		name = pName;
		value = pValue;
	}

	/**
	 * Xml Name: name. Mandatory.
	 * 
	 * @param pName
	 */
	@XmlAttribute(name = "name", required = true)
	public void setName(String pName) {
		this.name = pName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Xml Name: value. Mandatory.
	 * 
	 * @param pValue
	 */
	@XmlAttribute(name = "value", required = true)
	public void setValue(String pValue) {
		this.value = pValue;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "Param [name=" + name + ", value=" + value + "]";
	}

}
