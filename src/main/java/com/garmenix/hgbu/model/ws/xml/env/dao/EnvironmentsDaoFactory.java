/*
 * Shares one lazily built EnvironmentsDaoImpl; synchronized getInstance stops concurrent first
 * calls from loading the data file twice.
 */
package com.garmenix.hgbu.model.ws.xml.env.dao;

public class EnvironmentsDaoFactory extends EnvironmentsDaoImpl {

  private static EnvironmentsDaoImpl dao;

  private EnvironmentsDaoFactory() {
  }

  public static synchronized EnvironmentsDaoImpl getInstance() {
    if (null == dao) {
      dao = new EnvironmentsDaoImpl();
    }
    return dao;
  }

}
