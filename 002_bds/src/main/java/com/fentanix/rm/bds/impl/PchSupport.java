/*
 * Names and pre-resolved handles for the BDS performance counters, gathered in one static holder
 * so other classes can record events, durations and meter values without looking them up again. At
 * class initialization a chain of lookups starts at the root container from SMUtil and walks down
 * to BDS, then to its Services, BDS State and Configuration child containers, and then to the
 * events, accumulators and meters under them. Each handle is resolved from a handle declared above
 * it, so the order of declarations is the order of the tree. getPchDuration ties an accumulator to
 * the shared listener so a caller can time work against it.
 */
package com.fentanix.rm.bds.impl;

import com.fentanix.pch.Accumulator;
import com.fentanix.pch.Container;
import com.fentanix.pch.Duration;
import com.fentanix.pch.Event;
import com.fentanix.pch.Listener;
import com.fentanix.pch.Meter;
import com.fentanix.pch.PCHeventClass;
import com.fentanix.rm.sm.util.SMUtil;

public class PchSupport {
    // container, event, instance names
    static public final String BDSContainer = "BDS";
    /**
     * Only the strings passed to lookupContainer name containers (BDS, Services, BDS State,
     * Configuration, ProxyInstances, objectStores, classDescriptions). The rest name events,
     * accumulators or meters looked up beneath them further down.
     */
    static public final String ServicesContainer = "Services";
    static public final String getBDS = "getBulkDeclarationService";
    static public final String getBDSDuration = "duration";
    static public final String startBatch = "startBatch";
    static public final String addOperation = "addOperation";
    static public final String addDelete = "addDelete";
    static public final String addCreateDocument = "addCreateDocument";
    static public final String addCreateDocAndDeclare =
            "addCreateDocumentAndDeclareRecord";
    static public final String addDeclarePhysRecord =
            "addDeclarePhysicalRecord";
    static public final String addDeclareNonPhysRecord =
            "addDeclareNonPhysicalRecord";
    static public final String cancelBatch = "cancelBatch";
    static public final String executeBatch = "executeBatch";
    static public final String batchTotalDuration = "totalDuration";
    static public final String batchValidationDuration = "validationDuration";
    static public final String batchProcessDuration = "processDuration";
    static public final String totalOperations = "totalOperations";
    static public final String recordsDeleted = "recordsDeleted";
    static public final String recordsUnfiled = "recordsUnfiled";
    static public final String containersDeleted = "containersDeleted";
    static public final String deleteDuration = "deleteDuration";
    static public final String queryDuration = "queryDuration";
    static public final String multiFiledQueryDuration =
            "multi-FiledQueryDuration";
    static public final String documentsCreated = "documentsCreated";
    static public final String recordsDeclared = "recordsDeclared";
    static public final String physRecordsDeclared = "physicalRecordsDeclared";
    static public final String nonPhysRecordsDeclared =
            "nonPhysicalRecordsDeclared";
    static public final String reExecuteBatch = "reExecuteBatch";
    static public final String operationsRemoved = "operationsRemoved";
    static public final String StateContainer = "BDS State";
    static public final String proxyInstances = "ProxyInstances";
    /**
     * proxyCacheSize, osCacheSize and cdCacheSize hold the same text, and osFetchDuration and
     * cdFetchDuration do too. They still reach different meters and accumulators because each is
     * looked up under a different parent: BdsInstances_C, ObjectStores_C, ClassDescriptions_C,
     * osFetch_E and cdFetch_E.
     */
    static public final String proxyCacheSize = "currentCacheSize";
    static public final String proxyCacheHit = "cacheHit";
    static public final String proxyCacheMiss = "cacheMiss";
    static public final String objectStores = "objectStores";
    static public final String osFetch = "objectStoreFetch";
    static public final String osFetchDuration = "fetchDuration";
    static public final String osCacheSize = "currentCacheSize";
    static public final String classDescriptions = "classDescriptions";
    static public final String cdFetch = "classDescriptionFetch";
    static public final String cdFetchDuration = "fetchDuration";
    static public final String cdCacheSize = "currentCacheSize";
    static public final String ConfigurationContainer = "Configuration";
    /**
     * Both configuration names are resolved as meters under ConfigurationContainer_C, not as
     * events or accumulators.
     */
    static public final String cacheTTL = "cacheTimeToLive";
    static public final String dodCh4DeclassTimeLimit =
            "DoDCh4DeclassifyTimeLimit";

