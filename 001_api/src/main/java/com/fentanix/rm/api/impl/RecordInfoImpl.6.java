package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class RecordInfoImpl extends RMRecordImpl implements RecordInfo {

	private static RMLogger moRMLogger =
			RMLogger.getLogger (RMObjectStoreImpl.class);
	
	
	/***
	 * This method returns the retention properties in xml format
	 * @return
	 * @throws PropertyNotFoundException
	 * @throws ParserConfigurationException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getRetentionPropertiesXML() throws PropertyNotFoundException, ParserConfigurationException{
		LoggingUtil.setLoggerMessage (moRMLogger, "[enter] getDispositionPropertiesXML ", null, 10000);
		// Dates are written as GMT with no zone suffix and no milliseconds. For example, midnight
		// UTC on the first of March 2020 becomes "2020-03-01T00:00:00", whatever the server's
		// default time zone is.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// Keys in this map become property names in the XML. The two values keyed
		// "PhaseActionSubMap" and "DispositionScheduleSubMap" are nested maps, and every other
		// value is a String. getCustomPropertiesXML relies on this split.
		Map loCustomObjectsMap = new HashMap();
		Map loDispositionSubMap = new HashMap();
		Map loPhaseActionSubMap = new HashMap();
		// Maps a property name to the name of the folder it was taken from. getCustomPropertiesXML
		// uses it to mark a property as inherited and name its source.
		Map loPropertiesFromParentSubMap = new HashMap();
		

		CustomObject loDispositionSchedule = null;
		CustomObject loRecordType = null;
		CustomObject loCurentPhaseAction = null;
		Document loAssociatedWorkflow=null;
		String loDispositionPropertiesXML = "";
	 	String lsActionName = "";
		 String lsScheduleGUID = "";
		 String lsPhaseActionGUID = "";
		 int liActionType = 0;
		 
		 Date ldCutOffDate = null;
		 Date ldCurrentPhaseExecutionDate = null;
		 String lsCutOffDate = "";
		 String lsCurrentPhaseExecutionDate = "";
		 
		 
		RMObjectStore loRMObjectStore = getObjectStore();

		try{
			// The returned Properties are read by position below, so get(0) to get(3) depend on
			// this name order. Reordering the array means changing every index that follows.
			Properties loProperties = getProperties(new String[]{"CutoffDate","CurrentPhaseExecutionDate" ,"CurrentPhaseAction","AssociatedRecordType"});

			ldCutOffDate = ((Property)loProperties.get(0)).getDateValue();
			if(ldCutOffDate!=null){
				lsCutOffDate = dateFormat.format(ldCutOffDate);
				loCustomObjectsMap.put("CutOffDate", lsCutOffDate);
			}
			
			ldCurrentPhaseExecutionDate = ((Property)loProperties.get(1)).getDateValue();
			if(ldCurrentPhaseExecutionDate!=null){
				lsCurrentPhaseExecutionDate = dateFormat.format(ldCurrentPhaseExecutionDate);
				loCustomObjectsMap.put("CurrentPhaseExecutionDate", lsCurrentPhaseExecutionDate);
			}
			
			loCurentPhaseAction = (CustomObject)((Property)loProperties.get(2)).getValue();
			if (loCurentPhaseAction != null){
				// Read by index in this same order: ActionName, DefaultWorkflow, ActionType, Id.
				Properties loCurentPhaseActionProperties = loCurentPhaseAction.getProperties(new String[]{"ActionName","DefaultWorkflow","ActionType","Id"});
				lsActionName = ((Property)loCurentPhaseActionProperties.get(0)).getStringValue();
				loAssociatedWorkflow = (Document)((Property)loCurentPhaseActionProperties.get(1)).getValue();
				liActionType = ((Property)loCurentPhaseActionProperties.get(2)).getIntValue();
				lsPhaseActionGUID = ((Property)loCurentPhaseActionProperties.get(3)).getStringValue();
				
				loPhaseActionSubMap.put("CurrentPhaseAction", lsActionName);
				loPhaseActionSubMap.put("Id", lsPhaseActionGUID);
				loCustomObjectsMap.put("DefaultWorkflow", loAssociatedWorkflow.getName());
				loCustomObjectsMap.put("ActionType", String.valueOf(liActionType));
				// The action name and its Id travel together in a sub map, so they come out as a
				// single property element that carries an Id child.
				loCustomObjectsMap.put("PhaseActionSubMap", loPhaseActionSubMap);
			}

			loRecordType = (CustomObject)((Property)loProperties.get(3)).getValue();
			if (loRecordType!=null){
				
				String lsTriggerName = "";
				String loDispositionScheduleName="";
				loDispositionSchedule = (CustomObject) loRecordType.getPropertyValue("DisposalSchedule");
				if(loDispositionSchedule != null){
					loDispositionScheduleName = loDispositionSchedule.getName();
					Properties loDispositionScheduleProperties = loDispositionSchedule.getProperties(new String[]{"Id","CutoffDisposalTrigger"});
					lsScheduleGUID = ((Property)loDispositionScheduleProperties.get(0)).getStringValue();
					loDispositionSubMap.put("DisposalSchedule", loDispositionScheduleName);
					loDispositionSubMap.put("Id", lsScheduleGUID);
					loCustomObjectsMap.put("DispositionScheduleSubMap", loDispositionSubMap);
					
					CustomObject loDisposalTrigger = (CustomObject)((Property)loDispositionScheduleProperties.get(1)).getValue();
					if(loDisposalTrigger!=null){
						lsTriggerName = loDisposalTrigger.getName();
					}
					// In this branch the trigger key is always written, with an empty string when
					// the schedule has no trigger.
					loCustomObjectsMap.put("CutoffDisposalTrigger", lsTriggerName);
				}
				
			}else{
				//get values from parent folder
				String lsTriggerName = "";
				String lsAssociatedScheduleFolderId = (String)getPropertyStringValue("CutoffInheritedFrom");
				// An empty or missing CutoffInheritedFrom means no folder is named, so the
				// security parent chain is walked instead.
				if(lsAssociatedScheduleFolderId==null || lsAssociatedScheduleFolderId.equals("")){
					Folder lsParentFolder = null;
					RMFolder loRMFolder = null;
					int liRMEntityType = 0 ;
					Folder loSecurityParentFolder = this.getSecurityParent();
					liRMEntityType = loRMObjectStore.getRMEntityType(loSecurityParentFolder.getId());
					// For entity type 103 the values are read from the security parent's "Parent"
					// folder, not from the security parent itself.
					if(liRMEntityType==103){
							lsParentFolder = (Folder)loSecurityParentFolder.getPropertyValue("Parent"); 
							liRMEntityType = loRMObjectStore.getRMEntityType(lsParentFolder.getId());
							loRMFolder = (RMFolder)loRMObjectStore.getObject (liRMEntityType,	lsParentFolder.getId());
					}else{
						liRMEntityType = loRMObjectStore.getRMEntityType(loSecurityParentFolder.getId());
						loRMFolder = (RMFolder)loRMObjectStore.getObject (liRMEntityType,	loSecurityParentFolder.getId());
					}
					
					// Read by index: get(0) is CurrentPhaseExecutionDate and get(1) is
					// CurrentPhaseAction.
					Properties loVolumeProperties = loRMFolder.getProperties(new String[]{"CurrentPhaseExecutionDate" ,"CurrentPhaseAction"});
					
					// CutOffDate is read separately here rather than through loVolumeProperties.
					ldCutOffDate = loRMFolder.getPropertyDateValue("CutOffDate");
					if(ldCutOffDate!=null){
						lsCutOffDate = dateFormat.format(ldCutOffDate);
						loCustomObjectsMap.put("CutOffDate", lsCutOffDate);
						// Each value copied from the folder is recorded under the same key, with
						// the folder name as its source.
						loPropertiesFromParentSubMap.put("CutOffDate", loRMFolder.getName());
					}
					
					ldCurrentPhaseExecutionDate = ((Property)loVolumeProperties.get(0)).getDateValue();
					if(ldCurrentPhaseExecutionDate!=null){
						lsCurrentPhaseExecutionDate = dateFormat.format(ldCurrentPhaseExecutionDate);
						loCustomObjectsMap.put("CurrentPhaseExecutionDate", lsCurrentPhaseExecutionDate);
						loPropertiesFromParentSubMap.put("CurrentPhaseExecutionDate", loRMFolder.getName());
					}
					
					loCurentPhaseAction = (CustomObject)((Property)loVolumeProperties.get(1)).getValue();
					if (loCurentPhaseAction != null){
						Properties loCurentPhaseActionProperties = loCurentPhaseAction.getProperties(new String[]{"ActionName","DefaultWorkflow","ActionType","Id"});
						lsActionName = ((Property)loCurentPhaseActionProperties.get(0)).getStringValue();
						loAssociatedWorkflow = (Document)((Property)loCurentPhaseActionProperties.get(1)).getValue();
						liActionType = ((Property)loCurentPhaseActionProperties.get(2)).getIntValue();
						lsPhaseActionGUID = ((Property)loCurentPhaseActionProperties.get(3)).getStringValue();
						
						
						loPhaseActionSubMap.put("CurrentPhaseAction", lsActionName);
						loPhaseActionSubMap.put("Id", lsPhaseActionGUID);
						loCustomObjectsMap.put("DefaultWorkflow", loAssociatedWorkflow.getName());
						loCustomObjectsMap.put("ActionType", String.valueOf(liActionType));
						loCustomObjectsMap.put("PhaseActionSubMap", loPhaseActionSubMap);
						loPropertiesFromParentSubMap.put("CurrentPhaseAction", loRMFolder.getName());
						loPropertiesFromParentSubMap.put("DefaultWorkflow", loRMFolder.getName());					
						loPropertiesFromParentSubMap.put("ActionType", loRMFolder.getName());
					}
					
					loDispositionSchedule = (CustomObject) loRMFolder.getPropertyValue("DisposalSchedule");
					if(loDispositionSchedule != null){
						String loDispositionScheduleName = loDispositionSchedule.getName();
						loDispositionSubMap.put("DisposalSchedule", loDispositionScheduleName);
						Properties loDispositionScheduleProperties = loDispositionSchedule.getProperties(new String[]{"Id","CutoffDisposalTrigger"});
						lsScheduleGUID = ((Property)loDispositionScheduleProperties.get(0)).getStringValue();
						loDispositionSubMap.put("Id", lsScheduleGUID);
						loCustomObjectsMap.put("DispositionScheduleSubMap", loDispositionSubMap);
						
						CustomObject loDisposalTrigger = (CustomObject)((Property)loDispositionScheduleProperties.get(1)).getValue();
						if(loDisposalTrigger!=null){
							lsTriggerName = loDisposalTrigger.getName();
							// In this branch the trigger key is left out entirely when there is no
							// trigger.
							loCustomObjectsMap.put("CutoffDisposalTrigger", lsTriggerName);
						}
						loPropertiesFromParentSubMap.put("DisposalSchedule", loRMFolder.getName());
					}
					
				}else{
					// CutoffInheritedFrom holds a folder id. Only the disposal schedule is read
					// from that folder, so no dates or phase action are filled in.
					RMFolder loRMFolder = null;
					int liRMEntityType = loRMObjectStore.getRMEntityType(lsAssociatedScheduleFolderId);
				
					loRMFolder = (RMFolder)loRMObjectStore.getObject (liRMEntityType,	lsAssociatedScheduleFolderId);

					loDispositionSchedule = (CustomObject) loRMFolder.getPropertyValue("DisposalSchedule");
					if(loDispositionSchedule != null){
						String loDispositionScheduleName = loDispositionSchedule.getName();
						loDispositionSubMap.put("DisposalSchedule", loDispositionScheduleName);
						Properties loDispositionScheduleProperties = loDispositionSchedule.getProperties(new String[]{"Id","CutoffDisposalTrigger"});
						lsScheduleGUID = ((Property)loDispositionScheduleProperties.get(0)).getStringValue();
						loDispositionSubMap.put("Id", lsScheduleGUID);
						loCustomObjectsMap.put("DispositionScheduleSubMap", loDispositionSubMap);
						
						CustomObject loDisposalTrigger = (CustomObject)((Property)loDispositionScheduleProperties.get(1)).getValue();
						if(loDisposalTrigger!=null){
							lsTriggerName = loDisposalTrigger.getName();
						}
						loCustomObjectsMap.put("CutoffDisposalTrigger", lsTriggerName);
						loPropertiesFromParentSubMap.put("DisposalSchedule", loRMFolder.getName());
					}
				}
			}

		 // Only reached when every lookup above succeeded.
		 loDispositionPropertiesXML = getCustomPropertiesXML(loCustomObjectsMap, loPropertiesFromParentSubMap);
		 
		}catch (PropertyNotFoundException ex){	
			 // The RMException returned here is not thrown. The method then goes on and returns
			 // the empty string it started with.
			 RMException.getRMException (	1102, 40000, null,	new Object[] { this, ex.getMessage() });
		}catch (ParserConfigurationException ex1){	
			 RMException.getRMException (	5050, 40000, null, null);
		}catch(Exception e){
			e.printStackTrace();
			RMException.getRMException (	5195, 40000, null, null);
		}
				 
		// Returns "" when any step above failed, otherwise the XML built from the collected
		// values.
		LoggingUtil.setLoggerMessage (moRMLogger, "[exit]  getDispositionPropertiesXML | loDispositionPropertiesXML : < {%1} >", new Object[]{loDispositionPropertiesXML},10000);
		return loDispositionPropertiesXML;
	}

	
	 /**
	  * Builds response/objectset/customobject, containing objectstore (id, name) and one property
	  * element for each map entry. A property taken from a parent gets FromParent "1" plus a
	  * ParentName; any other property gets FromParent "0".
	  */
	 public String getCustomPropertiesXML(Map loCustomMap, Map loPropertiesFromParentMap)throws ParserConfigurationException, PropertyNotFoundException
	 {
	 LoggingUtil.setLoggerMessage (moRMLogger, "[enter] getCustomPropertiesXML ", null, 10000);

	  String lsCustomPropertiesXML = "";
	  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	  dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	  getPropertyDateValue("CutOffDate");
	  String loProsArray[] = new String[0];
	  String loProsSubArray[] = new String[0];
	  org.w3c.dom.Document loDocument = RMUtil._getNewDocument();
	  try{
	   Element loResponse = loDocument.createElement("response");
	   Element loObjectSet = loDocument.createElement("objectset");
	   Element loProperties = loDocument.createElement("properties");
	   Element loCustomObject = loDocument.createElement("customobject");
	   Element loObjectStore = loDocument.createElement("objectstore");
	   
	   Element loId = loDocument.createElement("id");
	   loId.appendChild(loDocument.createTextNode(getObjectStore().getId()));
	      Element loName = loDocument.createElement("name");
	      loName.appendChild(loDocument.createTextNode(getObjectStore().toString()));
	      
	      loObjectStore.appendChild(loId);
	   loObjectStore.appendChild(loName);
	      loCustomObject.appendChild(loObjectStore);
	      loDocument.createElement("phases");
	      
	      Set loSet = loCustomMap.keySet();
	      // The keys come from a HashMap, so the order of property elements in the output is not
	      // fixed.
	      loProsArray = (String[])(String[])loSet.toArray(loProsArray);
	      String loValue = "";
	      String loSubValue = "";
	      String loKey = "";
	      String loSubKey = "";
		      for (int i = 0; i < loProsArray.length; i++){
		       loKey = (String)loProsArray[i];
		       if (loKey != null) {
		        // A sub map entry becomes one property element. Its "Id" entry becomes an Id
		        // child, and each other entry adds name, value and FromParent children.
		        if ((loKey.equalsIgnoreCase("DispositionScheduleSubMap")) || (loKey.equalsIgnoreCase("PhaseActionSubMap"))) {
		         Map loSubValueMap = (Map)loCustomMap.get(loProsArray[i]);
		         Set loSubKetSet = loSubValueMap.keySet();
		         loProsSubArray = (String[])(String[])loSubKetSet.toArray(loProsSubArray);
		         String lsGUID = "";
		         // This single element is appended once per sub key. A DOM node that is appended
		         // again is moved rather than copied, so the element appears only once.
		         Element loProperty = loDocument.createElement("property");
		         for (int j = 0; j < loProsSubArray.length; j++){
		          loSubKey = (String)loProsSubArray[j];
		          if (loSubKey != null){
		           loSubValue = (String)loSubValueMap.get(loProsSubArray[j]);

		           if (loSubKey.equalsIgnoreCase("Id")){
		            Element loPropertyId = loDocument.createElement("Id");
		            lsGUID = (String)loSubValueMap.get(loSubKey);
		            loPropertyId.appendChild(loDocument.createTextNode(lsGUID));
		            loProperty.appendChild(loPropertyId);
		       }else{
		             Element loPropertyName = loDocument.createElement("name");
		             loPropertyName.appendChild(loDocument.createTextNode(loSubKey));

		             Element loPropertyValue = loDocument.createElement("value");
		             loPropertyValue.appendChild(loDocument.createTextNode(loSubValue));

		             Element loPropertyFromParent = loDocument.createElement("FromParent");
		             Element loPropertyParentName = loDocument.createElement("ParentName");
		             // When the parent map is null, FromParent stays an empty element and no
		             // ParentName is added.
		             if (loPropertiesFromParentMap != null) { 
		               if (loPropertiesFromParentMap.containsKey(loSubKey)) {
		                 // loSubValue is reused here to hold the parent folder name. The value
		                 // element was already filled before this line.
		                 loSubValue = (String)loPropertiesFromParentMap.get(loSubKey);
		                 loPropertyFromParent.appendChild(loDocument.createTextNode("1"));
		                 loPropertyParentName.appendChild(loDocument.createTextNode(loSubValue));
		               }else{
		                 loPropertyFromParent.appendChild(loDocument.createTextNode("0"));
		               }
		             }
		        
		             loProperty.appendChild(loPropertyName);
		             loProperty.appendChild(loPropertyValue);
		             if ((loPropertiesFromParentMap != null) && (loPropertiesFromParentMap.containsKey(loSubKey))){
		                 loProperty.appendChild(loPropertyFromParent);
		                 loProperty.appendChild(loPropertyParentName);
		             }else{
		               loProperty.appendChild(loPropertyFromParent);
		             }
		            }
		         
		           loProperties.appendChild(loProperty);
		          }
		         }
		        }else{
		         loValue = (String)loCustomMap.get(loProsArray[i]);
		         Element loProperty = loDocument.createElement("property");
		         
		         Element loPropertyName = loDocument.createElement("name");
		         loPropertyName.appendChild(loDocument.createTextNode(loKey));
		         
		         Element loPropertyValue = loDocument.createElement("value");
		         loPropertyValue.appendChild(loDocument.createTextNode(loValue));
		         
		         Element loPropertyFromParent = loDocument.createElement("FromParent");
		         Element loPropertyParentName = loDocument.createElement("ParentName");
		         if (loPropertiesFromParentMap != null) { 
		           if (loPropertiesFromParentMap.containsKey(loKey)) {
		             // loValue now holds the parent folder name. The value element above already
		             // has the property value.
		             loValue = (String)loPropertiesFromParentMap.get(loKey);
		             loPropertyFromParent.appendChild(loDocument.createTextNode("1"));
		             loPropertyParentName.appendChild(loDocument.createTextNode(loValue));
		           }else{
		             loPropertyFromParent.appendChild(loDocument.createTextNode("0"));
		           }
		         }
		    
		         loProperty.appendChild(loPropertyName);
		         loProperty.appendChild(loPropertyValue);
		         
		         if ((loPropertiesFromParentMap != null) && (loPropertiesFromParentMap.containsKey(loKey))){
		             loProperty.appendChild(loPropertyFromParent);
		             loProperty.appendChild(loPropertyParentName);
		         }else{
		           loProperty.appendChild(loPropertyFromParent);
		         }
		         loProperties.appendChild(loProperty);
		        }
		       }
		       // These appends repeat on each loop pass and only move the same nodes. With an
		       // empty map nothing is appended, and the response has no objectset.
		       loCustomObject.appendChild(loProperties);
		       loObjectSet.appendChild(loCustomObject);
		       loResponse.appendChild(loObjectSet);
		      }
		      // The root is attached after the loop. If an exception skips this line, the document
		      // written below has no root element.
		      loDocument.appendChild(loResponse);
		     }catch (Exception e){
		      e.printStackTrace();
		      RMException.getRMException (       5195, 40000, null,        null);
		     }
		     // Runs even after an exception, so the caller gets whatever was serialised instead of
		     // an error.
		     lsCustomPropertiesXML = RMUtil._writeXML(loDocument);
		    
		     LoggingUtil.setLoggerMessage (moRMLogger, "[exit]  getCustomPropertiesXML | lsCustomPropertiesXML : < {%1} >", new Object[]{lsCustomPropertiesXML},10000);
		     return lsCustomPropertiesXML;
		    }
	
	   /* Records the last retrieval of this record through the RM System object
	   *@param aoRMObjectStore
	   *            The ObjectStore which is RM Enabled
	   */
	  public void setLastRetrievalOfRecordOnContainer(RMObjectStore aoRMObjectStore)
	      throws RMException {
	    Properties loProperties = ObjectFactory.getProperties();
	    Property loPropertyKey;
	    Property loPropValue;
	    Property loRMEventAct;
	    loPropertyKey = ObjectFactory.getProperty("Propertykey");
	    loPropValue = ObjectFactory.getProperty("PropertyValue");
	    loRMEventAct = ObjectFactory.getProperty("RMEventAction");
	    loPropertyKey.setValue(getId());
	    // Date.toString uses the JVM's default zone and its own text format, not the GMT format
	    // used in the XML above.
	    loPropValue.setValue((new Date().toString()));
	    // RMEventAction is set to 1 for this retrieval entry.
	    loRMEventAct.setValue(1);
	  
	    loProperties.add(loPropertyKey);
	    loProperties.add(loPropValue);
	    loProperties.add(loRMEventAct);
	    // Looks up the class ids for entity type 220. Only the first id returned is used.
	    String[] lsRMSystemid = RMUtil._getClassIDs(aoRMObjectStore,
	        new int[] { 220 }, false);
	  
	    // When no id is found for type 220, nothing is recorded and no error is raised.
	    if (lsRMSystemid != null && lsRMSystemid.length != 0) {
	          // The object is built from the key, value and action properties collected above, and
	          // delete is then called on it.
	          CustomObject loRMSystem = new RMCustomObjectImpl(220,
	            aoRMObjectStore, (String) lsRMSystemid[0], loProperties, null);
	         if (loRMSystem != null) {
	           loRMSystem.delete();
	         }
	    }
	  }
	  
	  /**
		 * Sets the initial classification properties on the record.
		 * 
		 * @throws RMException
		 *           if the properties cannot be set
		 */
		private void setInitialClassification (Properties aoRecordProps) throws RMException {
	  	  
			LoggingUtil.setLoggerMessage (moRMLogger, "[enter] setInitialClassification | aoRecordProps : <{%1} >", new Object[]{aoRecordProps},10000);

			try
			{
								
				setProperties (aoRecordProps);			
			}
			catch (Exception ex)
			{
				// Any failure while setting the properties is reported as RMException 6507, with
				// the cause attached.
				throw RMException.getRMException (
						6507, 40000, ex, null);
			}
		    
			LoggingUtil.setLoggerMessage (moRMLogger, "[exit] setInitialClassification", null,10000);
		}	
		
		
		/**
		 * Sets the current classification properties on the record.
		 * 
		 * @throws RMException
		 *           if the properties cannot be set
		 */
		private void setCurrentClassification (Properties aoRecordProps) {
			
			LoggingUtil.setLoggerMessage (moRMLogger, "[enter] setCurrentClassification | aoRecordProps : <{%1} >", new Object[]{aoRecordProps},10000);

			try
			{
								
				// The current classification is written through the initial classification path. A
				// failure there is already a 6507 and gets wrapped in a second 6507.
				setInitialClassification(aoRecordProps);			
			}
			catch (Exception ex)
			{
				throw RMException.getRMException (
						6507, 40000, ex, null);
			}
		
			// The exit message here has no "[exit]" prefix, unlike the other methods' log calls.
			LoggingUtil.setLoggerMessage (moRMLogger, "setCurrentClassification", null,10000);
		}	
	
}
