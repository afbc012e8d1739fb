/*
 * Exports repository objects named by id to one XML file. addMiscellaneousIDs only normalizes the
 * ids and queues them in moPending. executeJob takes and clears that queue, opens the object store
 * and reads the optional property filter from the mapping document. It then looks the ids up kind
 * by kind in batches through fetchBatch, which fills a found map and an error map keyed by {GUID}.
 * A second pass over the queue, in the order the ids were added, turns each entry into an Object
 * element (toElement, formatValue) or a Failed element with a reason; writeFile saves the document
 * only when at least one object was exported.
 */
package com.fentanix.rm.transfer.export;

import com.fentanix.api.collection.ContentElementList;
import com.fentanix.api.collection.IndependentObjectSet;
import com.fentanix.api.core.ContentTransfer;
import com.fentanix.api.core.Document;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectReference;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.Property;
import com.fentanix.api.property.PropertyDependentObjectList;
import com.fentanix.api.property.PropertyEngineObject;
import com.fentanix.api.property.PropertyIndependentObjectSet;
import com.fentanix.api.query.SearchSQL;
import com.fentanix.api.query.SearchScope;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.transfer.common.MappingReference;
import com.fentanix.rm.transfer.exception.ExportException;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An export job: reads the added objects through the engine API from the file-plan object store
 * and writes them to one XML file in the output directory,
 * <code>&lt;prefix&gt;RMExport_&lt;yyyyMMdd_HHmmss_SSS&gt;.xml</code>:
 * <pre>
 * &lt;TransferExport ObjectStore="FPOS" Mapping="{..}" Created="2024-01-31T10:00:00.000Z"&gt;
 *   &lt;Object Id="{..}" Kind="Folder"&gt;
 *     &lt;Property Name="FolderName"&gt;Cases&lt;/Property&gt;
 *     &lt;Property Name="Parent" Object="true"&gt;{..}&lt;/Property&gt;
 *     &lt;Property Name="Keywords" List="true"&gt;&lt;Value&gt;a&lt;/Value&gt;&lt;Value&gt;b&lt;/Value&gt;&lt;/Property&gt;
 *   &lt;/Object&gt;
 *   &lt;Failed Id="{..}"&gt;reason&lt;/Failed&gt;
 * &lt;/TransferExport&gt;
 * </pre>
 * Dates are written in UTC, binary values in Base64, object values as the id of the object;
 * properties holding sets of objects are left out.
 * <p>
 * The mapping, when it names an existing transfer mapping document, limits the properties: every
 * element of its XML content with a SymbolicName attribute names one property to export. A
 * mapping without such elements, or no mapping, exports every property.
 */
class ExportJobImpl implements ExportJob
{
	private static final RMLogger moRMLogger = RMLogger.getLogger(ExportJobImpl.class);

	/**
	 * Matches only the bare 8-4-4-4-12 hex form; normalizeGuid trims spaces and strips one pair of
	 * braces before matching, so braced and plain ids both pass while anything longer, shorter or
	 * with other characters yields null.
	 */
	private static final Pattern GUID_PATTERN = Pattern
			.compile("[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}");

	/** The kinds of objects looked up, with their object type codes. */
	private static final String[] KIND_CLASSES = { "Folder", "Document", "CustomObject" };
	/**
	 * Parallel to KIND_CLASSES by index (Folder 2, Document 1, CustomObject 15). The array order
	 * is also the lookup order in executeJob, so an id found among folders is not queried again
	 * among documents or custom objects.
	 */
	private static final int[] KIND_TYPES = { 2, 1, 15 };

	/**
	 * Supplies the connection, store name or id, batch size, stop-on-error flag, output directory
	 * and file prefix that executeJob and its helpers read; the job never changes it.
	 */
	private final ExportFactory.Config moConfig;
	private final MappingReference moMapping;

	/** Objects added and not yet exported: String[] { id as given, {GUID} or null, type code }. */
	private final List moPending = new ArrayList();

