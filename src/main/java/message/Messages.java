package message;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Settings files from the classpath; getProperties keeps each file once loaded.
 */
public class Messages {

	private static Log log = LogFactory.getLog(Messages.class);

	/**
	 * The default settings file.
	 */
	public static final String DEFAULT_CONFIG = "wsa.properties";

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static Messages instance = new Messages();

	private Map<String, Properties> propertiesMap = new ConcurrentHashMap<String, Properties>();

	private Messages() {
	}

	public static Messages getInstance() {
		return instance;
	}

	/**
	 * Reads the file anew each call; null when it is not on the classpath or cannot be read.
	 */
	public static Properties loadProperties(String fileName) {
		// The class loader resolves the name from the classpath root, with no leading slash.
		InputStream in = Messages.class.getClassLoader().getResourceAsStream(fileName);
		if (in == null) {
			log.error("Settings file " + fileName + " is not on the classpath");
			return null;
		}
		Properties properties = new Properties();
		try {
			properties.load(in);
			return properties;
		} catch (IOException e) {
			log.error(fileName, e);
			return null;
		} finally {
			try {
				// Runs on every path, the failed load included, so the stream is always closed.
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public Properties getProperties() {
		return getProperties(DEFAULT_CONFIG);
	}

	public Properties getProperties(String fileName) {
		Properties properties = propertiesMap.get(fileName);
		// A file that failed to load is not stored, so the next call tries again. Two threads
		// racing may both load it, and the later put wins.
		if (properties == null) {
			properties = loadProperties(fileName);
			if (properties != null) {
				propertiesMap.put(fileName, properties);
			}
		}
		return properties;
	}
}
