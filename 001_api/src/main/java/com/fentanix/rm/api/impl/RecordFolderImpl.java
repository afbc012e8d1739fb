/*
 * Wraps a repository Folder as a records-management container and implements creating it,
 * declaring records through it, adding volumes, destroying it and listing its containees. Creation
 * runs through the parent-based constructor. It validates the class's entity type and the parent,
 * fills default name properties, adds the subfolder, stores the computed AllowedRMTypes and
 * AllowedRMContainees, and adds a first volume unless the type is 106. Every declaration method
 * first looks for an open type 103 volume and forwards to it; without one, only a container whose
 * getFolderType is 106 and that allows type 303 declares on itself. Destruction removes children
 * before the container, marks each destroyed child with state -9996 and hands on the shared
 * IS_EXPORT_CALLED_BEFORE_DESTROY flag. Containee queries fetch folders and, on type 106
 * containers, records, then merge or choose between the two results.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordFolderContainer;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every constructor calls super(null) and attaches the backing Folder later through setBaseObject;
 * the parent-based constructor does so only after the subfolder has been created in the
 * repository.
 */
public class RecordFolderImpl extends RMRecordContainerImpl implements
		RecordFolder {
	/**
	 * Shared logger for the enter and exit trace messages written by this class.
	 */
	private static final RMLogger moRMLogger = RMLogger
			.getLogger(RecordFolderImpl.class);

	/**
	 * Wraps an existing folder after reading its entity type and deletion flag from the
	 * repository.
	 */
	RecordFolderImpl(Folder aoFolder) throws RMException {
		super(null);
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] RecordFolderImpl(Folder) | aoFolder : < {%1} >", new Object[] {
							aoFolder }, 10000);

			checkForNull(aoFolder, " Folder ");

			// Both properties are fetched in one call and read back by position, so index 0 is
			// RMEntityType and index 1 is IsDeleted; reordering the name array changes which value
			// each line reads.
			Properties loProperties = aoFolder.getProperties(new String[] {
					"RMEntityType",
					"IsDeleted" });
			int liType = ((Property) loProperties.get(0)).getIntValue();
			boolean isDeleted = ((Property) loProperties.get(1))
					.getBooleanValue();
			if (!(liType == 110
					|| liType == 108
					|| liType == 105 || liType == 106)) {
				RMException.getRMException(1103, 40000, null, new Object[] { aoFolder });
			}
			// A folder flagged as deleted is refused with error 1115, naming the folder, before it
			// is attached.
			if (isDeleted) {
				throw RMException.getRMException(1115, 40000, null, new Object[] { aoFolder
						.getName() });
			}
			setBaseObject(aoFolder);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] RecordFolderImpl(Folder)", null, 10000);
		} catch (RMException e) {
			// RMExceptions pass through unchanged, so only a missing property is turned into error
			// 1102.
			throw e;
		}

		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] { this,
					ex.getMessage() });
		}
	}

	/**
	 * Attaches the folder without reading any of its properties; the entity type is taken from
	 * aiRMObjectType as the caller gives it, and an RMException from these steps is rewrapped as
	 * 2024 with the folder name.
	 */
	RecordFolderImpl(Folder aoFolder, int aiRMObjectType, boolean abValidate)
			throws RMException {
		super(null);
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] RecordFolderImpl(Folder) | aoFolder : < {%1} >", new Object[] {
							aoFolder }, 10000);
			checkForNull(aoFolder, " Folder ");
			setRMEntityType(aiRMObjectType);
			setBaseObject(aoFolder);

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] RecordFolderImpl(Folder)", null, 10000);
		} catch (RMException e) {
			throw RMException.getRMException(2024, 40000, e, new Object[] { aoFolder.getName() });

		}
	}

	/**
	 * Creates a new subfolder of class asRFClassId under aoParent and makes this object wrap it. A
	 * null aoProps is replaced by an empty property collection, so callers may pass null.
	 */
	RecordFolderImpl(RMRecordFolderContainer aoParent, String asRFName,
			String asRFClassId, Properties aoProps, Permissions aoACLs)
			throws RMException {
		super(null);

		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] RecordFolderImpl | aoParent : < {%1} > , asRFName : < {%2} > ,asRFClassId : < {%3} > ,aoProps : < {%4} >,aoACLs : < {%5} >",
						new Object[] { aoParent, asRFName, asRFClassId,
								aoProps, aoACLs }, 10000);
		Folder loFolder = null;
		try {
			checkForNull(aoParent, "Parent");
			checkForNull(asRFName, "Record FolderName ");
			checkForNull(asRFClassId, "RecordFolder ClassID ");

			RMObjectStore loRMOS = aoParent.getObjectStore();

			if (aoProps == null)
				aoProps = ObjectFactory.getProperties();

			// The entity type comes from the class definition, not from aoProps: the class
			// description fetched with getObject(25, asRFClassId) is asked for its RMEntityType
			// description as XML.
			ClassDescription loClassDescription = (ClassDescription) aoParent
					.getObjectStore().getObject(25,
							asRFClassId);
			String lsPropDescs = loClassDescription
					.getPropertyDescriptionsXML(new String[] { "RMEntityType" });
			Document propDoc = RMUtil._createXMLDoc(lsPropDescs);

			NodeList lnPropDescs = propDoc.getElementsByTagName("propdef");
			Node lnPropDesc = lnPropDescs.item(0);

			// The first propdef element's first child holds the type as text; Integer.valueOf
			// throws NumberFormatException if it is not numeric, which the generic catch turns
			// into error 2025.
			int liRMType = Integer.valueOf(lnPropDesc.getFirstChild()
					.getNodeValue());
			// Only class types 102, 105, 106, 108 and 110 can be created here; any other gives
			// 4514, which the catch rewraps as 2025.
			if (liRMType != 102
					&& liRMType != 105
					&& liRMType != 108
					&& liRMType != 110
					&& liRMType != 106) {
				throw RMException.getRMException(4514, 40000, null, null);
			}

			/**
			 * Validate for Parent Folder Closed state and allowed containee
			 * type
			 **/

			RMRecordContainerImpl targetParent = (RMRecordContainerImpl) aoParent;
			if (targetParent.isClosed(false) && !targetParent.isReOpened()) {
				RMException.getRMException(5063, 40000, null, new Object[] { targetParent });
			}
			// Checked before anything is written to the repository, so a refused type reaches the
			// catch with loFolder still null and nothing to clean up.
			int[] liArrAllowedContainee = aoParent.getAllowedContaineeType();

			if (!containsValue(liArrAllowedContainee, liRMType))
				throw RMException.getRMException(2014, 40000, null, null);

			/**
			 * Edit the WebCM Properties
			 */

			editRFProperties(aoProps, asRFName, liRMType, loRMOS);
			// editRFProperties has already added the default identifier, name and home location to
			// aoProps, so the container validation sees the property set that will be stored.
			validateContainerProperties(aoParent, aoProps, liRMType);

			// From here on a repository folder exists; any later failure reaches a catch with
			// loFolder set, and deleteContent removes it together with its containees.
			loFolder = ((Folder) aoParent.thisBaseObject()).addSubFolder(
					asRFName, asRFClassId, aoProps, aoACLs);
			// Attached before the allowed types are computed and before a volume is added, because
			// both steps work on this object: getAllowedContainee reads its entity type and
			// createVolume passes this as the volume's parent.
			setBaseObject(loFolder);

			Properties loProperties = ObjectFactory.getProperties();

			Property loRMTypeProp = ObjectFactory
					.getProperty("AllowedRMTypes");
			// The allowed types follow from the folder's own entity type, e.g. a 110 folder gets
			// {103, 303}; AllowedRMContainees is derived from the same list, and both are written
			// in one setProperties call on the raw folder.
			Values loValues = getAllowedContainee();
			loRMTypeProp.setValue(loValues);
			loProperties.add(loRMTypeProp);

			Property loRMContaineesProp = ObjectFactory
					.getProperty("AllowedRMContainees");
			loRMContaineesProp.setValue(getAllowedRMContaineeTypes(loValues));
			loProperties.add(loRMContaineesProp);

			loFolder.setProperties(loProperties);

			// Type 106 containers never get volumes, since createVolume refuses them with 2017;
			// every other type gets a volume whose properties are copied from this folder by
			// getDefaultVolumeProperties.
			if (liRMType != 106)
				addVolume(getDefaultVolumeProperties(aoParent), null);

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] RecordFolderImpl", null, 10000);

		}

		catch (RMException rme) {
			// deleteContent returns at once when loFolder is null, i.e. when the failure came
			// before addSubFolder. Both catches report 2025 with the requested name and the
			// parent's name.
			deleteContent(loFolder);
			throw RMException.getRMException(2025, 40000, rme, new Object[] { asRFName,
					aoParent.getName() });

		} catch (Exception e) {
			deleteContent(loFolder);
			e.printStackTrace();
			throw RMException.getRMException(2025, 40000, e, new Object[] { asRFName,
					aoParent.getName() });
		}

	}

	/**
	 * Undoes a partial creation by deleting each direct containee, then refreshing and deleting
	 * the folder itself. Every containee is cast to Folder, so this expects only subfolders such
	 * as the volume added by the constructor.
	 */
	private void deleteContent(Folder aoFolder) {
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] deleteContent | aoFolder : < {%1} >",
						new Object[] { aoFolder }, 10000);
		if (aoFolder == null) {
			return;
		}

		BaseObjects loBaseObjects = aoFolder.getContainees();
		Iterator loIter = loBaseObjects.iterator();
		while (loIter.hasNext()) {
			Folder loInnerFolder = (Folder) loIter.next();
			loInnerFolder.delete();
		}
		aoFolder.refresh();
		aoFolder.delete();
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] deleteContent", null, 10000);
	}

	/**
	 * Adds defaults to aoProps in place and never overwrites values the caller supplied. Example:
	 * for asRFName "Case-A", type 110 and aoProps holding only Location=L, it adds
	 * RecordFolderIdentifier "Case-A", HomeLocation L and RecordFolderName "Case-A".
	 */
	private void editRFProperties(Properties aoProps, String asRFName,
			int aiRMType, RMObjectStore aoRMOS) throws RMException {
		try {
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] editRFProperties | aoProps : < {%1} > , asRFName : < {%2} > ,aiRMType : < "
									+ aiRMType + " > ,aoRMOS : < {%3} >",
							new Object[] { aoProps, asRFName, aoRMOS }, 10000);

			// Looked up by property name; a name present with a null value counts as absent in the
			// checks below, so its default is added.
			Map loMap = getPropertiesMap(aoProps);

			if (loMap.get("RecordFolderIdentifier") == null) {
				Property loFolIdentifier = ObjectFactory
						.getProperty("RecordFolderIdentifier");
				loFolIdentifier.setValue(asRFName);
				aoProps.add(loFolIdentifier);
			}

			// Type 105 folders never receive a HomeLocation default; for other types the default
			// is whatever Location holds, and the cast needs that value to be a CustomObject or
			// null.
			if (loMap.get("HomeLocation") == null
					&& aiRMType != 105) {
				Property loHomeLocation = ObjectFactory
						.getProperty("HomeLocation");
				loHomeLocation.setValue((CustomObject) loMap
						.get("Location"));
				aoProps.add(loHomeLocation);
			}

			if (loMap.get("RecordFolderName") == null) {
				Property loRecordFolderName = ObjectFactory
						.getProperty("RecordFolderName");
				loRecordFolderName.setValue(asRFName);
				aoProps.add(loRecordFolderName);
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] editRFProperties", null, 10000);

		} catch (RMException rme) {
			// Any failure while adding defaults is reported as 2026, naming the folder being
			// built.
			throw RMException.getRMException(2026, 40000, rme, new Object[] { asRFName });

		} catch (Exception e) {
			throw RMException.getRMException(2026, 40000, e, new Object[] { asRFName });
		}
	}

	/**
	 * Reads the multi-valued AllowedRMTypes property stored on this folder into an int array in
	 * stored order; an empty value list gives an empty array. Nothing is recomputed from the
	 * entity type, unlike getAllowedContainee.
	 */
	@Override
	public int[] getAllAllowedContaineeType() throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getAllAllowedContaineeType", null, 10000);

			int[] liArrAllowedType = null;
			Values loValues = getPropertyValuesValue("AllowedRMTypes");
			int liSize = loValues.size();
			liArrAllowedType = new int[liSize];

			for (int iIndex = 0; iIndex < liSize; iIndex++) {
				Value loValue = (Value) loValues.get(iIndex);
				liArrAllowedType[iIndex] = loValue.getIntValue();
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getAllAllowedContaineeType " + " liArr : < "
							+ Arrays.toString(liArrAllowedType) + " >", null,
					10000);

			return liArrAllowedType;

		} catch (RMException e) {
			throw RMException.getRMException(2027, 40000, e, new Object[]{getName()});
		}

		
		catch (Exception e) {
			throw RMException.getRMException(2027, 40000, e, new Object[]{getName()});
		}

	}

	/**
	 * Returns the open volume of this folder, or null if there is none or
	 * the folder is a physical container.
	 * 
	 * @return Volume
	 * @throws RMException
	 */
	public Volume getActiveVolume() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getActiveVolume ", null, 10000);
		try {
			Volume loActiveVolume = null;
			if (getRMEntityType() != 106) {
				int[] liArrVolumes = { 103 };
				BaseObjects loBaseObjects = getContainees(liArrVolumes);
				Iterator loIterator = loBaseObjects.iterator();
				// a volume without a close date is still open
				while (loIterator.hasNext()) {
					Volume loVolume = (Volume) loIterator.next();
					Date loCloseDate = loVolume.getPropertyDateValue("DateClosed");
					// If several volumes have no DateClosed, each one overwrites the last, so the
					// volume returned is the last such one in containee order.
					if (loCloseDate == null) {
						loActiveVolume = loVolume;
					}
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getActiveVolume | return : < {%1} >",
					new Object[] { loActiveVolume }, 10000);
			return loActiveVolume;
		} catch (PropertyNotFoundException e) {
			// A volume without a DateClosed property is reported as 1102; any other failure as
			// 2012.
			throw RMException.getRMException(1102, 40000, e, new Object[] { getName(), e.getMessage() });
		} catch (Exception e) {
			throw RMException.getRMException(2012, 40000, e, new Object[] { getName() });
		}
	}

	/**
	 * Declares through the active volume, or directly on a physical
	 * container that has no active volume.
	 */
	@Override
	public RecordInfo declare(String asURL, String[] asArrVersion,
			RMFolder[] aoArrFolder, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs,
			boolean abAutoname, boolean abValidate) throws RMException {
		// An open volume takes the declaration whatever this folder's type. Without one, a folder
		// type other than 106 is refused with 2012, and a 106 container that does not allow type
		// 303 with 2532; only then does the inherited declare run.
		try {
			Volume lVolumeActive = getActiveVolume();
			if (null != lVolumeActive) {
				return lVolumeActive.declare(asURL, asArrVersion,
						aoArrFolder, aoRecordProps, asRecordInfoClassID,
						aoRecordACLs, abAutoname, abValidate);
			}
			// declare API on Record folder is allowed only for Physical
			// container type
			else if (getFolderType() != 106) {
				throw RMException.getRMException(2012, 40000, null, new Object[]{this.getName()});
			}

			// get the allowed containee types
			int[] loArr = getAllowedContaineeType();
			// Check if physical container can hold records
			if (!containsValue(loArr, 303)) {
				throw RMException.getRMException(2532, 40000, null, new Object[]{this.getName()});
			}

			return super.declare(asURL, asArrVersion, aoArrFolder,
					aoRecordProps, asRecordInfoClassID, aoRecordACLs,
					abAutoname, abValidate);

		} catch (NullPointerException ex) {
			// Every failure, including the 2012 and 2532 refusals above, leaves as 2028 with the
			// original as cause.
			throw RMException.getRMException(2028, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(2028, 40000, ex, null);
		}
	}

	/**
	 * @see RecordFolder#declare(String, String[], RMFolder[], Properties, String, Permissions, boolean)
	 * 
	 * Declares through the active volume, or directly on a physical
	 * container that has no active volume.
	 */
	@Override
	public RecordInfo declare(String asURI, String[] asArrVersion,
			RMFolder[] aoArrFolder, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs,
			boolean abAutoname) throws RMException {
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] declare | asURI : < {%1} > , asArrVersion : < {%2} > ,aoArrFolder : < {%3} > ,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >,aoRecordACLs : < {%6} >,sabAutoname : < "
								+ abAutoname + " >", new Object[] { asURI,
								asArrVersion, aoArrFolder, aoRecordProps,
								asRecordInfoClassID, aoRecordACLs }, 10000);
		try {
			// Routed exactly like the eight-argument declare, without the abValidate flag.
			Volume lVolumeActive = getActiveVolume();
			if (null != lVolumeActive) {
				return lVolumeActive.declare(asURI, asArrVersion,
						aoArrFolder, aoRecordProps, asRecordInfoClassID,
						aoRecordACLs, abAutoname);
			}
			// declare API on Record folder is allowed only for Physical
			// container type
			else if (getFolderType() != 106) {
				throw RMException.getRMException(2012, 40000, null, new Object[]{this.getName()});
			}

			// get the allowed containee types
			int[] loArr = getAllowedContaineeType();
			// Check if physical container can hold records
			if (!containsValue(loArr, 303))
				throw RMException.getRMException(2532, 40000, null, new Object[]{this.getName()});

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] declare", null, 10000);
			return super.declare(asURI, asArrVersion, aoArrFolder,
					aoRecordProps, asRecordInfoClassID, aoRecordACLs,
					abAutoname);

		} catch (RMException ex) {
			// Unlike the eight-argument form, RMExceptions here are rewrapped as 1004, so the
			// refusals above reach the caller as 1004; only other exceptions become 2028.
			throw RMException.getRMException(1004, 40000, ex, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2028, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(2028, 40000, ex, null);
		}
	}

	/**
	 *
	 * @see RecordFolder#declareAndClassify(String, String[], RMFolder[],
	 *      Properties, String, Permissions, boolean, boolean)
	 *
	 *          Wrapper for declareAndClassify API
	 *
	 */
	@Override
	public RecordInfo declareAndClassify(String asURI, String[] asArrVersion,
			RMFolder[] aoArrFolder, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs,
			boolean abAutoname, boolean abValidate) throws RMException {
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] declare | asURI : < {%1} > , asArrVersion : < {%2} > ,aoArrFolder : < {%3} > ,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >,aoRecordACLs : < {%6} >,sabAutoname : < "
								+ abAutoname + " >", new Object[] { asURI,
								asArrVersion, aoArrFolder, aoRecordProps,
								asRecordInfoClassID, aoRecordACLs }, 10000);
		try {
			// Same routing as declare, but calls declareAndClassify on the open volume or on the
			// inherited implementation.
			Volume lVolumeActive = getActiveVolume();
			if (null != lVolumeActive) {
				return lVolumeActive.declareAndClassify(asURI, asArrVersion,
						aoArrFolder, aoRecordProps, asRecordInfoClassID,
						aoRecordACLs, abAutoname, abValidate);
			}
			// declare API on Record folder is allowed only for Physical
			// container type
			else if (getFolderType() != 106) {
				throw RMException.getRMException(2012, 40000, null, new Object[]{this.getName()});
			}

			// get the allowed containee types
			int[] loArr = getAllowedContaineeType();
			// Check if physical container can hold records
			if (!containsValue(loArr, 303)) {
				throw RMException.getRMException(2532, 40000, null, new Object[]{this.getName()});
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] declare", null, 10000);
			return super.declareAndClassify(asURI, asArrVersion, aoArrFolder,
					aoRecordProps, asRecordInfoClassID, aoRecordACLs,
					abAutoname, abValidate);

		} catch (RMException ex) {
			// RMExceptions, the refusals included, leave as 1004; other exceptions as 2028.
			throw RMException.getRMException(1004, 40000, ex, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2028, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(2028, 40000, ex, null);
		}
	}

	/**
	 * @see RecordFolder#declareAllVersions(String, boolean, RMFolder[],
	 *      Properties, String, Permissions, boolean, Map,boolean)
	 * 
	 * Declares through the active volume, or directly on a physical
	 * container that has no active volume.
	 */
	@Override
	public RecordInfos declareAllVersions(String asURL, boolean abAllVersion,
			RMFolder[] aoArrFolderFiled, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs,
			boolean abAutoname, java.util.Map aoError, boolean abValidate)
			throws RMException {
		try {
			// Same routing as declare; aoError and abValidate are handed unchanged to whichever
			// target runs.
			Volume lVolumeActive = getActiveVolume();
			if (null != lVolumeActive) {
				return lVolumeActive.declareAllVersions(asURL, abAllVersion,
						aoArrFolderFiled, aoRecordProps, asRecordInfoClassID,
						aoRecordACLs, abAutoname, aoError, abValidate);
			}
			// declareAllVersion API on Record folder is allowed only for
			// Physical
			// container type
			else if (getFolderType() != 106) {
				throw RMException.getRMException(2012, 40000, null, new Object[]{this.getName()});
			}

			// get the allowed containee types
			int[] loArr = getAllowedContaineeType();
			// Check if physical container can hold records
			if (!containsValue(loArr, 303)) {
				throw RMException.getRMException(2532, 40000, null, new Object[]{this.getName()});
			}

			return super.declareAllVersions(asURL, abAllVersion,
					aoArrFolderFiled, aoRecordProps, asRecordInfoClassID,
					aoRecordACLs, abAutoname, aoError, abValidate);

		} catch (NullPointerException ex) {
			// All failures, refusals included, are reported as 2028.
			throw RMException.getRMException(2028, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(2028, 40000, ex, null);
		}
	}

	@Override
	public RecordInfos declareAllVersions(String asURI, boolean abAllVersion,
			RMFolder[] aoArrFoldersFiled, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs,
			boolean abAutoname, java.util.Map aoErrorMap) throws RMException {
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] declareAllVersions | asURI : < {%1} > , abAllVersion : < "
								+ abAllVersion
								+ " >,aoArrFoldersFiled : < {%2} >,aoRecordProps : < {%3} > ,asRecordInfoClassID : < {%4} > ,aoRecordACLs : < {%5} >,abAutoname : < "
								+ abAutoname
								+ " >,aoErrorMap : < {%6} >",
						new Object[] { asURI, aoArrFoldersFiled, aoRecordProps,
								asRecordInfoClassID, aoRecordACLs, aoErrorMap },
						10000);
		try {
			// Same routing as declare. The inherited call takes a HashMap, so aoErrorMap must be a
			// HashMap or null; any other Map fails the cast with ClassCastException, which is
			// reported as 2539.
			Volume lVolumeActive = getActiveVolume();
			if (null != lVolumeActive) {
				return lVolumeActive.declareAllVersions(asURI, abAllVersion,
						aoArrFoldersFiled, aoRecordProps, asRecordInfoClassID,
						aoRecordACLs, abAutoname, aoErrorMap);
			}
			// declareAllVersion API on Record folder is allowed only for
			// Physical
			// container type
			else if (getFolderType() != 106) {
				throw RMException.getRMException(2012, 40000, null, new Object[]{this.getName()});

			}

			// get the allowed containee types
			int[] loArr = getAllowedContaineeType();
			// Check if physical container can hold records
			if (!containsValue(loArr, 303)) {
					throw RMException.getRMException(2532, 40000, null, new Object[]{this.getName()});
			}

			return super.declareAllVersions(asURI, abAllVersion,
					aoArrFoldersFiled, aoRecordProps, asRecordInfoClassID,
					aoRecordACLs, abAutoname, (HashMap) aoErrorMap);

		} catch (RMException ex) {
			// All failures here, refusals included, are reported as 2539.
			throw RMException.getRMException(2539, 40000, ex, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2539, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(2539, 40000, ex, null);
		}
	}

	/**
	 * External API that calls the createVolume method.
	 * 
	 * @param aVolumeProps
	 * @param aVolumeACLs
	 * @return Volume
	 * @throws RMException
	 */

	public Volume addVolume(Properties aVolumeProps, Permissions aVolumeACLs)
			throws RMException {
		// A null name makes createVolume use the generated volume name.
		return createVolume(null, aVolumeProps, aVolumeACLs);
	}

	/**
	 * Creates the new volume.
	 * 
	 * @param volumeName
	 * @param aVolumeProps
	 * @param aVolumeACLs
	 * @return Volume
	 * @throws RMException
	 */
	private Volume createVolume(String volumeName, Properties aVolumeProps,
			Permissions aVolumeACLs) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] addVolume | aVolumeProps : < {%1} > , aVolumeACLs : < {%2} >",
				new Object[] { aVolumeProps, aVolumeACLs }, 10000);
		try {
			// physical container cannot hold volumes
			if (getFolderType() == 106) {
				throw RMException.getRMException(2017, 40000, null, null);
			}

			// Get the autogenerated volume name; it is used when no name is given
			String folderUniqueIdentifier = getVolumeName();
			if (volumeName == null) {
				volumeName = folderUniqueIdentifier;
			}
			// The first class description registered for type 103 supplies the new volume's class
			// id; 103 is also the type getActiveVolume queries for.
			ClassDescription loVolumeClassDes = (ClassDescription) getObjectStore()
					.getClassDescriptions(new int[] { 103 })
					.get(0);
			String loVolumeClassId = loVolumeClassDes.getId();

			// Call RMVolume Constructor
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] addVolume", null, 10000);
			// The volume is created inside the VolumeImpl constructor, after the exit trace has
			// already been written; any failure there is reported as 2009.
			return new VolumeImpl(this, volumeName, folderUniqueIdentifier,
					loVolumeClassId, aVolumeProps, aVolumeACLs);

		}
		catch (RMException ex) {
			throw RMException.getRMException(2009, 40000, ex, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2009, 40000, ex, null);
		}
		catch (Exception ex) {
			throw RMException.getRMException(2009, 40000, ex, null);
		}
	}

	/**
	 * Takes the volume name from the first property named VolumeName, in any letter case, skipping
	 * null entries; without one, or with a null value, the generated name is used. aVolumeProps
	 * must not be null, since it is iterated before any check.
	 */
	public Volume addVolumeWithName(Properties aVolumeProps,
			Permissions aVolumeACLs) throws RMException {
		String lsVolumeName = null;

		Iterator volumeProps_it = aVolumeProps.iterator();
		while (volumeProps_it.hasNext()) {
			Property oneProp = (Property) volumeProps_it.next();
			if (oneProp != null
					&& oneProp.getName().equalsIgnoreCase(
							"VolumeName")) {
				lsVolumeName = oneProp.getStringValue();
				break;
			}
		}

		return createVolume(lsVolumeName, aVolumeProps, aVolumeACLs);
	}

	/**
	 * Builds the initial properties for a new volume from this folder's current values. It keeps
	 * the volume class's property names a user can set, asks this folder's class for descriptions
	 * of those names, and reads this folder's values for the names that come back.
	 */
	private Properties getDefaultVolumeProperties(
			RMRecordFolderContainer aoParent) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getDefaultVolumeProperties ", null, 10000);

			int liRMEntityType = getRMEntityType();
			RMObjectStore loRMObjectStore = getObjectStore();
			ClassDescription loVolumeClassDes = (ClassDescription) loRMObjectStore
					.getClassDescriptions(
							new int[] { 103 })
					.get(0);
			String loDesc = loVolumeClassDes.getPropertyDescriptionsXML(null, false);

			// normalize merges adjacent text nodes, so getFirstChild on each element below returns
			// the element's whole text value.
			Document loDocument = RMUtil._createXMLDoc(loDesc);
			loDocument.normalize();
			NodeList loPropDesc = loDocument
					.getElementsByTagName("propdesc");

			int len = loPropDesc.getLength();
			Node loNode;
			NodeList loChildNodes;
			short liNodeType;

			int liIsReadOnly = 0;
			int liIsHidden = 0;
			int liIsSystemGenerated = 0;
			int liIsSystemOwned = 0;
			int liPos = 0;

			String lsSymname = null;
			String lsNodeName = null;
			String lsDescText = null;

			ArrayList loVolArr = new ArrayList();
			// Loop through the XML and collect the names of the volume
			// properties that can be copied from the folder

			for (int i = 0; i < len; i++) {
				loNode = loPropDesc.item(i);
				loChildNodes = loNode.getChildNodes();
				int childNodesLen = loChildNodes.getLength();
				for (int j = 0; j < childNodesLen; j++) {
					Node childNode = loChildNodes.item(j);
					liNodeType = childNode.getNodeType();
					if (liNodeType == Node.ELEMENT_NODE) {
						lsNodeName = childNode.getNodeName();
						if (lsNodeName.equals("ishidden")) {
							liIsHidden = Integer.valueOf(childNode
									.getFirstChild().getNodeValue());
						}

						if (lsNodeName.equals("isreadonly")) {
							liIsReadOnly = Integer.valueOf(childNode
									.getFirstChild().getNodeValue());
						}

						if (lsNodeName
								.equals("issysgen")) {
							liIsSystemGenerated = Integer.valueOf(childNode
									.getFirstChild().getNodeValue());
						}

						if (lsNodeName
								.equals("issysowned")) {
							liIsSystemOwned = Integer.valueOf(childNode
									.getFirstChild().getNodeValue());
						}

						if (lsNodeName.equals("symname")) {
							lsSymname = childNode.getFirstChild().getNodeValue();
						}
						
					
						if (lsNodeName
								.equals("desctext")) {
							lsDescText = childNode.getFirstChild()
									.getNodeValue();
							liPos = lsDescText
									.indexOf("RMSystem");
						}

					}

				}
				// A name is kept only when no flag is 1, desctext lacks RMSystem, and it is
				// neither AGGREGATION nor MethodofDestruction. For HomeLocation the nested test
				// reduces to the entity type: kept for 110 or 108 folders, dropped for others such
				// as 105. lsSymname.equals needs every propdesc to carry a symname.
				if (liIsHidden != 1
						&& liIsReadOnly != 1
						&& liIsSystemGenerated != 1
						&& liIsSystemOwned != 1
						&& liPos == -1
						&& !"AGGREGATION".equals(lsSymname)
						&& !lsSymname
								.equals("MethodofDestruction")
						&& !("HomeLocation".equals(lsSymname) && !("HomeLocation"
								.equals(lsSymname)
								&& (liRMEntityType == 110 || liRMEntityType == 108)))) {
					loVolArr.add(lsSymname);
				}
			}

			// These names become the filter for the folder class's descriptions, fetched with
			// getObject(25, getClassId()).
			String loVolPropsArr[] = new String[loVolArr.size()];
			loVolArr.toArray(loVolPropsArr);

			// Fetch the Folder Property Descriptions to get the Volume
			// Properties
			ClassDescription loFolderClassDescription = (ClassDescription) loRMObjectStore
					.getObject(25,
							getClassId());
			String loPropertyDescriptionsXML = loFolderClassDescription
					.getPropertyDescriptionsXML(loVolPropsArr);
			Document loDocumentProps = RMUtil
					._createXMLDoc(loPropertyDescriptionsXML);

			NodeList loPropDescNode = loDocumentProps
					.getElementsByTagName("propdesc");

			int nodeLength = loPropDescNode.getLength();

			ArrayList lsVolDesCol = new ArrayList();

			// Only symname is taken from this second document, in the order of the returned
			// propdesc elements.
			for (int i = 0; i < nodeLength; i++) {
				loNode = loPropDescNode.item(i);
				loChildNodes = loNode.getChildNodes();
				int childNodesLen = loChildNodes.getLength();
				for (int j = 0; j < childNodesLen; j++) {
					Node childNode = loChildNodes.item(j);
					liNodeType = childNode.getNodeType();
					if (liNodeType == Node.ELEMENT_NODE) {
						lsNodeName = childNode.getNodeName();
						if (lsNodeName.equals("symname")) {
							lsSymname = childNode.getFirstChild().getNodeValue();
						}

					}

				}
				lsVolDesCol.add(lsSymname);

			}
			String lsVolDes[] = new String[lsVolDesCol.size()];

			lsVolDesCol.toArray(lsVolDes);
			// Reads those properties from this folder, so the volume starts with the folder's
			// values; a missing one raises PropertyNotFoundException, reported as 1102.
			Properties loProperties = getProperties(lsVolDes);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getDefaultVolumeProperties | loProperties : < {%1} >",
					new Object[] { loProperties }, 10000);

			return loProperties;
		} catch (PropertyNotFoundException e) {
			throw RMException.getRMException(1102, 40000, e, new Object[] { getName(), e.getMessage() });

		}

	}

	/**
	 * Builds the next volume name as the folder name, a dash and a zero-padded number one above
	 * the highest numeric suffix among the subfolders.
	 */
	@SuppressWarnings("unchecked")
	public String getVolumeName() {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getVolumeName", null, 10000);

			// The pattern only sets the padding width: its length is the minimum digit count of
			// the number.
			String lsPatternValue = getVolumePattern();

			ReadableMetadataObject loLastCreatedObject = null;
			int liValue = 0;
			int liGreaterValue = 0;

			if (getRMEntityType() != 106) {
				// Every subfolder is read, not only volumes; each must yield a name whose text
				// after its last dash is an integer, or Integer.valueOf throws a
				// NumberFormatException that is not caught here.
				Values loValues = getPropertyValuesValue("SubFolders");
				Iterator loIterator = loValues.iterator();
				while (loIterator.hasNext()) {
					Value loValue = (Value) loIterator.next();
					loLastCreatedObject = (ReadableMetadataObject) loValue
							.getValue();
					String loTempVolumeName = null;

					// Take the numeric suffix after the last '-' of the volume name
					try {

						// RecordFolderIdentifier is preferred; an empty or missing one falls back
						// to VolumeName.
						loTempVolumeName = loLastCreatedObject
								.getPropertyStringValue("RecordFolderIdentifier");
						if (loTempVolumeName == null
								|| loTempVolumeName.length() == 0) {
							loTempVolumeName = loLastCreatedObject
									.getPropertyStringValue("VolumeName");
						}
					} catch (PropertyNotFoundException exp) {
						loTempVolumeName = loLastCreatedObject
								.getPropertyStringValue("VolumeName");
					}
					// Reversing, taking the first dash-delimited token and reversing back isolates
					// the last segment: "Case-0007" becomes "7000-esaC", token "7000", then
					// "0007", i.e. 7. A name without a dash yields the whole name.
					StringBuffer loStrinBuff = new StringBuffer(loTempVolumeName);
					loStrinBuff = loStrinBuff.reverse();

					loTempVolumeName = loStrinBuff.toString();
					StringTokenizer loTokens = new StringTokenizer(
							loTempVolumeName, "-");
					loTempVolumeName = loTokens.nextToken();

					loStrinBuff = new StringBuffer(loTempVolumeName);
					loTempVolumeName = loStrinBuff.reverse().toString();
					liValue = Integer.valueOf(loTempVolumeName).intValue();

					if (liValue > liGreaterValue)
						liGreaterValue = liValue;

				}
				 // Incremented once after the loop, so with subfolders Case-0003 and Case-0007 the
				 // next number is 8, and with no subfolders it is 1. Type 106 skips this block and
				 // keeps 0.
				 liGreaterValue++;
			}

			String lsStringValue =  "" + liGreaterValue	+ "";
			int len = lsPatternValue.length();

			// Left-padded with zeros to the pattern length; a longer number is neither padded nor
			// cut, e.g. 8 with "0000" gives "Case-0008", while 12345 stays "12345".
			while (lsStringValue.length() < len) {
				lsStringValue = "0" + lsStringValue;
			}

			String lsReturnName = getName().trim() + "-" + lsStringValue;
			LoggingUtil.setLoggerMessage(
					moRMLogger,
					"[exit] getVolumeName | lsReturnName : < {%1} >",
					new Object[] { lsReturnName }, 10000);
			
			return lsReturnName;
			
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] { getName(), ex.getMessage() });
		}
	}

	/**
	 * Returns the subfolder with the latest DateCreated wrapped as a VolumeImpl, or null for a
	 * type 106 container or one without subfolders.
	 */
	@SuppressWarnings("unchecked")
	public Volume getLastCreatedVolume() {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getLastCreatedVolume", null, 10000);
		try {
			ReadableMetadataObject loFinalVolume = null;
			ReadableMetadataObject loLastCreatedObject = null;

			if (getRMEntityType() != 106) {
				Values loValues = getPropertyValuesValue("SubFolders");
				Date loDateCreated = null;
				Iterator loIterator = loValues.iterator();
				while (loIterator.hasNext()) {
					Value loValue = (Value) loIterator.next();
					loLastCreatedObject = (ReadableMetadataObject) loValue
							.getValue();
					Date loTempDate = loLastCreatedObject
							.getPropertyDateValue(
									"DateCreated");
					// The first subfolder seeds the comparison; later ones win only with a
					// strictly later time, so on a tie the earlier one in iteration order is kept.
					if (loDateCreated == null) {
						loDateCreated = loTempDate;
						loFinalVolume = loLastCreatedObject;
					} else {
						if (loTempDate.getTime() > loDateCreated.getTime()) {
							loDateCreated = loTempDate;
							loFinalVolume = loLastCreatedObject;
						}
					}

				}

			}

			Volume loVolume = null;
			if (loFinalVolume != null)
				loVolume = new VolumeImpl((Folder) loFinalVolume);

			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[exit] getLastCreatedVolume  | loFinalVolume : < {%1} >",
							new Object[] { loFinalVolume }, 10000);

			return loVolume;
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] { getName(), ex.getMessage() });
		}
	}

	/**
	 * Reads the padding pattern from PropertyValue of the Volume Pattern Suffix configuration
	 * object and defaults to "0000" when that object is absent. A configured value is accepted
	 * only when it parses to zero, e.g. "000000" sets six digits; a nonzero number gives 5074, and
	 * non-numeric text makes parseInt throw NumberFormatException.
	 */
	private String getVolumePattern() {
		try {
			CustomObject loCustomObject = (CustomObject) getObjectStore()
					.getSystemConfigurationValue(
							"Volume Pattern Suffix");
			String lsName = null;
			if (loCustomObject != null) {
				lsName = loCustomObject
						.getPropertyStringValue("PropertyValue");
				try {
					int liValue = Integer.parseInt(lsName);
					if (liValue != 0) {
						throw RMException
								.getRMException(5074, 40000, null, null);
					}
				} catch (RMException ex) {
					throw RMException.getRMException(5074, 40000, ex, null);
				}
			} else {
				lsName = "0000";
			}
			return lsName;
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] { getName(), ex.getMessage() });
		}

	}

	@Override
	protected void validatedelete() throws RMException {

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validatedelete", null, 10000);
		// Deletion may proceed only when neither this folder nor any parent nor any child is on
		// hold; otherwise 5238 is raised, naming the folder.
		if (!isOnHold(false) && !isAnyParentOnHold() && !isAnyChildonHold()) {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] validatedelete", null, 10000);
			return;
		} else {
			throw RMException.getRMException(5238, 40000, null, new Object[] { this.getName() });
		}
	}

	/**
	 * Adds a child record folder under this container, which must be of entity type 106 (2014
	 * otherwise). The child constructor creates and validates the folder; afterwards this
	 * container's AllowedRMTypes and AllowedRMContainees are recomputed from its entity type and
	 * saved through this class's setProperties.
	 */
	public RecordFolder addRecordFolder(String asRecordFolderName,
			String asRecordClassId, Properties aRecordFolderProps,
			Permissions aRecoprdFolderACLs) throws RMException {
		try {
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] addRecordFolder  | asRecordFolderName : < {%1} > , asRecordClassId : < {%2} > ,aRecordFolderProps : < {%3} > ,aRecoprdFolderACLs : < {%4} >",
							new Object[] { asRecordFolderName, asRecordClassId,
									aRecordFolderProps, aRecoprdFolderACLs },
							10000);
			// only physical containers can hold record folders directly

			if (getRMEntityType() != 106)
				throw RMException.getRMException(2014, 40000, null, null);
			RecordFolder loRecordFolder = new RecordFolderImpl(this,
					asRecordFolderName, asRecordClassId, aRecordFolderProps,
					aRecoprdFolderACLs);

			// Read back by position: index 0 is AllowedRMTypes and index 1 is AllowedRMContainees.
			Properties loProperties = getProperties(new String[] {
					"AllowedRMTypes",
					"AllowedRMContainees" });

			Property loRMTypeProp = null;
			Property loRMContaineesProp = null;

			if (loProperties == null) {
				loProperties = ObjectFactory.getProperties();
			} else {
				loRMTypeProp = (Property) loProperties.get(0);
				loRMContaineesProp = (Property) loProperties.get(1);
			}

			Values loValues = getAllowedContainee();
			loRMTypeProp.setValue(loValues);
			loProperties.add(loRMTypeProp);

			loRMContaineesProp.setValue(getAllowedRMContaineeTypes(loValues));
			loProperties.add(loRMContaineesProp);

			setProperties(loProperties);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] addRecordFolder | return : < {%1} >",
					new Object[] { loRecordFolder }, 10000);
			return loRecordFolder;
		} catch (RMException aoRME) {
			// An RMException, such as a refusal from the child constructor, leaves as 1004; other
			// failures as 2014.
			throw RMException.getRMException(1004, 40000, aoRME, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2014, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(2014, 40000, ex, null);
		}

	}

	public RecordFolder addRecordFolder(String asRecordFolderName,
			Properties aRecordFolderProps, Permissions aRecoprdFolderACLs)
			throws RMException {
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] addRecordFolder | asRecordFolderName : < {%1} > , aRecordFolderProps : < {%2} > ,aRecoprdFolderACLs : < {%3} >",
						new Object[] { asRecordFolderName,
								aRecordFolderProps, aRecoprdFolderACLs }, 10000);
		try {
			// The first class description registered for type 106 supplies the class the new child
			// is created with; the four-argument form then still requires this container to be of
			// type 106.
			ClassDescription loClassDescription = (ClassDescription) getObjectStore()
					.getClassDescriptions(
							new int[] { 106 })
					.get(0);

			String lsClassId = loClassDescription.getClassId();

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] addRecordFolder", null, 10000);
			return addRecordFolder(asRecordFolderName, lsClassId,
					aRecordFolderProps, aRecoprdFolderACLs);
		} catch (RMException ex) {
			throw RMException.getRMException(2014, 40000, ex, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2014, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(2014, 40000, ex, null);
		}
	}

	/**
	 * setProperties(Properties aoProperties)
	 * 
	 * @param aoProperties
	 */
	@Override
	public void setProperties(Properties aoProperties) {
		// Before saving, keeps RecordFolderName and FolderName in step, checks name uniqueness
		// among siblings, validates inactivation properties and reacts to a DisposalSchedule
		// change; the adjusted collection then goes to the inherited setProperties.
		try {

			Map loMap = getPropertiesMap(aoProperties);

			String loRFNameValue = (String) loMap
					.get("RecordFolderName");
			String loFNameValue = (String) loMap
					.get("FolderName");
			String loRFIdentifierValue = (String) loMap
					.get("RecordFolderIdentifier");

			// A non-blank RecordFolderName wins and is copied to FolderName; only when it is blank
			// is a non-blank FolderName copied the other way. Example: {FolderName "B"} gains
			// RecordFolderName "B", while {RecordFolderName "A", FolderName "B"} gains FolderName
			// "A".
			if (loRFNameValue != null
					&& !loRFNameValue.trim().equals("")) {
				Property loFolderName = ObjectFactory
						.getProperty("FolderName");
				loFolderName.setValue((String) loMap
						.get("RecordFolderName"));
				aoProperties.add(loFolderName);
			} else if (loFNameValue != null
					&& !loFNameValue.trim().equals("")) {
				Property loRFNameProp = ObjectFactory
						.getProperty("RecordFolderName");
				loRFNameProp.setValue((String) loMap
						.get("FolderName"));
				aoProperties.add(loRFNameProp);
			}
			// The uniqueness check against the parent runs only when a record folder name or
			// identifier is being set; the map carries both values, either of which may be null.
			if ((loRFNameValue != null && !loRFNameValue.trim().equals(
					""))
					|| (loRFIdentifierValue != null && !loRFIdentifierValue
							.trim().equals(""))) {

				HashMap loValidateProps = new HashMap();
				loValidateProps.put(
						"RecordFolderIdentifier",
						loRFIdentifierValue);

				loValidateProps.put("RecordFolderName",
						loRFNameValue);

				validateUniquenessForProperty(
						"RecordFolderName",
						(RMFolder) getParentFolder(), loValidateProps);

			}
			validateInactivateProperties(loMap);
			// Catch a Disposal Schedule change
			CustomObject loCustomObject = (CustomObject) loMap
					.get("DisposalSchedule");
			// A DisposalSchedule key counts even when its value is null: the allocation-date step
			// is then skipped, but recalculatephaseretention is still set to 5.
			if (loMap.containsKey("DisposalSchedule")) {

				if (loCustomObject != null) {
					try {
						String loChangedCustomObjectID = loCustomObject.getId();
						// Switching to a schedule with a different id calls
						// addDisposalAllocationProps with the current time; assigning one where
						// none existed only sets DisposalScheduleAllocationDate to now; sending
						// the same schedule id again adds nothing.
						CustomObject loExistingCustomObjectName = (CustomObject) getPropertyValue("DisposalSchedule");
						if (loExistingCustomObjectName != null
								&& !loChangedCustomObjectID
										.equals(loExistingCustomObjectName
												.getId())) {

							aoProperties = addDisposalAllocationProps(
									aoProperties, new Date());
						} else if (loExistingCustomObjectName == null) {
							Property loDisposalAllocationdate = ObjectFactory
									.getProperty("DisposalScheduleAllocationDate");
							loDisposalAllocationdate.setValue(new Date());
							aoProperties.add(loDisposalAllocationdate);
						}
					} catch (PropertyNotFoundException ex) {
						RMException.getRMException(1102, 40000, ex, new Object[] { this,
								ex.getMessage() });
					}

				}

				// Flag the phase retention for recalculation
				Property loReCalculatePhaseRetention = ObjectFactory
						.getProperty("recalculatephaseretention");
				// 5 is the value that setProperties(Properties, boolean) looks for in the incoming
				// properties and then leaves untouched.
				loReCalculatePhaseRetention.setValue(5);
				aoProperties.add(loReCalculatePhaseRetention);

			}
			super.setProperties(aoProperties);
		} catch (RMException ex) {
			throw RMException.getRMException(5092, 40000, ex, new Object[]{getName()});
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5092, 40000, ex, new Object[]{getName()});
		} catch (Exception ex) {
			throw RMException.getRMException(5092, 40000, ex, new Object[]{getName()});
		}

	}

	/**
	 * setProperties(Properties aoProperties)
	 * 
	 * @param aoProperties
	 * @param abUpdateDisposalSchedule
	 */
	@Override
	public void setProperties(Properties aoProperties,
			boolean abUpdateDisposalSchedule) {
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] setProperties | setProperties(Properties, boolean) : < {%1} > , abFlag : < "
								+ abUpdateDisposalSchedule + " >",
						aoProperties, 10000);
		try {

			// With the flag set, the stored recalculatephaseretention is mapped before saving
			// unless the incoming properties already set it to 5: stored 4 becomes 0, stored 2
			// becomes 1, and other values are left alone. The incoming value must be an Integer
			// for the cast.
			if (abUpdateDisposalSchedule) {
				int liRecalculate = getPropertyIntValue("recalculatephaseretention");
				Map loMap = getPropertiesMap(aoProperties);
				if (!(loMap
						.containsKey("recalculatephaseretention") && ((Integer) loMap
						.get("recalculatephaseretention"))
						.intValue() == 5)) {
					if (liRecalculate == 4) {
						Property loReCalculatePhaseRetention = ObjectFactory
								.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention.setValue(0);

						aoProperties.add(loReCalculatePhaseRetention);

					} else if (liRecalculate == 2) {
						Property loReCalculatePhaseRetention = ObjectFactory
								.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention.setValue(1);

						aoProperties.add(loReCalculatePhaseRetention);
					}

				}
				// Goes through this class's setProperties, so name syncing, uniqueness and
				// schedule handling still apply; with the flag off the inherited method saves
				// directly and those steps are bypassed.
				setProperties(aoProperties);
			} else
				super.setProperties(aoProperties);
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[exit] setProperties(Properties, boolean) ",
							null, 10000);
		} catch (Exception ex) {
			RMException.getRMException(2097, 40000, ex, new Object[]{getName()});
		}
	}

	/**
	 * @param abSave
	 * @throws RMException
	 * 
	 */

	public void destroy(boolean abSave) throws RMException {

		// Destroys this container after its children. A direct call needs CutoffInheritedFrom to
		// be set (5235 otherwise); a call from a parent arrives with state -9996, skips that check
		// and validateAction(4), and ends with destroyEmptyContainerFromParent instead of
		// destroyEmptyContainer.
		try {

			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] destroy | abSave : < " + abSave + " >",
							null, 10000);
			validateDestoyifanyChildOtherPhase();
			String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
			if ((lsEntityGUID == null)
					&& getState() != -9996) {

				throw RMException.getRMException(5235, 40000, null, null);
			}

			// Action type 3 sets the shared IS_EXPORT_CALLED_BEFORE_DESTROY flag, which the
			// child-destroy helpers hand to every child they destroy.
			int asCurrentActionType = getPropertyIntValue("CurrentActionType");

			if (asCurrentActionType == 3)
				IS_EXPORT_CALLED_BEFORE_DESTROY = true;
			if (lsEntityGUID != null) {

				validateAssociatedSchedule(lsEntityGUID);

				if (getState() != -9996)
					validateAction(4);
			}
			// Children go first so the container is empty when it is itself destroyed; the helpers
			// skip held children.
			int liType = getRMEntityType();
			if (liType != 106) {

				destroyChildContainers(abSave);
			} else {

				destroyPhyContainerChildren(abSave);
			}
			if (getState() != -9996) {

				destroyEmptyContainer(abSave);
			} else
				destroyEmptyContainerFromParent(abSave);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] destroy", null, 10000);

		} catch (RMException rme) {

			// Every failure is audited and the phase execution status rolled back; errors from the
			// rollback are swallowed so that the original cause is the one wrapped as 5093.
			auditDestroyFailure(rme.getMessage());
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex) {

			}
			throw RMException.getRMException(5093, 40000, rme, new Object[]{this});
		} catch (NullPointerException ex) {

			auditDestroyFailure(ex.getMessage());
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex1) {

			}
			throw RMException.getRMException(5093, 40000, ex, new Object[]{this});
		} catch (Exception ex) {

			auditDestroyFailure(ex.getMessage());
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex1) {

			}
			throw RMException.getRMException(5093, 40000, ex, new Object[]{this});
		}

	}

	/**
	 * This method will destroy the child containers and records and then this
	 * container. Here schedule will not be triggered.
	 * 
	 * @param abSave
	 * @throws RMException
	 */
	public void destroyWithoutSchedule(boolean abSave) throws RMException {

		try {
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] destroyWithoutSchedule | abSave : < "
									+ abSave + " >", null, 10000);

			// Skips the cutoff, schedule and action checks of destroy(boolean) and always finishes
			// with destroyEmptyContainer; failures are audited and wrapped as 5093, with no phase
			// rollback.
			int liType = getRMEntityType();
			if (liType != 106) {
				// Destroy all the child containers now.
				destroyChildContainers(abSave);
			} else {
				// iterate through the container child
				// Destroy other than record from parent destroy
				destroyPhyContainerChildren(abSave);
			}
			destroyEmptyContainer(abSave);
			LoggingUtil
					.setLoggerMessage(moRMLogger,
							"[exit] destroyWithoutSchedule", null, 10000);
		} catch (RMException rme) {

			auditDestroyFailure(rme.getMessage());
			throw RMException.getRMException(5093, 40000, rme, new Object[]{this});
		} catch (NullPointerException ex) {

			auditDestroyFailure(ex.getMessage());
			throw RMException.getRMException(5093, 40000, ex, new Object[]{this});
		} catch (Exception ex) {

			auditDestroyFailure(ex.getMessage());
			throw RMException.getRMException(5093, 40000, ex, new Object[]{this});
		}
	}

	/**
	 * This method will destroy the child containers and records. When
	 * abUnfileRecordWithRType is set, records with a record type that are
	 * filed elsewhere are unfiled instead of destroyed.
	 * 
	 * @param abSave
	 * @param abUnfileRecordWithRType
	 * @throws RMException
	 */
	public void destroy(boolean abSave, boolean abUnfileRecordWithRType)
			throws RMException {

		try {
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] destroy | abSave : < " + abSave + " >",
							null, 10000);

			// With the flag false this is exactly destroy(abSave). With it true, the
			// cutoff-presence check is skipped and a physical container uses the helper that can
			// unfile records instead of refusing them.
			if (!abUnfileRecordWithRType) {
				destroy(abSave);
			} else {

				String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
				int asCurrentActionType = getPropertyIntValue("CurrentActionType");

				if (asCurrentActionType == 3)
					IS_EXPORT_CALLED_BEFORE_DESTROY = true;

				validateAssociatedSchedule(lsEntityGUID);
				if (getState() != -9996)
					validateAction(4);
				int liType = getRMEntityType();
				// If it is not a physical container
				if (liType != 106) {
					// Destroys all its child which are also containers
					destroyChildContainers(abSave);

				} else {// If physical container has record or IMarker

					destroyPhyContainerChildren(abSave, abUnfileRecordWithRType);

				}
				destroyEmptyContainer(abSave);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] destroy", null, 10000);
		} catch (RMException rme) {
			// Auditing only in the flag-true case keeps a failure coming out of destroy(abSave),
			// which audits in its own catch, from being audited twice.
			if (abUnfileRecordWithRType) {
				auditDestroyFailure(rme.getMessage());
			}
			rollback_currPhExecStatus();
			throw RMException.getRMException(5093, 40000, rme, new Object[]{this});
		} catch (NullPointerException ex) {
			if (abUnfileRecordWithRType) {
				auditDestroyFailure(ex.getMessage());
			}
			rollback_currPhExecStatus();
			throw RMException.getRMException(5093, 40000, ex, new Object[]{this});
		} catch (Exception ex) {

			if (abUnfileRecordWithRType) {
				auditDestroyFailure(ex.getMessage());
			}

			rollback_currPhExecStatus();
			throw RMException.getRMException(5093, 40000, ex, new Object[]{this});
		}

	}

	/**
	 * This method will destroy the child containers (Folders and Volumes).
	 * 
	 * @param abSave
	 * @throws Exception
	 */
	private void destroyChildContainers(boolean abSave) throws Exception {

		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] destroyChildContainers | abSave : < " + abSave
								+ " >", null, 10000);
		// Each containee must be a DisposableObject. Held ones are left in place; the others are
		// marked -9996, so that their own destroy takes the from-parent path, and get the export
		// flag before destroy(abSave).
		BaseObjects loChildren = this.getContainees();
		Iterator loIterator = loChildren.iterator();

		while (loIterator.hasNext()) {
			DisposableObject loObj = (DisposableObject) loIterator.next();
			boolean isOnHold = loObj.getPropertyBooleanValue("OnHold");
			if (!isOnHold) {
				loObj.setState(-9996);
				loObj.setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
				loObj.destroy(abSave);
			}

		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] destroyChildContainers", null, 10000);
	}

	/**
	 * This method will destroy the Records and child physical containers if any.
	 * 
	 * @param abSave
	 * @throws Exception
	 */
	private void destroyPhyContainerChildren(boolean abSave) throws Exception {

		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] destroyPhyContainerChildren | abSave : < " + abSave
								+ " >", null, 10000);
		BaseObjects loChildren = this.getContainees();
		Iterator loIterator = loChildren.iterator();

		while (loIterator.hasNext()) {

			DisposableObject loObj = (DisposableObject) loIterator.next();
			boolean isOnHold = loObj.getPropertyBooleanValue("OnHold");
			// Containees of type 106 or 110 are destroyed recursively and must be RecordFolderImpl
			// instances; every other containee is cast to RecordInfo.
			int liEntityType = loObj.getRMEntityType();

			// Physical containers (106) and 110 folders found in a physical container are
			// destroyed recursively, held ones are skipped. Other containees are handled as records.
			if (!isOnHold
					&& (liEntityType == 106 || liEntityType == 110)) {
				loObj.setState(-9996);
				((RecordFolderImpl) loObj).setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
				((RecordFolderImpl) loObj).destroy(abSave);

			}

			else if (liEntityType != 106 && liEntityType != 110) {

				// A record with an associated record type stops the destroy with 2511, even when
				// that record is on hold.
				RecordType loRecordType = ((RecordInfo) loObj)
						.getAssociatedRecordType();
				if (loRecordType != null)
					throw RMException.getRMException(2511, 40000, null,
							new Object[] { this, this.getName() });
				else {
					// Marker or electronic record
					if (!isOnHold) {
						// Records without a record type are removed through destroyFromParent with
						// this container as the parent, unless held.
						loObj.setState(-9996);
						((RecordInfo) loObj)
								.setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
						((RecordInfo) loObj).destroyFromParent(abSave, this);
					}

				}
			}

		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] destroyPhyContainerChildren ", null, 10000);
	}

	/**
	 * This method will unfile the Records and destroy the child physical containers if any.
	 * 
	 * @param abSave
	 * @param abUnfileRecordWithRType
	 * @throws Exception
	 */
	private void destroyPhyContainerChildren(boolean abSave,
			boolean abUnfileRecordWithRType) throws Exception {

		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] destroyPhyContainerChildren( boolean, boolean) | abSave : < "
								+ abSave + " >", null, 10000);
		// Acts only when exactly one allowed containee type is stored; with none or several,
		// nothing is removed here before destroyEmptyContainer runs.
		int[] liArrType = getAllAllowedContaineeType();
		if (liArrType.length == 1) {

			if (liArrType[0] == 106)// containee type is Physical container
			{
				// Destroys all its child which are also containers
				destroyChildContainers(abSave);

			} else {// Containing only Records or Imarkers
				// Holds are not checked in this branch; every containee is cast to RecordInfo.
				BaseObjects loChildren = this.getContainees();
				Iterator loIterator = loChildren.iterator();
				while (loIterator.hasNext()) {

					DisposableObject loObj = (DisposableObject) loIterator
							.next();
					RecordType loRecordType = ((RecordInfo) loObj).getAssociatedRecordType();
					// A record without a record type is destroyed through destroyFromParent. With
					// a record type it is unfiled from this container when it is filed in more
					// than one container, and refused with 2511 when this is its only container.
					if(loRecordType==null)
					{
						loObj.setState(-9996);
						((RecordInfo) loObj).setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
						((RecordInfo) loObj).destroyFromParent(abSave, this);
					}

					else {
						// Check if the Record is filed in more than one container
						Folders loParents = ((RecordInfo) loObj).getContainers();
						if(loParents.size()>1)
						{
							((com.fentanix.wcm.api.Document)loObj.thisBaseObject()).unfile(this);
							
						}
						else
						{
							throw RMException.getRMException(2511, 40000, null, new Object[] {this, this.getName() });
						}
						
					}
				}
			}

		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] destroyPhyContainerChildren( boolean, boolean) ", null, 10000);
	}

	/**
	 * getContaineesXML(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden)
	 * 
	 * @param aiRMTypes
	 * @param asArrProps
	 * @param abIncludedHidden
	 * @return String
	 */
	public String getContaineesXML(int[] aiRMTypes, String[] asArrProps,
			boolean abIncludedHidden) {

		try {
			// Null or empty types fall back to all stored allowed types.
			if (aiRMTypes == null || aiRMTypes.length == 0)
				aiRMTypes = getAllAllowedContaineeType();

			String lsResultXML = null;
			// The folder query always runs, with 2 as last argument; records are queried, with 1,
			// only on type 106 containers when type 300 or 303 is requested.
			String lsQueryXML = retreiveContainers(aiRMTypes, asArrProps);
			String lsFolderXML = RMUtil._getResultSet(getObjectStore(), lsQueryXML,
					2);
			// Record Retrieval only if folder type is 106
			if (getRMEntityType() == 106
					&& (containsValue(aiRMTypes, 300) || containsValue(
							aiRMTypes, 303))) {
				lsQueryXML = retreiveRecord(aiRMTypes, asArrProps);
				String lsRecordXML = RMUtil._getResultSet(getObjectStore(), lsQueryXML,
						1);

				// Merge if folders as well as Records have to be returned
				if ((containsValue(aiRMTypes, 102)
						|| containsValue(aiRMTypes, 110) || containsValue(
							aiRMTypes, 106))) {
					// When folder type 102, 110 or 106 is also requested, GetContaineeMerge.xsl
					// merges both results; otherwise only the record XML is returned, e.g. {303}
					// gives records only and {110, 303} the merged document.
					lsResultXML = RMUtil._getMergedXML(lsFolderXML,
							lsRecordXML, "GetContaineeMerge.xsl");
				} else {
					lsResultXML = lsRecordXML;

				}
			} else {
				lsResultXML = lsFolderXML;

			}

			return lsResultXML;
		}

		catch (RMException ex) {
			throw RMException.getRMException(2022, 40000, ex, new Object[]{this});
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2022, 40000, ex, new Object[]{this});
		} catch (Exception ex) {
			throw RMException.getRMException(2022, 40000, ex, new Object[]{this});
		}
	}

	/**
	 * Same as getContaineesXML(int[], String[], boolean), with separate
	 * maximum result counts for folders and records.
	 * @param aiRMTypes
	 * @param asArrProps
	 * @param abIncludedHidden
	 * @param aiMaxResultForFolder
	 * @param aiMaxResultForRecord
	 * @return
	 */
	public String getContaineesXML(int[] aiRMTypes, String[] asArrProps,
			boolean abIncludedHidden, int aiMaxResultForFolder,
			int aiMaxResultForRecord) {

		try {
			// Same flow as the three-argument getContaineesXML, with the folder and record queries
			// each capped by its own maximum.
			if (aiRMTypes == null || aiRMTypes.length == 0)
				aiRMTypes = getAllAllowedContaineeType();

			String lsResultXML = null;
			String lsQueryXML = retreiveContainers(aiRMTypes, asArrProps);
			String lsFolderXML = RMUtil._getResultSet(getObjectStore(), lsQueryXML,
					2, aiMaxResultForFolder);

			if (getRMEntityType() == 106
					&& (containsValue(aiRMTypes, 300) || containsValue(
							aiRMTypes, 303))) {
				lsQueryXML = retreiveRecord(aiRMTypes, asArrProps);
				String lsRecordXML = RMUtil._getResultSet(getObjectStore(), lsQueryXML,
						1, aiMaxResultForRecord);
				if ((containsValue(aiRMTypes, 102)
						|| containsValue(aiRMTypes, 110) || containsValue(
							aiRMTypes, 106))) {
					lsResultXML = RMUtil._getMergedXML(lsFolderXML,
							lsRecordXML, "GetContaineeMerge.xsl");
				} else {
					lsResultXML = lsRecordXML;

				}
			} else {
				lsResultXML = lsFolderXML;

			}

			return lsResultXML;
		}

		catch (RMException ex) {
			throw RMException.getRMException(2022, 40000, ex, new Object[]{this});
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2022, 40000, ex, new Object[]{this});
		} catch (Exception ex) {
			throw RMException.getRMException(2022, 40000, ex, new Object[]{this});
		}
	}

	/**
	 * getContainees(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden)
	 * 
	 * @param aiRMTypes
	 * @param asArrProps
	 * @param abIncludedHidden
	 * @return BaseObjects
	 */
	public BaseObjects getContainees(int[] aiRMTypes, String[] asArrProps,
			boolean abIncludedHidden) {
		try {
			if (aiRMTypes == null || aiRMTypes.length == 0)
				aiRMTypes = getAllAllowedContaineeType();

			// The queries select only OIID, whatever asArrProps held; getRMObjects then turns the
			// matched objects into RM objects.
			asArrProps = new String[] { "OIID" };

			String lsQueryXML = retreiveContainers(aiRMTypes, asArrProps);

			BaseObjects loContainers = RMUtil._getQueriedObjects(
					getObjectStore(), lsQueryXML, 2);
			BaseObjects loRecords = null;

			if (getRMEntityType() == 106
					&& (containsValue(aiRMTypes, 300) || containsValue(
							aiRMTypes, 303))) {
				lsQueryXML = retreiveRecord(aiRMTypes, asArrProps);
				loRecords = RMUtil._getQueriedObjects(getObjectStore(), lsQueryXML,
						1);
				// Requesting a folder type as well appends records after the folders; otherwise
				// the folder results are cleared and only records remain.
				if ((containsValue(aiRMTypes, 102)
						|| containsValue(aiRMTypes, 110) || containsValue(
							aiRMTypes, 106)))
					loContainers.addAll(loRecords);
				else {
					loContainers.clear();
					loContainers.addAll(loRecords);
				}
			}
			BaseObjects loRMObjects = getRMObjects(loContainers);

			return loRMObjects;
		}

		catch (RMException ex) {
			throw RMException.getRMException(2023, 40000, ex, new Object[]{this});
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2023, 40000, ex, new Object[]{this});
		} catch (Exception ex) {
			throw RMException.getRMException(2023, 40000, ex, new Object[]{this});
		}
	}

	/**
	 * Same as getContainees(int[], String[], boolean), with separate maximum
	 * result counts for folders and records.
	 * @param aiRMTypes
	 * @param asArrProps
	 * @param abIncludedHidden
	 * @param aiMaxResultForFolder
	 * @param aiMaxResultForRecord
	 * @return
	 */

	public BaseObjects getContainees(int[] aiRMTypes, String[] asArrProps,
			boolean abIncludedHidden, int aiMaxResultForFolder,
			int aiMaxResultForRecord) {
		try {
			if (aiRMTypes == null || aiRMTypes.length == 0)
				aiRMTypes = getAllAllowedContaineeType();

			// Same flow as the three-argument getContainees, with the folder and record queries
			// limited separately.
			asArrProps = new String[] { "OIID" };

			String lsQueryXML = retreiveContainers(aiRMTypes, asArrProps);

			BaseObjects loContainers = RMUtil._getQueriedObjects(getObjectStore(),
					lsQueryXML, 2, aiMaxResultForFolder);
			BaseObjects loRecords = null;

			if (getRMEntityType() == 106
					&& (containsValue(aiRMTypes, 300) || containsValue(
							aiRMTypes, 303))) {
				lsQueryXML = retreiveRecord(aiRMTypes, asArrProps);
				loRecords = RMUtil._getQueriedObjects(getObjectStore(), lsQueryXML,
						1, aiMaxResultForRecord);
				if ((containsValue(aiRMTypes, 102)
						|| containsValue(aiRMTypes, 110) || containsValue(
							aiRMTypes, 106)))
					loContainers.addAll(loRecords);
				else {
					loContainers.clear();
					loContainers.addAll(loRecords);
				}
			}
			BaseObjects loRMObjects = getRMObjects(loContainers);

			return loRMObjects;
		}

		catch (RMException ex) {
			throw RMException.getRMException(2023, 40000, ex, new Object[]{this});
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2023, 40000, ex, new Object[]{this});
		} catch (Exception ex) {
			throw RMException.getRMException(2023, 40000, ex, new Object[]{this});
		}
	}

	@SuppressWarnings("unchecked")
	public Values getAllowedContainee() throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getAllowedContainee", null, 10000);

			Values loValues = ObjectFactory.getValues();
			// Maps the entity type to the types it may contain, in this order: 110 gives {103,
			// 303}; 105 and 108 give {103, 301, 302, 303}; 106 gives {106, 303, 110}; any other
			// type, such as 102, gives an empty list.
			int liFolderType = getRMEntityType();

			if (liFolderType == 105
					|| liFolderType == 110
					|| liFolderType == 108) {
				Value loVolumeValue = ObjectFactory.getValue();
				loVolumeValue.setValue(103);
				loValues.add(loVolumeValue);

				if (liFolderType == 110) {
					Value loValue = ObjectFactory.getValue();
					loValue.setValue(303);
					loValues.add(loValue);
				} else if (liFolderType == 108
						|| liFolderType == 105) {
					Value loValue = ObjectFactory.getValue();
					loValue.setValue(301);
					loValues.add(loValue);
					Value loEmailValue = ObjectFactory.getValue();
					loEmailValue.setValue(302);
					loValues.add(loEmailValue);
					Value loMarkerValue = ObjectFactory.getValue();
					loMarkerValue.setValue(303);
					loValues.add(loMarkerValue);
				}
			} else if (liFolderType == 106) {
				Value loValue = ObjectFactory.getValue();
				loValue.setValue(106);
				loValues.add(loValue);
				Value loValue3 = ObjectFactory.getValue();
				loValue3.setValue(303);
				loValues.add(loValue3);
				Value loValue2 = ObjectFactory.getValue();
				loValue2.setValue(110);
				loValues.add(loValue2);
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getAllowedContainee | return : < {%1} >",
					new Object[] { loValues }, 10000);
			return loValues;

		} catch (RMException rme) {
			throw RMException.getRMException(2021, 40000, rme, new Object[]{this});
		} catch (NullPointerException ex) {
			throw RMException.getRMException(2021, 40000, ex, new Object[]{this});
		} catch (Exception ex) {
			throw RMException.getRMException(2021, 40000, ex, new Object[]{this});
		}
	}
}
