package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMRecordCategoryContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMBulkOperationsUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class represents RecordCategory. The class RecordCategoryImpl extends
 * RMRecordContainerImpl and inherits properties and methods
 */
public class RecordCategoryImpl extends RMRecordContainerImpl implements RecordCategory {
	/**
	 * Constructor to instantiate a RecordCategory object from a Folder
	 * 
	 * @param aoFolder
	 *            A filenet wcm folder
	 * @exception RMException
	 */
	RecordCategoryImpl(Folder aoFolder) throws RMException {
		super(null);
		try {
			LoggingUtil.setLoggerMessage(moRMlogger, "[enter] RecordCategoryImpl | aoFolder : < {%1} >", aoFolder,
					10000);
			checkForNull(aoFolder, "Folder");
			// The order of the requested names matters: index 0 is read as RMEntityType and index
			// 1 as IsDeleted.
			Properties loProperties = aoFolder.getProperties(new String[] { "RMEntityType", "IsDeleted" });
			int liType = ((Property) loProperties.get(0)).getIntValue();
			// Only folders of entity type 101 may be wrapped as a category.
			if (liType != 101) {
				RMException.getRMException(5017, 40000, null, null);
			}
			/*
			 * get IsDeleted property from BO and check the value
			 */
			boolean isDeleted = ((Property) loProperties.get(1)).getBooleanValue();
			if (isDeleted) {
				/*
				 * throw an exception if the Folder is deleted
				 */
				RMException.getRMException(1115, 40000, null, new Object[] { aoFolder.getName() });
			}
			setBaseObject(aoFolder);
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] RecordCategoryImpl", null, 10000);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] { this, "RMEntityType" });
		}
	}

	/**
	 * Constructor to instantiate a RecordCategory object from a Folder with the
	 * given RM entity type, without checking the Folder's properties
	 */
	RecordCategoryImpl(Folder aoFolder, int aiRMObjectType, boolean abValidate) throws RMException {
		super(null);
		try {
			LoggingUtil.setLoggerMessage(moRMlogger, "[enter] RecordCategoryImpl | aoFolder : < {%1} >", aoFolder,
					10000);
			checkForNull(aoFolder, "Folder");
			setRMEntityType(aiRMObjectType);
			setBaseObject(aoFolder);
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] RecordCategoryImpl", null, 10000);
		} catch (RMException rme) {
			throw RMException.getRMException(1117, 40000, rme, null);
		}

	}

	/**
	 * Constructor to add a Record Category in the Record Category container
	 * 
	 * @param aoParent
	 *            RMFolder/RecordFolder
	 * @param asRCName
	 *            Record Category Name
	 * @param asRCClassID
	 *            Record Category Class ID
	 * @param aoProps
	 *            Properties for Record Category,can be null
	 * @param aoRCACLs
	 *            Record Category Permission,can be null
	 * @throws RMException
	 */
	RecordCategoryImpl(RMRecordCategoryContainer aoParent, String asRCName, String asRCClassID, Properties aoProps,
			Permissions aoRCACLs) throws RMException {
		super(null);
		LoggingUtil.setLoggerMessage(moRMlogger,
				"[enter] RecordCategoryImpl | aoParent : < {%1} >, asRCName : < {%2} >,"
						+ "asRCClassID : < {%3} >,aoProps : < {%4} >,aoRCACLs : < {%5} >",
				new Object[] { aoParent, asRCName, asRCClassID, aoProps, aoRCACLs },
				10000);
		Folder loRecordCategory = null;
		try {
			/*
			 * parameter validations
			 */
			checkForNull(aoParent, "Parent");
			checkForNull(asRCName, "Record Category Name ");
			checkForNull(asRCClassID, "RecordCategory ClassID ");
			if (aoProps == null) {
				/*
				 * Initialize Property bag if not supplied
				 */
				aoProps = ObjectFactory.getProperties();
			}
			/*
			 * get the RMEntityType of the Container to check if it is
			 * rmFolderContainer or rmRecordCategoryContainer
			 */
			int parentEntityType = aoParent.getPropertyIntValue("RMEntityType");
			// Type 100 is the only parent kind not checked for closed state; every other parent is
			// cast to RMRecordContainerImpl and must be open or reopened.
			if (parentEntityType != 100) {
				/*
				 * type cast into a RMRecordContainerImpl
				 */
				RMRecordContainerImpl targetParent = (RMRecordContainerImpl) aoParent;
				/*
				 * check if the parent is already closed
				 */
				if (targetParent.isClosed(false) && !targetParent.isReOpened()) {
					/*
					 * check if it has been reopened is false,then throw an
					 * exception
					 */
					RMException.getRMException(5063, 40000, null, new Object[] { targetParent });
				}
			}
			/*
			 * check if the Record Category RMType is allowed by parent
			 */
			int[] liArrAllowedContainee = aoParent.getAllowedContaineeType();
			// The parent's own allowed containee list decides whether a category may be created
			// under it.
			if (!containsValue(liArrAllowedContainee, 101)) {
				/*
				 * this object cannot be contained in the Container
				 */
				RMException.getRMException(2008, 40000, null, null);
			}
			/*
			 * set the supplied properties to the local property bag
			 */
			editRCProperties(aoProps, asRCName);
			/*
			 * validate the properties supplied from the parent side
			 */
			validateContainerProperties(aoParent, aoProps, 101);
			/*
			 * get the Allowed Rmtypes for the new empty category based on the
			 * parent's implementation type
			 */
			liArrAllowedContainee = getAllowedContaineesIfEmpty(aoParent.getRMImplementationType());
			Values loValues = ObjectFactory.getValues();
			for (int liIndex = 0; liIndex < liArrAllowedContainee.length; liIndex++) {
				Value loValue = ObjectFactory.getValue();
				loValue.setValue(liArrAllowedContainee[liIndex]);
				loValues.add(loValue);
			}
			Property loRMTypeProp = ObjectFactory.getProperty("AllowedRMTypes");
			loRMTypeProp.setValue(loValues);
			aoProps.add(loRMTypeProp);
			Property loRMContaineeProp = ObjectFactory.getProperty("AllowedRMContainees");
			// AllowedRMContainees is derived from the same values as AllowedRMTypes, so the two
			// properties always match on creation.
			loRMContaineeProp.setValue(getAllowedRMContaineeTypes(loValues));
			aoProps.add(loRMContaineeProp);
			/*
			 * call WCM method to add the Folder
			 */
			loRecordCategory = ((Folder) aoParent.thisBaseObject()).addSubFolder(asRCName, asRCClassID, aoProps,
					aoRCACLs);
			setBaseObject(loRecordCategory);
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] RecordCategoryImpl", null, 10000);
		} catch (RMException rme) {
			// If addSubFolder succeeded but a later step failed, the new folder is deleted so no
			// half-built category is left behind.
			if (loRecordCategory != null) {
				loRecordCategory.delete();
			}
			throw RMException.getRMException(2019, 40000, rme, null);
		} catch (Exception e) {
			if (loRecordCategory != null) {
				loRecordCategory.delete();
			}
			throw RMException.getRMException(2019, 40000, e, null);
		}
	}

	/**
	 * This method add the Record Category name into the Property bag
	 * 
	 * @param aoProps
	 * @param asRCName
	 * @throws RMException
	 */
	private void editRCProperties(Properties aoProps, String asRCName) throws RMException {
		LoggingUtil.setLoggerMessage(moRMlogger, "[enter] editRCProperties | aoProps : < {%1} >,asRCName : < {%2} >",
				new Object[] { aoProps, asRCName }, 10000);
		try {
			Map loMap = getPropertiesMap(aoProps);
			// Caller-supplied identifier and name are kept; asRCName fills only the ones that are
			// missing.
			if (loMap.get("RecordCategoryIdentifier") == null) {
				Property loCategoryIdentifier = ObjectFactory.getProperty("RecordCategoryIdentifier");
				loCategoryIdentifier.setValue(asRCName);
				aoProps.add(loCategoryIdentifier);
			}
			if (loMap.get("RecordCategoryName") == null) {
				Property loRecordFolderName = ObjectFactory.getProperty("RecordCategoryName");
				loRecordFolderName.setValue(asRCName);
				aoProps.add(loRecordFolderName);
			}
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] editRCProperties", null, 10000);
		} catch (RMException rme) {
			RMException.getRMException(2018, 40000, rme, new Object[] { asRCName });
		}
	}

	/**
	 * This method will create and return a Record Folder object under the
	 * Record Category, using the default record folder class of the object
	 * store. The name, securities and the properties of the RecordFolder object
	 * would be specified by the respective parameters.
	 * 
	 * @param asRecordFolderName
	 *            A name for the RecordFolder within the RecordCategory
	 * @param aoRecordFolderProps
	 *            Properties for the Record Folder including any location
	 *            properties
	 * @param aoRecordFolderACLs
	 *            Security permissions for the Record Folder
	 * @return The newly created RecordFolder object
	 * @throws RMException
	 */
	public RecordFolder addRecordFolder(String asRecordFolderName, Properties aoRecordFolderProps,
			Permissions aoRecordFolderACLs) throws RMException {
		LoggingUtil.setLoggerMessage(moRMlogger,
				"[enter] addRecordFolder | asRecordFolderName : < {%1} >," + "aoRecordFolderProps : < {%2} >,"
						+ "aoRecordFolderACLs : < {%3} >",
				new Object[] { asRecordFolderName, aoRecordFolderProps, aoRecordFolderACLs },
				10000);
		try {
			/*
			 * get the record folder class ID
			 */
			String lsClassID = RMUtil._getClassIDs(getObjectStore(), new int[] { 105 }, false)[0];
			RecordFolder loRFReturn = addRecordFolder(asRecordFolderName, lsClassID, aoRecordFolderProps,
					aoRecordFolderACLs);
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] addRecordFolder | return:< {%1} >", loRFReturn,
					10000);
			return loRFReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(2014, 40000, rme, null);
		}
	}

	/**
	 * This method will create and return a Record Folder object under the
	 * record Category using the record object sub class specified in the
	 * parameter.
	 * 
	 * @param asRecordFolderName
	 * @param asFolderClass
	 * @param aoRecordFolderProps
	 * @param aoRecordFolderACLs
	 * @return The newly created Record Folder
	 * @throws RMException
	 */
	public RecordFolder addRecordFolder(String asRecordFolderName, String asFolderClass, Properties aoRecordFolderProps,
			Permissions aoRecordFolderACLs) throws RMException {
		LoggingUtil.setLoggerMessage(moRMlogger,
				"[enter] addRecordFolder | asRecordFolderName : < {%1} >," + "asFolderClass : < {%2} >,"
						+ "aoRecordFolderProps : < {%3} >," + "aoRecordFolderACLs : < {%4} >",
				new Object[] { asRecordFolderName, asFolderClass, aoRecordFolderProps, aoRecordFolderACLs },
				10000);
		RecordFolder loRFReturn = null;
		try {
			/*
			 * Check the access permission from the user
			 */
			int liAccess = getAccessMask();
			// Implementation type 602 requires a different minimum access mask than the other
			// types; lower masks are refused with 5223.
			if (getRMImplementationType() == 602) {
				if (liAccess < 131761) {
					RMException.getRMException(5223, 40000, null, new Object[] { this });
				}
			} else {
				if (liAccess < 135159) {
					RMException.getRMException(5223, 40000, null, new Object[] { this });
				}
			}
			/*
			 * create a Record Folder Implementation
			 */
			loRFReturn = new RecordFolderImpl(this, asRecordFolderName, asFolderClass, aoRecordFolderProps,
					aoRecordFolderACLs);
			// After a record folder is added, the category's allowed types narrow to the non-empty
			// set for folders. Example: for implementation type 602 this becomes 105, 106, 110,
			// 108, and 101 is dropped.
			if (getRMEntityType() != 100) {
				/*
				 * set the AllowedRMTypes for a non empty category in the
				 * property bag
				 */
				int liImplType = getRMImplementationType();
				int[] liArrAllowedType = getAllowedContaineesNotEmpty(liImplType,
						new String[] { String.valueOf(102) });
				Values loValues = ObjectFactory.getValues();
				for (int liIndex = 0; liIndex < liArrAllowedType.length; liIndex++) {
					Value loValue = ObjectFactory.getValue();
					loValue.setValue(liArrAllowedType[liIndex]);
					loValues.add(loValue);
				}
				Properties loProperties = getProperties(new String[] { "AllowedRMTypes", "AllowedRMContainees" });
				Property loRMTypeProp = null;
				Property loRMContaineeProp = null;
				// With no existing properties returned, an empty bag is saved and the allowed
				// types stay unchanged.
				if (loProperties == null) {
					loProperties = ObjectFactory.getProperties();
				} else {
					loRMTypeProp = (Property) loProperties.get(0);
					loRMContaineeProp = (Property) loProperties.get(1);
					loRMTypeProp.setValue(loValues);
					loProperties.add(loRMTypeProp);
					loRMContaineeProp.setValue(getAllowedRMContaineeTypes(loValues));
					loProperties.add(loRMContaineeProp);
				}
				this.setProperties(loProperties);
			}
		} catch (RMException ex) {
			throw RMException.getRMException(2014, 40000, ex, null);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(2020, 40000, ex, new Object[] { this });
		}
		LoggingUtil.setLoggerMessage(moRMlogger, "[exit] addRecordFolder | return : < {%1} >", loRFReturn,
				10000);
		return loRFReturn;
	}

	/**
	 * Creates a new Record Category under the current Record Category with the
	 * given name, properties and permissions.
	 * 
	 * @param asRecordCategoryName
	 *            Name of the new record category.
	 * @param aoRecordCategoryProps
	 *            Properties of the new record category.
	 * @param aoRecordCategoryACLs
	 *            Permissions of the new record category.
	 * @return RecordCategory Returns a new empty Record Category.
	 * @throws RMException
	 */
	public RecordCategory addRecordCategory(String asRecordCategoryName, Properties aoRecordCategoryProps,
			Permissions aoRecordCategoryACLs) throws RMException {
		LoggingUtil.setLoggerMessage(moRMlogger,
				"[enter] addRecordCategory | asRecordCategoryName : < {%1} >,"
						+ "aoRecordCategoryProps : < {%2} >,aoRecordCategoryACLs : < {%3} >",
				new Object[] { asRecordCategoryName, aoRecordCategoryProps, aoRecordCategoryACLs },
				10000);
		/*
		 * get the record category class ID and create the sub category
		 */
		String lsClassIDRecCat = RMUtil._getClassIDs(getObjectStore(), new int[] { 101 },
				false)[0];

		// The child category is created before the parent's allowed types are narrowed, so a
		// failed create leaves the parent unchanged.
		RecordCategory loRCReturn = new RecordCategoryImpl(this, asRecordCategoryName, lsClassIDRecCat,
				aoRecordCategoryProps, aoRecordCategoryACLs);
		try {
			/*
			 * set the AllowedRMTypes for a category containing a category in
			 * the property bag
			 */
			Properties loProperties = this
					.getProperties(new String[] { "AllowedRMTypes", "AllowedRMContainees" });
			Property loRMTypeProp = null;
			Property loRMContaineeProp = null;
			if (loProperties == null) {
				loProperties = ObjectFactory.getProperties();
			} else {
				loRMTypeProp = (Property) loProperties.get(0);
				loRMContaineeProp = (Property) loProperties.get(1);
				// Once a sub category exists, only categories stay allowed alongside the record
				// types. Example: for 601 this gives 303, 302, 301, 101.
				int rmDataModelType = getRMImplementationType();
				int[] allowedRMEntityTypes = getAllowedContaineesNotEmpty(rmDataModelType,
						new String[] { String.valueOf(101) });
				Value valuesValue = null;
				Values propValues = ObjectFactory.getValues();
				for (int i = 0; i < allowedRMEntityTypes.length; i++) {
					valuesValue = ObjectFactory.getValue();
					valuesValue.setValue(allowedRMEntityTypes[i]);
					propValues.add(valuesValue);
				}
				loRMTypeProp.setValue(propValues);
				loProperties.add(loRMTypeProp);
				loRMContaineeProp.setValue(getAllowedRMContaineeTypes(propValues));
				loProperties.add(loRMContaineeProp);
			}
			this.setProperties(loProperties);
		} catch (RMException ex) {
			throw RMException.getRMException(2008, 40000, ex, null);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(2020, 40000, ex, new Object[] { this, ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMlogger, "[exit] addRecordCategory | return:< {%1} >", loRCReturn,
				10000);
		return loRCReturn;
	}

	/**
	 * check whether the Record Category can be declared.There is no error
	 * message but the reasons can be obtained from the AR object
	 * 
	 * @param asURL
	 *            of the AR on which canDeclare is to be acted upon
	 * @param asArrVersion
	 *            versions to be checked
	 * @throws RMException
	 * @return boolean
	 */
	@Override
	public boolean canDeclare(String asURL, String[] asArrVersion) throws RMException {
		LoggingUtil.setLoggerMessage(moRMlogger,
				"[enter] canDeclare | asURL : < {%1} >," + "asArrVersion : < {%2} >",
				new Object[] { asURL, RMUtil.toStringFromStringArray(asArrVersion) }, 10000);

		/*
		 * declaration is not supported for implementation type 602
		 */
		recordCategoryDeclareValidation();
		try {
			boolean lbReturn = super.canDeclare(asURL, asArrVersion);
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] canDeclare return:<" + lbReturn + ">", null,
					10000);
			return lbReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5094, 40000, rme, new Object[] { getName() });
		}
	}

	/**
	 * Internal method to check the conditions for Record Category
	 * declaration,if the condition is not met,throw an exception
	 * 
	 * @throws RMException
	 */
	private void recordCategoryDeclareValidation() throws RMException {
		LoggingUtil.setLoggerMessage(moRMlogger, "[enter] recordCategoryDeclareValidation", null,
				10000);
		if (getRMImplementationType() == 602) {
			RMException.getRMException(5019, 40000, null, new Object[] { "Record Category" });

		}

		LoggingUtil.setLoggerMessage(moRMlogger, "[exit] recordCategoryDeclareValidation", null,
				10000);
		return;
	}

	/**
	 * @param asURL
	 * @param asArrVersion
	 * @param aoArrFolder
	 * @param aoRecordProps
	 * @param asRecordInfoClassID
	 * @param aoRecordACLs
	 * @param abAutoname
	 */
	@Override
	public RecordInfo declare(String asURL, String[] asArrVersion, RMFolder[] aoArrFolder, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname) throws RMException {
		Boolean loBooleanObject = abAutoname;
		LoggingUtil.setLoggerMessage(
				moRMlogger,
				"[enter] declare | asURL : < {%1} >," + "asArrVersion : < {%2} >,aoArrFolder : < {%3} >,"
						+ "aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >,aoRecordACLs : < {%6} >,"
						+ "abAutoname : < {%7} >",
				new Object[] { asURL, asArrVersion, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs,
						loBooleanObject }, 10000);
		// The class ID must be non-blank here, even though the parent implementation is what
		// performs the declare.
		if (asRecordInfoClassID == null || asRecordInfoClassID.trim().equals("")) {
			RMException.getRMException(5008, 40000, null, new Object[] { "RecordInfoClassID" });
		}
		RecordInfo loRIReturn = super.declare(asURL, asArrVersion, aoArrFolder, aoRecordProps, asRecordInfoClassID,
				aoRecordACLs, abAutoname);
		LoggingUtil.setLoggerMessage(moRMlogger, "[exit] declare | return : < {%1} >",
				new Object[] { loRIReturn.getId() }, 10000);
		return loRIReturn;
	}

	/**
	 * @param asURL
	 * @param asArrVersion
	 * @param aoArrFolder
	 * @param aoRecordProps
	 * @param asRecordInfoClassID
	 * @param aoRecordACLs
	 * @param abAutoname
	 */
	@Override
	public RecordInfo declareAndClassify(String asURL, String[] asArrVersion, RMFolder[] aoArrFolder,
			Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname,
			boolean abValidate) throws RMException {
		Boolean loBooleanObject = abAutoname;
		LoggingUtil.setLoggerMessage(
				moRMlogger,
				"[enter] declareAndClassify | asURL : < {%1} >," + "asArrVersion : < {%2} >,aoArrFolder : < {%3} >,"
						+ "aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >,aoRecordACLs : < {%6} >,"
						+ "abAutoname : < {%7} >",
				new Object[] { asURL, asArrVersion, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs,
						loBooleanObject }, 10000);
		if (asRecordInfoClassID == null || asRecordInfoClassID.trim().equals("")) {
			RMException.getRMException(5008, 40000, null, new Object[] { "RecordInfoClassID" });
		}
		RecordInfo loRIReturn = super.declareAndClassify(asURL, asArrVersion, aoArrFolder, aoRecordProps,
				asRecordInfoClassID, aoRecordACLs, abAutoname, abValidate);
		LoggingUtil.setLoggerMessage(moRMlogger, "[exit] declareAndClassify | return : < {%1} >",
				new Object[] { loRIReturn.getId() }, 10000);
		return loRIReturn;

	}

	/**
	 * Declares a new record or new versions of an existing record. It converts
	 * a document referenced by URL into a new record or new versions of an
	 * existing record.
	 * 
	 * @param asURL
	 *            URL of the AR object to be declared as record
	 * @param abAllVersion
	 *            boolean parameter for all version to be declared.
	 * @param aoArrFolder
	 *            List of folder(s) the new record should be filed in.
	 * @param aoRecordProps
	 *            Properties for the Record, including location related
	 *            properties.
	 * @param asRecordInfoClassID
	 *            ID classdefinition of the record
	 * @param aoRecordACLs
	 *            Permissions for the new record.
	 * @param abAutoname
	 *            Whether or not to have the record name synchronized with the
	 *            corresponding document document name property.
	 * @param aoError
	 *            Map of errors that occurred while declaring a version
	 * @return The declared RecordInfo objects.
	 * @throws RMException
	 */
	@Override
	public RecordInfos declareAllVersions(String asURL, boolean abAllVersion, RMFolder[] aoArrFolder,
			Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname,
			Map aoError) throws RMException {
		LoggingUtil.setLoggerMessage(moRMlogger, "[enter] declareAllVersions | asURL : < {%1} >, " + "abAllVersion : < "
				+ abAllVersion + " >," + "aoArrFolder : < {%2} >, aoRecordProps : < {%3} >, asRecordInfoClassID : < {%4} >, aoRecordACLs : < {%5} >, abAutoname : < "
				+ abAutoname + " " + " >, aoError : < {%6} >", new Object[] { asURL, aoArrFolder, aoRecordProps,
				asRecordInfoClassID, aoRecordACLs, aoError }, 10000);
		// The error map is required because declareAllVersions records per-version failures in it.
		if (aoError == null) {
			RMException.getRMException(1103, 40000, null, new Object[] { "Map" });

		}
		if ("".equals(RMUtil.checkNull(asRecordInfoClassID))) {
			RMException.getRMException(5008, 40000, null, new Object[] { "classID" });
		}
		try {
			recordCategoryDeclareValidation();
		} catch (RMException rme) {
			throw RMException.getRMException(2539, 40000, rme, null);

		}
		RecordInfos loRIsReturn = super.declareAllVersions(asURL, abAllVersion, aoArrFolder, aoRecordProps,
				asRecordInfoClassID, aoRecordACLs, abAutoname, aoError);
		LoggingUtil.setLoggerMessage(moRMlogger, "[exit] declareAllVersions | return : < {%1} >", loRIsReturn,
				10000);
		return loRIsReturn;

	}

	/**
	 * Get the Rm object types which can be contained in an empty Record
	 * Category. Returns an empty array for an unknown implementation type.
	 * 
	 * @param liImplType
	 *            implementation type
	 * @return the RMType array of allowed rmtypes to be contained
	 */
	protected int[] getAllowedContaineesIfEmpty(int liImplType) {
		LoggingUtil.setLoggerMessage(moRMlogger, "[enter] getAllowedContaineesIfEmpty liImplType:< " + liImplType
				+ " > ", null, 10000);
		// An implementation type other than 601-604 falls through the switch and returns the empty
		// array.
		int[] liArrAllowedType = new int[] {};
		try {
			switch (liImplType) {
			case 601:
			case 603:
			case 604:
				liArrAllowedType = new int[] { 101, 105, 106, 108, 110, 303, 302, 301 };
				break;
			case 602:
				liArrAllowedType = new int[] { 101, 105, 106, 108, 110 };
				break;
			}
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] getAllowedContaineesIfEmpty ", null,
					10000);
			return liArrAllowedType;

		} catch (RMException rme) {
			throw RMException.getRMException(2021, 40000, rme, new Object[] { "empty Record Category" });
		}
	}

	/**
	 * This method gets the RMTypes allowed in a non empty Record Category,
	 * depending on whether the added children include a Record Category.
	 * 
	 * @param liImplType
	 * @param asRMEntityType
	 * @return
	 * @throws PropertyNotFoundException
	 */
	private int[] getAllowedContaineesNotEmpty(int liImplType, String[] asRMEntityType) throws PropertyNotFoundException {
		LoggingUtil.setLoggerMessage(
				moRMlogger,
				"[enter] getAllowedContaineesNotEmpty | "
						+ " liImplType: < " + liImplType + " > " + "aoChilds : < {%1} >",
				new Object[] { asRMEntityType }, 10000);
		int[] liArrAllowedType = new int[] {};
		try {
			boolean isCategoryFound = false;
			
			// Each entry must parse as an integer, otherwise NumberFormatException escapes. The
			// result depends only on whether 101 is present.
			int len = asRMEntityType.length;			
			for(int i=0;i<len;i++){								
				int rmType = Integer.valueOf(asRMEntityType[i]);				
				if(rmType == 101){
					isCategoryFound = true;
					break;
				}
			}

			switch (liImplType) {
			case 601:
			case 603:
			case 604:
				if(isCategoryFound){
					liArrAllowedType = new int[] { 303, 302, 301, 101 };
				}else{
					liArrAllowedType = new int[] { 303, 302, 301, 105, 106, 110, 108 };
				}
				break;

			case 602:
				if(isCategoryFound){
					liArrAllowedType = new int[] { 101 };
				}else{
					liArrAllowedType = new int[] { 105, 106, 110, 108 };
				}
				break;
			}
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] getAllowedContaineesNotEmpty "
					+ " liArrAllowedType : < " + Arrays.toString(liArrAllowedType) + " > ", null,
					10000);

			return liArrAllowedType;

		} catch (RMException rme) {
			throw RMException.getRMException(2021, 40000, rme, new Object[] { "non empty Record Category" });
		}
	}

	/**
	 * Check if Record Category can be deleted or not
	 * 
	 * @throws RMException
	 */
	@Override
	protected void validatedelete() throws RMException {
		LoggingUtil.setLoggerMessage(moRMlogger, "[enter] validatedelete ", null, 10000);
		// A hold on this category, any child or any parent blocks deletion, as does any remaining
		// containee.
		if (isOnHold(false) || isAnyChildonHold() || isAnyParentOnHold()) {
			RMException.getRMException(5238, 40000, null, new Object[] { getName() });
		}

		if (getContainees().size() != 0) {
			RMException.getRMException(5020, 40000, null, new Object[] { getName() });
		}
		LoggingUtil.setLoggerMessage(moRMlogger, "[exit] validatedelete ", null, 10000);
		return;
	}

	/**
	 * This method validates the uniqueness of the category name and identifier
	 * within the parent and then calls the super setProperties method
	 * 
	 * @param aoProperties
	 */
	@Override
	public void setProperties(Properties aoProperties) {
		LoggingUtil.setLoggerMessage(moRMlogger,
				"[enter] setProperties | aoProperties : < {%1} >", new Object[] { aoProperties },
				10000);
		try {
			Map loMap = getPropertiesMap(aoProperties);
			String loRCNameValue = (String) loMap.get("RecordCategoryName");
			String loFNameValue = (String) loMap.get("FolderName");
			String loRCIdentifierValue = (String) loMap.get("RecordCategoryIdentifier");
			// RecordCategoryName wins over FolderName, so the two stay in sync whichever one the
			// caller supplied; when both are blank, neither is touched.
			if (loRCNameValue != null && !loRCNameValue.trim().equals("")) {
				Property loFolderName = ObjectFactory.getProperty("FolderName");
				loFolderName.setValue((String) loMap.get("RecordCategoryName"));
				aoProperties.add(loFolderName);

			} else if (loFNameValue != null && !loFNameValue.trim().equals("")) {
				Property loRecordCategoryName = ObjectFactory.getProperty("RecordCategoryName");
				loRecordCategoryName.setValue((String) loMap.get("FolderName"));
				aoProperties.add(loRecordCategoryName);
			}
			/*
			 * call validate unique name
			 */
			if (loRCNameValue != null && !loRCNameValue.trim().equals("") || loRCIdentifierValue != null
					&& !loRCIdentifierValue.trim().equals("")) {
				HashMap loValidateProps = new HashMap();
				loValidateProps.put("RecordCategoryIdentifier", loRCIdentifierValue);
				loValidateProps.put("RecordCategoryName", loRCNameValue);
				validateUniquenessForProperty("RecordCategoryName", (RMFolder) getParentFolder(), loValidateProps);
			}
			CustomObject loCustomObject = null;
			validateInactivateProperties(loMap);
			loCustomObject = (CustomObject) loMap.get("DisposalSchedule");
			// Any mention of DisposalSchedule, even a null one that clears it, sets
			// recalculatephaseretention to 5 so that phase retention is recomputed.
			if (loMap.containsKey("DisposalSchedule")) {
				if (loCustomObject != null) {
					String loChangedCustomObjectID = null;
					CustomObject loExistingCustomObjectName = null;
					try {
						loChangedCustomObjectID = loCustomObject.getId();
						loExistingCustomObjectName = (CustomObject) getPropertyValue("DisposalSchedule");
						if (loExistingCustomObjectName != null) {
							/*
							 * this condition check of there is change in the
							 * Disposal schedule attached to the category
							 */
							if (!loChangedCustomObjectID.equals(loExistingCustomObjectName.getId())) {
								aoProperties = addDisposalAllocationProps(aoProperties, new Date());
							}
						} else if (loExistingCustomObjectName == null) {
							Property loDisposalAllocationdate = ObjectFactory
									.getProperty("DisposalScheduleAllocationDate");
							loDisposalAllocationdate.setValue(new Date());
							aoProperties.add(loDisposalAllocationdate);
						}
					} catch (PropertyNotFoundException ex) {
						RMException.getRMException(1102, 40000, ex, new Object[] { this, ex.getMessage() });
					}
				}
				Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
				loReCalculatePhaseRetention.setValue(5);
				aoProperties.add(loReCalculatePhaseRetention);
			}
			super.setProperties(aoProperties);
		} catch (RMException rme) {
			RMException.getRMException(5092, 40000, rme, new Object[] { getName() });
		}
		LoggingUtil
				.setLoggerMessage(moRMlogger, "[exit] setProperties ", null, 10000);
		return;
	}

	/**
	 * This method performs the same actions as
	 * setProperties(Properties aProperties) and sets value of
	 * recalculatephaseretention property to 0 or 1 when the disposition of the
	 * container is applied.
	 * 
	 * @param aoProperties
	 * @param abFlag
	 */
	@Override
	public void setProperties(Properties aoProperties, boolean abFlag) {
		LoggingUtil.setLoggerMessage(moRMlogger,
				"[enter] setProperties | setProperties(Properties, boolean) : < {%1} > , abFlag : < " + abFlag + " >",
				aoProperties, 10000);
		try {
			if (abFlag) {
				int liRecalculate = getPropertyIntValue("recalculatephaseretention");

				// recalculatephaseretention = 5 in the supplied properties
				// leaves the flag unchanged
				Map loMap = getPropertiesMap(aoProperties);
				// A supplied recalculatephaseretention of 5 means the caller already requested a
				// recalculation, so the stored 4 or 2 is not downgraded to 0 or 1.
				if (!loMap.containsKey("recalculatephaseretention") || ((Integer) loMap.get("recalculatephaseretention"))
						.intValue() != 5) {
					// A stored value of 4 becomes 0 and a stored value of 2 becomes 1; any other
					// stored value is left as it is.
					if (liRecalculate == 4) {
						Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention.setValue(0);
						aoProperties.add(loReCalculatePhaseRetention);
					} else if (liRecalculate == 2) {
						Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention.setValue(1);
						aoProperties.add(loReCalculatePhaseRetention);
					}
				}
				// This calls the one-argument override, so the name sync, uniqueness check and
				// disposal-schedule handling also run for the flagged path.
				this.setProperties(aoProperties);
			} else {
				super.setProperties(aoProperties);
			}
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] setProperties(Properties, boolean) ", null,
					10000);
		} catch (Exception ex) {
			RMException.getRMException(2097, 40000, ex, new Object[] { getName() });
		}
	}

	/**
	 * Destroys the children of this Record Category and then the category
	 * itself
	 * 
	 * @see com.fentanix.rm.api.DisposableObject#destroy(boolean)
	 */
	public void destroy(boolean abSave) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMlogger, "[enter] destroy " + " abSave :  < " + abSave + " > ", null,
					10000);
			// Validate the children
			validateDestoyifanyChildOtherPhase();

			String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");

			// The category may only be destroyed when it inherits a cutoff, or when a parent being
			// destroyed has already set its state to -9996.
			if (lsEntityGUID == null && getState() != -9996) {
				throw RMException.getRMException(5235, 40000, null, null);
			}

			int asCurrentActionType = getPropertyIntValue("CurrentActionType");
			// Action type 3 marks an export-before-destroy; the flag is passed to every child
			// destroyed below.
			if (asCurrentActionType == 3) {
				IS_EXPORT_CALLED_BEFORE_DESTROY = true;
			}
			validateAssociatedSchedule(lsEntityGUID);

			// The destroy action is validated only for a direct destroy; a parent-driven destroy
			// (state -9996) has already validated it.
			if (getState() != -9996)
				validateAction(4);

			// Destroy the child
			RMBulkOperationsUtil bulkUtil = new RMBulkOperationsUtil();
			boolean isEDMHoldSupported = bulkUtil.isEDMHoldSupportedOnMarkers(getObjectStore());
			BaseObjects loRecordInfos = getContainees();
			Iterator loIterator = loRecordInfos.iterator();
			while (loIterator.hasNext()) {
				DisposableObject loObj = (DisposableObject) loIterator.next();
				int liType = loObj.getRMEntityType();
				boolean isOnHold = loObj.getPropertyBooleanValue("OnHold");
				// Check whether the Physical record is on hold
				if( !isOnHold && liType==303 && isEDMHoldSupported){
					if(bulkUtil.isPhysicalRecordOnHold(loObj.getObjectStore(),loObj.getId(),loObj.getName(), loObj.getRMEntityType())){
						isOnHold = true;
					}
				}
				// Records (301, 302, 303) and anything on hold take this branch; on-hold children
				// are left in place and everything else is destroyed here.
				if (liType == 301 || liType == 302
						|| liType == 303 || isOnHold) {
					// Records on hold are skipped; records without a record
					// type are destroyed from this parent
					if (!isOnHold) {
						// A record with an associated record type must not be destroyed through
						// its category, so this raises 2511 instead.
						RecordType loRecordType = ((RecordInfo) loObj).getAssociatedRecordType();
						if (loRecordType == null) {
							// Setting state -9996 before destroying tells the child it is being
							// destroyed by its parent, so it skips the checks that apply only to a
							// direct destroy.
							loObj.setState(-9996);
							((RecordInfo) loObj).setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
							((RecordInfo) loObj).destroyFromParent(abSave, this);
						} else {
							RMException.getRMException(2511, 40000, null, new Object[] { loObj.getName() });
						}
					}
				} else {

					loObj.setState(-9996);
					loObj.setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
					loObj.destroy(abSave);
				}
			}
			// State -9996 means a parent is driving the destroy, so the category removes itself
			// from that parent instead of running a standalone destroy.
			if (getState() != -9996) {
				// destroy self
				destroyEmptyContainer(abSave);
			} else {
				destroyEmptyContainerFromParent(abSave);
			}
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] destroy", null, 10000);
		} catch (RMException rme) {
			auditDestroyFailure(rme.getMessage());
			// Rollback failures are swallowed so that the original destroy failure is what reaches
			// the caller, wrapped as 5093.
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex) {
				// eat up this exception;
			}
			throw RMException.getRMException(5093, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			auditDestroyFailure(ex.getMessage());
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex1) {
				// eat up this exception;
			}
			throw RMException.getRMException(5093, 40000, ex, new Object[] { getName() });
		}

	}

	/**
	 * Destroys all children and then the category without running the schedule, action or hold
	 * checks that destroy(boolean) performs.
	 */
	public void destroyWithoutSchedule(boolean abSave) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMlogger, "[enter] destroyWithoutSchedule " + " abSave :  < " + abSave
					+ " > ", null, 10000);

			getPropertyStringValue("CutoffInheritedFrom");
			// Destroy the child
			BaseObjects loRecordInfos = getContainees();
			Iterator loIterator = loRecordInfos.iterator();
			while (loIterator.hasNext()) {
				DisposableObject loObj = (DisposableObject) loIterator.next();
				int liType = loObj.getRMEntityType();
				if (liType == 301 || liType == 302
						|| liType == 303) {
					// Records without a record type are destroyed from this
					// parent

					RecordType loRecordType = ((RecordInfo) loObj).getAssociatedRecordType();
					if (loRecordType == null) {
						loObj.setState(-9996);
						((RecordInfo) loObj).setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
						((RecordInfo) loObj).destroyFromParent(abSave, this);
					} else {
						RMException.getRMException(2511, 40000, null, new Object[] { loObj.getName() });
					}
				} else {

					loObj.setState(-9996);
					loObj.setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
					loObj.destroy(abSave);
				}
			}
			// destroy self
			destroyEmptyContainer(abSave);
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] destroy", null, 10000);
		} catch (RMException rme) {
			auditDestroyFailure(rme.getMessage());
			throw RMException.getRMException(5093, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			auditDestroyFailure(ex.getMessage());
			throw RMException.getRMException(5093, 40000, ex, new Object[] { getName() });
		}

	}

	/*
	 * This method destroy all the children after unfiling record info from this container.
	 */
	public void destroy(boolean abSave, boolean abUnfileRecordWithRType) throws RMException {
		try {

			LoggingUtil.setLoggerMessage(moRMlogger, "[enter] destroy " + " abSave :  < " + abSave + " > ", null,
					10000);
			// When false, this is the plain destroy(boolean); when true, records with a record
			// type are unfiled instead of blocking the destroy.
			if (!abUnfileRecordWithRType) {
				// Call normal destroy method
				destroy(abSave);
			} else {
				// Validate the schedule
				String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
				int asCurrentActionType = getPropertyIntValue("CurrentActionType");

				if (asCurrentActionType == 3) {
					IS_EXPORT_CALLED_BEFORE_DESTROY = true;
				}
				validateAssociatedSchedule(lsEntityGUID);

				if (getState() != -9996)
					validateAction(4);

				// Destroy the child
				BaseObjects loRecordInfos = getContainees();
				Iterator loIterator = loRecordInfos.iterator();
				while (loIterator.hasNext()) {
					DisposableObject loObj = (DisposableObject) loIterator.next();
					int liType = loObj.getRMEntityType();
					if (liType == 301 || liType == 302
							|| liType == 303) {
						// Records without a record type are destroyed from
						// this parent

						RecordType loRecordType = ((RecordInfo) loObj).getAssociatedRecordType();
						if (loRecordType == null) {
							loObj.setState(-9996);
							((RecordInfo) loObj).setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
							((RecordInfo) loObj).destroyFromParent(abSave, this);
						} else {
							// A record that has a record type is only unfiled from this category
							// when it is also filed elsewhere, so it still has a container; if
							// this is its only container, 2511 is raised.
							Folders loParents = ((RecordInfo) loObj).getContainers();
							// Unfile the Record info if it is filed in multiple containers.
							if (loParents.size() > 1) {
								((Document) loObj.thisBaseObject()).unfile(this);
							} else {
								RMException.getRMException(2511, 40000, null, new Object[] { loObj.getName() });
							}
						}
					} else {

						loObj.setState(-9996);
						loObj.setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
						loObj.destroy(abSave);
					}
				}
				// destroy self
				destroyEmptyContainer(abSave);
			}
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] destroy", null, 10000);
		} catch (RMException rme) {
			// The failure is audited here only on the unfile path, because the plain destroy path
			// audits its own failure.
			if (abUnfileRecordWithRType) {
				auditDestroyFailure(rme.getMessage());
			}
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex) {
				// eat up this exception;
			}
			RMException.getRMException(5093, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			if (abUnfileRecordWithRType) {
				auditDestroyFailure(ex.getMessage());
			}
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex1) {
				// eat up this exception;
			}
			RMException.getRMException(5093, 40000, ex, new Object[] { getName() });
		}

	}

	/*
	 * This method ignores the specified sorting properties and returns the XML
	 * representation of the List of its children of specified subtype. For
	 * containers it queries the Folder list and, for implementation types 601,
	 * 603 and 604 when record types are requested, it also queries the records.
	 * The result sets are merged by using a merge file and sent as XML.
	 * 
	 * @param aiRMTypes RM types for filtering, can be null
	 * @param asArrProps properties to be retrieved
	 * @return the XML of the contained items
	 */
	public String getContaineesXML(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden) {

		try {
			// A null or empty type filter means every containee type this category allows.
			if (aiRMTypes == null || aiRMTypes.length == 0) {
				aiRMTypes = getAllAllowedContaineeType();
			}
			String lsResultXML = null;
			String lsQueryXML = retreiveContainers(aiRMTypes, asArrProps);
			String lsFolderXML = RMUtil._getResultSet((ObjectStore) ObjectFactory.getObjectStore(getObjectStoreId(),
					getSession()), lsQueryXML, 2);

			int liImplementationType = getRMImplementationType();
			// Records are queried only for implementation types 601, 603 and 604, and only when a
			// record type (300-303) is requested; otherwise only the folder query result is
			// returned.
			if (((liImplementationType == 601 || liImplementationType == 603
					|| liImplementationType == 604) && (containsValue(aiRMTypes, 300) || containsValue(aiRMTypes, 301)
					|| containsValue(aiRMTypes, 302) || containsValue(aiRMTypes, 303)))) {
				lsQueryXML = retreiveRecord(aiRMTypes, asArrProps);
				String lsRecordXML = RMUtil._getResultSet(getObjectStore(), lsQueryXML, 1);
				// When no container type is requested, the record result is returned alone instead
				// of being merged with the folder result.
				if (!containsValue(aiRMTypes, 101)
						&& !containsValue(aiRMTypes, 102)
						&& !containsValue(aiRMTypes, 105)
						&& !containsValue(aiRMTypes, 108)
						&& !containsValue(aiRMTypes, 110)
						&& !containsValue(aiRMTypes, 106)) {
					lsResultXML = lsRecordXML;
				} else {
					lsResultXML = RMUtil._getMergedXML(lsFolderXML, lsRecordXML, "GetContaineeMerge.xsl");
				}
			} else {
				lsResultXML = lsFolderXML;
			}

			return lsResultXML;

		} catch (RMException rme) {
			throw RMException.getRMException(2022, 40000, rme, new Object[] { getName() });
		}
	}

	/*
	 * Same as getContaineesXML(int[], String[], boolean), limiting the number
	 * of folder and record results.
	 * 
	 * @param aiRMTypes RM types for filtering, can be null
	 * @param asArrProps properties to be retrieved
	 * @param aiMaxResultForFolder Specifies the Maximum Result for a folder
	 * @param aiMaxResultForRecord Specifies the Maximum Result for a record
	 * @return the XML of the contained items
	 */
	public String getContaineesXML(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden,
			int aiMaxResultForFolder, int aiMaxResultForRecord) {

		try {
			if (aiRMTypes == null || aiRMTypes.length == 0) {
				aiRMTypes = getAllAllowedContaineeType();
			}
			String lsResultXML = null;
			String lsQueryXML = retreiveContainers(aiRMTypes, asArrProps);
			String lsFolderXML = RMUtil._getResultSet((ObjectStore) ObjectFactory.getObjectStore(getObjectStoreId(),
					getSession()), lsQueryXML, 2, aiMaxResultForFolder);

			int liImplementationType = getRMImplementationType();
			if (((liImplementationType == 601 || liImplementationType == 603
					|| liImplementationType == 604) && (containsValue(aiRMTypes, 300) || containsValue(aiRMTypes, 301)
					|| containsValue(aiRMTypes, 302) || containsValue(aiRMTypes, 303)))) {
				lsQueryXML = retreiveRecord(aiRMTypes, asArrProps);
				String lsRecordXML = RMUtil._getResultSet(getObjectStore(), lsQueryXML, 1,
						aiMaxResultForRecord);
				if (!containsValue(aiRMTypes, 101)
						&& !containsValue(aiRMTypes, 102)
						&& !containsValue(aiRMTypes, 105)
						&& !containsValue(aiRMTypes, 108)
						&& !containsValue(aiRMTypes, 110)
						&& !containsValue(aiRMTypes, 106))

				{
					lsResultXML = lsRecordXML;
				} else {
					lsResultXML = RMUtil._getMergedXML(lsFolderXML, lsRecordXML, "GetContaineeMerge.xsl");
				}
			} else {
				lsResultXML = lsFolderXML;
			}

			return lsResultXML;

		} catch (RMException rme) {
			throw RMException.getRMException(2022, 40000, rme, new Object[] { getName() });
		}
	}

	/**
	 * This method ignores the specified sorting properties and returns a
	 * collection of its children. For folders and, for implementation types
	 * 601, 603 and 604 when record types are requested, for records it uses a
	 * query.
	 * 
	 * @param aiRMTypes
	 *            RM types for filtering, can be null
	 * @param asArrProps
	 *            ignored, only the OIID is retrieved
	 * @return , BaseObjects, collection of the contained items
	 */
	public BaseObjects getContainees(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden) {
		try {
			if (aiRMTypes == null || aiRMTypes.length == 0) {
				aiRMTypes = getAllAllowedContaineeType();
			}
			// Caller-supplied properties are replaced because only the OIID is needed to resolve
			// the RM objects.
			asArrProps = new String[] { "OIID" };
			String lsQueryXML = retreiveContainers(aiRMTypes, asArrProps);
			BaseObjects loContainers = RMUtil._getQueriedObjects(getObjectStore(), lsQueryXML,
					2);
			BaseObjects loRecords = null;

			int liImplementationType = getRMImplementationType();
			if (((liImplementationType == 601 || liImplementationType == 603
					|| liImplementationType == 604) && (containsValue(aiRMTypes, 300) || containsValue(aiRMTypes, 301)
					|| containsValue(aiRMTypes, 302) || containsValue(aiRMTypes, 303)))) {
				lsQueryXML = retreiveRecord(aiRMTypes, asArrProps);
				loRecords = RMUtil._getQueriedObjects(getObjectStore(), lsQueryXML, 1);

				if (!containsValue(aiRMTypes, 101)
						&& !containsValue(aiRMTypes, 102)
						&& !containsValue(aiRMTypes, 105)
						&& !containsValue(aiRMTypes, 108)
						&& !containsValue(aiRMTypes, 110)
						&& !containsValue(aiRMTypes, 106)) {
					// With only record types requested, the folder results are dropped and just
					// the records are kept.
					loContainers.clear();
					loContainers.addAll(loRecords);
				} else {

					loContainers.addAll(loRecords);
				}

			}

			BaseObjects loRMObjects = getRMObjects(loContainers);
			return loRMObjects;

		} catch (RMException rme) {
			throw RMException.getRMException(2023, 40000, rme, new Object[] { getName() });
		}

	}

	/**
	 * Same as getContainees(int[], String[], boolean), limiting the number of
	 * folder and record results.
	 * 
	 * @param aiRMTypes
	 *            RM types for filtering, can be null
	 * @param asArrProps
	 *            ignored, only the OIID is retrieved
	 * @param aiMaxResultForFolder
	 *            Specifies the Maximum Result for folders
	 * @param aiMaxResultForRecord
	 *            Specifies the Maximum Result for RecordInfo objects
	 * @return , BaseObjects, collection of the contained items
	 */
	public BaseObjects getContainees(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden,
			int aiMaxResultForFolder, int aiMaxResultForRecord) {
		try {
			if (aiRMTypes == null || aiRMTypes.length == 0) {
				aiRMTypes = getAllAllowedContaineeType();
			}
			asArrProps = new String[] { "OIID" };
			String lsQueryXML = retreiveContainers(aiRMTypes, asArrProps);
			BaseObjects loContainers = RMUtil._getQueriedObjects(getObjectStore(), lsQueryXML,
					2, aiMaxResultForFolder);
			BaseObjects loRecords = null;

			int liImplementationType = getRMImplementationType();
			if (((liImplementationType == 601 || liImplementationType == 603
					|| liImplementationType == 604) && (containsValue(aiRMTypes, 300) || containsValue(aiRMTypes, 301)
					|| containsValue(aiRMTypes, 302) || containsValue(aiRMTypes, 303)))) {
				lsQueryXML = retreiveRecord(aiRMTypes, asArrProps);
				loRecords = RMUtil._getQueriedObjects(getObjectStore(), lsQueryXML, 1,
						aiMaxResultForRecord);

				if (!containsValue(aiRMTypes, 101)
						&& !containsValue(aiRMTypes, 102)
						&& !containsValue(aiRMTypes, 105)
						&& !containsValue(aiRMTypes, 108)
						&& !containsValue(aiRMTypes, 110)
						&& !containsValue(aiRMTypes, 106)) {
					loContainers.clear();
					loContainers.addAll(loRecords);
				} else {

					loContainers.addAll(loRecords);
				}

			}

			BaseObjects loRMObjects = getRMObjects(loContainers);
			return loRMObjects;

		} catch (RMException rme) {
			throw RMException.getRMException(2023, 40000, rme, new Object[] { getName() });
		}

	}

	/**
	 * Determines and returns the RM object types allowed inside this Record
	 * Category. If the category has a sub folder, the AllowedRMTypes property
	 * is returned, otherwise the types allowed in an empty category.
	 * 
	 * @return the RMType values of allowed rmtypes that can be contained
	 * @throws RMException
	 */
	public Values getAllowedContainee() throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMlogger, "[enter] getAllowedContainee ", null, 10000);
			Values loValues = ObjectFactory.getValues();
			int[] liArrAllowedType = null;
			/*
			 * check if the folder has any subfolder
			 */
			StringBuilder sb = new StringBuilder();
			// TOP 1 is enough, since only the presence of a non-deleted sub folder matters, not
			// how many there are.
			sb.append("SELECT TOP 1 ").append("rf").append(".").append("Id");
			sb.append(" FROM ").append("RMFolder").append(" ").append("rf");
			sb.append(" WHERE ").append("rf").append(".").append("Parent").append(" = OBJECT('").append(getId())
					.append("')");
			sb.append(" AND ").append("rf").append(".").append("IsDeleted").append(" = FALSE");
			String lsQuery = sb.toString();
			ObjectStore loObjectStore = ObjectFactory.getObjectStore(getObjectStoreId(), getSession());
			String lsResultSet = RMUtil._getResultSet(loObjectStore, lsQuery);
			String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			// With no sub folder, the empty-category list for the implementation type is returned,
			// not the stored AllowedRMTypes.
			if (lsArrIds == null || lsArrIds.length == 0) {
				int liImplType = getRMImplementationType();
				liArrAllowedType = getAllowedContaineesIfEmpty(liImplType);
				for (int liIndex = 0; liIndex < liArrAllowedType.length; liIndex++) {
					Value loValue = ObjectFactory.getValue();
					loValue.setValue(liArrAllowedType[liIndex]);
					loValues.add(loValue);
				}
			} else {
				/*
				 * return the AllowedRMTypes property
				 */
				Properties allowedRMTypes = getProperties(new String[] { "AllowedRMTypes" });
				// This early return skips the exit log line.
				loValues = ((Property) allowedRMTypes.get(0)).getValuesValue();
				return loValues;
			}
			LoggingUtil.setLoggerMessage(moRMlogger, "[exit] getAllowedContainee | return : < {%1} >",
					new Object[] { loValues }, 10000);
			return loValues;
		} catch (RMException rme) {
			throw RMException.getRMException(2021, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2021, 40000, ex, new Object[] { getName() });
		}
	}

	private final static RMLogger moRMlogger = RMLogger.getLogger(RecordCategoryImpl.class);
}
