/*
 * Manual run against the shared DAO: builds an environment set to SAML authentication, adds it
 * with inline SAML content, then prints the list reloaded from the data file.
 */
package com.garmenix.hgbu.model.ws.xml.env.dao;

import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;

import java.net.URL;

public class EnvironmentsDaoTester {
  
  /**
   * Returns the path of the classpath root as resolved by this class's loader; main does not call
   * it.
   */
  public String getClasspathRootPath(){

    URL url = getClass().getClassLoader().getResource("");
    return url.getPath();
  }
  
  public static void main(String[] args) {
		// Sample run: each execution appends another environment with a new id and writes its
		// saml_<id>.xml.
		EnvironmentsDao dao = EnvironmentsDaoFactory.getInstance();

		/**
		 * Example to add an env.
		 */
		Environment env = new Environment();
		env.setHostName("wshost.example");
		// Marks SAML as the auth method; the assertion passed to addEnvironment below is saved to
		// its own file.
		env.setAuthMethodAsSaml();
		env.setPortNumber(9004);
		env.setContextRoot("OPERA9WS/o90_idc12c");
		env.setUsername("testuser");
		env.setPassword("<password>");
		// addEnvironment assigns the new id, writes the SAML file, keeps only its name on env and
		// rewrites the environments file.
		dao.addEnvironment(env,
				"<saml:Assertion AssertionID=\"SAML-pYkHWi487VIpBoT821ysBQ22\" IssueInstant=\"2015-08-18T18:41:28Z\" Issuer=\"issuer.example\" MajorVersion=\"1\" MinorVersion=\"1\" xmlns:saml=\"urn:oasis:names:tc:SAML:1.0:assertion\">\n            <saml:AuthenticationStatement AuthenticationInstant=\"2015-08-18T18:41:28Z\" AuthenticationMethod=\"urn:oasis:names:tc:SAML:1.0:am:password\">\n               <saml:Subject>\n                  <saml:NameIdentifier Format=\"urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified\">TESTUSER</saml:NameIdentifier>\n                  <saml:SubjectConfirmation>\n                     <saml:ConfirmationMethod>urn:oasis:names:tc:SAML:1.0:cm:sender-vouches</saml:ConfirmationMethod>\n                  </saml:SubjectConfirmation>\n               </saml:Subject>\n            </saml:AuthenticationStatement>\n         </saml:Assertion>");
		// By this point the environments file already holds the new entry.
		System.out.println("Environment added...");

		/**
		 * Example to read all environments as a list.
		 */
		System.out.println(dao.getAllEnvironmentsAsList());
	}
}
