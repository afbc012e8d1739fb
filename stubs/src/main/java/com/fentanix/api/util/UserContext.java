// Stand-in for the repository client: the signed-in user of the current thread (a stack of subjects) and its locale.
package com.fentanix.api.util;

import com.fentanix.api.core.Connection;

import standin.repo.Repository;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import javax.security.auth.Subject;

/**
 * The user context of a thread. Sign-in is not rebuilt: a subject carries the user name and password as
 * given; pushing one makes its user the repository's current user (Creator / LastModifier).
 */
public class UserContext {
    private static final ThreadLocal CURRENT = new ThreadLocal();

    private final LinkedList subjects = new LinkedList();
    private Locale locale = Locale.getDefault();

    public UserContext() {
    }

    /** The context of the current thread (made on first use). */
    public static UserContext get() {
        UserContext uc = (UserContext) CURRENT.get();
        if (uc == null) {
            uc = new UserContext();
            CURRENT.set(uc);
        }
        return uc;
    }

    public static void set(UserContext context) {
        CURRENT.set(context);
        Subject s = context == null ? null : context.peek();
        if (s != null) {
            Repository.get().setCurrentUser(userOf(s));
        }
    }

    /** A subject for the user; the password is kept as a private credential. The last argument is ignored. */
    public static Subject createSubject(Connection connection, String user, String password, String configurationName) {
        Subject s = new Subject();
        s.getPrincipals().add(new UserPrincipal(user));
        if (password != null) {
            s.getPrivateCredentials().add(password);
        }
        return s;
    }

    public Locale getLocale() {
        return locale;
    }

    public void pushSubject(Subject subject) {
        subjects.addFirst(subject);
        String user = userOf(subject);
        if (user != null) {
            Repository.get().setCurrentUser(user);
        }
    }

    public Subject popSubject() {
        if (subjects.isEmpty()) {
            return null;
        }
        Subject s = (Subject) subjects.removeFirst();
        Subject prev = peek();
        if (prev != null && userOf(prev) != null) {
            Repository.get().setCurrentUser(userOf(prev));
        }
        return s;
    }

    private Subject peek() {
        return subjects.isEmpty() ? null : (Subject) subjects.getFirst();
    }

    private static String userOf(Subject s) {
        if (s == null) {
            return null;
        }
        Iterator it = new ArrayList(s.getPrincipals()).iterator();
        return it.hasNext() ? ((Principal) it.next()).getName() : null;
    }

    /** The user of a subject. */
    private static final class UserPrincipal implements Principal, java.io.Serializable {
        private final String name;

        UserPrincipal(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean equals(Object o) {
            return o instanceof UserPrincipal && String.valueOf(name).equals(String.valueOf(((UserPrincipal) o).name));
        }

        public int hashCode() {
            return String.valueOf(name).hashCode();
        }

        public String toString() {
            return name;
        }
    }
}
