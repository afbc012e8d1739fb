// Stand-in for the repository client: the bulk data provider over the local repository (Get/Select/Insert/Update/Delete batches).
package com.fentanix.bdp.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import com.fentanix.bdp.Command;
import com.fentanix.bdp.ContentValueProperty;
import com.fentanix.bdp.DataProvider;
import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.DependentObjectProperty;
import com.fentanix.bdp.DependentProperty;
import com.fentanix.bdp.Diagnostic;
import com.fentanix.bdp.ErrorFrame;
import com.fentanix.bdp.ErrorStack;
import com.fentanix.bdp.GuidValueProperty;
import com.fentanix.bdp.NullValueProperty;
import com.fentanix.bdp.ObjectValueProperty;
import com.fentanix.bdp.ProviderContext;
import com.fentanix.bdp.StopOnErrorsException;

import standin.repo.ClassDef;
import standin.repo.Content;
import standin.repo.DataType;
import standin.repo.PropDef;
import standin.repo.QueryException;
import standin.repo.QueryResult;
import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Repository;
import standin.repo.Store;

/**
 * The bulk data provider over the one local repository ({@link Repository#get()}).
 *
 * <p>The object store of a command: the store argument of a Get if given, else the context's
 * {@code Store} key, else its {@code ObjectStore} key (store id or name).
 *
 * <p>Execution: the commands run in order, in batches of at most the max batch size. All
 * modifying commands of a batch are checked first (store, class, ids, references), so a batch
 * that fails the check changes nothing; the first failure stops the execution with a
 * {@link StopOnErrorsException} holding one {@link ErrorStack} under the failing command's
 * position. Every execution ends with {@link Repository#save()}. A Select that finds no rows
 * gives no result to the reader. An object held by an EDMHold link (its Head) cannot be deleted
 * (OBJECT_REFERENCED).
 *
 * <p>Values in rows: Id and id-typed properties as {@link GuidValueProperty}, object references
 * (and This) as {@link ObjectValueProperty} (id, class symbolic name, store id), multi-valued
 * properties as arrays (int[], double[], boolean[], String[], Date[], GuidValueProperty[],
 * ObjectValueProperty[]), permissions and markings as {@link DependentObjectProperty}[];
 * other values as stored.
 */
public abstract class LocalDataProvider implements DataProvider {

    /** The collection of an object's permissions (the multi-valued string property Permissions, in the object API's form). */
    private static final String PERMISSIONS = "Permissions";

    /** The names of an access permission's properties, in the order of the stored form. */
    private static final String[] PERMISSION_FIELDS = {
        "GranteeName", "GranteeType", "AccessType", "AccessMask", "InheritableDepth", "PermissionSource" };

    /** The classes of links whose Head cannot be deleted while the link exists (a hold of the document system). */
    private static final String[] PREVENTING_LINKS = { "EDMHold" };

    /** The query page sizes of the domain's server cache configuration. */
    private static final int QUERY_MAX_SIZE = 1000;

    private final boolean mbObjectColumn;
    private int miMaxBatchSize;
    private int miMaxThreadCount = 1;

    /**
     * @param abObjectColumn true: every row of a collection Get also carries the member itself as "Object"
     */
    protected LocalDataProvider(boolean abObjectColumn) {
        mbObjectColumn = abObjectColumn;
    }

    // ------------------------------------------------------------------ commands

    public ProviderContext createContext(HashMap aoContextInfo) {
        BulkContext loContext = new BulkContext(aoContextInfo);
        if (loContext.getUserName() != null) {
            Repository.get().setCurrentUser(loContext.getUserName());
        }
        return loContext;
    }

    public Command createGetCommand(ProviderContext aoContext, String asObjectStoreIdent, String asClassName,
            String asObjectIdent, String asCollectionPropertyName, Vector aoPropertyNames) {
        BulkCommand loCommand = new BulkCommand(BulkCommand.GET, context(aoContext));
        loCommand.msStoreIdent = asObjectStoreIdent != null ? asObjectStoreIdent : loCommand.moContext.getStoreIdent();
        loCommand.msClassName = asClassName;
        loCommand.msObjectIdent = asObjectIdent;
        loCommand.msCollection = asCollectionPropertyName;
        loCommand.moPropertyNames = aoPropertyNames == null ? null : new Vector(aoPropertyNames);
        return loCommand;
    }

    public Command createSelectCommand(ProviderContext aoContext, String asSql, int aiPageSize) {
        BulkCommand loCommand = new BulkCommand(BulkCommand.SELECT, context(aoContext));
        loCommand.msStoreIdent = loCommand.moContext.getStoreIdent();
        loCommand.msSql = asSql;
        loCommand.miPageSize = aiPageSize;
        return loCommand;
    }

    public Command createInsertCommand(ProviderContext aoContext, String asClassIdent, HashMap aoProperties,
            HashMap aoAttributes) {
        BulkCommand loCommand = new BulkCommand(BulkCommand.INSERT, context(aoContext));
        loCommand.msStoreIdent = loCommand.moContext.getStoreIdent();
        loCommand.msClassName = asClassIdent;
        loCommand.moProperties = aoProperties == null ? new HashMap() : new HashMap(aoProperties);
        loCommand.moAttributes = aoAttributes == null ? new HashMap() : new HashMap(aoAttributes);
        return loCommand;
    }

    public Command createUpdateCommand(ProviderContext aoContext, String asClassIdent, Vector aoObjectIds,
            HashMap aoProperties, HashMap aoAttributes) {
        BulkCommand loCommand = new BulkCommand(BulkCommand.UPDATE, context(aoContext));
        loCommand.msStoreIdent = loCommand.moContext.getStoreIdent();
        loCommand.msClassName = asClassIdent;
        loCommand.moIds = aoObjectIds == null ? new Vector() : new Vector(aoObjectIds);
        loCommand.moProperties = aoProperties == null ? new HashMap() : new HashMap(aoProperties);
        loCommand.moAttributes = aoAttributes == null ? new HashMap() : new HashMap(aoAttributes);
        return loCommand;
    }

    public Command createDeleteCommand(ProviderContext aoContext, String asClassName, Vector aoObjectIds,
            HashMap aoProperties) {
        BulkCommand loCommand = new BulkCommand(BulkCommand.DELETE, context(aoContext));
        loCommand.msStoreIdent = loCommand.moContext.getStoreIdent();
        loCommand.msClassName = asClassName;
        loCommand.moIds = aoObjectIds == null ? new Vector() : new Vector(aoObjectIds);
        loCommand.moProperties = aoProperties == null ? new HashMap() : new HashMap(aoProperties);
        return loCommand;
    }

    public void setMaxBatchSize(int aiSize) {
        miMaxBatchSize = aiSize;
    }

    /** Kept only: the local repository runs the commands of a batch one after the other. */
    public void setMaxThreadCount(int aiCount) {
        miMaxThreadCount = aiCount;
    }

    public DataReader executeDataReader(Vector aoCommands) {
        return new BulkDataReader(execute(aoCommands));
    }

    public void executeNonQuery(Vector aoCommands) {
        execute(aoCommands);
    }

    private static BulkContext context(ProviderContext aoContext) {
        if (!(aoContext instanceof BulkContext)) {
            throw new IllegalArgumentException("Not a context of this provider: " + aoContext);
        }
        return (BulkContext) aoContext;
    }

    // ------------------------------------------------------------------ execution

