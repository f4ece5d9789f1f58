package com.calbetra.fk.api;

import com.calbetra.core.StandardVersionRegistry;
import com.calbetra.core.VersionRegistry;
import com.calbetra.core.securities.SecuritiesConnector;
import com.calbetra.core.securities.SecuritiesVersionRegistry;
import com.calbetra.core.version.IFingerprintResolver;
import com.calbetra.debug.DebugSettings;
import com.calbetra.field.FieldTypeRegistry;
import com.calbetra.field.PrimaryFieldTypes;
import com.calbetra.field.SecondaryFieldTypes;
import com.calbetra.field.text.StringFieldSettings;
import com.calbetra.fk.api.filter.CharacterValidator;
import com.calbetra.fk.api.kernel.KernelRegistry;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.fk.impl.format.FilterWrapper;
import com.calbetra.fk.impl.model.MetaModelImpl;
import com.calbetra.fk.impl.model.kernel.ModelKernel;
import com.calbetra.securities.onlinedb.ICTaxDelegate;
import com.calbetra.taxcalculation.core.bootstrap.TaxCalculationBootstrap;
import com.calbetra.util.DateUtils;
import com.calbetra.util.ReflectionUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is an interface to the Functional Kernel library. 
 */
public class FunctionalKernel {

	private static final Logger LOG = LoggerFactory.getLogger(FunctionalKernel.class);

	public final static String CONFIG_FILE_PATH = "/config/functional_kernel.properties";

	public final static String KEY_SECURITIES_VERSIONS = "securities.versions";
	public final static String KEY_KERNEL_VERSIONS = "kernel.versions";
	public final static String KEY_OTHER_VERSIONS = "other.versions";
	private final static String PREFERRED_VERSION_KEY = "kernel.preferred.version";
	public final static String KEY_FINGERPRINT_RESOLVER = "fingerprint.resolver";
	public final static String LIST_SEPARATOR = " ";

	/**
	 * Static, unsynchronized state. It is filled by initialize(Map) and never cleared, so a second
	 * initialization overwrites entries for the same versions.
	 */
	private static  HashMap<String, FormMessages> kernelsByVersion = new HashMap<String, FormMessages>();
	private static Map<ConfigProperty,Object> configuration;
	private static String fingerprint;

	private FunctionalKernel() {
	}

	/**
	 * The string identifying this particular build of the Functional Kernel;
	 * "xxxx" if it has not been resolved
	 */
	public static String getFingerprint()
	{
		return (fingerprint == null) ? "xxxx" : fingerprint;
	}
	
	/**
	 * Order matters. Field types are registered and the fingerprint is pushed to VersionRegistry
	 * before any MetaModelImpl is built. This method must also run after
	 * VersionRegistry.initialize, because it builds one kernel per registered version.
	 */
	private static void initialize(Map<ConfigProperty,Object> config)
	{
		FunctionalKernel.configuration = config;
		FieldTypeRegistry.register(PrimaryFieldTypes.getInstance());
		FieldTypeRegistry.register(SecondaryFieldTypes.getInstance());
		String fpVal = FunctionalKernel.getFingerprint();
		VersionRegistry.setFingerprint(fpVal);
		for (String version: VersionRegistry.getVersions()) {
			kernelsByVersion.put(version, new MetaModelImpl(version));
		}
		FieldTypeRegistry.setFingerprint(VersionRegistry.getFingerprint());
		applyAll();
		LOG.info("Functional Kernel {} initialized, supported versions = {}", fpVal, VersionRegistry.getVersions());
	}

	/**
	 * Initialize Functional Kernel, with all versions of library supported.
	 * @param properties FK configuration properties
	 * @param configuration the initial FK configuration
	 */
	public static void initialize(Properties properties, Map<ConfigProperty,Object> configuration) {
		initializeFromProperties(properties, configuration);
	}

	/**
	 * Initialize Functional Kernel, with all versions of library supported.
	 * @param properties FK configuration properties
	 */
	public static void initialize(Properties properties) {
		initializeFromProperties(properties, configuration);
	}

