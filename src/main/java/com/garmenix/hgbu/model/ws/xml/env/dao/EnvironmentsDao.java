package com.garmenix.hgbu.model.ws.xml.env.dao;

import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;

import java.util.List;

public interface EnvironmentsDao {

  int getEnvironmentCount();

  List<Environment> getAllEnvironmentsAsList();

  /**
   * In EnvironmentsDaoImpl, ids match ignoring case, and a miss returns null.
   */
  Environment searchEnvironmentById(String pId);

  /**
   * pSamlContent can be null
   *
   * @param pEnvironment
   * @param pSamlContent
   */
  void addEnvironment(Environment pEnvironment, String pSamlContent);

  /**
   * pSamlContent can be null
   *
   * @param pEnvironment
   * @param pSamlContent
   */
  void updateEnvironment(Environment pEnvironment, String pSamlContent);

  void deleteEnvironment(Environment pEnvironment);
}
