package com.garmenix.hgbu.model.ws.xml.results.pojo;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;
import com.garmenix.hgbu.model.ws.xml.xmlutils.ConfigPropertyManager;

import java.io.File;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Provides POJO mapping to an XML element representation of a ServiceResponse
 * type.
 *
 */
@XmlRootElement(name="response")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceResponse extends Service {

    private String actualResponseFilePath;
    private String  logFilePath;
    private Date invokedOn;
    private String invokedBy;
    private boolean status;
    
    /**
     * Needed by JAXB to unmarshal <response> elements.
     */
    public ServiceResponse() {
        
    }
    
    /**
     * Copies the listed Service fields only. The response fields stay at their defaults: status
     * false, the rest null, until set after invocation.
     */
    public ServiceResponse(Service pService) {
        setServiceId(pService.getServiceId());
        setServiceName(pService.getServiceName());
        setServiceMethod(pService.getServiceMethod());
        setServiceType(pService.getServiceType());
        setInputRequestFilePath(pService.getInputRequestFilePath());
        setExpectedResponseFilePath(pService.getExpectedResponseFilePath());
        setPriority(pService.getPriority());
        setCreatedOn(pService.getCreatedOn());
        setCreatedBy(pService.getCreatedBy());
        setUpdatedOn(pService.getUpdatedOn());
        setUpdatedBy(pService.getUpdatedBy());
        // The same operators object is passed on, so the response and the service refer to it
        // together.
        setOperators(pService.getOperators());
    }
    
    public void setLogFilePath(String logFilePath) {
    	this.logFilePath = logFilePath;
    }
    
    public String getLogFilePath () {
    	return this.logFilePath;
    }

    /**
     * Return the absolute file path of the corresponding log file.
     *
     * @return absolute file path.
     */
    public String getLogFileAbsoluteFilePath() {
    	// Resolved against the actual-response directory, not the SAML token directory. For
    	// example, base "out" and "DEV/run1/log.txt" give "out/DEV/run1/log.txt".
    	String vBasePath = new ConfigPropertyManager().getActualResponseXmlDirectoryPath();
        return vBasePath+File.separator+logFilePath;
    }

    public void setActualResponseFilePath(String pActualResponseFilePath) {
        this.actualResponseFilePath = pActualResponseFilePath;
    }

    /**
     * Returns the relative path of the XML "Actual Response" file. See
     * getActualResponseAbsoluteFilePath() for getting absolute path.
     *
     * @return string containing the file path.
     */
    public String getActualResponseFilePath() {
        return actualResponseFilePath;
    }

    /**
     * Return the absolute file path of the corresponding "Actual Response"
     * XML file.
     *
     * @return absolute file path.
     */
    public String getActualResponseAbsoluteFilePath() {
    	String vBasePath = new ConfigPropertyManager().getActualResponseXmlDirectoryPath();
        // A null relative path yields a string ending in "/null" rather than failing.
        return vBasePath+File.separator+actualResponseFilePath;
    }

    public void setInvokedOn(Date pInvokedOn) {
        this.invokedOn = pInvokedOn;
    }

    public Date getInvokedOn() {
        return invokedOn;
    }

    public void setInvokedBy(String pInvokedBy) {
        this.invokedBy = pInvokedBy;
    }

    public String getInvokedBy() {
        return invokedBy;
    }

    public void setStatus(boolean pStatus) {
        this.status = pStatus;
    }

    /**
     * Only the stored flag is returned; nothing here derives it from the response files.
     */
    public boolean isStatus() {
        return status;
    }

    @Override
    public String toString() {
        return super.toString()
                +" ServiceResponse [actualResponseFilePath="
                + actualResponseFilePath + ", logFilePath=" + logFilePath + ", invokedOn="
                + invokedOn + ", invokedBy=" + invokedBy + ", status=" + status + "]";
    }

    
}
