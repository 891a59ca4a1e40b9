/*
 * Holds one environment's connection details, credentials, audit fields and authentication choice
 * as a JAXB-bound object whose fields map directly to child elements of "environment". The
 * authentication method is kept as a plain string. The setAuthMethodAs methods write it, and the
 * isAuthMethod checks read it. The SAML file path is stored relative and is resolved against the
 * configured token directory only when it is read. Equality compares environmentId alone.
 */
package com.garmenix.hgbu.model.ws.xml.env.pojo;

import com.garmenix.hgbu.model.ws.xml.xmlutils.ConfigPropertyManager;

import java.io.File;
import java.util.Date;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Provides POJO mapping to an XML representation of an Environment.
 *
 */
@XmlRootElement(name="environment")
@XmlAccessorType(XmlAccessType.FIELD)
public class Environment {

	/**
	 * The basic and saml values are matched ignoring case by isAuthMethodBasic and
	 * isAuthMethodSamlToken, so "Basic" or "SAML" also match.
	 */
	public static final String AUTH_METHOD_NONE = "none";
	public static final String AUTH_METHOD_BASIC = "basic";
	public static final String AUTH_METHOD_SAML = "saml";

    private String environmentId;
    private String environmentCode;
    private String hostName;
    /**
     * Primitive field, so an environment whose XML omits the port reads back as 0 rather than
     * null.
     */
    private int portNumber;
    private String contextRoot;
    private Date createdOn;
    private String createdBy;
    private Date updatedOn;
    private String updatedBy;
    private String username;
    private String password;
    private String product;
    // relative to the SAML token directory
    private String samlFilePath;
    /**
     * Null stands for no authentication; any other value is compared with the basic and saml
     * constants ignoring case.
     */
    private String authMethod;
    
	public void setContextRoot(String pContextRoot) {
		this.contextRoot = pContextRoot;
	}
	
	public String getContextRoot() {
		return contextRoot;
	}

    public void setEnvironmentId(String pEnvironmentId) {
        this.environmentId = pEnvironmentId;
    }

    public String getEnvironmentId() {
        return environmentId;
    }

    public void setEnvironmentCode(String pEnvironmentCode) {
        this.environmentCode = pEnvironmentCode;
    }

    public String getEnvironmentCode() {
        return environmentCode;
    }
    
    public void setSamlFilePath(String pSamlFilePath) {
        this.samlFilePath = pSamlFilePath;
    }

    /**
     * Return the actual path of the corresponding SAML XML file.
     *
     * @return string of the filepath.
     */
    public String getSamlFilePath() {
        // The base directory is read from configuration on every call and joined with the file
        // separator. For example, base "tokens" and "dev.xml" give "tokens/dev.xml"; a null
        // samlFilePath gives "tokens/null".
        String vBasePath = new ConfigPropertyManager().getSamlTokenDirectoryPath();
        return vBasePath+File.separator+samlFilePath;
    }

    /**
     * Set the authentication method to use while invoking Environments.
     * 
     * @param pAuthMethod
     */
    public void setAuthMethod(String pAuthMethod) {
        this.authMethod = pAuthMethod;
    }

    public String getAuthMethod() {
        return authMethod;
    }

	/**
	 * Stores null rather than a string, because null is the form isAuthMethodNone recognises.
	 */
	public void setAuthMethodAsNone() {
		authMethod = null;
	}

	public void setAuthMethodAsBasic() {
		authMethod = AUTH_METHOD_BASIC;
	}

	public void setAuthMethodAsSaml() {
		authMethod = AUTH_METHOD_SAML;
	}

	/**
	 * Returns true exactly when authMethod is null; no string value makes this true.
	 */
	public boolean isAuthMethodNone() {
		if (null == authMethod) {
			return true;
		} else {
			return false;
		}
	}
	
    /**
     * The null check comes first so an unset method reads as false instead of throwing from
     * equalsIgnoreCase; for example, "BASIC" returns true here.
     */
    public boolean isAuthMethodBasic() {
    	if (null == authMethod) {
    		return false;
    	} else {
    		return authMethod.equalsIgnoreCase(AUTH_METHOD_BASIC);
    	}
    }

    /**
     * Same pattern as the basic check: null gives false, and "Saml" or "saml" give true.
     */
    public boolean isAuthMethodSamlToken() {
    	if (null == authMethod) {
    		return false;
    	} else {
    		return authMethod.equalsIgnoreCase(AUTH_METHOD_SAML);
    	} 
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

    public void setHostName(String pHostName) {
        this.hostName = pHostName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setPortNumber(int pPortNumber) {
        this.portNumber = pPortNumber;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setCreatedOn(Date pCreatedOn) {
        this.createdOn = pCreatedOn;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setUsername(String pUsername) {
        this.username = pUsername;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String pPassword) {
        this.password = pPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setProduct(String pProduct) {
        this.product = pProduct;
    }

    public String getProduct() {
        return product;
    }

    @Override
    public boolean equals(Object pObject) {
        // Only environmentId is compared, so two objects with different hosts but the same id are
        // equal, and two objects whose ids are both null are equal too, since Objects.equals
        // treats two nulls as equal.
        if (null != pObject) {
            Environment vEnvironment = (Environment)pObject;
            return Objects.equals(getEnvironmentId(), vEnvironment.getEnvironmentId());    
        }
        return false;
    }
    
    @Override
    public String toString() {
        return "Environment [environmentId=" + this.environmentId + ", environmentCode=" + this.environmentCode + ", hostName=" + this.hostName + ", portNumber=" + this.portNumber + ", createdOn=" + this.createdOn + ", createdBy=" + this.createdBy + ", updatedOn=" + this.updatedOn + ", updatedBy=" + this.updatedBy + ", username=" + this.username + ", password=" + this.password + ", product=" + this.product + "]"+", authMethod=" + this.authMethod + "]"+ ", samlFilePath=" + this.samlFilePath + "]";
    }

    @Override
    public int hashCode() {

        int PRIME = 37;

        int result = 1;
        result = (PRIME * result) + (this.environmentId.hashCode()^(this.environmentId.hashCode()>>>32));
        return result;
    }
    
}
