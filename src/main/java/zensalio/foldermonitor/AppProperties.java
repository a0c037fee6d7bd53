/*
 * Reads foldermonitor.properties from the working directory and serves the window title and finish
 * message, each with a built-in default.
 */
package zensalio.foldermonitor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

class AppProperties {
	
	private static final String TITLE = "Title";
	private static final String FINISH_MESSAGE = "FinishMessage";
	
	private Properties properties;
	
	AppProperties() {
		properties = new Properties();
		
		// An unreadable or absent file is ignored, so both getters fall back to their defaults.
		try (FileInputStream in = new FileInputStream(new File("foldermonitor.properties"))) {
			properties.load(in);
		} catch (Exception exe) {}
	}
	
	String getTitle() {
		return properties.getProperty(TITLE, "Folder monitor");
	}
	
	String getFinishMessage() {
		return properties.getProperty(FINISH_MESSAGE, "За престанак рада монитора - угасите прозор");
	}
}
