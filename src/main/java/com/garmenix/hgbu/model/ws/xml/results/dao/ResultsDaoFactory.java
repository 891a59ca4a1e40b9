package com.garmenix.hgbu.model.ws.xml.results.dao;

public class ResultsDaoFactory {

    private static ResultsDaoImpl dao;

    private ResultsDaoFactory() {
        // private constructor to prohibit instantiation, must use getInstance();
    }

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public synchronized static ResultsDaoImpl getInstance() {
        if (null == dao) {
            dao = new ResultsDaoImpl();
        }
        return dao;
    }

}
