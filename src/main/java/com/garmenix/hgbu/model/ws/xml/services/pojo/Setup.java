package com.garmenix.hgbu.model.ws.xml.services.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * This class holds external pre/post execution information.
 * 
 * *Setup type value*<br>
 * 1. {@code java} The value is a fully qualified java class name.<br>
 * 
 * 2. {@code service} The value is the name of another service.<br>
 * 
 * 
 */
public class Setup {

	/**
	 * Written by setJavaType and matched by isJavaType.
	 */
	private static final String JAVA_SETUP = "java";

	private static final String SERVICE_SETUP = "service";

	private String type;

	private String value;

	private List<Param> params;

	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public Setup() {
	}

	public Setup(String pType, String pValue, List<Param> pParams) {
		this.type = pType;
		this.value = pValue;
		this.params = pParams;
	}

	public String getType() {
		return type;
	}

	public boolean isJavaType() {
		if (null == type)
			return false;

		// Matches when the trimmed, lowercased type equals "java", so " Java " matches.
		return JAVA_SETUP.equals(type.trim().toLowerCase());
	}

	public boolean isServiceType() {

		if (null == type)
			return false;

		// Same rule against "service".
		return SERVICE_SETUP.equals(type.trim().toLowerCase());
	}

	/**
	 * Xml name: type. Mandatory.
	 * 
	 * @param type must be one of {@link #JAVA_SETUP} or {@link #SERVICE_SETUP}
	 */
	@XmlAttribute(name = "type", required = true)
	public void setType(String type) {
		this.type = type;
	}

	public void setJavaType() {
		this.type = JAVA_SETUP;
	}

	public void setServiceType() {
		this.type = SERVICE_SETUP;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 
	 * @param value any java-class-name(fully qualified) or service-name
	 */
	@XmlAttribute(name = "value", required = true)
	public void setValue(String value) {
		this.value = value;
	}

	public List<Param> getParams() {
		return params;
	}

	/**
	 * Xml name: param. Optional.
	 * 
	 * @param params list of params for the setup.
	 */
	@XmlElement(name = "param")
	public void setParams(List<Param> params) {
		this.params = params;
	}

	@Override
	public String toString() {
		return "Setup [type=" + type + ", value=" + value + ", params=" + params + "]";
	}

}
