/*
 * Describes one stored service entry: id, name, method, type, the names of its request and
 * expected-response files, priority, audit fields, a disabled flag, pre/post setups and operators.
 * With field access, every instance field is bound to XML as a child element named after the
 * field. A new instance starts with priority 3 and type soap. Identity rests on serviceId alone,
 * which the DAO's delete relies on. The two file names are stored bare and resolved against the
 * configured directories only when the absolute paths are asked for.
 */
package com.garmenix.hgbu.model.ws.xml.services.pojo;

import com.garmenix.hgbu.model.ws.xml.xmlutils.ConfigPropertyManager;

import java.io.File;
import java.util.Date;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * POJO Service / Web service. It defines all data details needed for a service execution.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "service")
public class Service {

    /**
     * Values for serviceType; the is* checks compare against these ignoring case.
     */
    public static final String SERVICE_TYPE_SOAP = "soap";

    public static final String SERVICE_TYPE_REST = "rest";

    public static final String SERVICE_OPERATOR_EQUALS = "eq";

    public static final String SERVICE_OPERATOR_CONTAINS = "contains";

    /**
     * Priority given to every new instance by the constructor.
     */
    public static final int DEFAULT_PRIORITY = 3;

    /**
     * Assigned by the DAO when a service is added, and the sole field equals compares.
     */
    private String serviceId;

    private String serviceName;

    private String serviceMethod;

    private String serviceType;

    /**
     * Holds only a file name such as inpxml_<id>.xml, as set by the DAO;
     * getInputRequestAbsoluteFilePath adds the directory.
     */
    private String inputRequestFilePath;

    private String expectedResponseFilePath;

    private int priority;

    private Date createdOn;

    private String createdBy;

    private Date updatedOn;

    private String updatedBy;

    /**
     * Bound like every other field, so it is stored in the file, though toString leaves it out.
     */
    private boolean disabled;

    private Setup preSetup;

    private Setup postExecution;

    private OperatorRoot operators;

    /**
     * JAXB calls this constructor before filling fields, so an entry read from a file without
     * priority or serviceType keeps 3 and soap.
     */
    public Service() {
        setPriority(DEFAULT_PRIORITY);
        setServiceTypeSoap();
    }

    public void setOperators(OperatorRoot operators) {
        this.operators = operators;
    }

    public OperatorRoot getOperators() {
        return operators;
    }

    public void setPostExecution(Setup pPostSetup) {
        this.postExecution = pPostSetup;
    }

    public Setup getPostExecution() {
        return postExecution;
    }

    public void setPreSetup(Setup pPreSetup) {
        this.preSetup = pPreSetup;
    }

    public Setup getPreSetup() {
        return preSetup;
    }

    public void setDisabled(boolean pDisabled) {
        this.disabled = pDisabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setCreatedOn(Date pCreatedOn) {
        this.createdOn = pCreatedOn;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedBy(String pCreatedBy) {
        this.createdBy = pCreatedBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setUpdatedOn(Date pUpdatedOn) {
        this.updatedOn = pUpdatedOn;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedBy(String pUpdatedBy) {
        this.updatedBy = pUpdatedBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setPriority(int pPriority) {
        this.priority = pPriority;
    }

    public int getPriority() {
        return priority;
    }

    public void setServiceId(String pServiceId) {
        this.serviceId = pServiceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceName(String pServiceName) {
        this.serviceName = pServiceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceMethod(String pServiceMethod) {
        this.serviceMethod = pServiceMethod;
    }

    public String getServiceMethod() {
        return serviceMethod;
    }

    /**
     *
     * @param pServiceType use {@link #SERVICE_TYPE_SOAP} or {@link #SERVICE_TYPE_REST} to pass input.
     */
    public void setServiceType(String pServiceType) {
        this.serviceType = pServiceType;
    }

    public void setServiceTypeSoap() {
        serviceType = SERVICE_TYPE_SOAP;
    }

    public void setServiceTypeRest() {
        serviceType = SERVICE_TYPE_REST;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * A type stored as "SOAP" or "Soap" counts as soap; any value other than the two constants
     * makes both checks false.
     */
    public boolean isServiceTypeSoap() {
        return serviceType.equalsIgnoreCase(SERVICE_TYPE_SOAP);
    }

    public boolean isServiceTypeRest() {
        return serviceType.equalsIgnoreCase(SERVICE_TYPE_REST);
    }

    public void setInputRequestFilePath(String inputRequestFilePath) {
        this.inputRequestFilePath = inputRequestFilePath;
    }

    public String getInputRequestFilePath() {
        return inputRequestFilePath;
    }

    /**
     * Joins the configured input directory and the stored name with the file separator, e.g. "in"
     * and "inpxml_x.xml" give "in/inpxml_x.xml".
     */
    public String getInputRequestAbsoluteFilePath() {
        ConfigPropertyManager cpmgr = new ConfigPropertyManager();

        String path = cpmgr.getInputXmlDirectoryPath();

        return path + File.separator + this.inputRequestFilePath;
    }

    public void setExpectedResponseFilePath(String pexpectedResponseFilePath) {
        this.expectedResponseFilePath = pexpectedResponseFilePath;
    }

    public String getExpectedResponseFilePath() {
        return expectedResponseFilePath;
    }

    /**
     * Same join as the input path, under the expected-response directory; when no file name was
     * stored, string concatenation makes the result end in "null".
     */
    public String getExpectedResponseAbsoluteFilePath() {
        ConfigPropertyManager cpmgr = new ConfigPropertyManager();

        String path = cpmgr.getExpectedResponseXmlDirectoryPath();

        return path + File.separator + this.expectedResponseFilePath;
    }

    /**
     * Two services are equal exactly when their ids are equal, two null ids included, and name,
     * method and all other fields are ignored. This lets the DAO's delete remove a stored entry
     * through a different object with the same id.
     */
    @Override
    public boolean equals(Object pObject) {
        if (this == pObject)
            return true;
        if (!(pObject instanceof Service))
            return false;
        Service other = (Service) pObject;
        if (!Objects.equals(this.serviceId, other.serviceId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 37;
        int result = 1;
        result = PRIME * result + (this.serviceId.hashCode() ^ (this.serviceId.hashCode() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Labels itself WebService and lists every field except disabled.
        return "WebService [serviceId=" + serviceId + ", serviceName=" + serviceName + ", serviceMethod="
                + serviceMethod + ", serviceType=" + serviceType + ", inputRequestFilePath=" + inputRequestFilePath
                + ", expectedResponseFilePath=" + expectedResponseFilePath + ", priority=" + priority + ", operators="
                + operators + ", preSetup=" + preSetup + ", postExecution=" + postExecution + ", createdOn="
                + createdOn + ", createdBy=" + createdBy + ", updatedOn=" + updatedOn + ", updatedBy=" + updatedBy + "]";
    }
}
