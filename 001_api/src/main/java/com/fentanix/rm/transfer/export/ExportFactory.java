package com.fentanix.rm.transfer.export;

import com.fentanix.api.core.Connection;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.transfer.common.MappingReference;
import com.fentanix.rm.transfer.exception.ExportException;

import java.util.Map;

/**
 * Makes the objects of a transfer export: the configuration, the mapping reference and the job.
 * <p>
 * User context keys: "JaceConnection" (the engine-API Connection) and "FPOSIdent" (name or id of
 * the file-plan object store). Export context keys: "OutputDirPath" (directory of the export
 * files) and "OutputFilePrefix" (start of their names, may be empty).
 */
public class ExportFactory
{
	private static final RMLogger moRMLogger = RMLogger.getLogger(ExportFactory.class);

	public static final String USER_CONTEXT_CONNECTION = "JaceConnection";
	public static final String USER_CONTEXT_OBJECT_STORE = "FPOSIdent";
	public static final String EXPORT_CONTEXT_OUTPUT_DIR = "OutputDirPath";
	public static final String EXPORT_CONTEXT_FILE_PREFIX = "OutputFilePrefix";

	/**
	 * Not instantiable; all members are static.
	 */
	private ExportFactory()
	{
	}

	/**
	 * Makes an export configuration (stop on error, 500 objects per query).
	 *
	 * @param aoUserContext
	 *            "JaceConnection" and "FPOSIdent"
	 * @param aoExportContext
	 *            "OutputDirPath" and optionally "OutputFilePrefix"
	 * @throws ExportException
	 */
	public static ExportConfig newExportConfig(Map aoUserContext, Map aoExportContext) throws ExportException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] newExportConfig | aoUserContext : < {%1} >, aoExportContext : < {%2} >",
				new Object[] { aoUserContext, aoExportContext }, 10000);
		Config loConfig = new Config();
		// Keys are read as given and not checked: a missing key leaves the field null, a value of
		// another type throws ClassCastException.
		loConfig.moConnection = (Connection) aoUserContext.get(USER_CONTEXT_CONNECTION);
		loConfig.msObjectStore = (String) aoUserContext.get(USER_CONTEXT_OBJECT_STORE);
		loConfig.msOutputDir = (String) aoExportContext.get(EXPORT_CONTEXT_OUTPUT_DIR);
		Object loPrefix = aoExportContext.get(EXPORT_CONTEXT_FILE_PREFIX);
		// An absent prefix becomes the empty string, so msFilePrefix is never null; a non-String
		// value throws ClassCastException.
		loConfig.msFilePrefix = loPrefix == null ? "" : (String) loPrefix;
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] newExportConfig | loConfig : < {%1} >", loConfig, 10000);
		return loConfig;
	}

	/**
	 * Makes a reference to the transfer mapping with the given id. The mapping is read when the
	 * job runs; without one (null or empty id, or no such mapping) every property is exported.
	 */
	public static MappingReference newMappingReference(String asMappingGUID) throws ExportException
	{
		// Trimming makes a blank id empty, so it counts as no mapping, the same as null.
		return new Mapping(asMappingGUID == null ? null : asMappingGUID.trim());
	}

	/**
	 * Makes an export job.
	 *
	 * @throws ExportException
	 */
	public static ExportJob newExportJob(ExportConfig aoConfig, MappingReference aoMapping) throws ExportException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] newExportJob | aoConfig : < {%1} >, aoMapping : < {%2} >",
				new Object[] { aoConfig, aoMapping }, 10000);
		if (aoMapping == null)
		{
			// A missing reference becomes one without an id, so the job always gets a non-null
			// reference and treats it like an empty id.
			aoMapping = new Mapping(null);
		}
		// Only a configuration from newExportConfig can be passed; any other ExportConfig
		// implementation fails here with a ClassCastException.
		return new ExportJobImpl((Config) aoConfig, aoMapping);
	}

	/**
	 * The configuration of a job.
	 */
	static class Config implements ExportConfig
	{
		Connection moConnection;
		String msObjectStore;
		String msOutputDir;
		String msFilePrefix;
		/**
		 * Defaults: stop at the first failing object, read 500 objects per query.
		 */
		boolean mbStopOnError = true;
		int miRetrievalBatchSize = 500;

		public void setStopOnError(boolean abStopOnError)
		{
			mbStopOnError = abStopOnError;
		}

		/**
		 * A later call with 0 or less resets the size to 500, even if a larger size was set
		 * before.
		 */
		public void setRetrievalBatchSize(int aiBatchSize)
		{
			// a size below 1 keeps the default
			miRetrievalBatchSize = aiBatchSize > 0 ? aiBatchSize : 500;
		}

		public String toString()
		{
			return "ExportConfig[objectStore=" + msObjectStore + ", outputDir=" + msOutputDir + ", prefix="
					+ msFilePrefix + ", stopOnError=" + mbStopOnError + ", batchSize=" + miRetrievalBatchSize + "]";
		}
	}

	/**
	 * A reference to a mapping by id.
	 */
	static class Mapping implements MappingReference
	{
		private final String msMappingGUID;

		Mapping(String asMappingGUID)
		{
			msMappingGUID = asMappingGUID;
		}

		public String getMappingGUID()
		{
			return msMappingGUID;
		}

		public String toString()
		{
			return "MappingReference[" + msMappingGUID + "]";
		}
	}

	/**
	 * The outcome of one execution.
	 */
	static class Results implements ExportResults
	{
		private final int miResultCode;
		private final int miExported;
		private final int miFailed;
		private final String msFile;

		Results(int aiResultCode, int aiExported, int aiFailed, String asFile)
		{
			miResultCode = aiResultCode;
			miExported = aiExported;
			miFailed = aiFailed;
			msFile = asFile;
		}

		public int getResultCode()
		{
			return miResultCode;
		}

		public String toString()
		{
			return "ExportResults[code=" + miResultCode + ", exported=" + miExported + ", failed=" + miFailed
					+ ", file=" + msFile + "]";
		}
	}
}
