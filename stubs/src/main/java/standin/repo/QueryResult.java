// Stand-in for the repository server: the rows of a query.
package standin.repo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result of {@link Store#query}: the column names (the alias if given, else the property's
 * symbolic name as defined, else as written, without table qualifier or brackets), one Object[]
 * per row (values as in {@link RObject}), and per row the object of the first FROM class.
 */
public final class QueryResult {

    private final List<String> columns;
    private final List<DataType> types;
    private final List<Object[]> rows;
    private final List<RObject> objects;

    QueryResult(List<String> columns, List<DataType> types, List<Object[]> rows, List<RObject> objects) {
        this.columns = Collections.unmodifiableList(new ArrayList<String>(columns));
        this.types = new ArrayList<DataType>(types);
        this.rows = Collections.unmodifiableList(rows);
        this.objects = Collections.unmodifiableList(objects);
    }

    public List<String> getColumns() { return columns; }

    /** The data type of a column (from the property definition; STRING when unknown). */
    public DataType getColumnType(int column) {
        DataType t = types.get(column);
        return t == null ? DataType.STRING : t;
    }

    public List<Object[]> getRows() { return rows; }

    /** Per row, the object of the first FROM class (its alias). */
    public List<RObject> getObjects() { return objects; }

    public int size() { return rows.size(); }

    public String toString() {
        return "QueryResult " + columns + " (" + rows.size() + " rows)";
    }
}
