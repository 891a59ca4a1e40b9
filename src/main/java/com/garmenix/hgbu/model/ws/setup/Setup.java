package com.garmenix.hgbu.model.ws.setup;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Param;

import java.util.List;

/**
 * Hook run around a service call with that call's parameters.
 */
public interface Setup {

	/**
	 * executes the pre and post call processing
	 * for services
	 * @param pParams
	 * 			service params
	 */
	void execute(List<Param> pParams);
}
