package com.garmenix.hgbu.model.ws.xml.xmlutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garmenix.hgbu.model.ws.WsTestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class ConfigPropertyManagerTest {

    @Test
    public void mainWritesAndLoadsTheDefaultPropertiesInAnEmptyDirectory() throws Exception {
        File directory = new File("config-run");
        new File(directory, "config.properties").delete();
        directory.mkdirs();
        String classes = new File(ConfigPropertyManager.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath(),
                "-cp", classes, ConfigPropertyManager.class.getName()).directory(directory).redirectErrorStream(true).start();
        String output = WsTestSupport.readAll(process.getInputStream());
        assertEquals(output, 0, process.waitFor());

        Properties written = new Properties();
        try (InputStream input = new FileInputStream(new File(directory, "config.properties"))) {
            written.load(input);
        }
        Properties expected = new Properties();
        expected.setProperty("source.environments.datafile.location", "../TestData/Sources");
        expected.setProperty("source.services.datafile.location", "../TestData/Sources");
        expected.setProperty("source.environments.samltokens.location", "../TestData/Sources/saml");
        expected.setProperty("source.services.requestxml.location", "../TestData/Sources/requestxml");
        expected.setProperty("source.services.expected.responsexml.location", "../TestData/Sources/expxml");
        expected.setProperty("results.services.actual.responsexml.location", "../TestData/Results");
        assertEquals(expected, written);
        // main prints what it loaded.
        for (String key : expected.stringPropertyNames()) {
            assertTrue(output, output.contains(key + "=" + expected.getProperty(key)));
        }
    }
}