	private static void initializeFromProperties(Properties properties, Map<ConfigProperty,Object> config) {
		try {
			if (properties == null) {
				throw new FileNotFoundException("fk configuration");
			}
			// Must be assigned before checkConfig, which reads it through getValue. The entry points
			// without a map pass the one built earlier by setValue. With a null map every property
			// takes its default, and the mandatory ones have null defaults, so checkConfig returns
			// false.
			configuration = config;
			if (!checkConfig()) {
				// Not caught by the FileNotFoundException handler below, so it propagates to the
				// caller.
				throw new RuntimeException("One or more mandatory properties are missing / one or more properties have invalid values");
			}

			// If resolution fails or the key is absent, the fingerprint stays null and
			// getFingerprint reports "xxxx". It must be resolved before initialize(config) pushes
			// it into the registries.
			try {
				String fpResolverClassName = properties.getProperty(KEY_FINGERPRINT_RESOLVER);
				if (fpResolverClassName != null) {
					IFingerprintResolver fpResolver = (IFingerprintResolver) ReflectionUtils.newInstance(fpResolverClassName);
					fingerprint = fpResolver.resolveFingerprint();
				}
			}
			catch (Exception e) {
				LOG.error("Failed to resolve application fingerprint. Falling back to {}", getFingerprint(), e);
			}

			updateDebugSettings();
			
			String message = null;
			InitTask taxCalculation = null;
			Thread  taxCalculationThread = null;	
			try {
				// The tax-calculation bootstrap runs in parallel with registry setup and is joined
				// at the end. The registry failures below leave it running unjoined.
				taxCalculation = new InitTask();
				taxCalculationThread = new Thread(taxCalculation);			
				taxCalculationThread.start();
			} catch (IllegalThreadStateException e) {
				message = "FK initialization failed";
				LOG.error(message, e);
				return;
			}
			
			LOG.info("Initializing Kernel");

			try {
				LOG.info("Initializing SecuritiesVersionRegistry...");
				String secVersions = properties.getProperty(KEY_SECURITIES_VERSIONS);
				if (secVersions != null) {
					SecuritiesVersionRegistry.initialize(secVersions.split(LIST_SEPARATOR));
					LOG.info("SecuritiesVersionRegistry initialization successful.");
				} else {
					LOG.warn("No securities versions found.");
				}
			} catch (Exception e) {
				message = "SecuritiesVersionRegistry initialization failed";
				LOG.error(message, e);
				throw new RuntimeException(message, e);
			}

			try {
				LOG.info("Initializing VersionRegistry...");
				// kernel.versions is required: a missing key throws NullPointerException, which is
				// logged and reaches the caller, and initialization stops. Splitting on a single
				// space turns "v1  v2" into ["v1", "", "v2"].
				String versions[] = properties.getProperty(KEY_KERNEL_VERSIONS).split(LIST_SEPARATOR);
				VersionRegistry.initialize(versions);
				LOG.info("VersionRegistry initialization successful.");
			} catch (Exception e) {
				message = "VersionRegistry initialization failed";
				LOG.error(message, e);
				throw new RuntimeException(message, e);
			}

			try {
				LOG.info("Initializing StandardVersionRegistry...");
				String otherVersions = properties.getProperty(KEY_OTHER_VERSIONS);
				if (otherVersions != null) {
					StandardVersionRegistry.initialize(otherVersions.split(LIST_SEPARATOR));
					LOG.info("StandardVersionRegistry initialization successful.");
				} else {
					LOG.warn("No standard versions found.");
				}
			} catch (Exception e) {
				message = "StandardVersionRegistry initialization failed";
				LOG.error(message, e);
				throw new RuntimeException(message, e);
			}

			// Runs only after all three registries are initialized. It receives null if the key is
			// absent.
			VersionRegistry.setPreferredVersion(properties.getProperty(PREFERRED_VERSION_KEY));
			KernelRegistry.initialize();

			ModelKernel.initialize();

			Object appName = getValue(ConfigProperty.APPLICATION_NAME);
			VersionRegistry.setApplicationName(appName == null ? null : appName.toString());

			Object appVersion = getValue(ConfigProperty.APPLICATION_VERSION);
			VersionRegistry.setApplicationVersion(appVersion == null ? null : appVersion.toString());

			Object date = getValue(ConfigProperty.APPLICATION_CREATION_DATE);
			VersionRegistry.setApplicationCreationDate(date == null ? null : DateUtils.toDate(date));
			
			// Must follow VersionRegistry.initialize and the application-data setters, because it
			// builds one MetaModelImpl per registered version.
			initialize(config);
			
			boolean joined = false;
			// Retries the join after an interrupt. If the thread has already ended, the isAlive
			// check skips the join, and detecting termination still makes its result visible here.
			while (!joined && taxCalculationThread.isAlive()) {
				try {
					taxCalculationThread.join();
					joined = true;
				} catch (InterruptedException e) {
					LOG.error("Error joining with tax-calculation bootstrap initialization thread; will try again", e);
				}
			}
			// A tax-calculation failure is only logged; the rest of the initialization stands.
			if (taxCalculation == null || !taxCalculation.isSucceeded()) {
				message = "Tax-Calculation Bootstrap initialization failed";
				LOG.error(message);
			}
		} catch (FileNotFoundException fe) {			
			LOG.error("Config file not found", fe);
		}
	}


