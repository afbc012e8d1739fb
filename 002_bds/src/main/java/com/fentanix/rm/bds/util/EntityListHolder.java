package com.fentanix.rm.bds.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class holds one or more RM entity objects, keyed by their IDs.
 *
 * Entities can be marked for deletion; they stay in the holder until
 * commitDelete() is called, at which time the marked entities are
 * physically removed.
 */
public class EntityListHolder {
    /** List holding the RM IDs of the entities. */
    private List entityIds;

    /** Map holding the RM entity objects by ID. */
    private HashMap entityObjects;

    /** list of Id to delete. */
    private Set<String> delIdSet;

    /**
     * The Id list keeps insertion order and any duplicates, while the map keeps one entity per Id,
     * so the two can differ in size.
     */
    public EntityListHolder() {
        this.entityIds = new ArrayList();
        this.entityObjects = new HashMap();
        this.delIdSet = new HashSet<String>();
    }

    /**
     * Adds the entity to the table holding these entity references.
     *
     * @param rmEntity  Reference to the entity to be added to the Holder.
     */
    public void addEntity(final RMEntity rmEntity) {
        // Null entities are ignored. Adding an entity whose Id is already present replaces the map
        // entry but appends the Id to the list again.
        if (null != rmEntity) {
            // Have an object instance to add.
            entityObjects.put(rmEntity.getId(), rmEntity);
            entityIds.add(rmEntity.getId());
        }
    }

    /**
     * Given the RecordId of an RM entity, return the object.
     *
     * @param id    RM RecordId of the entity to be looked-up.
     * @return  Reference to the found entity instance, or null if not found.
     */
    public RMEntity getEntity(final String id) {
        // Null when the Id is unknown or the entity was removed by commitDelete().
        return (RMEntity)entityObjects.get(id);
    }

    /**
     * List of Ids for all the entities in this holder.
     *
     * @return  List instance.
     */
    public List getIdList() {
        // The live internal list is returned, so changes made by the caller affect this holder.
        return entityIds;
    }

    /**
     * Map of the RM entity instances in this holder, keyed by Id.
     *
     * @return  Map instance.
     */
    public HashMap getEntityList() {
        // The live internal map is returned, so changes made by the caller affect this holder.
        return entityObjects;
    }

    /**
     * Resets this holder so that it can be re-used.
     */
    public void clearAll() {
        // Ids marked for deletion are left in the deletion set.
        entityIds.clear();
        entityObjects.clear();
    }

    /**
     * Mark an entity from this holder for deletion. It will be physically deleted when
     * commitDelete() is called.
     *
     * @param rmEntity  Related entity object to be deleted from the holder.
     */
    public void markDelete(final RMEntity rmEntity) {
        // Marking only records the Id; the entity stays retrievable until commitDelete() runs.
        if (null != rmEntity) {
            // Have an object instance to mark.
            delIdSet.add(rmEntity.getId());
        }
    }

    /**
     * Unmark the entity so it won't be deleted from the holder by commitDelete().
     *
     * @param rmEntity  Related entity object to be unmarked.
     */
    public void unmarkDelete(final RMEntity rmEntity) {
        // Unmarking an Id that was never marked has no effect.
        if (null != rmEntity) {
            // Have an object instance to remove from the deletion list.
            delIdSet.remove(rmEntity.getId());
        }
    }

    /**
     * Physically remove the entities that has been marked for deletion from the holder.
     *
     */
    public void commitDelete() {
        // The null check never triggers here because the constructor always creates the set.
        if (delIdSet != null && delIdSet.size() >0) {
            for (String id : delIdSet) {
                // List.remove(Object) drops only the first occurrence, so an Id added twice still
                // leaves one copy in the list.
                entityIds.remove(id);
                entityObjects.remove(id);
            }

            // Clearing after the loop avoids changing the set while iterating over it, and stops
            // the same Ids from being removed again on the next call.
            delIdSet.clear();
        }
    }

    /**
     * size of the holder.
     *
     * @return  Size of the holder.
     */
    public int size() {
        // Counts distinct Ids in the map, which can be lower than getIdList().size() when an Id
        // was added more than once.
        return entityObjects.size();
    }

}
