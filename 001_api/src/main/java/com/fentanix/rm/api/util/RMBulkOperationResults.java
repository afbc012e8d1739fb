package com.fentanix.rm.api.util;

import java.util.ArrayList;

/**
 * List storing the results of a bulk operation
 */
public class RMBulkOperationResults extends ArrayList {
    /**
     * Constructor
     */
    public RMBulkOperationResults() {
        super();
    }
}
