/*
 * Abstract Setup whose execute is a no-op, leaving each subclass to supply its own step.
 */
package com.garmenix.hgbu.model.ws.setup;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Param;

import java.util.List;

public abstract class PreSetup implements Setup {

	@Override
	public void execute(List<Param> pParams) {
	}

}
