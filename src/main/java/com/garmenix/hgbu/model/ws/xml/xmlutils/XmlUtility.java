/*
 * Static helpers that write response and log files under the configured results directory, read
 * files back, build timestamp ids and print to the console. Both write methods create a
 * dirId/timestamp subdirectory, write the content, and return the path relative to the results
 * directory. I/O errors are printed and swallowed, never thrown.
 */
package com.garmenix.hgbu.model.ws.xml.xmlutils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class XmlUtility {
	
	/**
	 * Both flags are constants set to true, so messages are always printed. LOG_ERROR simply
	 * follows LOG_INFO.
	 */
	private static final boolean LOG_INFO = true;
	private static final boolean LOG_ERROR = LOG_INFO;
	
	/**
	 * The id has 17 digits, which fits in a long. Calls made within the same millisecond return
	 * the same value.
	 */
	public static long getRandomId() {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS")
				.format(new Date());
		long randomId = Long.parseLong(timeStamp);
		return randomId;
	}

	/**
	 * The month comes first here, unlike the year-first order used by getRandomId.
	 */
	public static String getSystemTimeStamp() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyyHHmmssSSS");
		String time = dateFormat.format(now);
		return time;
	}

	/**
	 * Re-reads config.properties on each call. Returns a path relative to the results directory;
	 * for example, dirId "7", timestamp "T", id "3" and REST give "7/T/actxml_3.json". Any other
	 * serviceType gets ".xml".
	 */
	public static String writeActualOptXmlContent(String content, String serviceType, String dirId,
			String id, String timestamp) {
		String directoryPath = (new ConfigPropertyManager())
				.getActualResponseXmlDirectoryPath();
		// This uses the platform separator, so on Windows the returned path contains backslashes.
		String ifilepath = dirId + File.separator + timestamp;
		File dir = new File(directoryPath + File.separator + ifilepath);
		// The result of mkdirs is ignored. If the directory cannot be made, the failure shows up
		// later as an IOException reported by writeFileContent.
		dir.mkdirs();
		File file = null;
		// A null serviceType throws NullPointerException here.
		if (serviceType.equalsIgnoreCase("REST")) {
			file = new File(dir, "actxml_" + id + ".json");
		} else {
			file = new File(dir, "actxml_" + id + ".xml");
		}
		writeFileContent(content, file);
		return ifilepath + File.separator + file.getName();
	}

	/**
	 * The layout matches writeActualOptXmlContent, with the file named log_<id>.txt. For example,
	 * "7", "T" and "3" give "7/T/log_3.txt".
	 */
	public static String writeLogContent(String content, String dirId,
			String id, String timestamp) {
		String directoryPath = (new ConfigPropertyManager())
				.getActualResponseXmlDirectoryPath();
		String ifilepath = dirId + File.separator + timestamp;
		File dir = new File(directoryPath + File.separator + ifilepath);
		dir.mkdirs();
		File file = new File(dir, "log_" + id + ".txt");
		writeFileContent(content, file);
		return ifilepath + File.separator + file.getName();
	}

	public static void writeFileContent(String content, File file) {
		try {

			if (!file.exists()) {
				file.createNewFile();
			}

			// FileWriter truncates an existing file, so each call replaces any earlier content.
			try (BufferedWriter bw = new BufferedWriter(new FileWriter(file.getAbsoluteFile()))) {
				bw.write(content);
			}

		} catch (IOException e) {

			handleException(e);

		}

	}

	public static void handleException(Exception ex) {
		if (LOG_ERROR)
			System.out.println("Exception occured.");
		// The stack trace goes to standard error whatever the flag says.
		ex.printStackTrace();
	}

	public static void logMessage(String message) {
		if (LOG_INFO)
			System.out.println(message);
	}

	public static void logMessage(int i) {
		if (LOG_INFO)
			System.out.println(i);
		
	}

	/**
	 * The file is read one byte at a time and each byte is cast to a char, so multi-byte
	 * characters come back as several chars. After any failure is reported, the method returns
	 * null.
	 */
	public static String readFileContent(String actualResponsePath) {
		FileInputStream fis = null;
		StringBuffer sb = new StringBuffer();
		try {
			fis = new FileInputStream(actualResponsePath);   
	        int content;
			while ((content = fis.read()) != -1) {
	            // convert to char and append it
	            sb.append((char)content);
	        }
			return sb.toString();
		} catch (Exception e) {
			handleException(e);
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException ex) {
				handleException(ex);
			}
		}
		return null;
	}
	
	

}
