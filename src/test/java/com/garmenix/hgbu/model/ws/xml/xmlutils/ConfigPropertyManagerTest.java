/*
 * Runs ConfigPropertyManager's main in a separate JVM whose working directory is a test folder,
 * then checks what it left there and printed. In an empty folder main writes config.properties
 * with six default locations and prints them. When the file can be neither read nor written, main
 * still exits with 0 and prints an empty property set.
 */
package com.garmenix.hgbu.model.ws.xml.xmlutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garmenix.hgbu.model.ws.WsTestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;

public class ConfigPropertyManagerTest {

    @Test
    public void mainWritesAndLoadsTheDefaultPropertiesInAnEmptyDirectory() throws Exception {
        File directory = new File("config-run");
        // Removing the old file makes main write the defaults itself instead of reading those of
        // an earlier run.
        new File(directory, "config.properties").delete();
        directory.mkdirs();
        String output = runMain(directory);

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
        // Properties.equals compares every key and value, so an extra key fails as well as a
        // missing one.
        assertEquals(expected, written);
        // main prints what it loaded.
        for (String key : expected.stringPropertyNames()) {
            assertTrue(output, output.contains(key + "=" + expected.getProperty(key)));
        }
    }

    @Test
    public void mainEndsWithNoPropertiesWhenTheDefaultsCannotBeWritten() throws Exception {
        File directory = new File("config-unwritable");
        directory.mkdirs();
        Path link = new File(directory, "config.properties").toPath();
        Files.deleteIfExists(link);
        // Reading and writing both fail: the link points into a directory that does not exist.
        Files.createSymbolicLink(link, Paths.get("missing", "config.properties"));

        // An empty Properties prints as {}.
        assertTrue(runMain(directory).contains("{}"));
    }

    private static String runMain(File directory) throws Exception {
        // The classpath is the directory or jar ConfigPropertyManager was loaded from, so the
        // child JVM runs the same compiled class.
        String classes = new File(ConfigPropertyManager.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath(),
                "-cp", classes, ConfigPropertyManager.class.getName()).directory(directory).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe; errors were
        // merged in so they show in a failure message.
        String output = WsTestSupport.readAll(process.getInputStream());
        // Only the start of the output: a failing run can print a very long one.
        assertEquals(output.substring(0, Math.min(output.length(), 4000)), 0, process.waitFor());
        return output;
    }
}