    private List execute(Vector aoCommands) {
        List loResults = new ArrayList();
        if (aoCommands == null || aoCommands.isEmpty()) {
            return loResults;
        }
        Repository loRepository = Repository.get();
        synchronized (loRepository) {
            int liSize = aoCommands.size();
            int liBatch = miMaxBatchSize > 0 ? miMaxBatchSize : liSize;
            try {
                for (int liStart = 0; liStart < liSize; liStart += liBatch) {
                    int liEnd = Math.min(liSize, liStart + liBatch);
                    Set loBatch = new HashSet();
                    for (int i = liStart; i < liEnd; i++) {
                        BulkCommand loCommand = command(aoCommands.get(i), i);
                        try {
                            check(loCommand, loBatch);
                        } catch (RuntimeException loEx) {
                            throw stop(loCommand, i, loEx);
                        }
                        loBatch.add(loCommand);
                    }
                    for (int i = liStart; i < liEnd; i++) {
                        BulkCommand loCommand = (BulkCommand) aoCommands.get(i);
                        try {
                            List loRows = run(loCommand);
                            if (loCommand.miKind != BulkCommand.SELECT || !loRows.isEmpty()) {
                                loResults.add(new BulkDataReader.Result(loRows, loCommand.getMetaData()));
                            }
                        } catch (RuntimeException loEx) {
                            throw stop(loCommand, i, loEx);
                        }
                    }
                }
            } finally {
                loRepository.save();
            }
        }
        return loResults;
    }

    private static BulkCommand command(Object aoCommand, int aiIndex) {
        if (!(aoCommand instanceof BulkCommand)) {
            throw new IllegalArgumentException("Command " + aiIndex + " is not a command of this provider: " + aoCommand);
        }
        return (BulkCommand) aoCommand;
    }

    /** The exception that stops a batch at a failed command. */
    private static StopOnErrorsException stop(BulkCommand aoCommand, int aiIndex, RuntimeException aoEx) {
        String lsFault;
        String lsObject = null;
        if (aoEx instanceof CommandFailure) {
            lsFault = ((CommandFailure) aoEx).msFault;
            lsObject = ((CommandFailure) aoEx).msObjectIdent;
        } else if (aoEx instanceof QueryException) {
            lsFault = "BAD_QUERY";
        } else {
            lsFault = "UNEXPECTED";
        }
        List loDiagnostics = new ArrayList();
        loDiagnostics.add(new Diagnostic("Command", aoCommand.getKindName()));
        if (aoCommand.msStoreIdent != null) {
            loDiagnostics.add(new Diagnostic("ObjectStore", aoCommand.msStoreIdent));
        }
        if (aoCommand.msClassName != null) {
            loDiagnostics.add(new Diagnostic("Class", aoCommand.msClassName));
        }
        if (lsObject != null) {
            loDiagnostics.add(new Diagnostic("ObjectId", lsObject));
        }
        if (aoCommand.msSql != null) {
            loDiagnostics.add(new Diagnostic("SQL", aoCommand.msSql));
        }
        String lsDescription = aoEx.getMessage() != null ? aoEx.getMessage() : aoEx.toString();
        Vector loFrames = new Vector();
        loFrames.add(new ErrorFrame(aoCommand.getKindName() + " command " + aiIndex, lsDescription,
                (Diagnostic[]) loDiagnostics.toArray(new Diagnostic[loDiagnostics.size()])));
        Map loStacks = new LinkedHashMap();
        loStacks.put(String.valueOf(aiIndex), new ErrorStack(lsFault, loFrames));
        StopOnErrorsException loStop = new StopOnErrorsException(lsFault + ": " + lsDescription, loStacks);
        loStop.initCause(aoEx);
        return loStop;
    }

    /** Checks a modifying command before any command of its batch runs. */
    private void check(BulkCommand aoCommand, Set aoBatch) {
        if (aoCommand.miKind == BulkCommand.GET || aoCommand.miKind == BulkCommand.SELECT) {
            return;
        }
        Store loStore = store(aoCommand);
        if (aoCommand.miKind == BulkCommand.INSERT) {
            ClassDef loClass = classDef(loStore, aoCommand.msClassName);
            String lsId = newId(aoCommand.moProperties);
            if (lsId != null && loStore.get(lsId) != null) {
                throw new CommandFailure("NOT_UNIQUE", "An object with id " + lsId + " exists in " + loStore.getName(), lsId);
            }
            if (loClass.isSubclassOf("ReferentialContainmentRelationship")) {
                checkReference(aoCommand.moProperties.get("Head"), loStore, aoBatch, "Head");
                Object loTail = aoCommand.moProperties.get("Tail");
                checkReference(loTail, loStore, aoBatch, "Tail");
                if (!(loTail instanceof Command)) {
                    RObject loFolder = resolve(loTail, loStore);
                    if (loFolder.getBaseType() != 2) {
                        throw new CommandFailure("BAD_VALUE", "The Tail " + loFolder.getId() + " is not a folder", loFolder.getId());
                    }
                }
            }
        } else {
            for (Iterator loIt = aoCommand.moIds.iterator(); loIt.hasNext();) {
                RObject loObject = find(loStore, String.valueOf(loIt.next()));
                if (aoCommand.miKind == BulkCommand.DELETE) {
                    checkNotHeld(loStore, loObject);
                }
            }
        }
        for (Iterator loIt = aoCommand.moProperties.values().iterator(); loIt.hasNext();) {
            Object loValue = loIt.next();
            if (loValue instanceof Command) {
                checkReference(loValue, loStore, aoBatch, "property");
            }
        }
    }

    /** Refuses to delete the Head of a link of one of {@link #PREVENTING_LINKS}. */
    private static void checkNotHeld(Store aoStore, RObject aoObject) {
        for (int i = 0; i < PREVENTING_LINKS.length; i++) {
            if (aoStore.getClassDef(PREVENTING_LINKS[i]) == null) {
                continue;
            }
            for (Iterator loIt = aoStore.getObjects().iterator(); loIt.hasNext();) {
                RObject loLink = (RObject) loIt.next();
                if (loLink.isOfClass(PREVENTING_LINKS[i]) && aoObject.ref().equals(loLink.get("Head"))) {
                    throw new CommandFailure("OBJECT_REFERENCED", "The object " + aoObject.getId() + " is held by "
                            + PREVENTING_LINKS[i] + " " + loLink.getId(), aoObject.getId());
                }
            }
        }
    }

    private void checkReference(Object aoValue, Store aoStore, Set aoBatch, String asName) {
        if (aoValue == null) {
            throw new CommandFailure("BAD_VALUE", "No " + asName + " given", null);
        }
        if (aoValue instanceof Command) {
            BulkCommand loOther = (BulkCommand) aoValue;
            if (loOther.miKind != BulkCommand.INSERT || (loOther.moCreated == null && !aoBatch.contains(loOther))) {
                throw new CommandFailure("BAD_VALUE", "The " + asName + " refers to a command that does not create an object before this one", null);
            }
            return;
        }
        resolve(aoValue, aoStore);
    }

    /** Runs one command; returns its rows. */
    private List run(BulkCommand aoCommand) {
        if (aoCommand.moContext.getUserName() != null) {
            Repository.get().setCurrentUser(aoCommand.moContext.getUserName());
        }
        switch (aoCommand.miKind) {
        case BulkCommand.GET:
            return get(aoCommand);
        case BulkCommand.SELECT:
            return select(aoCommand);
        case BulkCommand.INSERT:
            return insert(aoCommand);
        case BulkCommand.UPDATE:
            return update(aoCommand);
        default:
            return delete(aoCommand);
        }
    }

    // ------------------------------------------------------------------ Select

    private List select(BulkCommand aoCommand) {
        Store loStore = store(aoCommand);
        QueryResult loResult = loStore.query(aoCommand.msSql, aoCommand.miPageSize > 0 ? aoCommand.miPageSize : 0);
        List loColumns = loResult.getColumns();
        List loRows = new ArrayList();
        for (Iterator loIt = loResult.getRows().iterator(); loIt.hasNext();) {
            Object[] loValues = (Object[]) loIt.next();
            HashMap loRow = new HashMap();
            for (int c = 0; c < loColumns.size(); c++) {
                String lsColumn = (String) loColumns.get(c);
                loRow.put(lsColumn, toRowValue(loValues[c], loResult.getColumnType(c), lsColumn, loStore));
            }
            loRows.add(loRow);
        }
        return loRows;
    }

