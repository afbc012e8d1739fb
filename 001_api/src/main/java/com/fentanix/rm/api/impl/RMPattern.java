package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * RMPattern class deals with Pattern Formation.
 * 
 * 
 */

public class RMPattern {

	 // Parent object
	private RMFolder  moRMFolder = null;

	// entity type
	private int miEntityType =0;
	
	// incerement by
	private int miIncrementedBy =0;
	
	// last pattern index 
	private int miLastPatternIndex=0;

	// pattern string
	private String msPatternString = null;
	
	
	// recordPattern
	private static final String RECORD_PATTERN = "RecordPattern";
	
	// to get the Property from parent.
	private static final String PARENT = "Parent";

	// to get the metadata from current form.
	private static final String SELF = "THIS";
	
	// Start brace in the extract.
	private static final String START_BRACE = "[";
	
	// End brace in the extract.
	private static final String END_BRACE = "]";
	
	// Last generated index, zero-padded to the digit pattern width.
	private String miModifiedPatternIndexStr ="";
	
	// To store record category or record folder name
	private StringBuffer moEntityNameOrId = null;
	
	// Logger object
	private static RMLogger moRMLogger = RMLogger
	.getLogger(RMObjectStoreImpl.class);

	/**
	 * Initializes constructor for object.
	 * 
	 */
	RMPattern() {

	}
	
	/**
	 * Gets pattern string.
	 * 
	 * @return
	 */
	String getPatternString() {
	
		// Holds the text from the last getActualPattern call after token substitution but before
		// the brackets were removed, or the empty or null pattern as read.
		return msPatternString;
	}

	/**
	 * Generates the actual pattern by applying dynamic parameters.
	 * 
	 * @param aoRMFolder
	 * @param aiEntityType 
	 * @param aoProperties
	 * @param aoEntityNameOrId
	 * 
	 * @return
	 * @throws RMException
	 */

	public String getActualPattern(RMFolder aoRMFolder, int aiEntityType,
			Properties aoProperties, StringBuffer aoEntityNameOrId)
			throws RMException {
		try {
			
			LoggingUtil
			.setLoggerMessage(
					this.moRMLogger,
					"[enter] getActualPattern | aoRMFolder : < {%1} >, aiEntityType : < "+aiEntityType+" >, aoProperties : < {%2} > ",
					new Object[] { aoRMFolder, aoProperties }, 10000);

			
			// A null buffer is replaced so the level lookup always has somewhere to append the
			// matched property name; a buffer the caller supplies receives that name, which makes
			// it an output parameter.
			if(aoEntityNameOrId == null) {
				
				aoEntityNameOrId = new StringBuffer();
				
			}
			
			// getPatternString and the metadata lookup read the folder and entity type from these
			// fields rather than from parameters, so they must be set first; the ancestor walk in
			// getPatternString starts at moRMFolder.
			this.moRMFolder = aoRMFolder;
			this.miEntityType = aiEntityType;
			
			if(aoEntityNameOrId == null) {
				
				this.moEntityNameOrId = new StringBuffer();
				
			}else {
				
				// The field refers to the caller's own buffer object, so anything appended to it
				// during the lookup is visible to the caller.
				this.moEntityNameOrId =  aoEntityNameOrId;
				
			}

			String lsPatternString = null;
			// Besides returning the raw pattern, this sets miIncrementedBy and miLastPatternIndex,
			// which getDigitReplacement relies on later.
			lsPatternString = this.getPatternString(aoRMFolder, aiEntityType);
			
			aoEntityNameOrId = this.moEntityNameOrId;

			// No pattern is configured, so the empty or null value is cached and returned without
			// any substitution.
			if (lsPatternString == null || "".equals(lsPatternString)) {
				msPatternString = lsPatternString;
				
				return lsPatternString;
			}

			StringBuffer loBuffer = new StringBuffer(lsPatternString);
			// Each list entry is a one-entry map from the token's {begin, end} positions in the
			// unmodified pattern to its replacement text, which keeps its surrounding brackets;
			// entries come in ascending position order.
			List loList = this.breakPatternString(lsPatternString, aoProperties);
			Iterator loIterator = loList.iterator();
			// Two slots per replacement hold the positions of the opening and the closing bracket
			// of the inserted text, for removeBraces.
			int[] liArrReplace = new int[loList.size() * 2];
			int liReplace_Count = 0;
			// Running shift between positions in the unmodified pattern and positions in the
			// buffer, because each earlier replacement can change the length.
			int liMod = 0;

			while (loIterator.hasNext()) {
				Map loMap = (Map) loIterator.next();
				Set loSet = loMap.keySet();
				Iterator loMapIterator = loSet.iterator();

				while (loMapIterator.hasNext()) {
					 int[] liArr = (int[]) loMapIterator.next();
					// The lookup finds the value because the key is the same array instance;
					// arrays hash by identity.
					String lsExtract = (String) loMap.get(liArr);
					// Example: for 'A[username]B' with user id jo, the token spans 1..10 and the
					// extract '[jo]' has length 4, so the slots get 1 and 4, the buffer becomes
					// 'A[jo]B', and liMod becomes 0 + 4 - 1 - 9 = -6.
					liArrReplace[liReplace_Count] = liArr[0] + liMod;
					liArrReplace[liReplace_Count + 1] = liArr[0] + liMod
							+ (lsExtract.length() - 1);
					liReplace_Count += 2;
					loBuffer.replace(liArr[0] + liMod, liArr[1] + 1 + liMod,
							lsExtract);
					liMod = liMod + lsExtract.length() - 1
							- (liArr[1] - liArr[0]);
				}
			}

			lsPatternString = loBuffer.toString();
			// The bracketed form is cached before removal; only the returned string has the
			// brackets stripped.
			msPatternString = lsPatternString;
			// Continuing the example, removing index 1 and then index 4 - 1 = 3 turns 'A[jo]B'
			// into 'AjoB'.
			loBuffer = this.removeBraces(loBuffer, liArrReplace);
			lsPatternString = loBuffer.toString();

			LoggingUtil.setLoggerMessage(this.moRMLogger,
					"[exit] getActualPattern | lsPatternString : < {%1} >", lsPatternString, 10000);
			
			return lsPatternString;
		}

		catch (RMException rme) {
			// Failures from this method or any helper are rewrapped with code 2041 and the folder
			// name.
			throw RMException.getRMException(
					2041, 40000,
					rme, new Object[] { this.moRMFolder.getName() });
		}

		catch (NullPointerException ex) {
			throw RMException.getRMException(
					2041, 40000,
					ex, new Object[] { this.moRMFolder.getName() });
		}

		catch (Exception ex) {
			throw RMException.getRMException(
					2041, 40000,
					ex, new Object[] { this.moRMFolder.getName() });
		}
	}

