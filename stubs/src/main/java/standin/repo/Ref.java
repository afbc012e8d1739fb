// Stand-in for the repository server: an object-valued property value (a reference by id).
package standin.repo;

import java.io.Serializable;

/** A reference to an object by id; equal when the ids are equal ignoring case. */
public final class Ref implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;

    public Ref(String id) { this.id = id; }

    public String getId() { return id; }

    public boolean equals(Object o) { return o instanceof Ref && ((Ref) o).id.equalsIgnoreCase(id); }

    public int hashCode() { return id.toUpperCase().hashCode(); }

    public String toString() { return id; }
}