    // ------------------------------------------------------------------ Insert, Update, Delete

    private List insert(BulkCommand aoCommand) {
        Store loStore = store(aoCommand);
        ClassDef loClass = classDef(loStore, aoCommand.msClassName);
        HashMap loProperties = aoCommand.moProperties;
        RObject loObject;
        if (loClass.isSubclassOf("ReferentialContainmentRelationship")) {
            loObject = file(loStore, loClass, aoCommand);
        } else {
            String lsId = newId(loProperties);
            loObject = lsId != null ? loStore.create(loClass.getSymbolicName(), lsId)
                    : loStore.create(loClass.getSymbolicName());
            setProperties(loObject, loProperties, null);
            if (loObject.getBaseType() == 1 && Boolean.TRUE.equals(aoCommand.moAttributes.get("checkin"))) {
                checkin(loObject, Boolean.TRUE.equals(aoCommand.moAttributes.get("checkinMinorVersion")));
            }
        }
        aoCommand.moCreated = loObject;
        return idRow(loObject);
    }

    /** A new document checked in: its own version series, version 1.0 (0.1 when checked in as minor), current. */
    private static void checkin(RObject aoDocument, boolean abMinor) {
        aoDocument.set("VersionSeries", aoDocument.ref());
        aoDocument.set("MajorVersionNumber", Integer.valueOf(abMinor ? 0 : 1));
        aoDocument.set("MinorVersionNumber", Integer.valueOf(abMinor ? 1 : 0));
        aoDocument.set("IsCurrentVersion", Boolean.TRUE);
    }

    /** Files the Head into the Tail folder: the containment relationship object. */
    private RObject file(Store aoStore, ClassDef aoClass, BulkCommand aoCommand) {
        HashMap loProperties = aoCommand.moProperties;
        RObject loHead = resolve(loProperties.get("Head"), aoStore);
        RObject loFolder = resolve(loProperties.get("Tail"), aoStore);
        String lsName = (String) loProperties.get("ContainmentName");
        if (Boolean.TRUE.equals(aoCommand.moAttributes.get("autoUniqueContainmentName"))) {
            lsName = uniqueContainmentName(aoStore, loFolder, lsName != null ? lsName : name(loHead));
        }
        RObject loRelationship = aoStore.file(loFolder, loHead, lsName);
        if (!loRelationship.isOfClass(aoClass.getId())) {
            loRelationship.setClassDef(aoClass);
        }
        Set loSkip = new HashSet();
        loSkip.add("head");
        loSkip.add("tail");
        loSkip.add("containmentname");
        loSkip.add("id");
        setProperties(loRelationship, loProperties, loSkip);
        if (Boolean.TRUE.equals(aoCommand.moAttributes.get("defineSecurityParentage"))) {
            loHead.set("SecurityParent", loFolder.ref());
        }
        return loRelationship;
    }

    private static String uniqueContainmentName(Store aoStore, RObject aoFolder, String asName) {
        Set loNames = new HashSet();
        for (Iterator loIt = aoStore.getObjects().iterator(); loIt.hasNext();) {
            RObject loObject = (RObject) loIt.next();
            if (loObject.isOfClass("ReferentialContainmentRelationship")
                    && aoFolder.ref().equals(loObject.get("Tail")) && loObject.get("ContainmentName") != null) {
                loNames.add(loObject.get("ContainmentName").toString().toLowerCase());
            }
        }
        String lsName = asName;
        for (int i = 1; lsName != null && loNames.contains(lsName.toLowerCase()); i++) {
            lsName = asName + " (" + i + ")";
        }
        return lsName;
    }

    private List update(BulkCommand aoCommand) {
        Store loStore = store(aoCommand);
        List loRows = new ArrayList();
        for (Iterator loIt = distinct(aoCommand.moIds).iterator(); loIt.hasNext();) {
            RObject loObject = find(loStore, (String) loIt.next());
            setProperties(loObject, aoCommand.moProperties, null);
            loRows.addAll(idRow(loObject));
        }
        return loRows;
    }

    private List delete(BulkCommand aoCommand) {
        Store loStore = store(aoCommand);
        List loRows = new ArrayList();
        for (Iterator loIt = distinct(aoCommand.moIds).iterator(); loIt.hasNext();) {
            RObject loObject = find(loStore, (String) loIt.next());
            loRows.addAll(idRow(loObject));
            loStore.delete(loObject);
        }
        return loRows;
    }

    private static List distinct(Vector aoIds) {
        List loIds = new ArrayList();
        Set loSeen = new HashSet();
        for (Iterator loIt = aoIds.iterator(); loIt.hasNext();) {
            String lsId = String.valueOf(loIt.next());
            if (loSeen.add(lsId.toUpperCase())) {
                loIds.add(lsId);
            }
        }
        return loIds;
    }

    private List idRow(RObject aoObject) {
        HashMap loRow = new HashMap();
        loRow.put("Id", new GuidValueProperty(aoObject.getId()));
        loRow.put("This", objectValue(aoObject));
        List loRows = new ArrayList();
        loRows.add(loRow);
        return loRows;
    }

    /** Sets the given properties (except the names in asSkip, lower case) on the object. */
    private void setProperties(RObject aoObject, Map aoProperties, Set aoSkip) {
        for (Iterator loIt = aoProperties.entrySet().iterator(); loIt.hasNext();) {
            Map.Entry loEntry = (Map.Entry) loIt.next();
            String lsName = (String) loEntry.getKey();
            Object loValue = loEntry.getValue();
            if (lsName == null || "Id".equalsIgnoreCase(lsName)
                    || (aoSkip != null && aoSkip.contains(lsName.toLowerCase()))) {
                continue;
            }
            if (PERMISSIONS.equalsIgnoreCase(lsName) && !(loValue instanceof NullValueProperty) && loValue != null) {
                applyPermissions(aoObject, loValue);
            } else if ("ContentElements".equalsIgnoreCase(lsName) && loValue != null) {
                addContent(aoObject, loValue);
            } else {
                PropDef loDef = aoObject.getClassDef().getPropertyDef(lsName);
                aoObject.set(loDef != null ? loDef.name : lsName, toStored(loValue, loDef, aoObject.getStore()));
            }
        }
    }

    /** A provider value as a value of the repository. */
    private Object toStored(Object aoValue, PropDef aoDef, Store aoStore) {
        if (aoValue == null || aoValue instanceof NullValueProperty) {
            return null;
        }
        DataType loType = aoDef == null ? null : aoDef.type;
        if (aoValue instanceof Command) {
            return ((BulkCommand) aoValue).moCreated.ref();
        }
        if (aoValue instanceof ObjectValueProperty) {
            String lsId = ((ObjectValueProperty) aoValue).getId();
            return lsId == null ? null : new Ref(resolve(aoValue, aoStore).getId());
        }
        if (aoValue instanceof GuidValueProperty) {
            String lsGuid = ((GuidValueProperty) aoValue).getGuid();
            if (lsGuid == null) {
                return null;
            }
            return loType == DataType.OBJECT ? (Object) new Ref(lsGuid.toUpperCase()) : lsGuid.toUpperCase();
        }
        if (aoValue instanceof Calendar) {
            return ((Calendar) aoValue).getTime();
        }
        if (aoValue instanceof Collection) {
            aoValue = ((Collection) aoValue).toArray();
        }
        if (aoValue.getClass().isArray() && !(aoValue instanceof byte[])) {
            List loList = new ArrayList();
            int liLength = Array.getLength(aoValue);
            for (int i = 0; i < liLength; i++) {
                loList.add(toStored(Array.get(aoValue, i), aoDef, aoStore));
            }
            return loList;
        }
        if (aoValue instanceof Number && loType == DataType.INTEGER) {
            return Integer.valueOf(((Number) aoValue).intValue());
        }
        if (aoValue instanceof Number && loType == DataType.FLOAT) {
            return Double.valueOf(((Number) aoValue).doubleValue());
        }
        if (aoValue instanceof String && loType == DataType.OBJECT) {
            return new Ref(resolve(aoValue, aoStore).getId());
        }
        if (aoValue instanceof String && loType == DataType.ID) {
            return ((String) aoValue).toUpperCase();
        }
        return aoValue;
    }

