/*
 * Exercises classification guides through the RM API on a store first switched to the classified
 * data model. The static classifiedStore helper rewrites the model setting and builds a new store
 * object. Each guide test assigns that object to rmStore before its first guide call, while the
 * last test skips the switch to show that the base model refuses guides. Entries are checked
 * through sorted name lists, XML listings, direct queries and the permissions of the stored topic
 * document.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.Permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Classification guides of a store of the classified model: guides, their sections and topics,
 * listed, renamed and deleted.
 */
public class GuideTest extends RMTestSupport {

    /** Switches the store to the classified model, as an administrator does, and takes it anew. */
    static RMObjectStore classifiedStore(RMObjectStore store, com.fentanix.wcm.api.ObjectStore objectStore) {
        // The model setting is a system configuration entry that this cast expects to be a custom
        // object with a PropertyValue.
        CustomObject setup = (CustomObject) store.getSystemConfigurationValue("FPOS Setup");
        setup.setProperties(props("PropertyValue", "DOD-5015.2 Classified"));
        // Callers must use the returned store, which is built over the same object store after the
        // setting changed, not the one they passed in.
        return new RMObjectStoreImpl(objectStore);
    }

    /**
     * Names are read through BaseObject and sorted, so comparisons ignore listing order; any
     * element that is not a BaseObject fails with ClassCastException.
     */
    private List<String> names(List<?> objects) {
        List<String> names = new ArrayList<String>();
        for (Object object : objects) {
            names.add(((com.fentanix.wcm.api.BaseObject) object).getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void guidesSectionsAndTopics() {
        rmStore = classifiedStore(rmStore, objectStore);
        // The second guide gets no name argument, yet both are listed under their GuideName, so
        // that property supplies the name when the argument is null.
        ClassificationGuide army = rmStore.createClassificationGuide("Army guide", null, props("GuideName", "Army guide"), null);
        ClassificationGuide navy = rmStore.createClassificationGuide(null, null, props("GuideName", "Navy guide"), null);

        ClassificationGuides guides = rmStore.getClassificationGuides();
        assertEquals(Arrays.asList("Army guide", "Navy guide"), names(guides));
        // Listing elements are typed guide objects, not just base objects.
        assertTrue(guides.get(0) instanceof ClassificationGuide);
        String guidesXml = rmStore.getClassificationGuidesXML(new String[] { "GuideName" });
        assertTrue(guidesXml, guidesXml.contains("<count>2</count>"));
        assertTrue(guidesXml, guidesXml.contains("<value>Navy guide</value>"));

        GuideSection weapons = army.addGuideSection("Weapons", null, props("Code", "1", "Topic", "Weapons"), null);
        army.addGuideSection("Logistics", null, props("Code", "2", "Topic", "Logistics"), null);
        // Rifles is a section nested in Weapons, and Range and Calibre are topics of Weapons, so
        // the guide itself gets no topics.
        GuideSection rifles = weapons.addGuideSection("Rifles", null, props("Code", "1.1", "Topic", "Rifles"), null);
        GuideTopic range = weapons.addGuideTopic("Range", null, props("Code", "1.2", "Topic", "Range"), null);
        GuideTopic calibre = weapons.addGuideTopic("Calibre", null, props("Code", "1.3", "Topic", "Calibre"), null);

        // names are "code topic"; every entry carries the id of its guide
        assertEquals("1 Weapons", weapons.getName());
        // Even the nested section carries the id of the top guide, not of the section that holds
        // it.
        assertEquals(army.getId(), rifles.getPropertyValue("GuideID"));
        assertEquals(army.getId(), range.getPropertyValue("GuideID"));
        assertEquals("1.2 Range", range.getPropertyValue("DocumentTitle"));
        // Topics are stored as documents whose DocumentTitle repeats the name and which carry a
        // fixed guide-topic MIME type.
        assertEquals("application/x-filenet-rm-guidetopic", range.getPropertyValue("MimeType"));
        assertEquals(army.getId(), rifles.getClassificationGuide().getId());
        assertEquals(army.getId(), range.getClassificationGuide().getId());

        assertEquals(Arrays.asList("1 Weapons", "2 Logistics"), names(army.getGuideSections()));
        assertEquals(Arrays.asList("1.1 Rifles"), names(weapons.getGuideSections()));
        assertEquals(Arrays.asList("1.2 Range", "1.3 Calibre"), names(weapons.getGuideTopics()));
        assertTrue(weapons.getGuideTopics().get(0) instanceof GuideTopic);
        // Listings hold only direct children, so a guide with two sections and no topics of its
        // own reports none.
        assertEquals(0, army.getGuideTopics().size());
        String sectionsXml = army.getGuideSectionsXML(new String[] { "Code" });
        // Both sections are counted, and the requested Code of the second appears as a value.
        assertTrue(sectionsXml, sectionsXml.contains("<count>2</count>") && sectionsXml.contains("<value>2</value>"));
        String topicsXml = weapons.getGuideTopicsXML(new String[] { "DocumentTitle" });
        assertTrue(topicsXml, topicsXml.contains("<value>1.3 Calibre</value>"));

        // renames: a section and a topic from a new code or topic, a guide from its GuideName
        weapons.update(props("Topic", "Arms"));
        calibre.update(props("Code", "1.4"));
        navy.update(props("GuideName", "Fleet guide"));
        // Changing only the topic renames Weapons to "1 Arms" and keeps its code, and changing
        // only the code of Calibre keeps its topic, giving "1.4 Calibre".
        assertEquals(Arrays.asList("1 Arms", "2 Logistics"), names(army.getGuideSections()));
        assertEquals("1.4 Calibre", calibre.getPropertyValue("DocumentTitle"));
        assertEquals("1.4", calibre.getPropertyValue("Code"));
        assertEquals(Arrays.asList("Army guide", "Fleet guide"), names(rmStore.getClassificationGuides()));

        // a guide is deleted with its sections and topics
        army.delete();
        assertEquals(Arrays.asList("Fleet guide"), names(rmStore.getClassificationGuides()));
        // The empty queries show that deleting the guide also removed Rifles, nested one level
        // down, and the topics under Weapons.
        assertEquals(Collections.emptyList(), column("SELECT Id FROM GuideSection", "Id"));
        assertEquals(Collections.emptyList(), column("SELECT Id FROM GuideTopic", "Id"));
    }

    @Test
    public void duplicateNamesAndMissingCodesAreRefused() {
        rmStore = classifiedStore(rmStore, objectStore);
        final ClassificationGuide guide = rmStore.createClassificationGuide("Air guide", null, props("GuideName", "Air guide"), null);
        final GuideSection section = guide.addGuideSection("Aircraft", null, props("Code", "1", "Topic", "Aircraft"), null);
        final GuideTopic topic = guide.addGuideTopic("Bases", null, props("Code", "2", "Topic", "Bases"), null);

        // A second guide of the same name is refused with the same code as the section and topic
        // duplicates below.
        assertRefused(6532, () -> rmStore.createClassificationGuide("Air guide", null, props("GuideName", "Air guide"), null));
        assertRefused(6532, () -> guide.addGuideSection("Aircraft", null, props("Code", "1", "Topic", "Aircraft"), null));
        // sections and topics share one name space in their container
        assertRefused(6532, () -> guide.addGuideTopic("Aircraft", null, props("Code", "1", "Topic", "Aircraft"), null));
        // A section may not take the name "2 Bases" of an existing topic either.
        assertRefused(6532, () -> guide.addGuideSection("Bases", null, props("Code", "2", "Topic", "Bases"), null));
        // Updates are checked too: Code 2 with topic Bases would turn Aircraft into "2 Bases", the
        // name of a sibling.
        assertRefused(6532, () -> section.update(props("Code", "2", "Topic", "Bases")));
        assertRefused(6532, () -> topic.update(props("Code", "1", "Topic", "Aircraft")));
        // A section without a Code, a topic without properties and a guide without a GuideName are
        // each refused with a code of their own.
        assertRefused(6522, () -> guide.addGuideSection("Radar", null, props("Topic", "Radar"), null));
        assertRefused(6521, () -> guide.addGuideTopic("Radar", null, null, null));
        assertRefused(6523, () -> rmStore.createClassificationGuide("Sea guide", null, props("Code", "9"), null));

        // the same name in another container is fine, and a rename to the own name too
        section.addGuideTopic("Bases", null, props("Code", "2", "Topic", "Bases"), null);
        // The section may hold a topic named "2 Bases" although the guide has one too, because
        // names need only be unique within a container. Setting the code to its present value is
        // not counted as a clash with the entry's own name.
        section.update(props("Code", "1"));
        assertEquals(Arrays.asList("1 Aircraft"), names(guide.getGuideSections()));
        // The topic added to the section is not listed among the guide's own topics.
        assertEquals(Arrays.asList("2 Bases"), names(guide.getGuideTopics()));
        assertEquals(Arrays.asList("2 Bases"), names(section.getGuideTopics()));
        assertEquals(Arrays.asList("Air guide"), names(rmStore.getClassificationGuides()));
    }

    @Test
    public void aTopicKeepsTheGivenPermissionsButNotTheCreatorsOwn() {
        rmStore = classifiedStore(rmStore, objectStore);
        ClassificationGuide guide = rmStore.createClassificationGuide("Air guide", null, props("GuideName", "Air guide"), null);
        Permissions acl = ObjectFactory.getPermissions();
        acl.add(ObjectFactory.getPermission(131073, 1, "auditor", 2001));
        acl.add(ObjectFactory.getPermission(998903, 1, "tester", 2001));
        // Of the two given entries, only the auditor one is expected among the compared
        // permissions, while the tester entry, which the test name calls the creator's own, is
        // not.
        GuideTopic topic = guide.addGuideTopic("Bases", null, props("Code", "2", "Topic", "Bases"), acl);
        List<String> grantees = new ArrayList<String>();
        // The topic is read back as a document from the underlying store, so that its full
        // permission list is available.
        for (Object permission : ((Document) objectStore.getObject(1, topic.getId())).getPermissions()) {
            // Entries with permission source 3 are left out, and only the rest are compared.
            if (((Permission) permission).getPermissionSource() != 3) {
                grantees.add(((Permission) permission).getGranteeName());
            }
        }
        // the creator keeps only what the topic inherits from its guide
        assertEquals(Arrays.asList("auditor"), grantees);
    }

    @Test
    public void guidesNeedAStoreOfTheClassifiedModel() {
        // the installed data model is the base model
        assertRefused(6501, () -> rmStore.createClassificationGuide("Guide", null, props("GuideName", "Guide"), null));
        // In the base model, listing guides is refused as well as creating them.
        assertRefused(6501, () -> rmStore.getClassificationGuides());
        assertRefused(6501, () -> rmStore.getClassificationGuidesXML(null));
        // The refused creation left no ClassificationGuide row behind.
        assertEquals(Collections.emptyList(), column("SELECT Id FROM ClassificationGuide", "Id"));
    }
}
