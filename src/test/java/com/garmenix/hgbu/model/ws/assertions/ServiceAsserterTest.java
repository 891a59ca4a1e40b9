/*
 * Checks ServiceAsserter.checkStatus through real files. status writes the actual and expected
 * contents where config.properties points, builds a response whose operators have the given types,
 * and returns the status the asserter sets. Each case overwrites the same two files, so the cases
 * run one after another without affecting each other.
 */
package com.garmenix.hgbu.model.ws.assertions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garmenix.hgbu.model.ws.WsTestSupport;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResponse;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.File;

import org.junit.Test;

public class ServiceAsserterTest extends WsTestSupport {

    private static boolean status(String pActual, String pExpected, String... pOperatorTypes) {
        // The actual file goes under results and the expected file under data/expxml; the response
        // paths below are relative to those locations.
        File actual = new File("results", "asserter" + File.separator + "actual.xml");
        actual.getParentFile().mkdirs();
        XmlUtility.writeFileContent(pActual, actual);
        File expected = new File("data" + File.separator + "expxml", "asserter_expected.xml");
        expected.getParentFile().mkdirs();
        XmlUtility.writeFileContent(pExpected, expected);
        ServiceResponse response = new ServiceResponse(service("rest", "get", 1, pOperatorTypes));
        response.setActualResponseFilePath("asserter" + File.separator + "actual.xml");
        response.setExpectedResponseFilePath("asserter_expected.xml");
        new ServiceAsserter().checkStatus(response);
        return response.isStatus();
    }

    @Test
    public void equalsIgnoresTimeStampDifferencesOnly() {
        // Only the TimeStamp element's attribute, text and child, plus the whitespace, differ
        // here, and eq is expected to overlook them; the next two cases differ outside TimeStamp.
        assertTrue(status("<a><ns:TimeStamp xmlns:ns=\"urn:t\" at=\"1\">1<c/></ns:TimeStamp><b>x</b></a>",
                "<a>\n  <ns:TimeStamp xmlns:ns=\"urn:t\" at=\"2\">2<d/></ns:TimeStamp>\n  <b>x</b>\n</a>", "eq"));
        // The upper-case "EQ" shows that operator types match case-insensitively.
        assertFalse(status("<a><TimeStamp>1</TimeStamp><b>x</b></a>", "<a><TimeStamp>1</TimeStamp><b>y</b></a>", "EQ"));
        assertFalse(status("<a><b>x</b></a>", "<a><b x=\"1\">x</b></a>", "eq"));
    }

    @Test
    public void containsAndTheOperatorRules() {
        // The expected file is a fragment with whitespace around it, and contains still finds it.
        assertTrue(status("<a><b>x</b></a>", " <b>x</b>\n", "Contains"));
        assertFalse(status("<a><b>x</b></a>", "<b>y</b>", "contains"));
        // Every operator must pass, there must be one, and an unknown one fails.
        assertFalse(status("<a><b>x</b></a>", "<b>x</b>", "eq", "contains"));
        // No operator types leaves an empty list, which fails.
        assertFalse(status("<a/>", "<a/>"));
        // eq passes first, then the unknown "like" fails, so the whole check fails.
        assertFalse(status("<a/>", "<a/>", "eq", "like"));
    }
}