    /** Adds content elements (transfers and references) to a document. */
    private static void addContent(RObject aoObject, Object aoValue) {
        Object[] loElements = aoValue instanceof Collection ? ((Collection) aoValue).toArray() : (Object[]) aoValue;
        for (int i = 0; i < loElements.length; i++) {
            ContentValueProperty loElement = (ContentValueProperty) loElements[i];
            if (loElement == null) {
                continue;
            }
            byte[] loData = null;
            if (loElement.getInputStream() != null) {
                loData = readAll(loElement.getInputStream(), loElement.getSize());
            }
            aoObject.getContent().add(new Content(loData, loElement.getLocation(), loElement.getMimeType(),
                    loElement.getRetrievalName()));
        }
        Repository.get().changed();
    }

    private static byte[] readAll(InputStream aoStream, long alSize) {
        try {
            ByteArrayOutputStream loOut = new ByteArrayOutputStream(alSize > 0 && alSize < 1 << 24 ? (int) alSize : 8192);
            byte[] loBuffer = new byte[8192];
            for (int n = aoStream.read(loBuffer); n >= 0; n = aoStream.read(loBuffer)) {
                loOut.write(loBuffer, 0, n);
            }
            return loOut.toByteArray();
        } catch (IOException loEx) {
            throw new CommandFailure("CONTENT_ERROR", "Cannot read the content: " + loEx, null, loEx);
        }
    }

    // ------------------------------------------------------------------ permissions

    /**
     * Applies permission entries: a whole new list (inserts with new indexes 0..n-1) or changes
     * (deletes at original indexes, inserts at new indexes) to the object's permissions.
     */
    private static void applyPermissions(RObject aoObject, Object aoValue) {
        Object[] loEntries = aoValue instanceof Collection ? ((Collection) aoValue).toArray() : (Object[]) aoValue;
        List loPermissions = new ArrayList(readPermissions(aoObject));
        List loDeletes = new ArrayList();
        for (int i = 0; i < loEntries.length; i++) {
            DependentObjectProperty loEntry = (DependentObjectProperty) loEntries[i];
            if (loEntry != null && loEntry.getDependentAction() == DependentObjectProperty.DEPENDENT_ACTION_DELETE) {
                loDeletes.add(Integer.valueOf(loEntry.getOriginalIndex()));
            }
        }
        java.util.Collections.sort(loDeletes, java.util.Collections.reverseOrder());
        for (Iterator loIt = loDeletes.iterator(); loIt.hasNext();) {
            int liIndex = ((Integer) loIt.next()).intValue();
            if (liIndex < 0 || liIndex >= loPermissions.size()) {
                throw new CommandFailure("BAD_INDEX", "No permission at index " + liIndex + " of " + aoObject.getId(), aoObject.getId());
            }
            loPermissions.remove(liIndex);
        }
        for (int i = 0; i < loEntries.length; i++) {
            DependentObjectProperty loEntry = (DependentObjectProperty) loEntries[i];
            if (loEntry == null || loEntry.getDependentAction() != DependentObjectProperty.DEPENDENT_ACTION_INSERT) {
                continue;
            }
            Map loPermission = new HashMap();
            for (int f = 0; f < PERMISSION_FIELDS.length; f++) {
                Object loField = loEntry.getPropertyValue(PERMISSION_FIELDS[f]);
                if (loField != null) {
                    loPermission.put(PERMISSION_FIELDS[f], loField);
                }
            }
            int liIndex = loEntry.getNewIndex();
            if (liIndex < 0 || liIndex > loPermissions.size()) {
                loPermissions.add(loPermission);
            } else {
                loPermissions.add(liIndex, loPermission);
            }
        }
        List loStored = new ArrayList();
        for (Iterator loIt = loPermissions.iterator(); loIt.hasNext();) {
            loStored.add(encodePermission((Map) loIt.next()));
        }
        aoObject.set(PERMISSIONS, loStored);
    }

    /** The object's permissions, each a map of the permission fields (defaults filled in). */
    private static List readPermissions(RObject aoObject) {
        List loPermissions = new ArrayList();
        Object loStored = aoObject.get(PERMISSIONS);
        if (loStored instanceof List) {
            for (Iterator loIt = ((List) loStored).iterator(); loIt.hasNext();) {
                Object loEntry = loIt.next();
                if (loEntry != null) {
                    loPermissions.add(decodePermission(loEntry.toString()));
                }
            }
        }
        return loPermissions;
    }

    /**
     * The stored form of one permission, as the object API keeps it:
     * {@code accessType;accessMask;granteeType;inheritableDepth;permissionSource;granteeName}.
     */
    private static String encodePermission(Map aoPermission) {
        Map loFull = withPermissionDefaults(aoPermission);
        return loFull.get("AccessType") + ";" + loFull.get("AccessMask") + ";" + loFull.get("GranteeType") + ";"
                + loFull.get("InheritableDepth") + ";" + loFull.get("PermissionSource") + ";"
                + (loFull.get("GranteeName") == null ? "" : loFull.get("GranteeName"));
    }

    /**
     * Reads a stored permission: the object API's form (see encodePermission) or the engine API's
     * form {@code granteeName|accessMask|accessType|inheritableDepth}.
     */
    private static Map decodePermission(String asStored) {
        Map loPermission = new HashMap();
        String[] loParts = asStored.split(";", 6);
        try {
            if (loParts.length == 6) {
                loPermission.put("AccessType", Integer.valueOf(loParts[0]));
                loPermission.put("AccessMask", Integer.valueOf(loParts[1]));
                loPermission.put("GranteeType", Integer.valueOf(loParts[2]));
                loPermission.put("InheritableDepth", Integer.valueOf(loParts[3]));
                loPermission.put("PermissionSource", Integer.valueOf(loParts[4]));
                loPermission.put("GranteeName", loParts[5]);
            } else {
                loParts = asStored.split("\\|");
                loPermission.put("GranteeName", loParts[0]);
                if (loParts.length == 4) {
                    loPermission.put("AccessMask", Integer.valueOf(loParts[1]));
                    loPermission.put("AccessType", Integer.valueOf(loParts[2]));
                    loPermission.put("InheritableDepth", Integer.valueOf(loParts[3]));
                }
            }
        } catch (NumberFormatException loIgnored) {
            // a malformed field keeps its default
        }
        return withPermissionDefaults(loPermission);
    }

    /** Fills absent fields as the object API does: GranteeType 2001 (user), AccessType 1 (allow), AccessMask 0, InheritableDepth 0, PermissionSource 1 (direct). */
    private static Map withPermissionDefaults(Map aoPermission) {
        Map loFull = new HashMap(aoPermission);
        putDefault(loFull, "GranteeType", 2001);
        putDefault(loFull, "AccessType", 1);
        putDefault(loFull, "AccessMask", 0);
        putDefault(loFull, "InheritableDepth", 0);
        putDefault(loFull, "PermissionSource", 1);
        return loFull;
    }

    private static void putDefault(Map aoMap, String asKey, int aiValue) {
        Object loValue = aoMap.get(asKey);
        if (loValue instanceof Number) {
            aoMap.put(asKey, Integer.valueOf(((Number) loValue).intValue()));
        } else {
            aoMap.put(asKey, Integer.valueOf(aiValue));
        }
    }

