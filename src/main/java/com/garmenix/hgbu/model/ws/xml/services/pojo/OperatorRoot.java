/*
 * Wraps a Service's list of Operator entries; because the annotation sits on the setter, each
 * entry is marshalled as a repeated operator element.
 */
package com.garmenix.hgbu.model.ws.xml.services.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * This is a wrapper class for {@link Operator} POJO.
 * 
 * 
 */
public class OperatorRoot {

	private List<Operator> operatorList;

	@XmlElement(name = "operator")
	public void setOperatorList(List<Operator> operators) {
		operatorList = operators;
	}

	public List<Operator> getOperatorList() {
		return operatorList;
	}

	@Override
	public String toString() {
		return "OperatorRoot [operatorList=" + operatorList + "]";
	}

}