	protected  static boolean initTaxCalculation()
	{
		try {
			LOG.info("Initializing Tax-Calculation Bootstrap...");
			TaxCalculationBootstrap.initialize();
			LOG.info("Tax-Calculation Bootstrap initialization successful.");
			return true;
		} catch (Exception e) {
			LOG.info("Tax-Calculation Bootstrap initialization failed", e);
			return false;
		}
	}
	
	protected static class InitTask implements Runnable {
		/**
		 * Written by the worker thread and read only after the join or isAlive loop, which gives
		 * the needed visibility.
		 */
		private boolean succeeded = false;
		
		
		@Override
		public void run() {
			succeeded = initTaxCalculation();
		}

		/**
		 * @return the succeeded
		 */
		public boolean isSucceeded() {
			return succeeded;
		}
	}
	
	public static void initializeFromResource(Map<ConfigProperty, Object> config) {
		VersionRegistry.setDebugMode(false);

		try (InputStream stream = FunctionalKernel.class.getResourceAsStream(CONFIG_FILE_PATH)) {
			if (stream == null) {
				throw new FileNotFoundException(CONFIG_FILE_PATH);
			}
			
			Properties fkConfiguration = new Properties();
			
			fkConfiguration.load(stream);
			
			initializeFromProperties(fkConfiguration, config);
		}
		catch (FileNotFoundException fe) {
			LOG.error("Config file not found", fe);
		} catch (IOException e) {
			LOG.error("Error reading config file {}", CONFIG_FILE_PATH, e);
		}
	}

	/**
	 * Initialize Functional Kernel, with all versions of library supported.
	 */
	public static void initializeDefault() {
		initializeFromResource(configuration);
	}
	