    private static List permissionRows(RObject aoObject, Vector aoNames) {
        List loRows = new ArrayList();
        for (Iterator loIt = readPermissions(aoObject).iterator(); loIt.hasNext();) {
            Map loPermission = (Map) loIt.next();
            HashMap loRow = new HashMap();
            if (aoNames == null || aoNames.isEmpty()) {
                loRow.putAll(loPermission);
            } else {
                for (Iterator loNames = aoNames.iterator(); loNames.hasNext();) {
                    String lsName = (String) loNames.next();
                    loRow.put(lsName, valueIgnoreCase(loPermission, lsName));
                }
            }
            loRows.add(loRow);
        }
        return loRows;
    }

    private static Object valueIgnoreCase(Map aoMap, String asName) {
        for (Iterator loIt = aoMap.entrySet().iterator(); loIt.hasNext();) {
            Map.Entry loEntry = (Map.Entry) loIt.next();
            if (((String) loEntry.getKey()).equalsIgnoreCase(asName)) {
                return loEntry.getValue();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ Get

    private List get(BulkCommand aoCommand) {
        String lsClass = aoCommand.msClassName == null ? "" : aoCommand.msClassName;
        if ("EntireNetwork".equalsIgnoreCase(lsClass)) {
            return getEntireNetwork(aoCommand);
        }
        if ("Domain".equalsIgnoreCase(lsClass)) {
            return getDomain(aoCommand);
        }
        if ("ObjectStore".equalsIgnoreCase(lsClass)) {
            return getObjectStore(aoCommand);
        }
        if ("ClassDescription".equalsIgnoreCase(lsClass) || "ClassDefinition".equalsIgnoreCase(lsClass)) {
            return getClassDescription(aoCommand);
        }
        Store loStore = store(aoCommand);
        ClassDef loClass = classDef(loStore, lsClass);
        RObject loObject = find(loStore, aoCommand.msObjectIdent, loClass);
        if (aoCommand.msCollection == null) {
            List loRows = new ArrayList();
            loRows.add(objectRow(loObject, aoCommand.moPropertyNames, false));
            return loRows;
        }
        return collectionRows(loObject, aoCommand.msCollection, aoCommand.moPropertyNames);
    }

    private List getEntireNetwork(BulkCommand aoCommand) {
        Repository loRepository = Repository.get();
        List loRows = new ArrayList();
        String lsCollection = aoCommand.msCollection;
        if (lsCollection == null) {
            HashMap loRow = new HashMap();
            for (Iterator loIt = names(aoCommand.moPropertyNames, "LocalDomain").iterator(); loIt.hasNext();) {
                String lsName = (String) loIt.next();
                loRow.put(lsName, "LocalDomain".equalsIgnoreCase(lsName)
                        ? new ObjectValueProperty(loRepository.getDomainId(), "Domain", null) : null);
            }
            loRows.add(loRow);
        } else if ("LocalDomain".equalsIgnoreCase(lsCollection) || "Domains".equalsIgnoreCase(lsCollection)) {
            loRows.add(domainRow(aoCommand.moPropertyNames));
        } else if ("CurrentUser".equalsIgnoreCase(lsCollection)) {
            String lsUser = aoCommand.moContext.getUserName() != null ? aoCommand.moContext.getUserName()
                    : loRepository.getCurrentUser();
            HashMap loRow = new HashMap();
            for (Iterator loIt = names(aoCommand.moPropertyNames, "Name").iterator(); loIt.hasNext();) {
                String lsName = (String) loIt.next();
                boolean lbNamed = "Name".equalsIgnoreCase(lsName) || "DisplayName".equalsIgnoreCase(lsName)
                        || "ShortName".equalsIgnoreCase(lsName) || "DistinguishedName".equalsIgnoreCase(lsName);
                loRow.put(lsName, lbNamed ? lsUser : null);
            }
            loRows.add(loRow);
        }
        return loRows;
    }

    private List getDomain(BulkCommand aoCommand) {
        Repository loRepository = Repository.get();
        String lsIdent = aoCommand.msObjectIdent;
        if (lsIdent != null && !lsIdent.equalsIgnoreCase(loRepository.getDomainId())
                && !lsIdent.equalsIgnoreCase(loRepository.getDomainName())) {
            throw new CommandFailure("OBJECT_NOT_FOUND", "No domain " + lsIdent, lsIdent);
        }
        List loRows = new ArrayList();
        String lsCollection = aoCommand.msCollection;
        if (lsCollection == null) {
            loRows.add(domainRow(aoCommand.moPropertyNames));
            return loRows;
        }
        if ("ObjectStores".equalsIgnoreCase(lsCollection)) {
            for (Iterator loIt = loRepository.getStores().iterator(); loIt.hasNext();) {
                loRows.add(storeRow((Store) loIt.next(), aoCommand.moPropertyNames));
            }
            return loRows;
        }
        Store loSystem = loRepository.getSystemStore();
        RObject loDomain = loSystem.get(loRepository.getDomainId());
        if (loDomain != null && loDomain.get(lsCollection) != null) {
            return collectionRows(loDomain, lsCollection, aoCommand.moPropertyNames);
        }
        // the domain's collections: the domain-level objects of the matching class
        String lsMemberClass = null;
        if ("MarkingSets".equalsIgnoreCase(lsCollection)) {
            lsMemberClass = "MarkingSet";
        } else if ("SubsystemConfigurations".equalsIgnoreCase(lsCollection)) {
            lsMemberClass = "SubsystemConfiguration";
        }
        if (lsMemberClass != null && loSystem.getClassDef(lsMemberClass) != null) {
            for (Iterator loIt = loSystem.getObjects().iterator(); loIt.hasNext();) {
                RObject loMember = (RObject) loIt.next();
                if (loMember.isOfClass(lsMemberClass)) {
                    loRows.add(objectRow(loMember, aoCommand.moPropertyNames, true));
                }
            }
        } else if ("SubsystemConfiguration".equals(lsMemberClass)) {
            loRows.add(serverCacheRow(aoCommand.moPropertyNames));
        }
        return loRows;
    }

    /** The domain's server cache configuration (query page sizes), with its defaults. */
    private HashMap serverCacheRow(Vector aoNames) {
        HashMap loRow = new HashMap();
        for (Iterator loIt = names(aoNames, "Id QueryPageMaxSize NonPagedQueryMaxSize").iterator(); loIt.hasNext();) {
            String lsName = (String) loIt.next();
            loRow.put(lsName, "Id".equalsIgnoreCase(lsName) ? new GuidValueProperty(Repository.get().getDomainId())
                    : "QueryPageMaxSize".equalsIgnoreCase(lsName) || "NonPagedQueryMaxSize".equalsIgnoreCase(lsName)
                    ? Integer.valueOf(QUERY_MAX_SIZE) : null);
        }
        if (mbObjectColumn) {
            loRow.put("Object", new ObjectValueProperty(Repository.get().getDomainId(), "ServerCacheConfiguration", null));
        }
        return loRow;
    }

    private HashMap domainRow(Vector aoNames) {
        Repository loRepository = Repository.get();
        RObject loDomain = loRepository.getSystemStore().get(loRepository.getDomainId());
        HashMap loRow = new HashMap();
        for (Iterator loIt = names(aoNames, "Id Name").iterator(); loIt.hasNext();) {
            String lsName = (String) loIt.next();
            Object loValue;
            if ("Id".equalsIgnoreCase(lsName)) {
                loValue = new GuidValueProperty(loRepository.getDomainId());
            } else if ("Name".equalsIgnoreCase(lsName) || "DisplayName".equalsIgnoreCase(lsName)) {
                loValue = loRepository.getDomainName();
            } else {
                loValue = loDomain == null ? null : propertyValue(loDomain, lsName);
            }
            loRow.put(lsName, loValue);
        }
        return loRow;
    }

    private List getObjectStore(BulkCommand aoCommand) {
        String lsIdent = aoCommand.msObjectIdent != null ? aoCommand.msObjectIdent : aoCommand.msStoreIdent;
        Store loStore = lsIdent == null ? null : Repository.get().getStore(lsIdent);
        if (loStore == null) {
            throw new CommandFailure("OBJECT_NOT_FOUND", "No object store " + lsIdent, lsIdent);
        }
        if (aoCommand.msCollection != null) {
            return collectionRows(loStore.getSelf(), aoCommand.msCollection, aoCommand.moPropertyNames);
        }
        List loRows = new ArrayList();
        loRows.add(storeRow(loStore, aoCommand.moPropertyNames));
        return loRows;
    }

    private HashMap storeRow(Store aoStore, Vector aoNames) {
        HashMap loRow = new HashMap();
        for (Iterator loIt = names(aoNames, "Id SymbolicName DisplayName").iterator(); loIt.hasNext();) {
            String lsName = (String) loIt.next();
            Object loValue;
            if ("Id".equalsIgnoreCase(lsName)) {
                loValue = new GuidValueProperty(aoStore.getId());
            } else if ("SymbolicName".equalsIgnoreCase(lsName) || "DisplayName".equalsIgnoreCase(lsName)
                    || "Name".equalsIgnoreCase(lsName)) {
                loValue = aoStore.getName();
            } else {
                loValue = propertyValue(aoStore.getSelf(), lsName);
            }
            loRow.put(lsName, loValue);
        }
        return loRow;
    }

    private List getClassDescription(BulkCommand aoCommand) {
        Store loStore = store(aoCommand);
        ClassDef loClass = classDef(loStore, aoCommand.msObjectIdent);
        List loRows = new ArrayList();
        String lsCollection = aoCommand.msCollection;
        if (lsCollection == null) {
            HashMap loRow = new HashMap();
            for (Iterator loIt = names(aoCommand.moPropertyNames, "Id SymbolicName DisplayName").iterator(); loIt.hasNext();) {
                String lsName = (String) loIt.next();
                Object loValue = null;
                if ("Id".equalsIgnoreCase(lsName)) {
                    loValue = new GuidValueProperty(loClass.getId());
                } else if ("SymbolicName".equalsIgnoreCase(lsName) || "Name".equalsIgnoreCase(lsName)) {
                    loValue = loClass.getSymbolicName();
                } else if ("DisplayName".equalsIgnoreCase(lsName)) {
                    loValue = loClass.getDisplayName();
                } else if ("SuperclassDescription".equalsIgnoreCase(lsName) && loClass.getSuperclass() != null) {
                    loValue = new ObjectValueProperty(loClass.getSuperclass().getId(), "ClassDescription", loStore.getId());
                }
                loRow.put(lsName, loValue);
            }
            loRows.add(loRow);
        } else if ("PropertyDescriptions".equalsIgnoreCase(lsCollection)) {
            for (Iterator loIt = loClass.getPropertyDefs().iterator(); loIt.hasNext();) {
                loRows.add(propertyDescriptionRow((PropDef) loIt.next(), aoCommand.moPropertyNames));
            }
        }
        // DefaultInstancePermissions: the stand-in's classes carry no default permissions
        return loRows;
    }

    private static HashMap propertyDescriptionRow(PropDef aoDef, Vector aoNames) {
        HashMap loRow = new HashMap();
        for (Iterator loIt = names(aoNames, "Id SymbolicName DisplayName DataType").iterator(); loIt.hasNext();) {
            String lsName = (String) loIt.next();
            Object loValue = null;
            if ("Id".equalsIgnoreCase(lsName)) {
                loValue = aoDef.id == null ? null : new GuidValueProperty(aoDef.id);
            } else if ("SymbolicName".equalsIgnoreCase(lsName) || "Name".equalsIgnoreCase(lsName)) {
                loValue = aoDef.name;
            } else if ("DisplayName".equalsIgnoreCase(lsName)) {
                loValue = aoDef.displayName;
            } else if ("DataType".equalsIgnoreCase(lsName)) {
                loValue = Integer.valueOf(dataTypeCode(aoDef.type));
            } else if ("Cardinality".equalsIgnoreCase(lsName)) {
                loValue = Integer.valueOf(aoDef.multi ? 2 : 0);
            } else if ("IsValueRequired".equalsIgnoreCase(lsName)) {
                loValue = Boolean.valueOf(aoDef.required);
            } else if ("PropertyDefaultInteger32".equalsIgnoreCase(lsName)) {
                loValue = aoDef.type == DataType.INTEGER ? aoDef.defaultValue : null;
            } else if ("PropertyDefaultString".equalsIgnoreCase(lsName)) {
                loValue = aoDef.type == DataType.STRING ? aoDef.defaultValue : null;
            } else if ("PropertyDefaultBoolean".equalsIgnoreCase(lsName)) {
                loValue = aoDef.type == DataType.BOOLEAN ? aoDef.defaultValue : null;
            } else if ("PropertyDefaultFloat64".equalsIgnoreCase(lsName)) {
                loValue = aoDef.type == DataType.FLOAT ? aoDef.defaultValue : null;
            } else if ("PropertyDefaultDateTime".equalsIgnoreCase(lsName)) {
                loValue = aoDef.type == DataType.DATE ? aoDef.defaultValue : null;
            } else if ("PropertyDefaultId".equalsIgnoreCase(lsName)) {
                loValue = aoDef.type == DataType.ID && aoDef.defaultValue != null
                        ? new GuidValueProperty(aoDef.defaultValue.toString()) : null;
            }
            loRow.put(lsName, loValue);
        }
        return loRow;
    }

    /** The data type codes of the bulk provider: 1 binary, 2 boolean, 3 date, 4 float, 5 id, 6 integer, 7 object, 8 string. */
    private static int dataTypeCode(DataType aoType) {
        if (aoType == null) {
            return 8;
        }
        switch (aoType) {
        case BINARY:
            return 1;
        case BOOLEAN:
            return 2;
        case DATE:
            return 3;
        case FLOAT:
            return 4;
        case ID:
            return 5;
        case INTEGER:
            return 6;
        case OBJECT:
            return 7;
        default:
            return 8;
        }
    }

    /** The members of a collection property of an object, one row each. */
    private List collectionRows(RObject aoObject, String asCollection, Vector aoNames) {
        if (PERMISSIONS.equalsIgnoreCase(asCollection)) {
            return permissionRows(aoObject, aoNames);
        }
        Store loStore = aoObject.getStore();
        List loMembers = new ArrayList();
        if ("Containers".equalsIgnoreCase(asCollection) || "Containees".equalsIgnoreCase(asCollection)) {
            // the containment relationships whose Head (Containers) or Tail (Containees) is the object
            String lsEnd = "Containers".equalsIgnoreCase(asCollection) ? "Head" : "Tail";
            for (Iterator loIt = loStore.getObjects().iterator(); loIt.hasNext();) {
                RObject loCandidate = (RObject) loIt.next();
                if (loCandidate.isOfClass("ReferentialContainmentRelationship")
                        && aoObject.ref().equals(loCandidate.get(lsEnd))) {
                    loMembers.add(loCandidate);
                }
            }
        } else if ("FoldersFiledIn".equalsIgnoreCase(asCollection)) {
            loMembers.addAll(loStore.getContainers(aoObject));
        } else if ("SubFolders".equalsIgnoreCase(asCollection)) {
            loMembers.addAll(loStore.getSubFolders(aoObject));
        } else if ("SecurityParent".equalsIgnoreCase(asCollection)) {
            // the security parent is read as the containment relationship that files the object into it
            RObject loParent = aoObject.getReferenced("SecurityParent");
            if (loParent != null && loParent.getBaseType() == 2) {
                RObject loRelationship = relationship(loStore, loParent, aoObject);
                loMembers.add(loRelationship != null ? loRelationship : loParent);
            } else if (loParent != null) {
                loMembers.add(loParent);
            }
        } else if (aoObject.get(asCollection) == null) {
            loMembers.addAll(referencing(aoObject, asCollection));
        } else {
            Object loValue = aoObject.get(asCollection);
            List loValues = loValue instanceof List ? (List) loValue : java.util.Collections.singletonList(loValue);
            for (Iterator loIt = loValues.iterator(); loIt.hasNext();) {
                Object loElement = loIt.next();
                RObject loMember = null;
                if (loElement instanceof Ref) {
                    loMember = lookup(((Ref) loElement).getId(), loStore);
                } else if (loElement instanceof String && ((String) loElement).startsWith("{")) {
                    loMember = lookup((String) loElement, loStore);
                }
                if (loMember != null) {
                    loMembers.add(loMember);
                }
            }
        }
        List loRows = new ArrayList();
        for (Iterator loIt = loMembers.iterator(); loIt.hasNext();) {
            loRows.add(objectRow((RObject) loIt.next(), aoNames, true));
        }
        return loRows;
    }

    /**
     * The members of a list property that is not stored (a reflective list such as DisposalPhases
     * or RecordedDocuments): the objects of the property's required class, in the same store,
     * that reference the object through one of their object-valued properties.
     */
    private static List referencing(RObject aoObject, String asCollection) {
        List loMembers = new ArrayList();
        PropDef loDef = aoObject.getClassDef().getPropertyDef(asCollection);
        if (loDef == null || loDef.type != DataType.OBJECT || loDef.requiredClass == null) {
            return loMembers;
        }
        Store loStore = aoObject.getStore();
        if (loStore.getClassDef(loDef.requiredClass) == null) {
            return loMembers;
        }
        Ref loRef = aoObject.ref();
        for (Iterator loIt = loStore.getObjects().iterator(); loIt.hasNext();) {
            RObject loCandidate = (RObject) loIt.next();
            if (loCandidate == aoObject || !loCandidate.isOfClass(loDef.requiredClass)) {
                continue;
            }
            for (Iterator loValues = loCandidate.getProperties().values().iterator(); loValues.hasNext();) {
                Object loValue = loValues.next();
                if (loRef.equals(loValue) || (loValue instanceof List && ((List) loValue).contains(loRef))) {
                    loMembers.add(loCandidate);
                    break;
                }
            }
        }
        return loMembers;
    }

    private static RObject relationship(Store aoStore, RObject aoFolder, RObject aoContainee) {
        for (Iterator loIt = aoStore.getObjects().iterator(); loIt.hasNext();) {
            RObject loCandidate = (RObject) loIt.next();
            if (loCandidate.isOfClass("ReferentialContainmentRelationship")
                    && aoFolder.ref().equals(loCandidate.get("Tail")) && aoContainee.ref().equals(loCandidate.get("Head"))) {
                return loCandidate;
            }
        }
        return null;
    }

    /** A row of the named properties of an object (all stored ones, Id and This if no names). */
    private HashMap objectRow(RObject aoObject, Vector aoNames, boolean abMember) {
        HashMap loRow = new HashMap();
        List loNames;
        if (aoNames == null || aoNames.isEmpty()) {
            loNames = new ArrayList();
            loNames.add("Id");
            loNames.add("This");
            loNames.addAll(aoObject.getProperties().keySet());
        } else {
            loNames = aoNames;
        }
        for (Iterator loIt = loNames.iterator(); loIt.hasNext();) {
            String lsName = (String) loIt.next();
            if (PERMISSIONS.equalsIgnoreCase(lsName)) {
                loRow.put(lsName, permissionValues(aoObject));
            } else {
                loRow.put(lsName, propertyValue(aoObject, lsName));
            }
        }
        if (abMember && mbObjectColumn && !loRow.containsKey("Object")) {
            loRow.put("Object", objectValue(aoObject));
        }
        return loRow;
    }

    private static DependentObjectProperty[] permissionValues(RObject aoObject) {
        List loPermissions = readPermissions(aoObject);
        DependentObjectProperty[] loValues = new DependentObjectProperty[loPermissions.size()];
        for (int i = 0; i < loValues.length; i++) {
            Map loPermission = (Map) loPermissions.get(i);
            loValues[i] = new DependentObjectProperty(null, "AccessPermission");
            for (int f = 0; f < PERMISSION_FIELDS.length; f++) {
                loValues[i].addProperty(new DependentProperty(PERMISSION_FIELDS[f], loPermission.get(PERMISSION_FIELDS[f])));
            }
            loValues[i].setOriginalIndex(i);
        }
        return loValues;
    }

    /** A property of an object as a row value. */
    private Object propertyValue(RObject aoObject, String asName) {
        Object loValue = aoObject.get(asName);
        if (loValue == null) {
            return null;
        }
        PropDef loDef = aoObject.getClassDef().getPropertyDef(asName);
        if ("Markings".equalsIgnoreCase(asName) && loValue instanceof List) {
            return dependentObjects((List) loValue, aoObject.getStore());
        }
        return toRowValue(loValue, loDef == null ? null : loDef.type, asName, aoObject.getStore());
    }

    /** Objects of a list as dependent objects (their stored properties, Id as a GuidValueProperty). */
    private DependentObjectProperty[] dependentObjects(List aoValues, Store aoStore) {
        List loResult = new ArrayList();
        for (Iterator loIt = aoValues.iterator(); loIt.hasNext();) {
            Object loElement = loIt.next();
            RObject loMember = loElement instanceof Ref ? lookup(((Ref) loElement).getId(), aoStore) : null;
            if (loMember == null) {
                continue;
            }
            DependentObjectProperty loDependent = new DependentObjectProperty(null, loMember.getClassDef().getSymbolicName());
            loDependent.addProperty(new DependentProperty("Id", new GuidValueProperty(loMember.getId())));
            for (Iterator loNames = loMember.getProperties().keySet().iterator(); loNames.hasNext();) {
                String lsName = (String) loNames.next();
                loDependent.addProperty(new DependentProperty(lsName, propertyValue(loMember, lsName)));
            }
            loResult.add(loDependent);
        }
        return (DependentObjectProperty[]) loResult.toArray(new DependentObjectProperty[loResult.size()]);
    }

    /** A repository value as a row value (see the class comment). */
    private Object toRowValue(Object aoValue, DataType aoType, String asName, Store aoStore) {
        if (aoValue == null) {
            return null;
        }
        if (aoValue instanceof Ref) {
            return objectValue(((Ref) aoValue).getId(), aoStore);
        }
        if (aoValue instanceof List) {
            return toArray((List) aoValue, aoType, asName, aoStore);
        }
        if (aoValue instanceof String && (aoType == DataType.ID || "Id".equalsIgnoreCase(asName))) {
            return new GuidValueProperty((String) aoValue);
        }
        if (aoValue instanceof String && aoType == DataType.OBJECT) {
            return objectValue((String) aoValue, aoStore);
        }
        return aoValue;
    }

    private Object toArray(List aoValues, DataType aoType, String asName, Store aoStore) {
        DataType loType = aoType;
        if (loType == null || loType == DataType.STRING) {
            Object loFirst = null;
            for (Iterator loIt = aoValues.iterator(); loIt.hasNext() && loFirst == null;) {
                loFirst = loIt.next();
            }
            if (loFirst instanceof Ref) {
                loType = DataType.OBJECT;
            } else if (loFirst instanceof Integer) {
                loType = DataType.INTEGER;
            } else if (loFirst instanceof Double) {
                loType = DataType.FLOAT;
            } else if (loFirst instanceof Boolean) {
                loType = DataType.BOOLEAN;
            } else if (loFirst instanceof Date) {
                loType = DataType.DATE;
            } else if (loFirst instanceof byte[]) {
                loType = DataType.BINARY;
            } else if (loType == null) {
                loType = DataType.STRING;
            }
        }
        int liSize = aoValues.size();
        Object loArray;
        switch (loType) {
        case INTEGER:
            loArray = new int[liSize];
            break;
        case FLOAT:
            loArray = new double[liSize];
            break;
        case BOOLEAN:
            loArray = new boolean[liSize];
            break;
        case DATE:
            loArray = new Date[liSize];
            break;
        case BINARY:
            loArray = new byte[liSize][];
            break;
        case ID:
            loArray = new GuidValueProperty[liSize];
            break;
        case OBJECT:
            loArray = new ObjectValueProperty[liSize];
            break;
        default:
            loArray = new String[liSize];
            break;
        }
        for (int i = 0; i < liSize; i++) {
            Object loElement = aoValues.get(i);
            if (loElement == null) {
                continue;
            }
            switch (loType) {
            case INTEGER:
                Array.setInt(loArray, i, ((Number) loElement).intValue());
                break;
            case FLOAT:
                Array.setDouble(loArray, i, ((Number) loElement).doubleValue());
                break;
            case BOOLEAN:
                Array.setBoolean(loArray, i, ((Boolean) loElement).booleanValue());
                break;
            case ID:
                Array.set(loArray, i, new GuidValueProperty(loElement.toString()));
                break;
            case OBJECT:
                Array.set(loArray, i, objectValue(loElement instanceof Ref ? ((Ref) loElement).getId()
                        : loElement.toString(), aoStore));
                break;
            case STRING:
                Array.set(loArray, i, loElement.toString());
                break;
            default:
                Array.set(loArray, i, loElement);
                break;
            }
        }
        return loArray;
    }

    private static ObjectValueProperty objectValue(RObject aoObject) {
        return new ObjectValueProperty(aoObject.getId(), aoObject.getClassDef().getSymbolicName(),
                aoObject.getStore().getId());
    }

    /** A reference as an object value: the class and store of the object if it is found. */
    private static ObjectValueProperty objectValue(String asId, Store aoStore) {
        RObject loObject = lookup(asId, aoStore);
        if (loObject != null) {
            return objectValue(loObject);
        }
        return new ObjectValueProperty(asId, null, aoStore == null ? null : aoStore.getId());
    }

    // ------------------------------------------------------------------ lookups

    /** The store of a command (see the class comment). */
    private static Store store(BulkCommand aoCommand) {
        if (aoCommand.msStoreIdent == null) {
            throw new CommandFailure("BAD_VALUE", "No object store: the context has neither Store nor ObjectStore", null);
        }
        Store loStore = Repository.get().getStore(aoCommand.msStoreIdent);
        if (loStore == null) {
            throw new CommandFailure("OBJECT_NOT_FOUND", "No object store " + aoCommand.msStoreIdent, aoCommand.msStoreIdent);
        }
        return loStore;
    }

    private static ClassDef classDef(Store aoStore, String asClassIdent) {
        ClassDef loClass = asClassIdent == null ? null : aoStore.getClassDef(asClassIdent);
        if (loClass == null) {
            throw new CommandFailure("BAD_CLASS", "No class " + asClassIdent + " in " + aoStore.getName(), asClassIdent);
        }
        return loClass;
    }

    /** The object of an id in the store. */
    private static RObject find(Store aoStore, String asId) {
        RObject loObject = asId == null ? null : aoStore.get(asId);
        if (loObject == null) {
            throw new CommandFailure("OBJECT_NOT_FOUND", "No object " + asId + " in " + aoStore.getName(), asId);
        }
        return loObject;
    }

    /** The object of an ident (id, folder path, or name) of the class in the store. */
    private static RObject find(Store aoStore, String asIdent, ClassDef aoClass) {
        RObject loObject = null;
        if (asIdent != null) {
            loObject = aoStore.get(asIdent);
            if (loObject == null && asIdent.startsWith("/")) {
                loObject = aoStore.getFolderByPath(asIdent);
            }
            if (loObject == null && !asIdent.startsWith("{")) {
                for (Iterator loIt = aoStore.getObjects().iterator(); loIt.hasNext() && loObject == null;) {
                    RObject loCandidate = (RObject) loIt.next();
                    if (loCandidate.isOfClass(aoClass.getId()) && asIdent.equalsIgnoreCase(name(loCandidate))) {
                        loObject = loCandidate;
                    }
                }
            }
        }
        if (loObject == null || !loObject.isOfClass(aoClass.getId())) {
            throw new CommandFailure("OBJECT_NOT_FOUND", "No " + aoClass.getSymbolicName() + " " + asIdent + " in "
                    + aoStore.getName(), asIdent);
        }
        return loObject;
    }

    private static String name(RObject aoObject) {
        Object loName = aoObject.get("Name");
        return loName == null ? null : loName.toString();
    }

    /** The object a value refers to (an executed Insert, an ObjectValueProperty, a GUID or an id). */
    private static RObject resolve(Object aoValue, Store aoStore) {
        if (aoValue instanceof Command) {
            return ((BulkCommand) aoValue).moCreated;
        }
        String lsId;
        String lsStore = null;
        if (aoValue instanceof ObjectValueProperty) {
            lsId = ((ObjectValueProperty) aoValue).getId();
            lsStore = ((ObjectValueProperty) aoValue).getObjectStore();
        } else if (aoValue instanceof GuidValueProperty) {
            lsId = ((GuidValueProperty) aoValue).getGuid();
        } else if (aoValue instanceof Ref) {
            lsId = ((Ref) aoValue).getId();
        } else {
            lsId = aoValue == null ? null : aoValue.toString();
        }
        Store loStore = aoStore;
        if (lsStore != null && Repository.get().getStore(lsStore) != null) {
            loStore = Repository.get().getStore(lsStore);
        }
        RObject loObject = lsId == null ? null : lookup(lsId, loStore);
        if (loObject == null && lsId != null && lsId.startsWith("/")) {
            loObject = loStore.getFolderByPath(lsId);
        }
        if (loObject == null) {
            throw new CommandFailure("OBJECT_NOT_FOUND", "No object " + lsId, lsId);
        }
        return loObject;
    }

    /** An object by id: in the given store, else in any store, else among the domain-level objects. */
    private static RObject lookup(String asId, Store aoStore) {
        if (asId == null) {
            return null;
        }
        if (aoStore != null && aoStore.get(asId) != null) {
            return aoStore.get(asId);
        }
        Repository loRepository = Repository.get();
        for (Iterator loIt = loRepository.getStores().iterator(); loIt.hasNext();) {
            RObject loObject = ((Store) loIt.next()).get(asId);
            if (loObject != null) {
                return loObject;
            }
        }
        return loRepository.getSystemStore().get(asId);
    }

    /** The id an Insert gives its new object (the Id property), or null for a new id. */
    private static String newId(Map aoProperties) {
        Object loId = null;
        for (Iterator loIt = aoProperties.entrySet().iterator(); loIt.hasNext();) {
            Map.Entry loEntry = (Map.Entry) loIt.next();
            if ("Id".equalsIgnoreCase((String) loEntry.getKey())) {
                loId = loEntry.getValue();
            }
        }
        if (loId instanceof GuidValueProperty) {
            loId = ((GuidValueProperty) loId).getGuid();
        }
        if (loId == null || loId instanceof NullValueProperty) {
            return null;
        }
        return loId.toString().toUpperCase();
    }

    /** The names asked for, or the default names (space separated) if none. */
    private static List names(Vector aoNames, String asDefault) {
        if (aoNames != null && !aoNames.isEmpty()) {
            return aoNames;
        }
        List loNames = new ArrayList();
        String[] loDefault = asDefault.split(" ");
        for (int i = 0; i < loDefault.length; i++) {
            loNames.add(loDefault[i]);
        }
        return loNames;
    }
}
