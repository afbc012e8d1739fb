// Stand-in for the repository client: reads the results of a command batch of the local bulk data provider.
package com.fentanix.bdp.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.GuidValueProperty;
import com.fentanix.bdp.ObjectValueProperty;

/** One result per executed command (rows and the command's metadata); starts on the first result, before its first row. */
final class BulkDataReader implements DataReader {

    /** The result of one command. */
    static final class Result {
        final List moRows;
        final HashMap moMetaData;

        Result(List aoRows, HashMap aoMetaData) {
            moRows = aoRows;
            moMetaData = aoMetaData;
        }
    }

    private final List moResults;
    private int miResult;
    private int miRow = -1;

    BulkDataReader(List aoResults) {
        moResults = aoResults;
    }

    public boolean read() {
        if (!hasResult()) {
            return false;
        }
        List loRows = ((Result) moResults.get(miResult)).moRows;
        if (miRow + 1 < loRows.size()) {
            miRow++;
            return true;
        }
        miRow = loRows.size();
        return false;
    }

    public boolean nextResult() {
        if (miResult < moResults.size()) {
            miResult++;
        }
        miRow = -1;
        return hasResult();
    }

    public boolean hasResult() {
        return miResult < moResults.size();
    }

    public Object getValue(String asName) {
        Map loRow = currentRow();
        if (loRow == null) {
            return null;
        }
        if (loRow.containsKey(asName)) {
            return loRow.get(asName);
        }
        for (Iterator loIt = loRow.entrySet().iterator(); loIt.hasNext();) {
            Map.Entry loEntry = (Map.Entry) loIt.next();
            if (asName != null && asName.equalsIgnoreCase((String) loEntry.getKey())) {
                return loEntry.getValue();
            }
        }
        return null;
    }

    public String getIdValue(String asName) {
        Object loValue = getValue(asName);
        if (loValue instanceof GuidValueProperty) {
            return ((GuidValueProperty) loValue).getGuid();
        }
        if (loValue instanceof ObjectValueProperty) {
            return ((ObjectValueProperty) loValue).getId();
        }
        return loValue == null ? null : loValue.toString();
    }

    public HashMap getRowHashMap() {
        Map loRow = currentRow();
        return loRow == null ? new HashMap() : new HashMap(loRow);
    }

    public HashMap getMetaData() {
        return hasResult() ? ((Result) moResults.get(miResult)).moMetaData : null;
    }

    private Map currentRow() {
        if (!hasResult()) {
            return null;
        }
        List loRows = ((Result) moResults.get(miResult)).moRows;
        return miRow >= 0 && miRow < loRows.size() ? (Map) loRows.get(miRow) : null;
    }
}