    /**
     * Single listener shared by the whole class. getPchDuration depends on it, so it must be
     * initialized before any caller asks for a Duration.
     */
    static public final Listener PchListener = SMUtil.getListener();

    // PCH container, event, and accumulator instantiation
    static public final Container BDSContainer_C = SMUtil.getPerformanceContainer()
            .lookupContainer(BDSContainer);
    /**
     * Static fields are initialized in textual order, and every handle from here down is resolved
     * through a parent declared above it. A child must therefore stay below its parent. If any
     * lookup throws, class initialization fails, and so does the first use of any member of
     * PchSupport.
     */
    static public final Container ServicesContainer_C =
        BDSContainer_C.lookupContainer(ServicesContainer);
    /**
     * RPC event for obtaining the service. Its only child is the duration accumulator on the next
     * declaration.
     */
    static public final Event getBDS_E = ServicesContainer_C.lookupEvent(
            PCHeventClass.RPC, getBDS);
    static public final Accumulator getBDSDuration_A = getBDS_E
            .lookupAccumulator(getBDSDuration);
    static public final Event startBatch_E = ServicesContainer_C
            .lookupEvent(PCHeventClass.RPC, startBatch);
    /**
     * addOperation is nested under the startBatch event rather than under a container. The five
     * add* events below are nested one level deeper under it, looked up with true, while
     * addOperation itself is looked up with false.
     */
    static public final Event addOperation_E = startBatch_E.lookupEvent(
            addOperation, false);
    static public final Event addCreateDocument_E =
            addOperation_E.lookupEvent(addCreateDocument, true);
    static public final Event addCreateDocAndDeclare_E =
            addOperation_E.lookupEvent(addCreateDocAndDeclare, true);
    static public final Event addDeclarePhysRecord_E =
            addOperation_E.lookupEvent(addDeclarePhysRecord, true);
    static public final Event addDeclareNonPhysRecord_E =
            addOperation_E.lookupEvent(addDeclareNonPhysRecord, true);
    static public final Event addDelete_E = addOperation_E.lookupEvent(
            addDelete, true);
    static public final Event cancelBatch_E = ServicesContainer_C.lookupEvent(
            PCHeventClass.RPC, cancelBatch);
    /**
     * executeBatch carries six duration accumulators directly: total, validation, process, delete,
     * query and multi-filed query. Its operation counts nest under totalOperations_E.
     */
    static public final Event executeBatch_E =
        ServicesContainer_C.lookupEvent(PCHeventClass.RPC, executeBatch);
    static public final Accumulator batchTotalDuration_A = executeBatch_E
            .lookupAccumulator(batchTotalDuration);
    static public final Accumulator batchValidationDuration_A = executeBatch_E
            .lookupAccumulator(batchValidationDuration);
    static public final Accumulator batchProcessDuration_A = executeBatch_E
            .lookupAccumulator(batchProcessDuration);
    /**
     * Parent of the per-kind counts recordsDeleted, recordsUnfiled, containersDeleted,
     * documentsCreated and recordsDeclared. The accumulators declared between them belong to
     * executeBatch_E, because each declaration names its own parent.
     */
    static public final Event totalOperations_E = executeBatch_E.lookupEvent(
            totalOperations, false);
    static public final Event recordsDeleted_E = totalOperations_E
            .lookupEvent(recordsDeleted, true);
    static public final Accumulator deleteDuration_A = executeBatch_E
            .lookupAccumulator(deleteDuration);
    static public final Accumulator queryDuration_A = executeBatch_E
            .lookupAccumulator(queryDuration);
    static public final Accumulator multiFiledQueryDuration_A = executeBatch_E
            .lookupAccumulator(multiFiledQueryDuration);
    static public final Event recordsUnfiled_E = totalOperations_E.lookupEvent(
            recordsUnfiled, true);
    static public final Event containersDeleted_E = totalOperations_E.lookupEvent(
            containersDeleted, true);
    static public final Event documentsCreated_E = totalOperations_E.lookupEvent(
            documentsCreated, true);
    static public final Event recordsDeclared_E = totalOperations_E.lookupEvent(
            recordsDeclared, true);
    /**
     * Physical and non-physical declarations sit one level below recordsDeclared_E, under
     * totalOperations_E in turn.
     */
    static public final Event physRecordsDeclared_E =
            recordsDeclared_E.lookupEvent(physRecordsDeclared, true);
    static public final Event nonPhysRecordsDeclared_E =
            recordsDeclared_E.lookupEvent(nonPhysRecordsDeclared, true);
    static public final Event reExecuteBatch_E =
        ServicesContainer_C.lookupEvent(PCHeventClass.RPC, reExecuteBatch);
    /**
     * operationsRemoved is the only child of reExecuteBatch and, like addOperation, is looked up
     * with false.
     */
    static public final Event operationsRemoved_E =
            reExecuteBatch_E.lookupEvent(operationsRemoved, false);

