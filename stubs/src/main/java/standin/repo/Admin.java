// Stand-in for the repository server: its administration command (create a store and install a data model).
package standin.repo;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The stand-in's administration command:
 * {@code java standin.repo.Admin <store name> [<data model: a class-path resource or a file>]}.
 * Creates the object store (or reuses it), installs the data model into it and saves the repository.
 */
public final class Admin {

    private Admin() {
    }

    /** Creates (or reuses) the store and installs the model read from the stream (null: none); saves. */
    public static Store setUpStore(String storeName, InputStream model) {
        Repository repository = Repository.get();
        Store store = repository.createStore(storeName);
        if (model != null) {
            store.installModel(model);
        }
        repository.save();
        return store;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java standin.repo.Admin <store name> [<data model resource or file>]");
            System.exit(2);
        }
        InputStream model = null;
        if (args.length == 2) {
            model = Admin.class.getClassLoader().getResourceAsStream(args[1]);
            if (model == null) {
                model = new FileInputStream(args[1]);
            }
        }
        try {
            Store store = setUpStore(args[0], model);
            System.out.println("Object store " + store.getName() + " " + store.getId() + " set up in "
                    + Repository.get().getDirectory());
        } finally {
            if (model != null) {
                model.close();
            }
        }
    }
}