	public static void shutdownSecuritiesDatabases() {
		try {
			Collection<String> versions = SecuritiesVersionRegistry.getVersions();
			for(String version:versions) {
				Connection conn = null;
				Statement statement = null;
				try {
					SecuritiesConnector connector = SecuritiesVersionRegistry.getConnector(version);
					// conn is obtained only when an offline database is available. The finally
					// block closes whatever was opened. A failure for one version is logged and
					// does not stop the others.
					if (connector.isOfflineAvailable() && (conn = connector.getOfflineDatabase().getConnection()) != null) {
						LOG.info("Shutting down offline securities database for {} ...", version);
						statement = conn.createStatement();
						statement.execute("SHUTDOWN IMMEDIATELY");
					} else {
						LOG.info("No offline securities database is available and initialized for {}", version);
					}
				} catch (Exception e) {
					LOG.error("Error while shutting down offline securities database for {}", version, e);
				} finally {
					if (statement != null) {
						try {
							statement.close();
						} catch (SQLException e) {
							LOG.error("Error while closing statement", e);
						}
					}
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							LOG.error("Error while closing connection", e);
						}
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Error while cleaning up Funtional Kernel resources", e);
		}
	}
	
	/**
	 * Get the {@link FormMessages} instance for the specified version of tax functions.
	 * @param version the version of tax functions
	 * @return a {@link FormMessages} instance bound to the specified version of tax functions
	 */
	public static FormMessages getKernel(String version) {
		// Returns null for a version that was not registered during initialization.
		return kernelsByVersion.get(version);
	}
	
	/**
	 * Return the versions of all registered kernels.
	 * @return a new list of the supported versions
	 */
	public static List<String> getSupportedVersions() {
		// A copy, so callers may modify it. The order follows HashMap iteration and is
		// unspecified.
		List<String> versions = new ArrayList<String>();
		for (String v : kernelsByVersion.keySet()) {
			versions.add(v);
		}
		return versions;
	}
	
	/**
	 * Get the value of the {@link ConfigProperty}. Return it's default value if it has not been set.
	 * @param prop the property to read
	 * @return the configured value, or the property's default value
	 */
	public static Object getValue(ConfigProperty prop) {
		// containsKey separates an explicitly stored null from an absent key. A stored null is
		// returned as null, not as the default.
		if (configuration != null && configuration.containsKey(prop)) {
			return configuration.get(prop);
		} else {
			return prop.getDefaultValue();
		}
	}
	
	/**
	 * Check if the value is valid for the property and set the value. If the property change require the FK to be notify then
	 * it is performed.
	 * @param property the property to change
	 * @param value the value for the property
	 * @throws IllegalArgumentException if the value is not valid
	 */
	public static void setValue(ConfigProperty property, Object value) throws IllegalArgumentException {
		// Calling setValue before initialization creates the map, but initializeFromProperties
		// later replaces it with the map passed in.
		if (configuration == null) {
			configuration = new HashMap<ConfigProperty, Object>();
		}
		// Validation happens before the put, so an invalid value leaves the configuration
		// unchanged.
		property.validate(value);
		configuration.put(property, value);
		// Only these three properties take effect immediately. The APPLICATION_* values reach
		// VersionRegistry only during initialization.
		switch (property) {
		case ICTAX_DELEGATE:
			updateICTaxDelegate();
			break;
		case DEBUG:
			updateDebugSettings();
			break;
		case STRING_FIELDS_CHARSET_FILTER:
			updateCharsetFilter();
			break;
		}
	}
	
	/**
	 * Check if enough information has been set in to run the FK.
	 * @return {@code true} if all the configuration parameters are set with a consistent value, {@code false} otherwise
	 */
	protected static boolean checkConfig() {
		boolean valid = true;
		for (ConfigProperty prop : ConfigProperty.values()) {
			Object value = getValue(prop);
			// Null optional properties are skipped. Null mandatory ones are reported here instead
			// of through validate's exception.
			if (getValue(prop) == null) {
				if (prop.isMandatory()) {
					LOG.error("{} {} is mandatory. Please define a value for it", ConfigProperty.class.getName(), prop);
					valid = false;
				}
			} else {
				try {
					prop.validate(value);
				} catch (IllegalArgumentException e) {
					LOG.error("#checkConfig: error",e);
					valid = false;
				}
			}
		}
		return valid;
	}

	/**
	 * Applies the current values of all configuration properties.
	 */
	public static void refresh() {
		applyAll();
	}
	
	/**
	 * Apply all the setting to corresponding FK structures
	 */
	protected static void applyAll(){
		updateICTaxDelegate();
		updateDebugSettings();
		updateCharsetFilter();
	}
	
	/**
	 * Update the current {@link ICTaxDelegate} to the one set in the FK configuration. The default value is {@code null}
	 * @see ConfigProperty#ICTAX_DELEGATE
	 */
	protected static void updateICTaxDelegate() {
		try {
			SecuritiesVersionRegistry.setICTaxDelegate((ICTaxDelegate)getValue(ConfigProperty.ICTAX_DELEGATE));
		} catch (ClassCastException ce) {
			LOG.error("#updateICTaxDelegate: error", ce);
		}
	}
	
	/**
	 * Update the debug mode using the FK configuration settings. By default the debug mode is not performed,
	 * @see ConfigProperty#DEBUG
	 */
	protected static void updateDebugSettings() {
		// A null or non-Boolean value counts as false.
		boolean debug = Boolean.TRUE.equals(getValue(ConfigProperty.DEBUG));
		DebugSettings.setEnabled(debug);
		if (debug) {
			DebugSettings.enable(new DebugSettings.Feature[]{DebugSettings.Feature.DIALOG_IDS, DebugSettings.Feature.DEBUG_MENU});
		}
	}
	
	/**
	 * Update the {@link CharacterValidator} used by the FK using the FK Configuration settings. The the {@link CharacterValidator}
	 * will filter any character of the String Field that are not in this charset. By default the setting is the XmlCharsetFilter 
	 * with the {@code windows-1252} charset.
	 * @see ConfigProperty#STRING_FIELDS_CHARSET_FILTER
	 */
	protected static void updateCharsetFilter() {
		try { 
			CharacterValidator val = (CharacterValidator) getValue(ConfigProperty.STRING_FIELDS_CHARSET_FILTER);
			FilterWrapper charFilter = null;
			// A null validator clears the string-field filter.
			if (val != null) {
				charFilter = new FilterWrapper(val);
			}
			StringFieldSettings.setCharsetFilter(charFilter);
		} catch (ClassCastException ce) {
			LOG.error("#updateCharsetFilter: error", ce);
		}
	}
	
	/**
	 * Loads the default configuration properties file.
	 * @throws IOException if the file is missing or cannot be read
	 */
	public static Properties loadDefaultProperties() throws IOException {
		InputStream stream = FunctionalKernel.class.getResourceAsStream(CONFIG_FILE_PATH);
		if (stream == null) {
			throw new FileNotFoundException(CONFIG_FILE_PATH);
		}
		try {
			Properties fkConfiguration = new Properties();
			fkConfiguration.load(stream);
			return fkConfiguration;
		} finally {
			// The properties are already loaded, so a failure to close does not affect the result.
			try {stream.close();} 
			catch (IOException e) {/* don't care */}
		}
	}

}