	/**
	 * Generates the actual pattern by applying dynamic parameters.
	 * 
	 * @param aoRMFolder
	 * @param aiEntityType 
	 * @param aoProperties
	 * 
	 * @return
	 * @throws RMException
	 */

	public String getActualPattern(RMFolder aoRMFolder, int aiEntityType,
			Properties aoProperties) throws RMException {

			// Logs its own entry, then delegates with a null buffer, which the four-argument form
			// replaces with a new one.
			LoggingUtil
			.setLoggerMessage(
					this.moRMLogger,
					"[enter] getActualPattern | aoRMFolder : < {%1} >, aiEntityType : < "+aiEntityType+" > ,aoProperties : < {%2} >",
					new Object[] { aoRMFolder, aoProperties }, 10000);
		return getActualPattern(aoRMFolder, aiEntityType,aoProperties, null);
	}

	/**
	 * Generates the actual pattern by applying dynamic parameters.
	 * 
	 * @param aoRMFolder
	 * @param aiEntityType 
	 * 
	 * @return
	 * @throws RMException
	 */

	public String getActualPattern(RMFolder aoRMFolder, int aiEntityType) throws RMException {
		
			// With null properties, a THIS token has no properties to be looked up in.
			return this.getActualPattern(aoRMFolder, aiEntityType, null);
	}

	/**
	 * Generates the pattern base name by applying dynamic parameters.
	 * 
	 * @param aoRMFolder
	 * @param aiEntityType 
	 * @param aoProperties
	 * @param moEntityNameOrId
	 * 
	 * @return
	 * @throws RMException
	 */

	public String getPatternBaseName(RMFolder aoRMFolder, int aiEntityType,
			Properties aoProperties, StringBuffer moEntityNameOrId)
			throws RMException {
		try {
			
			LoggingUtil
			.setLoggerMessage(
					this.moRMLogger,
					"[enter] getPatternBaseName | aoRMFolder : < {%1} >, aiEntityType : < "+aiEntityType+" >, aoProperties : < {%2} > ",
					new Object[] { aoRMFolder, aoProperties }, 10000);

			// Username and metadata tokens are already filled and unbracketed here; what remains
			// in brackets is digit runs, date tokens and any other bracket text.
			String lsPatternString = this.getActualPattern(aoRMFolder,
					aiEntityType, aoProperties, moEntityNameOrId);

			if (lsPatternString == null || "".equals(lsPatternString)) {

				return lsPatternString;
			}

			int liBeginIndex = 0;
			int liEndIndex = 0;
			int liFromIndex = 0;
			String lsSubString = null;

			List loList = new ArrayList();

			// Scans bracket pairs from left to right; each search for '[' resumes at the previous
			// ']'.
			while (true) {
				Map loMap = new HashMap();
				liBeginIndex = lsPatternString.indexOf(START_BRACE,
						liFromIndex);

				if (liBeginIndex == -1) {
					break;
				}

				liEndIndex = lsPatternString.indexOf(END_BRACE,
						liFromIndex + 1);

				if (liEndIndex == -1) {
					RMException.getRMException(
							2521,
							40000, null, new Object[] { this });
				}

				lsSubString = lsPatternString.substring(liBeginIndex,
						liEndIndex + 1);
				// Token text without its brackets, for example '\d\d\d' from '[\d\d\d]'.
				String lsTemp = lsSubString.substring(1, lsSubString.length() - 1);
				liFromIndex = liEndIndex;

				// A digit run becomes the next sequence number, wrapped in brackets again so
				// replaceValue can strip them the same way it strips every extract.
				if (this.validateDigitPattern(lsTemp)) {
					int  liArrPosition[] = { liBeginIndex, liEndIndex };
					lsSubString = START_BRACE
							+ this.getDigitReplacement(lsTemp) + END_BRACE;
					loMap.put(liArrPosition, lsSubString);
					loList.add(loMap);
				}

				
				// The date check runs on lsSubString, which for a digit token already holds digits
				// and so never matches; for other tokens it still includes the brackets, which
				// SimpleDateFormat prints literally because they are not pattern letters.
				int[] liArrPosition = { liBeginIndex, liEndIndex };
				if (lsSubString.indexOf("yy") != -1
						|| lsSubString.indexOf("YY") != -1
						|| lsSubString.indexOf("mm") != -1
						|| lsSubString.indexOf("MM") != -1
						|| lsSubString.indexOf("dd") != -1
						|| lsSubString.indexOf("DD") != -1) {
					lsSubString = this.generateDateExtract(lsSubString);
					loMap.put(liArrPosition, lsSubString);
					loList.add(loMap);
				}
				
			}

			// Applies the collected replacements and removes their brackets; tokens that matched
			// neither check stay as they were.
			lsPatternString = this.replaceValue(lsPatternString, loList);
			// Saves the padded number from getDigitReplacement; the field is empty when no digit
			// token has been filled on this instance, and then updateLastPatternIndex writes
			// nothing.
			this.updateLastPatternIndex(miModifiedPatternIndexStr);
			
			LoggingUtil.setLoggerMessage(this.moRMLogger,
					"[exit] getPatternBaseName | lsPatternString : < {%1} >", lsPatternString, 10000);
			
			return lsPatternString;
		}

		catch (RMException rme) {
			// Failures are rewrapped with code 2042 and the folder name.
			throw RMException.getRMException(
					2042,
					40000, rme, new Object[] { aoRMFolder
							.getName() });
		}

		catch (NullPointerException ex) {
			throw RMException.getRMException(
					2042,
					40000, ex, new Object[] { aoRMFolder
							.getName() });
		}

		catch (Exception ex) {
			throw RMException.getRMException(
					2042,
					40000, ex, new Object[] { aoRMFolder
							.getName() });
		}
	}

