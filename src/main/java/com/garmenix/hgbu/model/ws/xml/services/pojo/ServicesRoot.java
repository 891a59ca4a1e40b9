/*
 * Root element of the services data file, holding the Service list that the DAO reads, edits and
 * writes back.
 */
package com.garmenix.hgbu.model.ws.xml.services.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB POJO based Service list. Wrapper of {@link Service}
 * 
 * This is a wrapper class to hold {@link Service} objects.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "services")
public class ServicesRoot {

    /**
     * Each Service becomes a service element directly under services, with no extra wrapper around
     * the list.
     */
    @XmlElement(name = "service", type = Service.class)
    private List<Service> servicesList;

    /**
     * Starts with an empty list, so a fresh root marshals to an empty services element and can be
     * appended to at once; the other constructor keeps whatever list it is given, null included.
     */
    public ServicesRoot() {
        servicesList = new ArrayList<>();
    }

    public ServicesRoot(List<Service> pServicesList) {
        this.servicesList = pServicesList;
    }

    public void setServicesList(List<Service> pServicesList) {
        this.servicesList = pServicesList;
    }

    public List<Service> getServicesList() {
        return servicesList;
    }

    @Override
    public String toString() {
        return "WebServicesRoot [servicesList=" + servicesList + "]";
    }

}
