/*
 * Checks the services DAO against data/services.xml. Services added with request and
 * expected-response content get distinct ids and separate files, an update with a null expected
 * response replaces only the request file, and deletion removes the entry. The DAO's list and
 * count must match what JAXB unmarshals directly. Setups with their params and two operators must
 * survive a save and reload unchanged, and a DAO pointed at a deleted path creates the file when
 * first read.
 */
package com.garmenix.hgbu.model.ws.xml.services.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garmenix.hgbu.model.ws.WsTestSupport;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Param;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;
import com.garmenix.hgbu.model.ws.xml.services.pojo.ServicesRoot;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Setup;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class ServicesDaoImplTest extends WsTestSupport {

    @Test
    public void eachServiceKeepsItsOwnIdAndFiles() throws Exception {
        ServicesDao dao = ServicesDaoFactory.getInstance();
        // Both services get the same first four arguments, so only the ids can tell them apart.
        Service first = addService("soap", "ping", 1, "<first/>", "<firstExpected/>", "eq");
        Service second = addService("soap", "ping", 1, "<second/>", "<secondExpected/>", "eq");

        assertNotEquals(first.getServiceId(), second.getServiceId());
        Service found = dao.searchServiceById(first.getServiceId());
        assertEquals("<first/>", XmlUtility.readFileContent(found.getInputRequestAbsoluteFilePath()));
        assertEquals("<firstExpected/>", XmlUtility.readFileContent(found.getExpectedResponseAbsoluteFilePath()));
        found = dao.searchServiceById(second.getServiceId());
        assertEquals("<second/>", XmlUtility.readFileContent(found.getInputRequestAbsoluteFilePath()));
        assertEquals("<secondExpected/>", XmlUtility.readFileContent(found.getExpectedResponseAbsoluteFilePath()));

        second.setPriority(2);
        // Passing null for the expected response leaves that file as it was, as the assertion on
        // the expected file below shows; the new priority comes from the object passed in.
        dao.updateService(second, "<changed/>", null);
        Service updated = dao.searchServiceById(second.getServiceId());
        assertEquals(2, updated.getPriority());
        assertEquals("<changed/>", XmlUtility.readFileContent(updated.getInputRequestAbsoluteFilePath()));
        assertEquals("<secondExpected/>", XmlUtility.readFileContent(updated.getExpectedResponseAbsoluteFilePath()));

        dao.deleteService(first);
        assertNull(dao.searchServiceById(first.getServiceId()));

        List<Service> onDisk = ((ServicesRoot) JAXBContext.newInstance(ServicesRoot.class).createUnmarshaller()
                .unmarshal(new File("data", "services.xml"))).getServicesList();
        // Comparing the toString of both lists checks order and every printed field, while
        // contains below only uses Service.equals.
        assertEquals(onDisk.toString(), dao.getAllServicesAsList().toString());
        assertEquals(onDisk.size(), dao.getServicesCount());
        assertTrue(onDisk.contains(second));
        assertFalse(onDisk.contains(first));
    }

    @Test
    public void setupsParamsAndOperatorsComeBackFromTheDataFile() {
        Service service = service("rest", "put", 2, "eq", "contains");
        service.setPreSetup(new Setup("java", "example.Before", Arrays.asList(new Param("n1", "v1"), new Param("n2", "v2"))));
        service.setPostExecution(new Setup("service", "cleanup", Arrays.asList(new Param("n3", "v3"))));
        addService(service, "<r/>", "<e/>");

        // The list is read again from services.xml.
        for (Service read : ServicesDaoFactory.getInstance().getAllServicesAsList()) {
            // equals finds the saved copy, and toString then compares every printed field, setups
            // and params included; returning here skips the AssertionError below.
            if (read.equals(service)) {
                assertEquals(service.toString(), read.toString());
                return;
            }
        }
        throw new AssertionError("service not read back: " + service.getServiceId());
    }

    @Test
    public void aMissingDataFileIsMadeOnFirstRead() {
        File file = new File("fresh-services", "services.xml");
        // Deleting first makes the test start from no file even when an earlier run left one;
        // delete just returns false when there is none.
        file.delete();
        ServicesDaoImpl dao = new ServicesDaoImpl();
        dao.setFilepath(file.getPath());

        dao.getAllServicesAsList();
        assertTrue(file.isFile());
    }
}
