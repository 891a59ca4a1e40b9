package com.garmenix.hgbu.model.ws.invoker;

import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.FileReader;

import org.custommonkey.xmlunit.Diff;
import org.custommonkey.xmlunit.XMLUnit;

/**
 * Class contains Methods to Check a response From WebService with the expected
 * Output
 * 
 */
public class XMLAssertUtil {

	/**
	 * Method checkStatusByDiff
	 * 
	 * Compares the actual response file with the expected response file using
	 * XMLUnit
	 * 
	 * @param actualResponsePath
	 *            - String
	 * @param expectedResponsePath
	 *            - String
	 * 
	 * @return boolean
	 */

	public static boolean checkStatusByDiff(final String actualResponsePath,
			final String expectedResponsePath) {
		try (FileReader actualResponseFR = new FileReader(actualResponsePath);
				FileReader expectedResponseFR = new FileReader(
						expectedResponsePath)) {
			// Ignores whitespaces
			XMLUnit.setIgnoreWhitespace(true);
			Diff diff = new Diff(actualResponseFR, expectedResponseFR);
			// We are ignoring the TimeStamp Element
			diff.overrideDifferenceListener(new IgnoreNamedElementsDifferenceListener(
					"TimeStamp"));
			// similar() also accepts differences XMLUnit rates as recoverable, which identical()
			// would reject.
			return diff.similar();

		} catch (Exception e) {
			// A missing file or unparsable XML ends here and counts as a mismatch.
			XmlUtility.handleException(e);
			return false;
		}

	}

	/**
	 * Method checkStatus
	 * 
	 * Checks whether the actual response file content contains the expected
	 * response file content
	 * 
	 * @param actualResponsePath
	 *            - String
	 * @param expectedResponsePath
	 *            - String
	 * 
	 * @return boolean
	 */
	public static boolean checkStatus(final String actualResponsePath,
			final String expectedResponsePath) {
		String actualResponse = XmlUtility.readFileContent(actualResponsePath);
		String expectedResponse = XmlUtility
				.readFileContent(expectedResponsePath);

		// Whitespace around either text is ignored. A null read of either file fails the check,
		// while an expected file that is blank after trimming matches any readable actual file.
		if ((null != expectedResponse) && (null != actualResponse)
				&& (actualResponse.trim().contains(expectedResponse.trim())))
			return true;
		return false;
	}
}
