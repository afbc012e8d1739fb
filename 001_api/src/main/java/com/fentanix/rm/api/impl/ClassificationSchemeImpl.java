/*
 * Wraps a repository folder as a classification scheme, either adopting an existing folder or
 * creating a new one under the object store's classification scheme root. The creating path checks
 * the name for duplicates, adds a sub-folder using the class description for entity type 100, and
 * then writes AllowedRMTypes from getAllowedContainee. Property updates pass through
 * validateSetProperties, which copies ClassificationSchemeName and FolderName into each other
 * before the superclass writes them. Containee listings build a query with retreiveContainers and
 * return either wrapped RM objects or an XML result set. Most public methods report failures as an
 * RMException carrying a method-specific code and the scheme's name.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClassificationScheme;
import com.fentanix.rm.api.ClassificationSchemes;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.util.Map;

public class ClassificationSchemeImpl extends RMFolderImpl implements
		ClassificationScheme
{
	/**
	 * One logger shared by every instance; all entry and exit messages in this class are logged
	 * with level 10000.
	 */
	private static RMLogger moRMLogger = RMLogger
			.getLogger(ClassificationSchemeImpl.class);

	/**
	 * This constructor is used to get the ClassificationSchemeImpl object from
	 * the base object
	 */
	ClassificationSchemeImpl(Folder aoFolder) throws RMException
	{
		// No base object is passed up; the folder is attached later through setBaseObject once the
		// checks have run.
		super(null);
		try
		{
			LoggingUtil
					.setLoggerMessage(moRMLogger,
							"[enter] ClassificationSchemeImpl | aoFolder : < {%1} >",
							aoFolder, 10000);

			checkForNull(aoFolder, "aoFolder");
			// Entity type 100 is the same type whose class description the creating constructor
			// uses for new scheme folders.
			int liType = aoFolder.getPropertyIntValue("RMEntityType");
			if (liType != 100)
			{
				RMException
						.getRMException(
								5015,
								40000, null,
								new Object[] { aoFolder });
			}
			setBaseObject(aoFolder);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] ClassificationSchemeImpl", null,
					10000);
		}
		catch (RMException rme)
		{
			// Any RMException raised in the block, including one from checkForNull, is rewrapped
			// as code 1117 with no message arguments.
			throw RMException
					.getRMException(
							1117,
							40000, rme, null);
		}
		catch (PropertyNotFoundException ex)
		{
			RMException.getRMException(
					1102,
					40000, ex, new Object[] { aoFolder,
							ex.getMessage() });
		}
	}

	/**
	 * Unlike the one-argument constructor, the entity type is taken from the caller, and the
	 * folder's RMEntityType property is never read.
	 */
	ClassificationSchemeImpl(Folder aoFolder, int aiRMObjectType,
			boolean abValidate) throws RMException
	{
		super(null);
		try
		{
			LoggingUtil
					.setLoggerMessage(moRMLogger,
							"[enter] ClassificationSchemeImpl | aoFolder : < {%1} >",
							aoFolder, 10000);

			checkForNull(aoFolder, "aoFolder");
			
			setRMEntityType(aiRMObjectType);
			setBaseObject(aoFolder);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] ClassificationSchemeImpl", null,
					10000);
		}
		catch (RMException rme)
		{
			throw RMException
					.getRMException(
							1117,
							40000, rme, null);
		}
	}

	/**
	 * This constructor is used to create the ClassificationSchemeImpl object by
	 * providing the classificationSchemeName and classificationSchemePropetries
	 * and classificationSchemeACLs
	 */
	ClassificationSchemeImpl(RMObjectStore aoRMObjStr, String asCSName,
			Properties aoCSProps, Permissions aoCSACLs) throws RMException
	{
		super(null);
		try
		{
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] ClassificationSchemeImpl | aoRMObjStr : < {%1} >,"
									+ " asCSName : < {%2} >, aoCSProps : < {%3} >, aoCSACLs : < {%4} >",
							new Object[] { aoRMObjStr, asCSName, aoCSProps,
									aoCSACLs }, 10000);
			checkForNull(asCSName, " ClassificationSchemeName ");
			// A null property collection is replaced by an empty one so that the name property can
			// still be added below.
			if (aoCSProps == null)
			{
				aoCSProps = ObjectFactory.getProperties();
			}
			// The scheme name is always added as ClassificationSchemeName, on top of whatever the
			// caller's collection holds, before that collection is used to create the folder.
			Property loClassificationSchemeName = ObjectFactory
					.getProperty("ClassificationSchemeName");
			loClassificationSchemeName.setValue(asCSName);
			aoCSProps.add(loClassificationSchemeName);
			// Name validation runs before the root folder is fetched or any folder is created.
			validateClassificationSchemeProperties(asCSName, aoCSProps,
					aoRMObjStr);
			// The root folder is fetched by its path from the object store and cast to Folder.
			Folder loCSRoot = (Folder) aoRMObjStr.getObject(2, aoRMObjStr
					.getClassificationSchemeRootPath());
			ClassDescriptions loClassDescriptions = aoRMObjStr
					.getClassDescriptions(new int[] { 100 });
			// Only the first class description returned for entity type 100 is used as the new
			// folder's class.
			String lsCSClassID = ((ClassDescription) loClassDescriptions.get(0)).getId();
			Folder loClassificationSchemeFolder = loCSRoot.addSubFolder(
					asCSName, lsCSClassID, aoCSProps, aoCSACLs);
			// The new folder becomes this object's base before AllowedRMTypes is written to it.
			setBaseObject(loClassificationSchemeFolder);
			// A separate properties update after creation stores the allowed containee types,
			// which getAllowedContainee gives as the single value 101.
			Properties loProperties = ObjectFactory.getProperties();
			Property loRMTypeProp = ObjectFactory
					.getProperty("AllowedRMTypes");
			loRMTypeProp.setValue(getAllowedContainee());
			loProperties.add(loRMTypeProp);
			loClassificationSchemeFolder.setProperties(loProperties);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] ClassificationSchemeImpl", null,
					10000);
		}
		catch (RMException rme)
		{
			RMException
					.getRMException(
							1117,
							40000, rme, null);
		}
	}

	/**
	 * This method checks whether the classification scheme name is valid and
	 * also checks for duplicate naming
	 */
	private void validateClassificationSchemeProperties(
			String asClassificationSchemeName,
			Properties aoClassificationSchemeProps,
			RMObjectStore aoRMObjectStore) throws RMException
	{
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] validateClassificationSchemeProperties | asClassificationSchemeName : < {%1} >,"
								+ " aoClassificationSchemeProps : < {%2} >,aoRMObjectStore : < {%3} >",
						new Object[] { asClassificationSchemeName,
								aoClassificationSchemeProps, aoRMObjectStore },
						10000);
		// Only the name is validated; the property collection is used for logging alone.
		validateName(asClassificationSchemeName, aoRMObjectStore);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validateClassificationSchemeProperties", null,
				10000);
	}

	/**
	 * This method checks whether the classification scheme name is valid and
	 * also checks for duplicate naming
	 */
	private void validateName(String asCSName, RMObjectStore aoRMObjStr)
			throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validateName | asCSName : < {%1} >, aoRMObjStr : < %2 >",
				new Object[] { asCSName, aoRMObjStr },
				10000);
		ClassificationSchemes loClassificationSchemes = null;
		ClassificationScheme loClassificationScheme = null;
		try
		{
			// All schemes in the store are loaded and searched by ClassificationSchemeName with
			// operator code 1; a non-null match marks the name as a duplicate (code 1104).
			loClassificationSchemes = aoRMObjStr.getClassificationSchemes();
			/*
			 * Checks for duplicate naming
			 */
			loClassificationScheme = (ClassificationScheme) loClassificationSchemes
					.findByProperty(
							"ClassificationSchemeName",
							1, asCSName);
			if (loClassificationScheme != null)
			{
				RMException.getRMException(
						1104,
						40000, null,
						new Object[] { asCSName });
			}
		}
		catch (PropertyNotFoundException ex)
		{
			// If findByProperty failed, loClassificationScheme is still null when it is passed as
			// a message argument here.
			RMException.getRMException(
					1102,
					40000, null, new Object[] {
							loClassificationScheme, ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateName", null,
				10000);
	}

	/**
	 * This method is used to create a record category under the classification
	 * scheme object
	 */
	public RecordCategory addRecordCategory(String asRecordCategoryName,
			Properties aoRecordCategoryProps, Permissions aoRecordCategoryACLs)
			throws RMException
	{
		try
		{
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] addRecordCategory | asRecordCategoryName : < {%1} >,"
									+ " aoRecordCategoryProps : < %2 >, aoRecordCategoryACLs : < {%3} >",
							new Object[] { asRecordCategoryName,
									aoRecordCategoryProps, aoRecordCategoryACLs },
							10000);
			// Looks up the class ID for entity type 101 and keeps only the first element of the
			// returned array.
			String lsClassIDRecordCategory = RMUtil._getClassIDs(
					getObjectStore(),
					new int[] { 101 },
					false)[0];
			// This scheme is passed as the parent of the new record category.
			RecordCategory loRecordCategory = new RecordCategoryImpl(this,
					asRecordCategoryName, lsClassIDRecordCategory,
					aoRecordCategoryProps, aoRecordCategoryACLs);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] addRecordCategory | loRecordCategory : < {%1} >",
					loRecordCategory, 10000);
			return loRecordCategory;
		}
		catch (RMException rme)
		{
			// Every failure kind maps to code 2035 with the scheme name; only the RMException
			// branch keeps the cause.
			throw RMException.getRMException(
					2035,
					40000, rme,
					new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					2035,
					40000, null,
					new Object[] { getName() });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2035,
					40000, null,
					new Object[] { getName() });
		}
	}

	/**
	 * This method retrieves all the containee types of a classification scheme
	 * object.
	 */
	public int[] getAllowedContaineeType() throws RMException
	{
		try
		{
			// Delegates to the inherited lookup; failures map to code 2036 with the text
			// "ClassificationScheme " followed by the scheme name.
			return getAllAllowedContaineeType();
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					2036,
					40000, rme,
					new Object[] { "ClassificationScheme " + getName() });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					2036,
					40000, ex,
					new Object[] { "ClassificationScheme " + getName() });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2036,
					40000, ex,
					new Object[] { "ClassificationScheme " + getName() });
		}
	}

	/**
	 * This method is used to retrieve the Pattern Base Name
	 */
	@Override
	public String getPatternBaseName(int aiEntityType) throws RMException
	{
		try
		{
			// Uses the superclass logic unchanged; every failure maps to code 4564.
			return super.getPatternBaseName(aiEntityType);
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					4564,
					40000, rme, new Object[] {
							"Record Folder/Category", "Classification" });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					4564,
					40000, ex, new Object[] {
							"Record Folder/Category", "Classification" });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					4564,
					40000, ex, new Object[] {
							"Record Folder/Category", "Classification" });
		}
	}

	/**
	 * Not supported for a classification scheme object; always throws.
	 */
	public void setProperties(Properties aoProperties, boolean abFlag)
	{
		// The method has no throws clause, so RMException must be an unchecked exception for this
		// to compile.
		throw RMException
				.getRMException(
						1116,
						40000, null, null);
	}

	/**
	 * This method is to update the properties of a classification scheme object
	 */
	@Override
	public void setProperties(Properties aoProperties) throws RMException
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] setProperties | aoProperties : < {%1} >",
					aoProperties, 10000);
			// Names are mirrored into aoProperties before the superclass write, so FolderName and
			// ClassificationSchemeName go out in the same update; the returned map is not used
			// here.
			validateSetProperties(aoProperties);
			super.setProperties(aoProperties);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setProperties",
					null, 10000);
		}
		catch (RMException rme)
		{
			RMException
					.getRMException(
							5092,
							40000, rme,
							new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			RMException
					.getRMException(
							5092,
							40000, ex,
							new Object[] { getName() });
		}
		catch (Exception ex)
		{
			RMException
					.getRMException(
							5092,
							40000, ex,
							new Object[] { getName() });
		}
	}

	/**
	 * This method makes the Foldername property set through the API equivalent
	 * to the ClassificationSchemeName property set through the API
	 */
	private Map validateSetProperties(Properties aoProperties)
	{
		try
		{
			LoggingUtil
					.setLoggerMessage(moRMLogger,
							"[enter] validateSetProperties | aoProperties ; < {%1} >",
							aoProperties, 10000);
			// The map is built before anything is added, so both checks see only the caller's
			// input. Example: ClassificationSchemeName "A" and FolderName "B" add FolderName "A"
			// and ClassificationSchemeName "B".
			Map loMap = getPropertiesMap(aoProperties);
			Object loCSNameProp = loMap
					.get("ClassificationSchemeName");
			Object loFolderNameProp = loMap
					.get("FolderName");
			if (loCSNameProp != null)
			{
				Property loFolderName = ObjectFactory
						.getProperty("FolderName");
				// The cast assumes the map holds the name as a String.
				loFolderName.setValue((String) loCSNameProp);
				aoProperties.add(loFolderName);
			}
			if (loFolderNameProp != null)
			{
				Property loCSName = ObjectFactory
						.getProperty("ClassificationSchemeName");
				loCSName.setValue((String) loFolderNameProp);
				aoProperties.add(loCSName);
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] validateSetProperties | loMap ; < {%1} >", loMap,
					10000);
			return loMap;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					2038,
					40000, rme, null);
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2038,
					40000, ex, null);
		}
	}

	/**
	 * This method is to update the Pattern property for the ClassificationScheme
	 * Object
	 */
	public void setPatternValue(RMCustomObject aoPattern) throws RMException
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] setPatternValue | aoPattern ; < {%1} >",
					aoPattern, 10000);
			// The current properties are fetched, Pattern is added, and the result is written
			// through this class's setProperties, so name mirroring applies to this write too.
			Properties loProperties = getProperties();
			Property loPattern = ObjectFactory
					.getProperty("Pattern");
			// A null pattern is stored as null; otherwise the wrapped base object is stored, not
			// the RM wrapper.
			loPattern.setValue(aoPattern == null ? aoPattern
					: aoPattern.thisBaseObject());
			loProperties.add(loPattern);
			setProperties(loProperties);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] setPatternValue", null,
					10000);
		}
		catch (RMException rme)
		{
			RMException.getRMException(
					2039,
					40000, rme,
					new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			RMException.getRMException(
					2039,
					40000, ex,
					new Object[] { getName() });
		}
		catch (Exception ex)
		{
			RMException.getRMException(
					2039,
					40000, ex,
					new Object[] { getName() });
		}
	}

	/**
	 * This method is to retrieve the Pattern property for the ClassificationScheme
	 * Object
	 * @return RMCustomObject
	 */
	public RMCustomObject getPatternValue() throws RMException
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getPatternValue", null,
					10000);

			// The property is expected to hold a CustomObject; a null value gives a null result
			// and no wrapper is built.
			CustomObject loPattern = (CustomObject) getPropertyValue("Pattern");
			RMCustomObject loObject = null;
			if (loPattern != null)
			{
				loObject = new RMCustomObjectImpl(loPattern);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getPatternValue | loObject: < {%1} >",
					new Object[] { loObject }, 10000);
			return loObject;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					2040,
					40000, rme,
					new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					2040,
					40000, ex,
					new Object[] { getName() });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2040,
					40000, ex,
					new Object[] { getName() });
		}
	}

	/**
	 * This method is used to give the all the children of the
	 * ClassificationScheme Object
	 *  
	 */
	public BaseObjects getContainees(int[] aiRMTypes, String[] asArrProps,
			boolean abIncludedHidden)
	{
		try
		{
			// A null or empty type list means every allowed containee type is queried.
			if (aiRMTypes == null || aiRMTypes.length == 0)
			{
				aiRMTypes = getAllAllowedContaineeType();
			}
			// The caller's property list is replaced by just OIID before the query is built;
			// getRMObjects then turns the query results into RM objects.
			asArrProps = new String[]
			{ "OIID" };
			String lsContainerQuery = retreiveContainers(aiRMTypes, asArrProps);
			BaseObjects loBaseObjects = RMUtil._getQueriedObjects(
					getObjectStore(), lsContainerQuery, 2);
			BaseObjects loRMObjects = getRMObjects(loBaseObjects);
			return loRMObjects;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					2023,
					40000, rme,
					new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					2023,
					40000, ex,
					new Object[] { getName() });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2023,
					40000, ex,
					new Object[] { getName() });
		}
	}

	/**
	 * Same as the three-argument overload, except that aiMaxResultForFolder is passed to the query
	 * as a result limit.
	 */
	public BaseObjects getContainees(int[] aiRMTypes, String[] asArrProps,
			boolean abIncludedHidden, int aiMaxResultForFolder,
			int aiMaxResultForRecord)
	{
		try
		{
			if (aiRMTypes == null || aiRMTypes.length == 0)
			{
				aiRMTypes = getAllAllowedContaineeType();
			}
			asArrProps = new String[]
			{ "OIID" };
			String lsContainerQuery = retreiveContainers(aiRMTypes, asArrProps);
			BaseObjects loBaseObjects = RMUtil._getQueriedObjects(
					getObjectStore(), lsContainerQuery, 2,
					aiMaxResultForFolder);
			BaseObjects loRMObjects = getRMObjects(loBaseObjects);
			return loRMObjects;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					2023,
					40000, rme,
					new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					2023,
					40000, ex,
					new Object[] { getName() });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2023,
					40000, ex,
					new Object[] { getName() });
		}
	}

	/*
	 * This method is to return the list of children of a classification scheme in XML
	 * format
	 */
	public String getContaineesXML(int[] aiRMTypes, String[] asArrProps,
			boolean abIncludedHidden)
	{
		try
		{
			if (aiRMTypes == null || aiRMTypes.length == 0)
			{
				aiRMTypes = getAllAllowedContaineeType();
			}
			// Unlike getContainees, the caller's property list is kept, and the raw result set is
			// returned as an XML string.
			String lsContainerQuery = retreiveContainers(aiRMTypes, asArrProps);
			String lsXML = RMUtil._getResultSet(getObjectStore(),
					lsContainerQuery, 2);
			return lsXML;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					2022,
					40000, rme,
					new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					2022,
					40000, ex,
					new Object[] { getName() });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2022,
					40000, ex,
					new Object[] { getName() });
		}
	}

	/**
	 * XML variant that passes aiMaxResultForFolder to the query as a result limit.
	 */
	public String getContaineesXML(int[] aiRMTypes, String[] asArrProps,
			boolean abIncludedHidden, int aiMaxResultForFolder,
			int aiMaxResultForRecord)
	{
		try
		{
			if (aiRMTypes == null || aiRMTypes.length == 0)
			{
				aiRMTypes = getAllAllowedContaineeType();
			}
			String lsContainerQuery = retreiveContainers(aiRMTypes, asArrProps);
			String lsXML = RMUtil._getResultSet(getObjectStore(),
					lsContainerQuery, 2,
					aiMaxResultForFolder);
			return lsXML;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					2022,
					40000, rme,
					new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					2022,
					40000, ex,
					new Object[] { getName() });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2022,
					40000, ex,
					new Object[] { getName() });
		}
	}

	/**
	 * This method is to list all the allowed type of children that can be added
	 * for a classification scheme
	 */
	public Values getAllowedContainee() throws RMException
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getAllowedContainee", null,
					10000);
			// The list always holds exactly one value, 101, which is the entity type
			// addRecordCategory uses when it looks up class IDs.
			Values loValues = ObjectFactory.getValues();
			Value loValue = ObjectFactory.getValue();
			loValue.setValue(101);
			loValues.add(loValue);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getAllowedContainee | loValues : < {%1} >",
					loValues, 10000);
			return loValues;

		}
		catch (RMException rme)
		{
			throw RMException.getRMException(
					2021,
					40000, rme,
					new Object[] { getName() });
		}
		catch (NullPointerException ex)
		{
			throw RMException.getRMException(
					2021,
					40000, ex,
					new Object[] { getName() });
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(
					2021,
					40000, ex,
					new Object[] { getName() });
		}
	}
}
