// Stand-in for the repository client: the text of a query of the repository's SQL dialect.
package com.fentanix.api.query;

/** A query statement. */
public class SearchSQL {
    private String queryString;

    public SearchSQL() {
    }

    public SearchSQL(String queryString) {
        this.queryString = queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String toString() {
        return queryString;
    }
}
