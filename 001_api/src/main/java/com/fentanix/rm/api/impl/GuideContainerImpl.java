/*
 * Abstract base for guide containers backed by a folder: it creates child sections as subfolders
 * and child topics as documents filed into this folder, lists both kinds, deletes them
 * recursively, and renames itself through update. Before any child is created,
 * preProcessGuideEntryProperties requires a Code property and builds the entry name "code name".
 * It rejects names already used in this container via isNameDuplicated, and adds GuideID, plus
 * MimeType and DocumentTitle for topics, to the caller's property list. The constructor derives
 * RMos from this folder's object store, and all lookups and creation go through it. RMExceptions
 * pass through unchanged; other exceptions are wrapped with a method-specific error code.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClassificationGuide;
import com.fentanix.rm.api.GuideContainer;
import com.fentanix.rm.api.GuideSection;
import com.fentanix.rm.api.GuideSections;
import com.fentanix.rm.api.GuideTopic;
import com.fentanix.rm.api.GuideTopics;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.impl.BaseObjectImpl;
import com.fentanix.wcm.api.impl.FolderImpl;

import java.util.Iterator;

public abstract class GuideContainerImpl
    extends FolderImpl
    implements GuideContainer
{
    /**
     * Default Logger.
     */
    protected static final com.fentanix.rm.api.util.RMLogger moRMLogger = com.fentanix.rm.api.util.RMLogger
                                                                             .getLogger(com.fentanix.rm.api.impl.GuideContainerImpl.class);

    /***************************************************************************
     * internal representation of FileNet Session object.
     **************************************************************************/
    protected com.fentanix.wcm.api.Session     session                 = this.getSession();

    /***************************************************************************
     * internal representation of com.fentanix.rm.api.RMObjectStore for the GC
     * Guide container.
     **************************************************************************/
    protected RMObjectStore RMos                    = null;

    /**
     * Entity type given at construction; update treats the value 800 as a container named from
     * GuideName and any other value as one named from Code and Topic.
     */
    protected int mRMObjectType;

    GuideSections          guideSectionContainees = null;

    GuideTopics            guideTopicContainees   = null;

    public GuideContainerImpl(Folder oFolder, int iRMEntityType)
    {
        // The session field initializer runs only after this super call, so session is already set
        // when the object store is fetched on the next line.
        super((BaseObjectImpl) oFolder);
        ObjectStore os = ObjectFactory.getObjectStore(this.getObjectStoreId(),this.session);
        this.RMos = RMUtil._getRMObjectStore(os);
        mRMObjectType = iRMEntityType;
    }
    
    /**
     * Creates a section as a subfolder of this container; a null or empty asClassID falls back to
     * the class "GuideSection".
     */
    public GuideSection addGuideSection(String asGuideSectionName,
                                        String asClassID, 
                                        Properties aoSectionProps,
                                        Permissions aoSectionACLs) throws RMException
    {
        String folderName = null;
        String strClassName = null;
        Folder oFolder = null;
        GuideSection oGuideSection = null;
        
        try
        {
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Adding new guide section, name: <{%1}>",
                new Object[] {asGuideSectionName},
                10000);
                            
            // build class name //
            if ( ( asClassID != null) && (asClassID.length()!=0) )
                strClassName = asClassID;
            else
                strClassName = "GuideSection";

            // A null property list is rejected with 6521 before any validation or server call.
            if (aoSectionProps == null)
                throw RMException.getRMException(
                    6521,
                    40000,
                    null,
                    null);

            //property values validations               
            // e.g. duplicated name, missing required values
            folderName = preProcessGuideEntryProperties(
                aoSectionProps, asGuideSectionName, false);

            //call FilingObject.addFolder //
            oFolder = this.addSubFolder(
                folderName, strClassName, aoSectionProps, aoSectionACLs);

            // The folder was named by the pre-processing step, e.g. Code "A1" and name "Intro"
            // give "A1 Intro", and aoSectionProps now also carries this container's GuideID.
            oGuideSection = new GuideSectionImpl(oFolder);
                    
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                 "Added new section, ID: <{%1}>",
                 new Object[] {oGuideSection.getId()},
                 10000);

            return oGuideSection;
        }
        catch (RMException rmEx)
        {
            // rethrow RMException exception directly, not wrapped
            throw rmEx;
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(
                6515,
                40000,
                genEx,
                null);
        }

    }

    /**
     * Delete container itself and all containees.
     */
    @Override
    public void delete() throws RMException
    {
        // Children go first: every section, then every topic, and only then this folder; the first
        // failure stops the sequence, leaves this folder in place and surfaces as 6517.
        try
        {
            // delete containees first
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Deleting guide, name: <{%1}>",
                new Object[] {this.getName()},
                10000);
                
            // section containees
            GuideSections localGuideSections = getGuideSections();
            if (localGuideSections.size() > 0)
                LoggingUtil.setLoggerMessage(
                    moRMLogger,
                    "Deleting sub sections",
                    null,
                    10000);
              
            for (Iterator loSectionIterator = localGuideSections.iterator();
                 loSectionIterator.hasNext();)
            {
                GuideSection loGuideSection = (GuideSection) loSectionIterator.next();
                loGuideSection.delete();
            }
            
            // topic containees                 
            GuideTopics localGuideTopics = getGuideTopics();
            if (localGuideTopics.size() > 0)
                LoggingUtil.setLoggerMessage(
                    moRMLogger,
                    "Deleting sub topics",
                    null,
                    10000);
              
            for (Iterator loTopicIterator = localGuideTopics.iterator();
                 loTopicIterator.hasNext();)
            {
                GuideTopic loGuideTopic = (GuideTopic) loTopicIterator.next();
                loGuideTopic.delete();
            }
            // delete container itself. 
            super.delete();
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Deleted guide",
                null,
                10000);
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(
                6517,
                40000,
                genEx,
                null);
        }        
    }    
    /**
     * Returns the objects in this container
     * that are tagged as GuideSections.
     */
    public GuideSections getGuideSections()
        throws RMException
    {
        return getGuideSections(null);
    }
    
    public GuideSections getGuideSections(String[] asPropNames)
        throws RMException
    {
    BaseObjects loBaseObjects;
    // folder containees
    int[] objectTypeFolders = {2};
    
        try
        {
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Retrieving guide sections",
                null,
                10000);                         
                
            // A null asPropNames lists containees without a property filter; otherwise only the
            // named properties are requested, and the {2} array is the containee type filter
            // handed to getContainees.
            if (asPropNames == null)
                loBaseObjects = getContainees(objectTypeFolders);
            else 
                loBaseObjects = getContainees(objectTypeFolders, asPropNames);
            
            // getRMObjects is reached through RMObjectImpl, so RMos must be that implementation;
            // the generic result is then cast to GuideSections.
            RMObjectImpl rmObjImpl = (RMObjectImpl)RMos;
            
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Retrieving guide sections",
                null,
                10000);   
                               
            return (GuideSections)rmObjImpl.getRMObjects(loBaseObjects);
        }
        catch (Exception genEx)
        {
            // Shares error code 6517 with delete, so the code alone does not tell a failed listing
            // from a failed delete.
            throw RMException.getRMException(
                6517,
                40000,
                genEx,
                null);
        }
    }

    public String getGuideSectionsXML(String[] asPropNames) throws RMException
    {
        // Returns the XML from getContaineesXML unchanged; unlike getGuideSections, a null
        // asPropNames is passed straight through, and failures wrap as 6519.
        int[] objectTypeFolders = {2};
        
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                 "Retrieving guide sections in XML",
                 null,
                 10000);
                 
            String strFolderContainees =
                this.getContaineesXML(objectTypeFolders, asPropNames);
                
            LoggingUtil.setLoggerMessage(moRMLogger,
                 "Retrieved guide sections in XML",
                 null,
                 10000);

            return strFolderContainees;
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(
                6519,
                40000, genEx, null);
        }
    }    
    /**
     * Add Guide Topic
     */
    public GuideTopic addGuideTopic(String asGuideTopicName,
                                    String asClassID, 
                                    Properties aoTopicProps,
                                    Permissions aoSectionACLs)
        throws RMException
    {
        // Creates a topic as a document: validates the properties, creates the object through
        // RMos, files it in this container, makes this container its security parent, checks it
        // in, then strips the current user's own permissions.
        String strClassName;
        Document oDoc;
        GuideTopic topic = null;
        
        try
        {
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Adding new topic, name: <{%1}>",
                new Object[] {asGuideTopicName},
                10000);
                    
            // build class name //
            if ( ( asClassID != null) && (asClassID.length()!=0) )
                strClassName = asClassID;
            else
                strClassName = "GuideTopic";
            
            // Same null rule as for sections; the class name defaults to "GuideTopic" when
            // asClassID is null or empty.
            if (aoTopicProps == null)
                throw RMException.getRMException(
                    6521,
                    40000,
                    null,
                    null);                
            // call RMObjectStore.createObject to create a new GutoTopic doc //
            //check properties
            preProcessGuideEntryProperties(aoTopicProps, asGuideTopicName, true);
            // The returned name is not needed here because pre-processing already put a
            // DocumentTitle of "code name", plus GuideID and MimeType, into aoTopicProps, which
            // createObject receives.
            oDoc = (Document)RMos.createObject(strClassName,
                aoTopicProps, aoSectionACLs);

            // file, set security parent and check in
            oDoc.file(this, true);
            oDoc.setSecurityParent(this);
            oDoc.checkin(false, false);

            // drop the current user's own (not inherited) permissions from the doc
            Session oSession =  getObjectStore().getSession();
            // The verified session user's name is compared case-insensitively with each grantee in
            // removeCreatorOwner.
            String sCurrentUser = oSession.verify().getName();
            this.removeCreatorOwner(oDoc,sCurrentUser);
            topic = new GuideTopicImpl(oDoc);
                        
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Added new topic, ID: <{%1}>",
                new Object[] {topic.getId()},
                10000);
        }
        catch (RMException rmEx)
        {
            // rethrow RMException exception directly, not wrapped
            throw rmEx;
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(
                6514,
                40000,
                genEx,
                null);
        }
        
        return topic;
        
    }

    /**
     * Returns the objects in this container
     * that are tagged as GuideTopics.
     */
    public GuideTopics getGuideTopics()
        throws RMException
    {
        return getGuideTopics(null);        
    }

    public GuideTopics getGuideTopics(String[] asPropNames)
        throws RMException
    {
        BaseObjects loBaseObjects;
        // document containees
        int[] objectTypeDocument = {1};
        
        try
        {

            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Retrieving topics.",
                null,
                10000);            
            
            // Same pattern as getGuideSections, with the {1} array as the type filter and the
            // result cast to GuideTopics; failures wrap as 6516.
            if (asPropNames == null)
                loBaseObjects = getContainees(objectTypeDocument);
            else 
                loBaseObjects = getContainees(objectTypeDocument, asPropNames);

            RMObjectImpl rmObjImpl = (RMObjectImpl)RMos;
 
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Retrieved topics.",
                null,
                10000);  
                              
            return (GuideTopics)rmObjImpl.getRMObjects(loBaseObjects);    
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(
                6516,
                40000,
                genEx,
                null);
        }
    }

    public String getGuideTopicsXML(String[] asPropNames)
        throws RMException
    {
        // Like getGuideSectionsXML but with the {1} filter; a null asPropNames is passed through,
        // and failures wrap as 6518.
        int[] objectTypeDocument = {1};
        
        try
        {           
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Retrieving guide topics in XML",
                null,
                10000);            
            
            String strDocumentContainees =
                this.getContaineesXML(objectTypeDocument, asPropNames);
             
            LoggingUtil.setLoggerMessage(
                moRMLogger,
                "Retrieved guide topics in XML",
                null,
                10000);
                                    
            return strDocumentContainees;
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(
                6518,
                40000,
                genEx,
                null);
        }
    }
    /**
     * Edit general info
     */
     public void update(Properties aoPropList) 
        throws RMException
     {
        // A null list returns without any change; only a new name triggers the duplicate check,
        // and all other properties go straight to setProperties.
        Property nameProp;
        String newGuideName = null;

        // check parms
        if (aoPropList == null)
        {
            return;
        }
                    
        try
        {
            Property topicProp, codeProp;
            String codeVal, topicVal;
    
            // handle name, new entry name needs to be prefixed with code 
            if ( this.mRMObjectType == 800 )
            {
                nameProp = getProperty(aoPropList, "GuideName");
                if (nameProp != null)
                {
                    newGuideName = nameProp.getStringValue();
                }
            }
            else
            {
                topicProp = null;
                codeProp = null;
                //get name value, Topic
                codeProp   = getProperty(aoPropList, "Code");
                topicProp  = getProperty(aoPropList, "Topic");
                
                // When only one of Code and Topic is supplied, the other comes from the stored
                // value: stored Code "A1" with a new Topic "New" gives "A1 New". If neither is
                // supplied, the name stays unchanged.
                if (codeProp != null || topicProp != null)
                {   
                    // get code value
                    if (codeProp == null)
                        codeVal = this.getPropertyStringValue("Code");
                    else
                        codeVal = codeProp.getStringValue();
                        
                    // get Name value    
                    if (topicProp == null)
                        topicVal = this.getPropertyStringValue("Topic");
                    else
                        topicVal = topicProp.getStringValue();
    
                    newGuideName = formatName( codeVal,  topicVal);
                }
            }

            // check duplication for GuideName
            if (newGuideName != null)
            {
                // The search covers the parent folder and excludes this container's own ID, so
                // re-saving the current name is not flagged; a clash throws 6532 with the name.
                if (isNameDuplicated(newGuideName, this.getParentFolder().getId() ,this.getId() , this.RMos))
                    throw RMException.getRMException(
                        6532,
                        40000,
                        null,
                        new Object[] {newGuideName});
                
                // The new name is appended to the caller's list as FolderName, so that list is
                // modified and setProperties applies the rename with the other changes in one
                // call.
                nameProp = ObjectFactory.getProperty("FolderName");
                nameProp.setValue(newGuideName);    
                aoPropList.add(nameProp);        
            }
            
            // process non-name properties press through
            this.setProperties(aoPropList);
        }
        catch (RMException rmEx)
        {
            // rethrow RMException exception directly, not wrapped
            throw rmEx;
        }
        catch (Exception genEx)
        {
            /*
             * Catch Exception and wrap in RMException.
             */
            throw RMException.getRMException(
                6533,
                40000,
                genEx,
                null);            
        }                     
     }

    /**
     * Validates the entry name and adds the GuideID property (and, for topics,
     * the MimeType and DocumentTitle properties) to the property list.
     */
    private String preProcessGuideEntryProperties(Properties aoPropList, String guideEntryName, boolean bForTopic) 
        throws Exception
    {
    	
    	// Returns the composed "code name", or null for a null list; without a Code property it
    	// throws 6522, and a clash in this container throws 6532.
    	Property mimeTypeProp = null;
    	Property nameProp = null;

    	Property codeProp;
    	String fullGuideEntryName=null;
    
    	LoggingUtil.setLoggerMessage(
    			  moRMLogger,
                  "Start pre-Process properties for guide entry creation",
                  null,
                  10000); 
    	
        // check param
        if (aoPropList == null)
            return null;
                        
        // set GuideID property
        Property guideIDProp, invalidProp;
        guideIDProp = ObjectFactory.getProperty("GuideID");
        String clsGuideId;
        // A guide passes its own ID, while a section passes on the GuideID it stores, so entries
        // at every depth under one guide carry that guide's ID.
        if (this instanceof ClassificationGuide) //guide
        	clsGuideId = this.getId();
        else //section
        	clsGuideId = this.getPropertyStringValue("GuideID") ;
        guideIDProp.setValue( clsGuideId );        

        //get code value
        codeProp   = getProperty(aoPropList, "Code");
        
        // The duplicate check covers this container with no ID excluded, since the new entry does
        // not exist yet.
        if ( codeProp != null )
        {        
            //build guide name
            fullGuideEntryName = formatName(codeProp.getStringValue(), guideEntryName );
                
            //check duplication
            if (isNameDuplicated(fullGuideEntryName,  this.getId(), null, RMos))
                throw RMException.getRMException(
                    6532, 
                    40000, 
                    null,
                    new Object[]{fullGuideEntryName});
                    
            // add GuideID property    
            invalidProp = getProperty(aoPropList, "GuideID");        
            // getProperty finds only the first match, so one caller-supplied GuideID is removed
            // and the computed one added in its place.
            if (invalidProp != null)
            {
                LoggingUtil.setLoggerMessage(
                      moRMLogger,
                      "Found un-expected GuidID property and removing it",
                      null,
                      10000); 
                // overwrite this invalid value
                aoPropList.remove(invalidProp);
            }
            aoPropList.add(guideIDProp);    
            
            // Topics also get a fixed MimeType and a DocumentTitle equal to the composed name,
            // replacing the first caller-supplied value of each.
            if ( bForTopic )
            {
                // add property doc title
                invalidProp = getProperty(aoPropList, "MimeType");        
                if (invalidProp != null)
                {
                    LoggingUtil.setLoggerMessage(
                          moRMLogger,
                          "Found un-expected MimeType property and removing it",
                          null,
                          10000); 
                    aoPropList.remove(invalidProp);
                }
                invalidProp = getProperty(aoPropList, "DocumentTitle");        
                if ( invalidProp != null )
                {
                    LoggingUtil.setLoggerMessage(
                          moRMLogger,
                          "Found un-expected DocTitle property and removing it",
                          null,
                          10000);    
                    aoPropList.remove(invalidProp);
                }
        
                mimeTypeProp = ObjectFactory.getProperty("MimeType");
                mimeTypeProp.setValue("application/x-filenet-rm-guidetopic");
                aoPropList.add(mimeTypeProp);
        
                nameProp  = ObjectFactory.getProperty("DocumentTitle");
                nameProp.setValue( fullGuideEntryName );
                aoPropList.add(nameProp);
            }             
        }
        else
        {
            throw RMException.getRMException(
                6522,
                40000,
                null,
                null);
        }
        LoggingUtil.setLoggerMessage(
        	  moRMLogger,
              "Done pre-Process properties for guide entry creation",
              null,
              10000); 
        
        return fullGuideEntryName;
    }
    
    /**
     * Helper method to get a reference to a Property from a PropertySet by 
     * name.  
     *
     * @param  propList Contains the Properties to iterate.
     * @param  targetPropName The name of desired Property.
     * @return Property matching supplied name, null if not found.
     */
    protected static Property getProperty(Properties propList, String targetPropName)
    {
        Property foundProp = null;
        // Linear, case-insensitive scan that returns the first match; a null propList throws
        // NullPointerException.
        int liPropSize = propList.size();
        
        
        for (int liCount = 0; liCount < liPropSize; liCount++)
        {
            foundProp = (Property) propList.get(liCount);
            if (foundProp.getName().equalsIgnoreCase(targetPropName))
                return foundProp;
        }
        return null;
    }

    /***************************************************************************
     ***************************************************************************
     * Return true if duplicated name exist.
     * Only check topic within same section.
     **************************************************************************/
    protected static boolean isNameDuplicated(
        String entryName, 
        String containerId, 
        String ignoreId, 
        RMObjectStore aRMos)
    {
        // Returns true on a hit in either of two queries: folders in the container whose
        // FolderName equals the name, then GuideTopic documents whose DocumentTitle equals it. The
        // second query runs only when the first finds nothing.
        StringBuffer sQuery1 = new StringBuffer(512);
        StringBuffer sQuery2 = new StringBuffer(512);
        String[] lsArr;

        // The name goes through RMUtil.getFormattedString before it is placed inside the quoted
        // literal of both queries.
        String encodedName = RMUtil.getFormattedString(entryName);
        
        
        // check folder name to avoid duplicate between guide entries
        sQuery1.append("SELECT [ID] FROM [");
        sQuery1.append("Folder");
        sQuery1.append("] RMF WHERE RMF.THIS INFOLDER '");
        sQuery1.append(containerId );
        sQuery1.append("'" );
        sQuery1.append(" AND ");
        sQuery1.append("FolderName");
        sQuery1.append("='");
        sQuery1.append(encodedName);
        sQuery1.append("'");   

        // ignoreId lets update exclude the object being renamed; creation passes null so nothing
        // is excluded.
        if ( ignoreId != null)
            {
                sQuery1.append(" AND [ID] &lt;&gt; ");
                sQuery1.append( ignoreId );
            }
                    
        String lsResultSet = RMUtil._getResultSet(aRMos, sQuery1.toString());

        lsArr = RMUtil._getFieldFromResultSet(lsResultSet, "Id");        
        
        // Any returned Id counts as a duplicate; the count itself is not used.
        if ( lsArr.length > 0 )
        {
            return true;
        }
        else
        {

            //check topic name to avoid duplicate between guide entries
            sQuery2.append("SELECT [ID] FROM [");
            sQuery2.append("GuideTopic");
            sQuery2.append("] RMF WHERE RMF.THIS INFOLDER '");
            sQuery2.append(containerId );
            sQuery2.append("'" );
            sQuery2.append(" AND ");
            sQuery2.append("DocumentTitle");
            sQuery2.append("='");
            sQuery2.append(encodedName);
            sQuery2.append("'");                        
        
            if ( ignoreId != null)
            {
                sQuery2.append(" AND [ID] &lt;&gt; ");
                sQuery2.append( ignoreId );
            }
            
            lsResultSet = RMUtil._getResultSet(aRMos, sQuery2.toString());
            lsArr = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
            
            if ( lsArr.length > 0 )
            {
                return true;
            }    
        }                        
        
        return false; 
    }
    
    /**
     * Prefixes the entry name with the code, separated by a space.
     */
    public static String formatName(String codeVal, String entryName)
    {
        char aSpace = ' ';
        String formattedEntryName;
        

        // Code "A1" with name "Intro" gives "A1 Intro"; a null or empty name gives just "A1".
        if ( (entryName != null) && (entryName.length() > 0 ) )
            formattedEntryName = codeVal + aSpace + entryName;
        else
            formattedEntryName = codeVal;
                
        return formattedEntryName;
    }
    
    /**
     * Rebuilds the topic's permissions, keeping each entry whose source is 3 and each entry for a
     * grantee other than asCurrentUser.
     */
    private void removeCreatorOwner(Document aoGuideTopic, 
                                   String asCurrentUser)
    {
        Iterator oIterator;
        Permissions oPerms, oNewPerms;
        Permission oPerm;

        oPerms = aoGuideTopic.getPermissions();

        oNewPerms = ObjectFactory.getPermissions();
        
        oIterator = oPerms.iterator();
        
        while (oIterator.hasNext())
        {
            oPerm = (Permission) oIterator.next();
            int iSource = oPerm.getPermissionSource();
            String sGranteeName = oPerm.getGranteeName();

           // For user "userA", entries (userA, source 1), (userA, source 3) and (userB, source 1)
           // keep the last two; a null grantee name throws NullPointerException.
           if ( (iSource == 3) || !(sGranteeName.equalsIgnoreCase(asCurrentUser)))
            {
                oNewPerms.add(oPerm);
            }
        }
        // The document's permissions are replaced as a whole by the filtered set rather than
        // edited in place.
        aoGuideTopic.setPermissions(oNewPerms);
    }

 
}