	ExportJobImpl(ExportFactory.Config aoConfig, MappingReference aoMapping)
	{
		moConfig = aoConfig;
		moMapping = aoMapping;
	}

	/**
	 * Queues one entry per id, in order and keeping duplicates. An id that is not a GUID is still
	 * queued, with a null second slot, so executeJob reports it as failed under the text it was
	 * given. A null array adds nothing. The type code is stored as text and parsed back in
	 * executeJob.
	 */
	public void addMiscellaneousIDs(String[] asIds, int aiObjectType) throws ExportException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] addMiscellaneousIDs | asIds : < {%1} >, aiObjectType : < {%2} >",
				new Object[] { asIds, Integer.valueOf(aiObjectType) }, 10000);
		if (asIds == null)
		{
			return;
		}
		for (int liCount = 0; liCount < asIds.length; liCount++)
		{
			moPending.add(new String[] { asIds[liCount], normalizeGuid(asIds[liCount]), String.valueOf(aiObjectType) });
		}
	}

	public ExportResults executeJob() throws ExportException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] executeJob | config : < {%1} >, mapping : < {%2} >",
				new Object[] { moConfig, moMapping }, 10000);
		// Copies and empties the queue before any store access, so each added id is handled by one
		// execution only; if opening the store or reading the mapping throws, the taken ids are
		// not put back and must be added again.
		List loPending = new ArrayList(moPending);
		moPending.clear();
		if (loPending.isEmpty())
		{
			// With nothing queued, returns before the store is opened: zero exported, zero failed,
			// no file.
			return new ExportFactory.Results(ExportResults.RESULT_NOT_EXECUTED, 0, 0, null);
		}

		ObjectStore loObjectStore = openObjectStore();
		Set loMappedProperties = readMapping(loObjectStore);

		// the objects found, by {GUID}: Object[] { kind, Properties }
		Map loFound = new HashMap();
		// why a lookup failed, by {GUID}
		Map loLookupErrors = new HashMap();
		// One pass per kind. Example: entries (A, type 2), (B, type -1), (C, type 1): the folder
		// pass queries A and B; if B is found there, the document pass queries only C and the
		// custom-object pass queries nothing. Any code outside KIND_TYPES, such as -1 or 7, asks
		// every kind.
		for (int liKind = 0; liKind < KIND_CLASSES.length; liKind++)
		{
			List loGuids = new ArrayList();
			for (Iterator loIterator = loPending.iterator(); loIterator.hasNext();)
			{
				String[] lsArrEntry = (String[]) loIterator.next();
				int liType = Integer.parseInt(lsArrEntry[2]);
				boolean lbKindAsked = liType == KIND_TYPES[liKind] || !isKnownType(liType);
				// Skips ids already found under an earlier kind and ids already collected for this
				// kind, so a GUID added twice is queried once.
				if (lsArrEntry[1] != null && lbKindAsked && !loFound.containsKey(lsArrEntry[1])
						&& !loGuids.contains(lsArrEntry[1]))
				{
					loGuids.add(lsArrEntry[1]);
				}
			}
			// Slices the ids by miRetrievalBatchSize; with 250 ids and a batch size of 100,
			// fetchBatch runs for indexes 0-99, 100-199 and 200-249.
			for (int liStart = 0; liStart < loGuids.size(); liStart += moConfig.miRetrievalBatchSize)
			{
				List loBatch = loGuids.subList(liStart, Math.min(loGuids.size(), liStart + moConfig.miRetrievalBatchSize));
				fetchBatch(loObjectStore, KIND_CLASSES[liKind], loBatch, loFound, loLookupErrors);
			}
		}

		org.w3c.dom.Document loXml = newDocument();
		Element loRoot = loXml.createElement("TransferExport");
		loRoot.setAttribute("ObjectStore", moConfig.msObjectStore);
		loRoot.setAttribute("Mapping", moMapping.getMappingGUID() == null ? "" : moMapping.getMappingGUID());
		loRoot.setAttribute("Created", formatDate(new Date()));
		loXml.appendChild(loRoot);

		int liExported = 0;
		int liFailed = 0;
		for (int liCount = 0; liCount < loPending.size(); liCount++)
		{
			String[] lsArrEntry = (String[]) loPending.get(liCount);
			// A GUID added twice yields two Object elements and counts twice. The kind written is
			// the kind the GUID was first found under, whatever type code this entry asked for.
			Object[] loObject = lsArrEntry[1] == null ? null : (Object[]) loFound.get(lsArrEntry[1]);
			// A found object wins over a recorded lookup error, since a later kind may find an id
			// whose batch failed under an earlier kind.
			if (loObject != null)
			{
				loRoot.appendChild(toElement(loXml, lsArrEntry[1], (String) loObject[0], (Properties) loObject[1],
						loMappedProperties));
				liExported++;
				continue;
			}

			// The reason is chosen in this order: not in GUID form, then the last error fetchBatch
			// recorded for that GUID, then simply not found.
			String lsReason;
			if (lsArrEntry[1] == null)
			{
				lsReason = "Not an object id.";
			}
			else if (loLookupErrors.containsKey(lsArrEntry[1]))
			{
				lsReason = (String) loLookupErrors.get(lsArrEntry[1]);
			}
			else
			{
				lsReason = "No such object in " + moConfig.msObjectStore + ".";
			}
			Element loFailed = loXml.createElement("Failed");
			// Uses the id as the caller gave it, not the normalized form; String.valueOf turns a
			// null id into the text "null".
			loFailed.setAttribute("Id", String.valueOf(lsArrEntry[0]));
			loFailed.appendChild(loXml.createTextNode(lsReason));
			loRoot.appendChild(loFailed);
			liFailed++;
			LoggingUtil.setLoggerMessage(moRMLogger, "Export of < {%1} > failed: {%2}",
					new Object[] { lsArrEntry[0], lsReason }, 40000);
			// With stop-on-error, every remaining entry is counted as failed without its own
			// Failed element, even ones that were found. Example: 5 entries, index 0 exported,
			// failure at index 1: liFailed becomes 1 + 3 = 4 and liExported stays 1.
			if (moConfig.mbStopOnError)
			{
				// the objects after the failed one are not exported either
				liFailed += loPending.size() - liCount - 1;
				break;
			}
		}

		String lsFile = null;
		// No file is written when nothing was exported, so a run where every entry failed returns
		// a null path.
		if (liExported > 0)
		{
			lsFile = writeFile(loXml);
		}
		// No failures gives RESULT_SUCCESS; failures with none exported gives RESULT_NOT_EXECUTED;
		// otherwise RESULT_PARTIAL_SUCCESS, e.g. 3 exported and 1 failed.
		int liResultCode = liFailed == 0 ? ExportResults.RESULT_SUCCESS
				: (liExported == 0 ? ExportResults.RESULT_NOT_EXECUTED : ExportResults.RESULT_PARTIAL_SUCCESS);
		ExportResults loResults = new ExportFactory.Results(liResultCode, liExported, liFailed, lsFile);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] executeJob | loResults : < {%1} >", loResults, 10000);
		return loResults;
	}

	/**
	 * True for the three codes in KIND_TYPES; executeJob treats every other code as asking for any
	 * kind.
	 */
	private static boolean isKnownType(int aiType)
	{
		for (int liCount = 0; liCount < KIND_TYPES.length; liCount++)
		{
			if (KIND_TYPES[liCount] == aiType)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * "{GUID}" in upper case, or null when the text is no object id.
	 */
	private static String normalizeGuid(String asId)
	{
		if (asId == null)
		{
			return null;
		}
		String lsId = asId.trim();
		if (lsId.startsWith("{") && lsId.endsWith("}"))
		{
			lsId = lsId.substring(1, lsId.length() - 1);
		}
		if (!GUID_PATTERN.matcher(lsId).matches())
		{
			return null;
		}
		return "{" + lsId.toUpperCase() + "}";
	}

	/**
	 * The store setting may be a GUID, with or without braces, or a name; a GUID is fetched by Id,
	 * anything else by name. Any runtime failure from the engine becomes an ExportException naming
	 * the setting.
	 */
	private ObjectStore openObjectStore() throws ExportException
	{
		try
		{
			Domain loDomain = Factory.Domain.fetchInstance(moConfig.moConnection, null, null);
			String lsStoreGuid = normalizeGuid(moConfig.msObjectStore);
			if (lsStoreGuid != null)
			{
				return Factory.ObjectStore.fetchInstance(loDomain, new Id(lsStoreGuid), null);
			}
			return Factory.ObjectStore.fetchInstance(loDomain, moConfig.msObjectStore, null);
		}
		catch (RuntimeException ex)
		{
			throw new ExportException("Cannot open the object store " + moConfig.msObjectStore + ".", ex);
		}
	}

	/**
	 * The upper-case names of the properties the mapping exports, or null for every property.
	 */
	private Set readMapping(ObjectStore aoObjectStore) throws ExportException
	{
		String lsMapping = moMapping.getMappingGUID();
		// An empty or null mapping id means no filter. A mapping id that is not a GUID throws, but
		// a well-formed GUID whose document cannot be fetched only logs and falls back to every
		// property.
		if (lsMapping == null || lsMapping.length() == 0)
		{
			return null;
		}
		String lsMappingGuid = normalizeGuid(lsMapping);
		if (lsMappingGuid == null)
		{
			throw new ExportException("The transfer mapping id " + lsMapping + " is not an object id.");
		}
		Document loMapping;
		try
		{
			loMapping = Factory.Document.fetchInstance(aoObjectStore, new Id(lsMappingGuid), null);
		}
		catch (EngineRuntimeException ex)
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "No transfer mapping < {%1} >: every property is exported.",
					new Object[] { lsMapping }, 30000);
			return null;
		}
		Properties loProperties = loMapping.getProperties();
		// A document is rejected as not a mapping only when RMEntityType is present, not null and
		// not 804; a document without that property is read as a mapping.
		if (loProperties.isPropertyPresent("RMEntityType") && loProperties.getInteger32Value("RMEntityType") != null
				&& loProperties.getInteger32Value("RMEntityType").intValue() != 804)
		{
			LoggingUtil.setLoggerMessage(moRMLogger,
					"< {%1} > is no transfer mapping: every property is exported.", new Object[] { lsMapping }, 30000);
			return null;
		}

		Set loNames = new HashSet();
		try
		{
			ContentElementList loContent = loMapping.get_ContentElements();
			if (loContent != null)
			{
				for (Iterator loIterator = loContent.iterator(); loIterator.hasNext();)
				{
					Object loElement = loIterator.next();
					if (!(loElement instanceof ContentTransfer))
					{
						continue;
					}
					InputStream loStream = ((ContentTransfer) loElement).accessContentStream();
					org.w3c.dom.Document loXml;
					try
					{
						// Entity expansion, external general and parameter entities, external DTD
						// loading and XInclude are all turned off before the stored content is
						// parsed.
						DocumentBuilderFactory loFactory = DocumentBuilderFactory.newInstance();
						loFactory.setExpandEntityReferences(false);
						loFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						loFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						loFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						loFactory.setXIncludeAware(false);
						loXml = loFactory.newDocumentBuilder().parse(loStream);
					}
					finally
					{
						// Closed in finally so the content stream is released even when parsing
						// throws; that exception then reaches the outer catch.
						loStream.close();
					}
					// Scans every element at any depth; a non-blank SymbolicName is trimmed and
					// upper-cased, so " title " and "Title" both select a property named Title in
					// any case.
					NodeList loNodes = loXml.getElementsByTagName("*");
					for (int liCount = 0; liCount < loNodes.getLength(); liCount++)
					{
						String lsName = ((Element) loNodes.item(liCount)).getAttribute("SymbolicName");
						if (lsName != null && lsName.trim().length() > 0)
						{
							loNames.add(lsName.trim().toUpperCase());
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure while reading or parsing the content, checked or not, aborts the whole
			// execution instead of falling back to every property.
			throw new ExportException("The transfer mapping " + lsMapping + " cannot be read.", ex);
		}
		// An empty set becomes null, so a mapping whose content names no property exports
		// everything.
		return loNames.isEmpty() ? null : loNames;
	}

	/**
	 * Fetches the objects of one batch of ids among the objects of the class (and subclasses).
	 */
	private void fetchBatch(ObjectStore aoObjectStore, String asClass, List aoGuids, Map aoFound, Map aoLookupErrors)
	{
		// Class names come only from KIND_CLASSES and ids are normalized GUIDs, giving for example
		// SELECT * FROM [Folder] WHERE [Id] IN ({A}, {B}).
		StringBuffer lsbQuery = new StringBuffer("SELECT * FROM [").append(asClass).append("] WHERE [Id] IN (");
		for (int liCount = 0; liCount < aoGuids.size(); liCount++)
		{
			if (liCount > 0)
			{
				lsbQuery.append(", ");
			}
			// the ids are checked GUIDs, so they are safe in the statement
			lsbQuery.append(aoGuids.get(liCount));
		}
		lsbQuery.append(")");
		try
		{
			IndependentObjectSet loObjects = new SearchScope(aoObjectStore).fetchObjects(
					new SearchSQL(lsbQuery.toString()), Integer.valueOf(moConfig.miRetrievalBatchSize), null,
					Boolean.FALSE);
			for (Iterator loIterator = loObjects.iterator(); loIterator.hasNext();)
			{
				IndependentObject loObject = (IndependentObject) loIterator.next();
				Properties loProperties = loObject.getProperties();
				Object loId = loProperties.isPropertyPresent("Id") ? loProperties.getObjectValue("Id") : null;
				String lsGuid = loId == null ? null : normalizeGuid(loId.toString());
				// Keys by the object's own Id, normalized as in normalizeGuid, so the engine's id
				// text need not match the queried text; the first kind to return an object keeps
				// it.
				if (lsGuid != null && !aoFound.containsKey(lsGuid))
				{
					aoFound.put(lsGuid, new Object[] { asClass, loProperties });
				}
			}
		}
		catch (EngineRuntimeException ex)
		{
			// When the query fails, every id of the batch gets the same message; other batches and
			// kinds still run, and a later kind can still find these ids.
			for (int liCount = 0; liCount < aoGuids.size(); liCount++)
			{
				aoLookupErrors.put(aoGuids.get(liCount), "Lookup among " + asClass + " failed: " + ex.getMessage());
			}
		}
	}

	/**
	 * Properties are written in the order the Properties collection iterates, and a mapping filter
	 * compares upper-cased names. An object-valued property writes only the referenced object's
	 * identity, or nothing when the reference is null; a null scalar still gives an empty Property
	 * element, so the property stays listed.
	 */
	private Element toElement(org.w3c.dom.Document aoXml, String asGuid, String asKind, Properties aoProperties,
			Set aoMappedProperties)
	{
		Element loObject = aoXml.createElement("Object");
		loObject.setAttribute("Id", asGuid);
		loObject.setAttribute("Kind", asKind);
		for (Iterator loIterator = aoProperties.iterator(); loIterator.hasNext();)
		{
			Property loProperty = (Property) loIterator.next();
			String lsName = loProperty.getPropertyName();
			if (aoMappedProperties != null && !aoMappedProperties.contains(lsName.toUpperCase()))
			{
				continue;
			}
			if (loProperty instanceof PropertyIndependentObjectSet || loProperty instanceof PropertyDependentObjectList)
			{
				// sets of objects are not exported
				continue;
			}
			Element loElement = aoXml.createElement("Property");
			loElement.setAttribute("Name", lsName);
			if (loProperty instanceof PropertyEngineObject)
			{
				loElement.setAttribute("Object", "true");
				ObjectReference loReference = ((PropertyEngineObject) loProperty).getObjectReference();
				if (loReference != null && loReference.getObjectIdentity() != null)
				{
					loElement.appendChild(aoXml.createTextNode(loReference.getObjectIdentity()));
				}
			}
			else
			{
				Object loValue = loProperty.getObjectValue();
				if (loValue instanceof Collection)
				{
					loElement.setAttribute("List", "true");
					// Each collection member gets its own Value element; a null member becomes an
					// empty Value through formatValue.
					for (Iterator loValues = ((Collection) loValue).iterator(); loValues.hasNext();)
					{
						Element loValueElement = aoXml.createElement("Value");
						loValueElement.appendChild(aoXml.createTextNode(formatValue(loValues.next())));
						loElement.appendChild(loValueElement);
					}
				}
				else if (loValue != null)
				{
					loElement.appendChild(aoXml.createTextNode(formatValue(loValue)));
				}
			}
			loObject.appendChild(loElement);
		}
		return loObject;
	}

	/**
	 * Dates go through formatDate, byte arrays through Base64, objects with an Id property through
	 * that id; everything else, and an object without Id, uses String.valueOf.
	 */
	private static String formatValue(Object aoValue)
	{
		if (aoValue == null)
		{
			return "";
		}
		if (aoValue instanceof Date)
		{
			return formatDate((Date) aoValue);
		}
		if (aoValue instanceof byte[])
		{
			return Base64.getEncoder().encodeToString((byte[]) aoValue);
		}
		if (aoValue instanceof IndependentObject)
		{
			Properties loProperties = ((IndependentObject) aoValue).getProperties();
			if (loProperties.isPropertyPresent("Id"))
			{
				return String.valueOf(loProperties.getObjectValue("Id"));
			}
		}
		return String.valueOf(aoValue);
	}

	private static String formatDate(Date aoDate)
	{
		// SimpleDateFormat is not thread-safe, so one is built per call; the literal Z is right
		// only because the zone is set to UTC on the next line.
		SimpleDateFormat loFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		loFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return loFormat.format(aoDate);
	}

	private static org.w3c.dom.Document newDocument() throws ExportException
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (Exception ex)
		{
			throw new ExportException("Cannot build the export document.", ex);
		}
	}

	/**
	 * Writes the export document into the output directory (created when missing) and returns
	 * the file path.
	 */
	private String writeFile(org.w3c.dom.Document aoXml) throws ExportException
	{
		// An existing directory is used as is; otherwise mkdirs creates it with any missing
		// parents, and a false return aborts before anything is written.
		File loDir = new File(moConfig.msOutputDir);
		if (!loDir.isDirectory() && !loDir.mkdirs())
		{
			throw new ExportException("Cannot create the output directory " + loDir.getAbsolutePath() + ".");
		}
		// The timestamp in the file name uses the JVM's default zone, unlike the UTC Created
		// attribute inside the file.
		String lsBaseName = moConfig.msFilePrefix + "RMExport_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
		File loFile = new File(loDir, lsBaseName + ".xml");
		// When the name is taken a counter is appended: if X.xml exists the file becomes X_1.xml,
		// then X_2.xml, until a free name is found.
		for (int liCount = 1; loFile.exists(); liCount++)
		{
			loFile = new File(loDir, lsBaseName + "_" + liCount + ".xml");
		}
		try
		{
			Transformer loTransformer = TransformerFactory.newInstance().newTransformer();
			loTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			loTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			java.io.OutputStream loOut = new java.io.FileOutputStream(loFile);
			try
			{
				loTransformer.transform(new DOMSource(aoXml), new StreamResult(loOut));
			}
			finally
			{
				// Closed in finally so the file handle is released even when transform throws.
				loOut.close();
			}
		}
		catch (Exception ex)
		{
			throw new ExportException("Cannot write the export file " + loFile.getAbsolutePath() + ".", ex);
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "Exported to < {%1} >", new Object[] { loFile.getAbsolutePath() }, 20000);
		return loFile.getAbsolutePath();
	}
}
