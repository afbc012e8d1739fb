// Stand-in for the repository client: a batch of pending creations, updates and deletes applied together.
package com.fentanix.api.core;

import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.apiimpl.core.UpdatingBatchImpl;

/** A batch of objects whose pending changes are applied together by {@link #updateBatch()}. */
public interface UpdatingBatch {
    static UpdatingBatch createUpdatingBatchInstance(Domain domain, RefreshMode refreshMode) {
        return new UpdatingBatchImpl(domain, refreshMode);
    }

    void add(IndependentObject object, PropertyFilter filter);

    boolean hasPendingExecute();

    void updateBatch();
}
