/*
 * Exercises the environments DAO against its XML data file. Environments added with token content
 * get distinct ids and their own token files, and an update replaces both fields and token.
 * Deletion removes the entry, and the DAO's list must match what JAXB reads straight from
 * data/environments.xml. A second test points a fresh DAO at a deleted path to check that the file
 * is created on demand.
 */
package com.garmenix.hgbu.model.ws.xml.env.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garmenix.hgbu.model.ws.WsTestSupport;
import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.env.pojo.EnvironmentsRoot;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class EnvironmentsDaoImplTest extends WsTestSupport {

    @Test
    public void eachEnvironmentKeepsItsOwnIdAndToken() throws Exception {
        EnvironmentsDao dao = EnvironmentsDaoFactory.getInstance();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured only while the environments are added; the finally restores
        // it even if adding throws, so later tests print normally.
        System.setOut(new PrintStream(printed, true));
        Environment first;
        Environment second;
        try {
            first = addEnvironment(port, "<first/>");
            second = addEnvironment(port, "<second/>");
        } finally {
            System.setOut(out);
        }
        // The data file keeps the password; standard output does not show it.
        assertFalse(printed.toString(), printed.toString().contains("secret"));

        assertNotEquals(first.getEnvironmentId(), second.getEnvironmentId());
        // The second argument of addEnvironment becomes the content of the file at
        // getSamlFilePath, one such file per environment.
        assertEquals("<first/>", XmlUtility.readFileContent(dao.searchEnvironmentById(first.getEnvironmentId()).getSamlFilePath()));
        assertEquals("<second/>", XmlUtility.readFileContent(dao.searchEnvironmentById(second.getEnvironmentId()).getSamlFilePath()));

        second.setHostName("renamed.example");
        dao.updateEnvironment(second, "<renewed/>");
        Environment updated = dao.searchEnvironmentById(second.getEnvironmentId());
        assertEquals("renamed.example", updated.getHostName());
        assertEquals("<renewed/>", XmlUtility.readFileContent(updated.getSamlFilePath()));

        dao.deleteEnvironment(first);
        assertNull(dao.searchEnvironmentById(first.getEnvironmentId()));

        List<Environment> onDisk = ((EnvironmentsRoot) JAXBContext.newInstance(EnvironmentsRoot.class).createUnmarshaller()
                .unmarshal(new File("data", "environments.xml"))).getEnvironmentList();
        // Comparing the toString of both whole lists checks order and every printed field, while
        // contains below only uses Environment.equals.
        assertEquals(onDisk.toString(), dao.getAllEnvironmentsAsList().toString());
        assertEquals(onDisk.size(), dao.getEnvironmentCount());
        assertTrue(onDisk.contains(second));
        assertFalse(onDisk.contains(first));
    }

    @Test
    public void aMissingDataFileIsMadeOnFirstRead() {
        File file = new File("fresh-environments", "environments.xml");
        // delete just returns false when there is no file, so the test starts from no file whether
        // or not an earlier run left one.
        file.delete();
        EnvironmentsDaoImpl dao = new EnvironmentsDaoImpl();
        dao.setFilepath(file.getPath());

        dao.getAllEnvironmentsAsList();
        assertTrue(file.isFile());
    }
}
