package com.garmenix.hgbu.model.ws.xml.services.pojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This POJO is part of the {@link OperatorRoot} class under the {@link Service} class.
 * 
 * One check of a service's actual response against its expected response.
 * 
 * 
 */
@XmlRootElement(name = "operator")
public class Operator {

	/**
	 * Both fields are written as attributes, e.g. <operator type="contains" value="success"/>.
	 */
	private String type;

	private String value;

	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public Operator() {

	}

	/**
	 * Xml Name: type.
	 * 
	 * @param pType use {@link Service#SERVICE_OPERATOR_EQUALS} or {@link Service#SERVICE_OPERATOR_CONTAINS}
	 */
	@XmlAttribute(name = "type")
	public void setType(String pType) {
		this.type = pType;
	}

	public String getType() {
		return type;
	}

	/**
	 * Xml Name: value.
	 * 
	 * @param pValue
	 */
	@XmlAttribute(name = "value")
	public void setValue(String pValue) {
		this.value = pValue;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "Operator [type=" + type + ", value=" + value + "]";
	}

}
