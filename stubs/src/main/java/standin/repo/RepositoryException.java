// Stand-in for the repository server: an operation the repository refuses (duplicate folder name, unknown class, I/O).
package standin.repo;

/** An operation of the repository core that cannot be done; unchecked like every stand-in exception. */
public class RepositoryException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RepositoryException(String message) { super(message); }

    public RepositoryException(String message, Throwable cause) { super(message, cause); }
}
