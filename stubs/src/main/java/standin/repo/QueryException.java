// Stand-in for the repository server: a query that cannot be run.
package standin.repo;

/** A query with a syntax error or an unknown class. */
public class QueryException extends RepositoryException {
    private static final long serialVersionUID = 1L;

    public QueryException(String message) { super(message); }
}
