package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.ConstantObject;

/**
 * 
 * Contains the valid BDS statistic types.
 * <p>
 *  
 */
public class StatisticsType extends ConstantObject 
{
    /**
     * The number of physical Records that were declared.
     */
    public static final int PHYSICAL_RECORDS_DECLARED_COUNT_AS_INT = 1;

    /**
     * The number of physical Records that were declared.
     */
    public static final StatisticsType PHYSICAL_RECORDS_DECLARED_COUNT = new StatisticsType( PHYSICAL_RECORDS_DECLARED_COUNT_AS_INT, "PhysicalRecordsDeclaredCount" );
    
    /**
     * The number of non physical Records that were declared.
     */
    public static final int NONPHYSICAL_RECORDS_DECLARED_COUNT_AS_INT = 2;

    /**
     * The number of non physical Records that were declared.
     */
    public static final StatisticsType NONPHYSICAL_RECORDS_DECLARED_COUNT = new StatisticsType( NONPHYSICAL_RECORDS_DECLARED_COUNT_AS_INT, "NonPhysicalRecordsDeclaredCount" );

    /**
     * The number of Documents that were committed.
     */
    public static final int DOCUMENTS_COMMITTED_COUNT_AS_INT = 3;

    /**
     * The number of Documents that were committed.
     */
    public static final StatisticsType DOCUMENTS_COMMITTED_COUNT = new StatisticsType( DOCUMENTS_COMMITTED_COUNT_AS_INT, "DocumentsCommittedCount" );
    
    /**
     * The number of Records that were deleted.
     */
    public static final int RECORDS_DELETED_COUNT_AS_INT = 4;

    /**
     * The number of Records that were deleted.
     */
    public static final StatisticsType RECORDS_DELETED_COUNT = new StatisticsType( RECORDS_DELETED_COUNT_AS_INT, "RecordsDeletedCount" );

    /**
     * The number of Containers that were deleted.
     */
    public static final int CONTAINERS_DELETED_COUNT_AS_INT = 5;

    /**
     * The number of Containers that were deleted.
     */
    public static final StatisticsType CONTAINERS_DELETED_COUNT = new StatisticsType( CONTAINERS_DELETED_COUNT_AS_INT, "ContainersDeletedCount" );

    /**
     * The number of Record to Container links that were unfiled/deleted.
     */
    public static final int RECORDS_UNFILE_COUNT_AS_INT = 6;

    /**
     * The number of Record to Container links that were unfiled/deleted.
     */
    public static final StatisticsType RECORDS_UNFILE_COUNT = new StatisticsType( RECORDS_UNFILE_COUNT_AS_INT, "RecordsUnfileCount" );
    
    /**
     * Count of errors that were generated during the processing of the records.
     */
    public static final int ERROR_COUNT_AS_INT = 7;

    /**
     * Count of errors that were generated during the processing of the records.
     */
    public static final StatisticsType ERROR_COUNT = new StatisticsType( ERROR_COUNT_AS_INT, "ErrorCount" );

        
    /**
     * Private constructor to restrict instantiation only to this class.
     * @param theInt The integer portion of the object.
     * @param theString The string portion of the object.
     */
    private StatisticsType( int theInt, String theString )
    {
        // Each type pairs an int code with the name string passed here, so the two must stay
        // unique across the constants. The constructor is private, so the seven constants declared
        // above are the only instances, and each int code is fixed by its matching _AS_INT field.
        super( theInt, theString );
    }
}
