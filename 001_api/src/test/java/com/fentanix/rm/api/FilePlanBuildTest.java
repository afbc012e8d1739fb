/*
 * Builds file plans through the store and the container interfaces, then checks the names, paths,
 * entity types, allowed containee types and volumes of what was made. One test builds a scheme, a
 * category and a folder by hand, and one adds volumes. One uses createRMFolder with entity types,
 * and one checks the refusals of duplicate, unnamed and misplaced containers. The helpers at the
 * end read DateClosed and turn int arrays into forms the assertions can compare.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fentanix.rm.api.impl.RMFolderImpl;

import java.util.Arrays;

import org.junit.Test;

/** Create the file plan: schemes, categories, record folders and volumes (job L3). */
public class FilePlanBuildTest extends FilePlanTestBase {

    @Test
    public void filePlanIsBuiltUnderTheSchemeRoot() {
        ClassificationScheme plan = rmStore.createClassificationScheme("Corporate", props("FolderName", "Corporate"), null);
        RecordCategory finance = ((RMRecordCategoryContainer) plan).addRecordCategory("Finance",
                props("RecordCategoryIdentifier", "FIN"), null);
        RecordFolder invoices = ((RMRecordFolderContainer) finance).addRecordFolder("Invoices",
                props("RecordFolderIdentifier", "INV"), null);

        // PathName places the plan under /Records Management, with one level per container.
        assertEquals("/Records Management/Corporate/Finance/Invoices", text(invoices, "PathName"));
        assertEquals("Corporate", text(plan, "ClassificationSchemeName"));
        assertEquals("FIN", text(finance, "RecordCategoryIdentifier"));
        assertEquals("Finance", text(finance, "RecordCategoryName"));
        assertEquals("Invoices", text(invoices, "RecordFolderName"));
        // A folder made by addRecordFolder reports entity type 105, the same value that
        // createRMFolder refuses directly below a scheme in a later test.
        assertEquals(105, invoices.getRMEntityType());
        // a new record folder gets its first volume, named after the folder
        Volume first = invoices.getActiveVolume();
        // The first volume takes the folder name with the suffix -0001; the next volume added
        // without a name gets -0002.
        assertEquals("Invoices-0001", first.getName());
        assertEquals("application/x-filenet-rm-volumeelectronic", text(first, "ContainerType"));
        // a category that holds folders takes no more categories, and a scheme only categories
        assertEquals(-1, Arrays.binarySearch(sorted(finance.getAllowedContaineeType()), 101));
        // The scheme allows exactly one containee type, 101, the type createRMFolder is given for
        // a category below.
        assertEquals(Arrays.asList(101), toList(plan.getAllowedContaineeType()));
    }

    @Test
    public void eachNewVolumeClosesThePreviousOne() {
        RecordFolder folder = folder((RMRecordFolderContainer) category((RMRecordCategoryContainer) scheme("Plan"), "C"), "Cases");
        Volume first = folder.getActiveVolume();
        // A null name lets the store number the volume.
        Volume second = folder.addVolume(null, null);
        Volume named = folder.addVolumeWithName(props("VolumeName", "Archive"), null);

        assertEquals("Cases-0002", second.getName());
        assertEquals("Archive", named.getName());
        // The last volume added, named or not, becomes both the active volume and the last created
        // volume.
        assertEquals(named.getId(), folder.getActiveVolume().getId());
        assertEquals(named.getId(), folder.getLastCreatedVolume().getId());
        // The earlier volumes are re-read from the store so their DateClosed is the stored value;
        // both are closed, while the newest stays open.
        assertNotNull(dateClosed(rmStore.getObject(first.getId())));
        assertNotNull(dateClosed(rmStore.getObject(second.getId())));
        assertNull(dateClosed(named));
    }

    @Test
    public void createRmFolderMakesTheRequestedType() {
        ClassificationScheme plan = scheme("Plan");
        // createRMFolder builds a container of the entity type given: a category with 101 here, a
        // box with 106 and a hybrid folder with 108 below it.
        RMFolderImpl category = (RMFolderImpl) ((RMFolderImpl) plan).createRMFolder(101, "Boxes", null, null);
        RMFolder box = category.createRMFolder(106, "Box 1", null, null);
        RMFolder hybrid = category.createRMFolder(108, "Hybrid 1", null, null);

        assertEquals(101, ((RMObject) category).getRMEntityType());
        assertEquals(106, ((RMObject) box).getRMEntityType());
        assertEquals(108, ((RMObject) hybrid).getRMEntityType());
        // a physical box holds no volume, every other record folder gets one
        assertEquals(0, box.getContainees(null, null, false).size());
        assertEquals(Arrays.asList("Hybrid 1-0001"), names(hybrid.getContainees(null, null, false)));
        // A volume made in the hybrid folder gets the hybrid container type, unlike the electronic
        // type of the first test's volume.
        Volume volume = (Volume) ((RMFolderImpl) hybrid).createRMFolder(103, null, null, null);
        assertEquals("application/x-filenet-rm-volumehybrid", text(volume, "ContainerType"));
        // a scheme cannot be made below a scheme, a record folder not directly below it
        assertRefused(2015, () -> ((RMFolderImpl) plan).createRMFolder(100, "Inner", null, null));
        // A record folder directly under the scheme is refused with 5015.
        assertRefused(5015, () -> ((RMFolderImpl) plan).createRMFolder(105, "Loose", null, null));
    }

    @Test
    public void duplicateAndMisplacedContainersAreRefused() {
        ClassificationScheme plan = scheme("Plan");
        RecordCategory finance = category((RMRecordCategoryContainer) plan, "Finance");
        RecordCategory legal = category((RMRecordCategoryContainer) plan, "Legal");
        category((RMRecordCategoryContainer) legal, "Contracts");
        folder((RMRecordFolderContainer) finance, "Invoices");

        // A second scheme with a name already taken is refused with 1104.
        assertRefused(1104, () -> scheme("Plan"));
        // Within one parent, a second category or folder with the same name is refused with 5042,
        // and a folder without a name with 5008.
        assertRefused(5042, () -> category((RMRecordCategoryContainer) plan, "Finance"));
        assertRefused(5042, () -> folder((RMRecordFolderContainer) finance, "Invoices"));
        assertRefused(5008, () -> folder((RMRecordFolderContainer) finance, null));
        // categories and folders do not mix in one category
        assertRefused(2008, () -> category((RMRecordCategoryContainer) finance, "Sub"));
        assertRefused(2014, () -> folder((RMRecordFolderContainer) legal, "Loose"));
        // nothing half-built is left behind
        assertEquals(Arrays.asList("Contracts"), names(legal.getContainees(null, null, false)));
        assertEquals(Arrays.asList("Invoices"), names(finance.getContainees(null, null, false)));
        assertEquals(1, rmStore.getClassificationSchemes().size());
    }

    /**
     * Takes Object so that both rmStore.getObject results and a Volume can be passed; the cast to
     * ReadableMetadataObject must hold for either.
     */
    private static java.util.Date dateClosed(Object container) {
        return ((com.fentanix.wcm.api.ReadableMetadataObject) container).getPropertyDateValue("DateClosed");
    }

    /**
     * Sorts a clone so that the array returned by getAllowedContaineeType is left as it was.
     */
    private static int[] sorted(int[] values) {
        int[] copy = values.clone();
        Arrays.sort(copy);
        return copy;
    }

    /**
     * Boxes the ints so that the list compares equal to Arrays.asList of Integer values.
     */
    private static java.util.List<Integer> toList(int[] values) {
        java.util.List<Integer> list = new java.util.ArrayList<Integer>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }
}