    /**
     * Second branch under BDS. It holds the proxy-instance, object-store and class-description
     * containers, each with a currentCacheSize meter and USER-class events for cache hits and
     * misses or for fetches.
     */
    static public final Container StateContainer_C =
        BDSContainer_C.lookupContainer(StateContainer);
    static public final Container BdsInstances_C =
        StateContainer_C.lookupContainer(proxyInstances);
    static public final Meter proxyCacheSize_M =
        BdsInstances_C.lookupMeter(proxyCacheSize);
    static public final Event proxyCacheHit_E =
            BdsInstances_C.lookupEvent(PCHeventClass.USER, proxyCacheHit);
    static public final Event proxyCacheMiss_E =
            BdsInstances_C.lookupEvent(PCHeventClass.USER, proxyCacheMiss);

    static public final Container ObjectStores_C =
        StateContainer_C.lookupContainer(objectStores);
    static public final Event osFetch_E =
            ObjectStores_C.lookupEvent(PCHeventClass.USER, osFetch);
    static public final Accumulator osFetchDuration_A = osFetch_E
            .lookupAccumulator(osFetchDuration);
    static public final Meter osCacheSize_M =
        ObjectStores_C.lookupMeter(osCacheSize);

    static public final Container ClassDescriptions_C = StateContainer_C
            .lookupContainer(classDescriptions);
    static public final Event cdFetch_E =
            ClassDescriptions_C.lookupEvent(PCHeventClass.USER, cdFetch);
    static public final Accumulator cdFetchDuration_A = cdFetch_E
            .lookupAccumulator(cdFetchDuration);
    static public final Meter cdCacheSize_M =
        ClassDescriptions_C.lookupMeter(cdCacheSize);

    /**
     * Configuration branch under BDS. It holds meters only, one for each configuration name above.
     */
    static public final Container ConfigurationContainer_C = BDSContainer_C
            .lookupContainer(ConfigurationContainer);
    static public final Meter cacheTTL_M =
        ConfigurationContainer_C.lookupMeter(cacheTTL);
    static public final Meter dodCh4DeclassTimeLimit_M =
            ConfigurationContainer_C.lookupMeter(dodCh4DeclassTimeLimit);

    /**
     * create a <code>Duration</code> on the given <em>accumulator</em>.
     */
    static public Duration getPchDuration(Accumulator accum) {
        // Delegates to PchListener.durationFactory with the given accumulator. This class keeps no
        // reference to the returned Duration, and each call goes back to the listener.
        return PchListener.durationFactory(accum);
    }
}