	/**
	 * Generates the pattern base name by applying dynamic parameters.
	 * 
	 * @param aoRMFolder
	 * @param aiEntityType 
	 * @param aoProperties
	 * 
	 * @return
	 * @throws RMException
	 */

	public String getPatternBaseName(RMFolder aoRMFolder, int aiEntityType,
			Properties aoProperties) throws RMException {

		LoggingUtil
		.setLoggerMessage(
				this.moRMLogger,
				"[enter] getPatternBaseName | aoRMFolder : < {%1} >, aiEntityType : < "+aiEntityType+" >, aoProperties : < {%2} > ",
				new Object[] { aoRMFolder, aoProperties }, 10000);
		
		// Delegates with a null buffer, which getActualPattern replaces with a new one.
		return this.getPatternBaseName(aoRMFolder, aiEntityType,aoProperties, null);
	}

	/**
	 * Generates the pattern base name by applying dynamic parameters.
	 * 
	 * @param aoRMFolder
	 * @param aiEntityType 
	 * @param moEntityNameOrId
	 * 
	 * @return
	 * @throws RMException
	 */

	public String getPatternBaseName(RMFolder aoRMFolder, int aiEntityType,
			StringBuffer moEntityNameOrId) throws RMException {
		
			// With null properties, a THIS token has no properties to be looked up in.
			return this.getPatternBaseName(aoRMFolder, aiEntityType,null, moEntityNameOrId);
	}

	/**
	 * Generates the pattern base name by applying dynamic parameters.
	 * 
	 * @param aoRMFolder
	 * @param aiEntityType 
	 * 
	 * @return
	 * @throws RMException
	 */

	public String getPatternBaseName(RMFolder aoRMFolder, int aiEntityType) throws RMException {
			// The cast selects the Properties overload; a bare null would fit both three-argument
			// forms.
			return this.getPatternBaseName(aoRMFolder,aiEntityType, (Properties) null);
	}

	
	/**
	 * Returns the Pattern custom object of a folder whose folder type is 100, and null for any
	 * other folder type.
	 */
	private CustomObject getPatternObject(RMFolder aoParentFolder)
			throws RMException {
		
	LoggingUtil.setLoggerMessage(this.moRMLogger,
			"[enter] getPatternObject  | aoParentFolder : < {%1} >", new Object[]{aoParentFolder}, 10000);
	
		
		CustomObject loPattern = null;

		if (aoParentFolder.getFolderType() == 100) {

			try {
				loPattern = (CustomObject) aoParentFolder
							.getPropertyValue("Pattern");
			} catch (PropertyNotFoundException ex) {
				RMException.getRMException(
						1102,
						40000, ex, new Object[] {
								aoParentFolder, ex.getMessage() });
			}
		}
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[exit] getPatternObject | loPattern : < {%1} >", loPattern, 10000);
		return loPattern;

	}

	/**
	 * Finds the pattern string for one depth below the pattern root by scanning the Pattern
	 * object's Level values; it also sets miIncrementedBy and appends to moEntityNameOrId the name
	 * of the property the pattern applies to, and returns an empty string when no level matches.
	 */
	private String getPatternStringFromPatternLevel(CustomObject aoPattern,
			int aiLevel) throws RMException {
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] getPatternStringFromPatternLevel | aoPattern : < {%1} >, aiLevel : < "+aiLevel+" > ", aoPattern, 10000);

		
		String lsPatternString = null;
		// A depth of 0, where the folder is itself the root, looks for LevelNumber 1; depth 1
		// looks for LevelNumber 2, and so on.
		int liLevel = aiLevel + 1;
		boolean lsIsPatternApplied = false;
		Values loValues = null;

		try {
			loValues = aoPattern.getPropertyValuesValue("Level");
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(
					1102, 40000,
					ex, new Object[] { aoPattern, ex.getMessage() });
		}
		
		
		Iterator loIterator = loValues.iterator();
		int liLevel_temp = 0;
		
		// Maps entity type codes to the AppliedFor value a level entry must carry; 101 uses the
		// category entry and every other listed code shares the folder entry. The keys are
		// autoboxed Integers, so the lookup with miEntityType matches them.
		Map loEntityNames=new HashMap(); 
		
		loEntityNames.put(101, "RecordCategory");
		loEntityNames.put(102, "RecordFolder");
		loEntityNames.put(105, "RecordFolder");
	    loEntityNames.put(108, "RecordFolder");
	    loEntityNames.put(110, "RecordFolder");
	    loEntityNames.put(106, "RecordFolder");

	 
		String lsEntityType = (String) loEntityNames.get(miEntityType) ;
		
		if (lsEntityType == null) {
			RMException.getRMException(2515,
					40000, null, new Object[] { null });
		}
					
		while (loIterator.hasNext()) {
			Value loValue = (Value) loIterator.next();

			CustomObject loPatternLevel;
					loPatternLevel = (CustomObject) loValue.getValue();

			
			// The result is read by position 0 to 3 below, in this same order.
			String[] loProps = new String[] { "AppliedFor", "LevelNumber",
					"PatternString", "IncrementedBy" };

			try {
				Properties lsProperties = loPatternLevel.getProperties(loProps);
				String lsAppliedFor = ((Property) lsProperties.get(0))
						.getStringValue();

				liLevel_temp = ((Property) lsProperties.get(1)).getIntValue();

				// Only the first entry that matches both the entity name and the level is used,
				// because the loop breaks right after it.
				if (lsEntityType.equals(lsAppliedFor)
						&& liLevel_temp == liLevel) {

					lsIsPatternApplied = true;
					lsPatternString = ((Property) lsProperties.get(2))
							.getStringValue();
					miIncrementedBy = ((Property) lsProperties.get(3))
							.getIntValue();
					// An increment below 1 is raised to 1, so the sequence always advances.
					if (miIncrementedBy < 1) {
						miIncrementedBy = 1;
					}
					String lsNameOrId = aoPattern
							.getPropertyStringValue("ApplyToNameOrId");

					String lsEntityNameOrId = "";
					// ApplyToNameOrId chooses what is appended for the caller: 'Name' gives
					// RecordCategoryName or RecordFolderName, 'Identifier' gives the matching
					// Identifier property, and any other value appends an empty string.
					if ("Name".equals(lsNameOrId)) {
						lsEntityNameOrId = lsEntityType
								.equals("RecordCategory") ? "RecordCategoryName"
								: "RecordFolderName";
					} else if ("Identifier"
							.equals(lsNameOrId)) {
						lsEntityNameOrId = lsEntityType
								.equals("RecordCategory") ? "RecordCategoryIdentifier"
								: "RecordFolderIdentifier";
					}

					moEntityNameOrId.append(lsEntityNameOrId);

					break;
				}
			} catch (PropertyNotFoundException ex) {
				RMException.getRMException(
						1102,
						40000, ex, new Object[] {
								loPatternLevel, ex.getMessage() });
			}

		}
		// When no level matches there is no pattern, and callers treat the empty string as nothing
		// to generate.
		if (!lsIsPatternApplied) {
			return "";
		}
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[exit] getPatternStringFromPatternLevel | lsPatternString : < {%1} >", lsPatternString, 10000);
		
