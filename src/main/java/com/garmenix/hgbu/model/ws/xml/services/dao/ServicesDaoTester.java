/*
 * Runs the DAO by hand: builds one SOAP service with a pre/post setup and two operators, stores it
 * with a request envelope and an expected response, then logs the stored count and list.
 */
package com.garmenix.hgbu.model.ws.xml.services.dao;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Operator;
import com.garmenix.hgbu.model.ws.xml.services.pojo.OperatorRoot;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Param;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Setup;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.util.ArrayList;
import java.util.List;

public class ServicesDaoTester {
	public static void main(String[] args) {

		// The factory returns the shared instance, whose constructor has already loaded or created
		// the data file.
		ServicesDao dao = ServicesDaoFactory.getInstance();
		Service service = new Service();
		service.setServiceName("OperaPropertyOperationsServices/FrontDeskOperationsService");
		service.setServiceMethod("ping");
		service.setServiceTypeSoap();

		List<Param> params = new ArrayList<Param>();

		params.add(new Param("name1", "value1"));
		params.add(new Param("name2", "value2"));

		Setup setup = new Setup("java", "com.garmenix.hgbu.model.ws.setup.TestPreSetup", params);

		service.setPreSetup(setup);
		// The same Setup object serves as both the pre-setup and the post-execution step.
		service.setPostExecution(setup);

		OperatorRoot operators = new OperatorRoot();

		Operator op = new Operator();
		op.setType("contains");
		op.setValue("success");

		List<Operator> opList = new ArrayList<Operator>();
		opList.add(op);
		// The same Operator is added twice, so the stored list holds two identical operator
		// entries.
		opList.add(op);

		operators.setOperatorList(opList);

		service.setOperators(operators);

		// addService assigns a fresh clock-based id, so each run appends another entry rather than
		// replacing the last one.
		dao.addService(service,
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v9=\"http://micros/opera/ws/ping/v9_00\" xmlns:v91=\"http://micros/opera/ws/common/v9_00\">\n"
						+ "   <soapenv:Body>\n" + "      <v9:PingRQ>\n" + "         <!--Optional:-->\n"
						+ "         <v91:OperaContext>\n" + "            \n" + "         </v91:OperaContext>\n"
						+ "         <!--Optional:-->\n" + "         <v9:OperaPingInput></v9:OperaPingInput>\n"
						+ "      </v9:PingRQ>\n" + "   </soapenv:Body>\n" + "</soapenv:Envelope>",
				"<Success/>");

		// Both calls reread the file, so they report what was persisted, including entries from
		// earlier runs.
		XmlUtility.logMessage(dao.getServicesCount());
		XmlUtility.logMessage(dao.getAllServicesAsList().toString());
	}
}
