// Stand-in for the repository client: the bulk data provider (commands and their execution).
package com.fentanix.bdp;

import java.util.HashMap;
import java.util.Vector;

/** Makes bulk commands and executes them in batches against the repository. */
public interface DataProvider {

    /** A context from the caller's map (UserName, Password, Store, ObjectStore, ...). */
    ProviderContext createContext(HashMap contextInfo);

    /**
     * Reads an object (or the objects of one of its collection properties).
     * @param objectStoreIdent store id or name; null: the context's store, or none for EntireNetwork/Domain/ObjectStore
     * @param className class of the object (EntireNetwork, Domain, ObjectStore, ClassDescription or a class of the store)
     * @param objectIdent id (or name) of the object; null for EntireNetwork
     * @param collectionPropertyName null: one row for the object; else one row per member of that property
     * @param propertyNames the properties wanted in each row
     */
    Command createGetCommand(ProviderContext context, String objectStoreIdent, String className,
            String objectIdent, String collectionPropertyName, Vector propertyNames);

    /** Runs a query in the context's store; pageSize &gt; 0 limits the rows. */
    Command createSelectCommand(ProviderContext context, String sql, int pageSize);

    /** Creates an object of the class in the context's store. */
    Command createInsertCommand(ProviderContext context, String classIdent, HashMap properties, HashMap attributes);

    /** Sets properties of the objects (ids) in the context's store. */
    Command createUpdateCommand(ProviderContext context, String classIdent, Vector objectIds,
            HashMap properties, HashMap attributes);

    /** Deletes the objects (ids) in the context's store. */
    Command createDeleteCommand(ProviderContext context, String className, Vector objectIds, HashMap properties);

    void setMaxBatchSize(int size);

    void setMaxThreadCount(int count);

    /** Executes the commands in order; one result per command. */
    DataReader executeDataReader(Vector commands);

    /** Executes the commands in order. */
    void executeNonQuery(Vector commands);
}