		return lsPatternString;
	}

	/**
	 * Reads the raw pattern string for the target and, as side effects, sets miIncrementedBy and
	 * miLastPatternIndex.
	 */
	private String getPatternString(RMFolder aoRMFolder, int aiEntityType) {
		
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] getPatternString | aoRMFolder : < {%1} >, aiEntityType : < "+aiEntityType+" >", new Object[]{ aoRMFolder}, 10000);
		
		String lsPatternString = null;

		
		// Entity types 300 to 303 take the pattern from the RecordPattern property of the folder
		// itself, or, for RM type 103, of the volume's parent record folder; other entity types
		// use the level-based Pattern object of the nearest type-100 ancestor.
		if (aiEntityType == 300 || aiEntityType == 301
	    		  || aiEntityType == 302 || aiEntityType == 303) {
			
			int liType = aoRMFolder.getRMEntityType();

			if (liType == 101 || liType == 105 
		    	|| liType == 106 || liType == 108
		    	|| liType == 110) {
			    		
			    	try{
			    		lsPatternString = aoRMFolder
						.getPropertyStringValue(RECORD_PATTERN);
									
								
			    		// A blank pattern returns early, leaving the increment and the last index
			    		// untouched.
			    		if(lsPatternString == null || "".equals(lsPatternString.trim())) {
			    		
			    			return "";
			    		
			    		}
			    		
			    		miIncrementedBy = aoRMFolder.getPropertyIntValue("IncrementedBy");
			    		if (miIncrementedBy < 1) {
			    			miIncrementedBy = 1;
			    		}
			    		
			    		// The sequence row is keyed by this folder's id, and in this case
			    		// updateLastPatternIndex writes back to the same folder.
			    		miLastPatternIndex=getPatternIndex(aoRMFolder);
						
		
					}
			    	
					catch (PropertyNotFoundException ex) {
						RMException.getRMException(
								1102,
								40000, ex, new Object[] {
										aoRMFolder, ex.getMessage() });
			    		
					} catch (Exception ex) {
						RMException.getRMException(
								2043,
								40000, ex, new Object[] {
										aoRMFolder.getName() });
						}
					}
			
			else {
	    		if(liType == 103){
	    			
	    			// A volume shares the numbering of its parent record folder: both the pattern
	    			// and the sequence row are looked up there.
	    			RecordFolder loParentRF = ((Volume) aoRMFolder)
					.getParentRecordFolder();
	    			
	    			try{					    			
		    			lsPatternString = loParentRF
						.getPropertyStringValue(RECORD_PATTERN);
									
			    		if(lsPatternString == null || "".equals(lsPatternString.trim())) {
			    		
			    			return "";
			    		
			    		}
			    		
			    		miIncrementedBy = loParentRF.getPropertyIntValue("IncrementedBy");
			    		if (miIncrementedBy < 1) {
			    			miIncrementedBy = 1;
			    		}
			    		
			    		miLastPatternIndex=getPatternIndex(loParentRF);

					}
			    	
					catch (PropertyNotFoundException ex) {
						RMException.getRMException(
								1102,
								40000, ex, new Object[] {
										aoRMFolder, ex.getMessage() });
			    		
					} catch (Exception ex) {
						RMException.getRMException(
								2043,
								40000, ex, new Object[] {
										aoRMFolder.getName() });
						}
				}
	    		
	    		else {
	    			RMException.getRMException(
							2005,
							40000, null, new Object[] {
									aoRMFolder.getName() });
				}
			}
		}

		else {
			// Walks up from moRMFolder, counting steps until it reaches a folder of type 100, so
			// such an ancestor must exist. For example, if moRMFolder's parent is the root, the
			// count is 1 and LevelNumber 2 is sought.
			RMFolder loChildFolder=null;
			RMFolder loParentFolder = this.moRMFolder;
			int liLevelCount = 0;

			while (loParentFolder.getFolderType() != 100) {
				liLevelCount++;
				loChildFolder=loParentFolder;
				loParentFolder = (RMFolder) loChildFolder
						.getParentFolder();
			}
			CustomObject loPattern = this
					.getPatternObject(loParentFolder);

			if (loPattern == null) {
				return "";
			}
			lsPatternString = getPatternStringFromPatternLevel(loPattern,
					liLevelCount);
			
			// The last index is read from aoRMFolder, the same object getActualPattern stored in
			// moRMFolder, which updateLastPatternIndex writes to in this branch.
			miLastPatternIndex = getPatternIndex(aoRMFolder);

		}

		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[exit] getPatternString | lsPatternString : < {%1} > ", new Object[]{lsPatternString}, 10000);

		return lsPatternString;
	}

	/**
	 * Formats the current date using the token text, brackets included, as a SimpleDateFormat
	 * pattern; the brackets come out literally.
	 */
	private String generateDateExtract(String asDateFormat)
	throws RMException {
						
	LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] generateDateExtract | asDateFormat : < {%1} >", new Object[] {asDateFormat}, 10000);

		
		// Lower-casing makes YY and DD behave like yy and dd; 'mm' would mean minutes in
		// SimpleDateFormat, so its first occurrence is turned into the month letters 'MM'.
		asDateFormat = asDateFormat.toLowerCase();
		StringBuffer loStrBuffer = new StringBuffer(asDateFormat);
		// To Replace  mm by MM for correct Date Format.
		int liBeginIndex = asDateFormat.indexOf("mm");
		if (liBeginIndex != -1) {
			int liEndIndex = liBeginIndex + 2;
			loStrBuffer.replace(liBeginIndex, liEndIndex, "MM");
			asDateFormat = loStrBuffer.toString();
		}
		Format loFormat = null;
		loFormat = new SimpleDateFormat(asDateFormat);
		String lsFormattedDate = loFormat.format(new Date());
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
			"[exit] generateDateExtract | lsFormattedDate : < {%1} >", new Object[]{lsFormattedDate}, 10000);
		
		return lsFormattedDate;
	}

	
	/**
	 * Resolves a '[Parent.Name]' or '[THIS.Name]' token to the named property's value wrapped in
	 * brackets; any failure is rewrapped with code 2045.
	 */
	private String generateMetadataExtract(String asMetadataExtract,
										   Properties aoProperties) throws RMException
	{
		
		try {
			
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] generateMetadataExtract | asMetadataExtract : < {%1} >, aoProperties : < {%2} > ", new Object[]{asMetadataExtract, aoProperties}, 10000);

		// Example: '[THIS.Title]' splits into '[THIS' and 'Title]', which the stripping below
		// turns into 'THIS' and 'Title'.
		StringTokenizer loTokenizer = new StringTokenizer(asMetadataExtract,
				".");
		int liCount = loTokenizer.countTokens();

		if (liCount != 2) {
			RMException.getRMException(
					2516,
					40000, null, new Object[] { this });
		}

		String lsEntity = null;
		String lsMetadataName = null;

		lsEntity = loTokenizer.nextToken();
		lsMetadataName = loTokenizer.nextToken();
		// strip the leading "[" from the entity and the trailing "]" from the metadata name
		lsEntity = lsEntity.substring(1, lsEntity.length());
		lsMetadataName = lsMetadataName.substring(0,
				(lsMetadataName.length() - 1));

		if (lsMetadataName.length() == 0) {
			RMException.getRMException(
					2516,
					40000, null, new Object[] { this });
		}

		String lsValue = null;

		// Parent reads the property from moRMFolder, the folder passed to getActualPattern, after
		// using its class description (object type 25) to check that the property exists and has
		// an accepted data type.
		if (PARENT.equals(lsEntity)) {
			
			ClassDescription loClassDescription = (ClassDescription) this.moRMFolder
					.getObjectStore().getObject(25,
							this.moRMFolder.getClassId());

			PropertyDescriptions loPropertyDescriptions = loClassDescription
					.getPropertyDescriptions(true);
			PropertyDescription loPropertyDescription = (PropertyDescription) loPropertyDescriptions
					.findByProperty("SymbolicName",
							1, lsMetadataName);

			
			if (loPropertyDescription == null) {
				RMException.getRMException(
						2517,
						40000, null, new Object[] { lsMetadataName });
			}

			int liDataType = loPropertyDescription.getPropertyIntValue("DataType");

			boolean isValid = this.validateDataType(liDataType);
			if (!isValid) {
				RMException.getRMException(
						2518,
						40000, null, new Object[] { lsMetadataName });
			}
			
			lsValue = this.moRMFolder.getPropertyValue(lsMetadataName)
					.toString();
			lsValue = START_BRACE + lsValue + END_BRACE;

		} else if (SELF.equals(lsEntity)) // to handle "THIS"
		{

			if (aoProperties == null) {
				RMException.getRMException(
						2519,
						40000, null, new Object[] { this });
			}

			// THIS reads the property from the caller-supplied properties instead of from a stored
			// object.
			boolean lbIsFound = false;
			Property loProperty = null;

			// A linear search in which the first property with the exact, case-sensitive name
			// wins.
			Iterator loIterator = aoProperties.iterator();
			while (loIterator.hasNext()) {

				loProperty = (Property) loIterator.next();
				if (lsMetadataName.equals(loProperty.getName())) {
					lbIsFound = true;
					break;
				}
			}

			if (!lbIsFound) {
				RMException.getRMException(
						2517,
						40000, null, new Object[] { lsMetadataName });
			}

			int liDataType = loProperty.getType();
			boolean isValid = this.validateDataType(liDataType);
			if (!isValid) {
				RMException.getRMException(
						2518,
						40000, null, new Object[] { lsMetadataName });
			}

			lsValue = loProperty.getValue().toString();
			lsValue = START_BRACE + lsValue + END_BRACE;
		} 
		
		else {

		RMException.getRMException(
						2520,
						40000, null,  new Object[] { lsMetadataName });

		}

		LoggingUtil.setLoggerMessage(this.moRMLogger,
		"[exit] generateMetadataExtract | lsValue : < {%1} >", lsValue, 10000);
		
		return lsValue;
		
	}
		catch(Exception ex) {
			throw RMException.getRMException(2045,
				40000, ex, null);
		}
	}

	/**
	 * Collects replacements for username and metadata tokens from left to right; tokens of any
	 * other kind are skipped and stay in the pattern for later passes.
	 */
	private List breakPatternString(String asPatternString,
			Properties aoProperties) throws RMException {
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] breakPatternString | asPatternString : < {%1} >, aoProperties : < {%2} > ", new Object[]{asPatternString, aoProperties}, 10000);

		int liBeginIndex = 0;
		int liEndIndex = 0;
		int liFromIndex = 0;
		String lsSubString = null;

		List loList = new ArrayList();

		while (true) {
			Map loMap = new HashMap();
			int[] liArrPosition = new int[2];

			// Each search resumes at the previous ']', so tokens are found in ascending order, as
			// the replacement loop requires.
			liBeginIndex = asPatternString.indexOf(START_BRACE, liFromIndex);

			if (liBeginIndex == -1) {
				break;
			}

			liEndIndex = asPatternString.indexOf(END_BRACE, liFromIndex + 1);

			if (liEndIndex == -1) {
				RMException
						.getRMException(
								2521,
								40000, null,new Object[] { this });
			}

			lsSubString = asPatternString.substring(liBeginIndex,
					liEndIndex + 1);
			liFromIndex = liEndIndex;
			liArrPosition[0] = liBeginIndex;
			liArrPosition[1] = liEndIndex;

			
			// The username check ignores case, while the Parent/THIS check below is case-sensitive
			// and matches those words anywhere in the token.
			if (lsSubString
					.equalsIgnoreCase(START_BRACE
							+ "username"
							+ END_BRACE)) {
				// The user id keeps its brackets so removeBraces can strip the first and last
				// character of every extract alike.
				lsSubString = START_BRACE
						+ RMUtil._getUserId(this.moRMFolder.getObjectStore())
						+ END_BRACE;
				loMap.put(liArrPosition, lsSubString);
				loList.add(loMap);
				continue;
			}

			if (lsSubString.indexOf("Parent") != -1
					|| lsSubString.indexOf("THIS") != -1) {
				lsSubString = this.generateMetadataExtract(lsSubString,
						aoProperties);
				loMap.put(liArrPosition, lsSubString);
				loList.add(loMap);
				continue;
			}

		}
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[exit] breakPatternString | loList : < {%1} >", loList, 10000);

		return loList;

	}
	

	/**
	 * Deletes one character at each recorded position. The positions must be ascending and taken
	 * before any deletion, because each removal shifts later characters left by one, which liIndex
	 * subtracts.
	 */
	private StringBuffer removeBraces(StringBuffer aoBuffer, int[] aiArrReplace)
			throws RMException {
		
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] removeBraces | aoBuffer : < {%1} >, aiArrReplace : < {%2} > ", new Object[]{aoBuffer, aiArrReplace}, 10000);

		StringBuffer loBuffer = aoBuffer;
		int liIndex = 0;
		int liReplaceLength = aiArrReplace.length;

		for (int i = 0; i < liReplaceLength; i++) {

			// For example, positions {1, 4, 7, 10} remove the characters at 1, 3, 5 and 7 of the
			// shrinking buffer.
			loBuffer.replace(aiArrReplace[i] - liIndex, aiArrReplace[i] - liIndex + 1,
					"");
			liIndex++;
		}

		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[exit] removeBraces | loBuffer : < {%1} >", loBuffer, 10000);
		return loBuffer;
	}

	/**
	 * Accepts only the data type codes 2, 3, 4, 5, 6 and 8; any other code gives false.
	 */
	private boolean validateDataType(int aiDataType) throws RMException {
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] validateDataType | aiDataType : < "+aiDataType+" >", null, 10000);

		boolean lbValid = true;

		if (aiDataType != 2
				&& aiDataType != 3
				&& aiDataType != 4
				&& aiDataType != 5
				&& aiDataType != 6
				&& aiDataType != 8) {
			lbValid = false;
		}

		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] validateDataType | lbValid : < "+lbValid+" >", null, 10000);
		return lbValid;
	}


	/**
	 * Applies each recorded replacement with a running length shift, then strips the brackets of
	 * every inserted extract. The list must hold one-entry maps in ascending position order, and
	 * every extract must begin with '[' and end with ']'.
	 */
	public String replaceValue(String lsPatternString, List aoList) {
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] replaceValue | lsPatternString : < {%1} >, aoList : < {%2} > ", new Object[]{lsPatternString, aoList}, 10000);

		try {
			
			StringBuffer loBuffer = new StringBuffer(lsPatternString);
			List loList = aoList;

			Iterator loIterator = loList.iterator();
			int[] liArrReplace = new int[loList.size() * 2];
			int liReplace_Count = 0;
			int liMod = 0;

			while (loIterator.hasNext()) {
				Map loMap = (Map) loIterator.next();
				Set loSet = loMap.keySet();
				Iterator loMapIterator = loSet.iterator();

				while (loMapIterator.hasNext()) {
					int[] liArr = (int[]) loMapIterator.next();
					String lsExtract = (String) loMap.get(liArr);
					// Example: in 'F-[\d\d\d]' with '[042]' at 2..9, the slots get 2 and 6, the
					// buffer becomes 'F-[042]', and the shift becomes 5 - 1 - 7 = -3; removing 2
					// and then 5 gives 'F-042'.
					liArrReplace[liReplace_Count] = liArr[0] + liMod;
					liArrReplace[liReplace_Count + 1] = liArr[0] + liMod
							+ (lsExtract.length() - 1);
					liReplace_Count += 2;
					loBuffer.replace(liArr[0] + liMod, liArr[1] + 1 + liMod,
							lsExtract);
					liMod = liMod + lsExtract.length() - 1
							- (liArr[1] - liArr[0]);
				}
			}

			loBuffer = this.removeBraces(loBuffer, liArrReplace);
			lsPatternString = loBuffer.toString();

		
		
		LoggingUtil.setLoggerMessage(this.moRMLogger,
				"[enter] replaceValue | lsPatternString : < {%1} >", lsPatternString, 10000);
		
		return lsPatternString;
		}
		catch (RMException rme) {
			// Failures are rewrapped with code 2046.
			throw RMException.getRMException(
					2046, 40000,
					rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					2046, 40000,
					ex, new Object[] { ex.getMessage() });
		} catch (Exception ex) {
			throw RMException.getRMException(
					2046, 40000,
					ex, new Object[] { this, ex.getMessage() });
		}
	}
	
	/**
	 * Computes the next sequence number, the last index plus the increment, zero-padded to the
	 * token's width, where each two-character '\d' stands for one digit. Example: '\d\d\d\d' has
	 * length 8 and width 4, and a last index of 41 with increment 1 gives '0042'. A number wider
	 * than the token throws code 2514, and the result is also kept in miModifiedPatternIndexStr
	 * for saving.
	 */
	private String getDigitReplacement(String aoExtractToReplace)
			throws RMException {
		
		int liLastPatternIndex = 0;
		int liModifiedPatternIndex = 0;
		String liModifiedPatternIndexStr = null;
		
		liLastPatternIndex = miLastPatternIndex;
		liModifiedPatternIndex = liLastPatternIndex + miIncrementedBy;
		liModifiedPatternIndexStr = String.valueOf(liModifiedPatternIndex);
		while (true) {
			// Each pass prepends one zero until the width is reached; an empty token has width 0,
			// so any number is too wide for it.
			if (liModifiedPatternIndexStr.length() < aoExtractToReplace
					.length() / 2) {
				liModifiedPatternIndexStr = "0" + liModifiedPatternIndexStr;
			} else if (liModifiedPatternIndexStr.length() <= aoExtractToReplace
					.length() / 2) {
				miModifiedPatternIndexStr = liModifiedPatternIndexStr;
				return liModifiedPatternIndexStr;
			} else
				throw RMException
						.getRMException(
								2514,
								40000,
								null, new Object[] { this });
		}
	}

	
	/**
	 * True when the text is an even-length run of backslash-'d' pairs; an empty string also
	 * passes, because the loop body never runs.
	 */
	private boolean validateDigitPattern(String asTemp) {
	
		if (asTemp.length() % 2 != 0) {
			return false;
		}

		int liTempLength = asTemp.length();
		for (int i = 0; i <= (liTempLength - 2); i = i + 2) {
			
			String lsTemp = asTemp.substring(i, i + 2);
			if (!lsTemp.equals("\\d")) {
				return false;
			}
		}

		return true;
	}
	
	
	/**
	 * Saves the new index to the folder it was read from: the parent record folder for a volume
	 * under entity types 300 to 303, and moRMFolder otherwise. An empty string means no number was
	 * generated, so nothing is written.
	 */
	private void updateLastPatternIndex(String aiModifiedPatternIndexStr) {

		if ("".equals(aiModifiedPatternIndexStr)) {
			return;
		}
		
		if ((miEntityType == 300
				|| miEntityType == 301
				|| miEntityType == 302 || miEntityType == 303)
				&& (moRMFolder instanceof Volume)) {

			setPatternIndex(
					(((Volume) moRMFolder).getParentRecordFolder()),
					aiModifiedPatternIndexStr);
		}
		else{
		
			setPatternIndex(moRMFolder, aiModifiedPatternIndexStr);
		}
		
	}
	
	/**
	 * Returns the LastPatternIndex stored for the folder's id in PatternSequences. When no row
	 * exists, it creates one with only ParentGUID set, using the class resolved from type 217, and
	 * returns 0, so numbering starts at the increment.
	 */
	private int getPatternIndex(RMFolder asParentGUID) {

		RMObjectStore loRMOS = asParentGUID.getObjectStore();
		String lsParentGUID = asParentGUID.getId();
		int liLastPtrIndex=0;
		
		String lsQuery = "select OIID, LastPatternIndex from PatternSequences where ParentGUID = '"
				+ lsParentGUID + "'";

		String lsResultSet = RMUtil._getResultSet(loRMOS, lsQuery);
		
		String[] lsArrRecordIds = RMUtil._getFieldFromResultSet(lsResultSet,"LastPatternIndex");		
	
		
		
		if(lsArrRecordIds.length==0) {
			Properties loProps = ObjectFactory.getProperties();
			Property loParentGUID = ObjectFactory.getProperty("ParentGUID");
			loParentGUID.setValue(lsParentGUID);
			loProps.add(loParentGUID);
			
			String lsClassId = RMUtil._getClassIDs(loRMOS, new int[] { 217 }, false)[0];
			loRMOS.createObject(lsClassId, loProps, null);
			
			return 0;
			
		}
		else {
			// If several rows share the id, only the first is used.
			liLastPtrIndex=Integer.parseInt(lsArrRecordIds[0]);
			return liLastPtrIndex;
		}
		
		
	}
	
	/**
	 * Writes the new index, as a string, to the first PatternSequences row for the folder's id,
	 * fetched as object type 15; when no row matches, nothing is written.
	 */
	private void setPatternIndex(RMFolder asParentGUID,String aiLastPtrIndex) {
		
		RMObjectStore loRMOS = asParentGUID.getObjectStore();
		String lsParentGUID = asParentGUID.getId();
		
		String lsQuery = "select Id from PatternSequences where ParentGUID = '"
				+ lsParentGUID + "'";
		String lsResultSet = RMUtil._getResultSet(loRMOS, lsQuery);
		
		String[] lsArrRecordIds = RMUtil._getFieldFromResultSet(lsResultSet,"Id");	
		
		if(lsArrRecordIds.length!=0) {
			
			CustomObject loObj=(CustomObject)loRMOS.getObject(15, lsArrRecordIds[0]);
			
			Properties loProps = ObjectFactory.getProperties();
			Property loLastPtrIndex=ObjectFactory.getProperty("LastPatternIndex");
			loLastPtrIndex.setValue(aiLastPtrIndex);
			loProps.add(loLastPtrIndex);
			
			loObj.setProperties(loProps);
		
		}
	}
	
	/**
	 * Generates the actual new pattern by applying dynamic parameters.
	 * 
	 * @param aoRMFolder
	 * @param aiEntityType 
	 * @param aoProperties
	 * @param moEntityNameOrId
	 * 
	 * @return
	 * @throws RMException
	 */

	public String getActualNewPattern(RMFolder aoRMFolder, int aiEntityType,
			Properties aoProperties, StringBuffer moEntityNameOrId)
			throws RMException {
		try {

			LoggingUtil
			.setLoggerMessage(
					this.moRMLogger,
					"[enter] getActualNewPattern | aoRMFolder : < {%1} >, aiEntityType : < "+aiEntityType+" > , aoProperties : < {%2} >, moEntityNameOrId : < {%3} >",
					new Object[] { aoRMFolder, aoProperties, moEntityNameOrId }, 10000);
			
			// Starts from the same substituted pattern that getPatternBaseName uses, so username
			// and metadata values are already in place and unbracketed.
			String lsPatternString = this.getActualPattern(aoRMFolder,
					aiEntityType, aoProperties, moEntityNameOrId);
			if (lsPatternString == null || "".equals(lsPatternString)) {

				return lsPatternString;
			}
			// To handle special characters in Pattern string.
			StringBuffer sbTempPattern = new StringBuffer();
			String loTempString = lsPatternString.toString();
			char c;
			for (int i = 0; i < loTempString.length(); i++) {
				c = loTempString.charAt(i);
				// Escaping happens before the scan, so only characters that were already in the
				// pattern get escaped, not the '{' and '}' of the digit counts inserted below.
				if (c == '+' || c == '{' || c == '}') {
					sbTempPattern.append("\\");
				}
				sbTempPattern.append(c);
			}
			lsPatternString = sbTempPattern.toString();
			// End: To handle special characters in Pattern string.

			int liBeginIndex = 0;
			int liEndIndex = 0;
			int liFromIndex = 0;
			String lsSubString = null;

			while (true) {
				liBeginIndex = lsPatternString.indexOf(START_BRACE,
						liFromIndex);

				if (liBeginIndex == -1) {
					break;
				}

				liEndIndex = lsPatternString.indexOf(END_BRACE,
						liFromIndex + 1);

				if (liEndIndex == -1) {
					break;
				}

				lsSubString = lsPatternString.substring(liBeginIndex,
						liEndIndex + 1);
				// Skip an empty bracket pair and take the next one.
				if(lsSubString.length() == 2){
					// After an empty pair, the next pair is searched for starting at that pair's
					// ']'.
					liBeginIndex = lsPatternString.indexOf(START_BRACE,
							liEndIndex);
					if(liBeginIndex == -1){
						break;
					}
					liEndIndex = lsPatternString.indexOf(END_BRACE,
							liEndIndex + 1);
					if(liEndIndex == -1){
						break;
					}
					lsSubString = lsPatternString.substring(liBeginIndex,
							liEndIndex + 1);
				}
				
				String lsTemp = lsSubString.substring(1, lsSubString.length() - 1);

				liFromIndex = liEndIndex;
				int liLen = -1;
				int liCount = -1;
				String lsReplaceVal = null;
				if (this.validateDigitPattern(lsTemp)) {

					// Replace a run of "\d" with a counted digit expression.
					liLen = lsTemp.length();

					if (liLen >= 2) {
						liCount = liLen/2;
						lsReplaceVal = "\\d{" + liCount + "}";
						// The whole token, brackets included, is replaced; for example, '[\d\d\d]'
						// becomes '\d{3}'.
						lsPatternString = lsPatternString.substring(0, liBeginIndex)
								+ lsReplaceVal + lsPatternString.substring(liEndIndex + 1, lsPatternString.length());
						// The scan resumes just after the inserted text, so its characters are not
						// scanned again.
						liFromIndex = (lsPatternString.substring(0, liBeginIndex)
						+ lsReplaceVal)
						.length();
					}

				}

				// ValidateDatePattern returns its input unchanged when there is no yy, mm or dd,
				// so a changed value marks a date token; for a digit token this step changes
				// nothing.
				lsReplaceVal = ValidateDatePattern(lsTemp);

				if (!lsReplaceVal.equals(lsTemp)) {
					String lsTempString = lsPatternString.substring(0, liBeginIndex)
							+ lsReplaceVal;
					// Moving past the inserted fragment matters here, because classes such as
					// '[^0]' and '[012]' in it would otherwise be taken as new bracket tokens.
					liFromIndex = lsTempString.length();
				
					lsPatternString = lsPatternString.substring(0, liBeginIndex)
							+ lsReplaceVal + lsPatternString.substring(liEndIndex + 1, lsPatternString.length());
				}

			}
		
		 LoggingUtil.setLoggerMessage(this.moRMLogger,"[enter] getActualNewPattern | lsPatternString : < {%1} >", lsPatternString, 10000);
				
		return lsPatternString;

		} catch (RMException rme) {
			throw RMException.getRMException(2041,
					40000, rme, new Object[] { aoRMFolder
							.getName() });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(	2041,
					40000, ex, new Object[] { aoRMFolder
							.getName() });
		}

		catch (Exception ex) {
			throw RMException.getRMException(
					2041,
					40000, ex, new Object[] { aoRMFolder
							.getName() });
		}
	}
	
	
	/*
	 * Converts the date tokens (yyyy, yy, mm, dd) of a pattern extract
	 * into regular expressions.
	 * 
	 */
	private String ValidateDatePattern(String aoPatternDate){
	
		// Works on a lower-cased copy, so YYYY, MM and DD are handled like their lower-case forms.
		StringBuffer lsbReturnPattern = new StringBuffer(aoPatternDate.toLowerCase());
		int liBeginIndex = 0;
		boolean liFlag = false;
		String loTempString = null;
		// Each pass replaces at most one yyyy or yy, one mm and one dd; passes repeat while any of
		// them is left, up to the input length.
		for (int i = 0; i < aoPatternDate.length(); i++) {
			loTempString = lsbReturnPattern.toString();
			if(loTempString.indexOf("yy") == -1 && loTempString.indexOf("mm") == -1
					&& loTempString.indexOf("dd") == -1){
				break;
			}
			liFlag = true;
			// Example: 'yyyymmdd' becomes '(\d{4})' followed by the month and day groups in the
			// first pass, and the second pass finds nothing and stops.
			if (loTempString.indexOf("yyyy") != -1) {		
				liBeginIndex = loTempString.indexOf("yyyy");			
				lsbReturnPattern.replace(liBeginIndex, liBeginIndex + 4,
						"(\\d{4})");
						loTempString = lsbReturnPattern.toString();
			}
			// yy is only taken when no yyyy remains, so a four-letter year is not split into two
			// two-digit years.
			if (loTempString.indexOf("yy") != -1 && loTempString.indexOf("yyyy") == -1) {		
				liBeginIndex = loTempString.indexOf("yy");				
				lsbReturnPattern.replace(liBeginIndex, liBeginIndex + 2,
						"(\\d{2})");
						loTempString = lsbReturnPattern.toString();
			}
			if (loTempString.indexOf("mm") != -1) {		
				liBeginIndex = loTempString.indexOf("mm");
				lsbReturnPattern.replace(liBeginIndex, liBeginIndex + 2,
						"(0[^0]|1[012])");
						loTempString = lsbReturnPattern.toString();
			}
			if (loTempString.indexOf("dd") != -1) {
				liBeginIndex = loTempString.indexOf("dd");
				lsbReturnPattern.replace(liBeginIndex, liBeginIndex + 2,
						"(0[^0]|[12]\\d|3[01])");
			}
		}
		// When no date token was found, the original text is returned as given rather than
		// lower-cased, so the caller's equality check sees no change.
		if(liFlag)
			return lsbReturnPattern.toString();
		else
			return aoPatternDate;
	}
	
    /**
     * Has an empty body, so running the class does nothing.
     */
    public static void main(String sdf[]){}
}
