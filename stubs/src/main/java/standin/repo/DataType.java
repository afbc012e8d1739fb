// Stand-in for the repository server: property data types.
package standin.repo;

/** The data type of a property definition. */
public enum DataType { STRING, INTEGER, FLOAT, BOOLEAN, DATE, ID, BINARY, OBJECT }
