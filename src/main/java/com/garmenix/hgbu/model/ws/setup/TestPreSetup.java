package com.garmenix.hgbu.model.ws.setup;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Param;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.util.List;

/**
 * Sample setup that the service ServicesDaoTester adds runs before and after its call. It logs
 * each param it is given.
 */
public class TestPreSetup extends PreSetup {

	@Override
	public void execute(List<Param> pParams) {
		if (null != pParams) {
			for (Param vParam : pParams) {
				XmlUtility.logMessage("TestPreSetup: " + vParam.getName() + "=" + vParam.getValue());
			}
		}
	}

}
