// Stand-in for the repository server: the query dialect (tokenizer, parser, binder and evaluator).
package standin.repo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The query evaluator of {@link Store#query}. Dialect:
 * <pre>
 * SELECT [TOP n] [DISTINCT] col [[AS] alias], ... | * FROM Class [[AS] alias] [WITH EXCLUDESUBCLASSES|INCLUDESUBCLASSES]
 *   {[INNER|LEFT [OUTER]] JOIN Class [alias] [WITH ...] ON expr} [WHERE expr] [ORDER BY col [ASC|DESC], ...]
 * </pre>
 * Predicates: AND OR NOT ( ); = &lt;&gt; != &lt; &gt; &lt;= &gt;=; [NOT] LIKE; [NOT] IN (list | SELECT) and
 * "value IN multiValuedColumn"; EXISTS (SELECT); IS [NOT] NULL; BETWEEN; x INFOLDER / INSUBFOLDER 'path|{id}';
 * IsClass(alias, Class) (exact class), IsOfClass(alias, Class) (with subclasses); CONTAINS(content, 'words').
 * Three-valued logic: a comparison with a missing value is unknown, and only rows whose WHERE is true are kept.
 * Pseudo-classes: ClassDefinition, PropertyDefinition, contentsearch (QueriedObject, Rank).
 */
final class Sql {

    private Sql() {
    }

    /** Parses and runs one query over a store (the caller holds the repository lock). */
    static QueryResult run(Store store, String sql, int maxRows) {
        if (sql == null || sql.trim().length() == 0) {
            throw new QueryException("Empty query");
        }
        try {
            Parser p = new Parser(tokenize(sql));
            Select s = p.parseTop();
            new Binder(store).bindSelect(s);
            Ctx ctx = new Ctx(store);
            Out out = runSelect(s, null, ctx, maxRows, true);
            return new QueryResult(out.names, out.types, out.rows, out.objects);
        } catch (QueryException e) {
            throw new QueryException(e.getMessage() + " [query: " + sql.trim() + "]");
        } catch (RepositoryException e) {
            throw e;
        } catch (RuntimeException e) {
            QueryException q = new QueryException("Query failed: " + e + " [query: " + sql.trim() + "]");
            q.initCause(e);
            throw q;
        }
    }

    // =====================================================================================
    // Tokens
    // =====================================================================================

    static final int IDENT = 1, STRING = 2, NUMBER = 3, GUID = 4, DATE = 5, SYM = 6, EOF = 7;

    static final class Tok {
        final int kind;
        final String text;
        final Object value;
        final boolean bracketed;
        final int pos;

        Tok(int kind, String text, Object value, boolean bracketed, int pos) {
            this.kind = kind;
            this.text = text;
            this.value = value;
            this.bracketed = bracketed;
            this.pos = pos;
        }

        public String toString() {
            return kind == EOF ? "end of query" : (kind == STRING ? "'" + text + "'" : text);
        }
    }

    /** Replaces the XML entities &amp;lt; &amp;gt; &amp;amp; outside string literals (queries copied out of XML). */
    static String decodeEntities(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            }
            if (!quoted && c == '&') {
                if (s.startsWith("&lt;", i)) {
                    sb.append('<');
                    i += 3;
                    continue;
                }
                if (s.startsWith("&gt;", i)) {
                    sb.append('>');
                    i += 3;
                    continue;
                }
                if (s.startsWith("&amp;", i)) {
                    sb.append('&');
                    i += 4;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    static List<Tok> tokenize(String sql) {
        String s = decodeEntities(sql);
        List<Tok> toks = new ArrayList<Tok>();
        int n = s.length();
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            int start = i;
            if (c == '\'') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (true) {
                    if (i >= n) {
                        throw new QueryException("Unterminated string literal starting at position " + start);
                    }
                    char d = s.charAt(i);
                    if (d == '\'') {
                        if (i + 1 < n && s.charAt(i + 1) == '\'') {
                            sb.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    sb.append(d);
                    i++;
                }
                toks.add(new Tok(STRING, sb.toString(), sb.toString(), false, start));
                continue;
            }
            if (c == '[' || c == '"') {
                char close = c == '[' ? ']' : '"';
                int e = s.indexOf(close, i + 1);
                if (e < 0) {
                    throw new QueryException("Unterminated name " + c + "... starting at position " + start);
                }
                String name = s.substring(i + 1, e).trim();
                toks.add(new Tok(IDENT, name, null, true, start));
                i = e + 1;
                continue;
            }
            if (c == '{') {
                int e = s.indexOf('}', i + 1);
                if (e < 0) {
                    throw new QueryException("Unterminated id literal starting at position " + start);
                }
                String g = s.substring(i, e + 1);
                toks.add(new Tok(GUID, g, g, false, start));
                i = e + 1;
                continue;
            }
            if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
                int j = i;
                while (j < n && Character.isDigit(s.charAt(j))) {
                    j++;
                }
                int digits = j - i;
                boolean basicDate = digits == 8 && j + 1 < n && (s.charAt(j) == 'T' || s.charAt(j) == 't')
                        && Character.isDigit(s.charAt(j + 1));
                boolean isoDate = digits == 4 && j + 1 < n && s.charAt(j) == '-' && Character.isDigit(s.charAt(j + 1));
                if (basicDate || isoDate) {
                    while (j < n) {
                        char d = s.charAt(j);
                        if (Character.isLetterOrDigit(d) || d == ':' || d == '.' || d == '-' || d == '+') {
                            j++;
                        } else {
                            break;
                        }
                    }
                    String text = s.substring(i, j);
                    Date d = Values.parseDate(text);
                    if (d == null) {
                        throw new QueryException("Invalid date literal " + text);
                    }
                    toks.add(new Tok(DATE, text, d, false, start));
                    i = j;
                    continue;
                }
                boolean decimal = false;
                if (j < n && s.charAt(j) == '.' && j + 1 < n && Character.isDigit(s.charAt(j + 1))) {
                    decimal = true;
                    j++;
                    while (j < n && Character.isDigit(s.charAt(j))) {
                        j++;
                    }
                } else if (c == '.') {
                    decimal = true;
                    j = i + 1;
                    while (j < n && Character.isDigit(s.charAt(j))) {
                        j++;
                    }
                }
                String text = s.substring(i, j);
                Object v;
                if (decimal) {
                    v = Double.valueOf(text);
                } else {
                    long l = Long.parseLong(text.length() > 18 ? text.substring(0, 18) : text);
                    v = l <= Integer.MAX_VALUE ? (Object) Integer.valueOf((int) l) : (Object) Double.valueOf(text);
                }
                toks.add(new Tok(NUMBER, text, v, false, start));
                i = j;
                continue;
            }
            if (Character.isLetter(c) || c == '_' || c == '$' || c == '#' || c == '@') {
                int j = i + 1;
                while (j < n) {
                    char d = s.charAt(j);
                    if (Character.isLetterOrDigit(d) || d == '_' || d == '$' || d == '#') {
                        j++;
                    } else {
                        break;
                    }
                }
                toks.add(new Tok(IDENT, s.substring(i, j), null, false, start));
                i = j;
                continue;
            }
            String two = i + 1 < n ? s.substring(i, i + 2) : "";
            if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("==")) {
                toks.add(new Tok(SYM, two.equals("==") ? "=" : two.equals("!=") ? "<>" : two, null, false, start));
                i += 2;
                continue;
            }
            if ("=<>(),.*-;".indexOf(c) >= 0) {
                toks.add(new Tok(SYM, String.valueOf(c), null, false, start));
                i++;
                continue;
            }
            throw new QueryException("Unexpected character '" + c + "' at position " + i);
        }
        toks.add(new Tok(EOF, "", null, false, n));
        return toks;
    }

    // =====================================================================================
    // Syntax tree
    // =====================================================================================

    static final int K_CLASS = 0, K_CLASSDEF = 1, K_PROPDEF = 2, K_CONTENT = 3;
    static final int J_FROM = 0, J_INNER = 1, J_LEFT = 2;

    static final class Select {
        boolean distinct;
        int top = -1;
        final List<Col> cols = new ArrayList<Col>();
        final List<Table> tables = new ArrayList<Table>();
        Expr where;
        final List<Order> order = new ArrayList<Order>();
        boolean correlated;
        /** Top-level "firstTable.col = value" conjuncts of WHERE, usable as index probes. */
        final List<CmpE> probes = new ArrayList<CmpE>();
    }

    static final class Table {
        String className;
        String alias;
        boolean exclude;
        int join;
        Expr on;
        int kind;
        ClassDef cls;
    }

    static final class Col {
        ColRef ref;
        Val value;
        String alias;
        boolean star;
        String starQual;
        int starTable = -1;
    }

    static final class Order {
        Val value;
        int position = -1;
        int colIndex = -1;
        boolean desc;
    }

    /** A runtime scope: the rows of one select's tables, and the scope of the enclosing select. */
    static final class Env {
        final Env parent;
        final Row[] rows;

        Env(Env parent, Row[] rows) {
            this.parent = parent;
            this.rows = rows;
        }

        Env up(int n) {
            Env e = this;
            for (int i = 0; i < n; i++) {
                e = e.parent;
            }
            return e;
        }
    }

    abstract static class Val {
        abstract Object eval(Env env, Ctx ctx);

        void bind(Binder b) {
        }
    }

    static final class Lit extends Val {
        final Object v;

        Lit(Object v) {
            this.v = v;
        }

        Object eval(Env env, Ctx ctx) {
            return v;
        }
    }

    /** OBJECT('{id}') or OBJECT('/folder/path'). */
    static final class ObjLit extends Val {
        final String arg;

        ObjLit(String arg) {
            this.arg = arg.trim();
        }

        Object eval(Env env, Ctx ctx) {
            if (arg.startsWith("/")) {
                RObject f = ctx.store.folderByPath(arg);
                return f == null ? new Ref(arg) : f.ref();
            }
            return new Ref(arg);
        }
    }

    static final class ColRef extends Val {
        final String qual;
        final String name;
        int up;
        int idx = -1;
        Table table;
        Select owner;

        ColRef(String qual, String name) {
            this.qual = qual;
            this.name = name;
        }

        Object eval(Env env, Ctx ctx) {
            Env e = env.up(up);
            if (idx >= 0) {
                Row r = e.rows[idx];
                return r == null ? null : r.get(name);
            }
            for (int i = 0; i < e.rows.length; i++) {
                Row r = e.rows[i];
                if (r != null && r.knows(name)) {
                    return r.get(name);
                }
            }
            return e.rows[0] == null ? null : e.rows[0].get(name);
        }

        void bind(Binder b) {
            b.resolve(this);
        }

        public String toString() {
            return qual == null ? name : qual + "." + name;
        }
    }

    abstract static class Expr {
        /** TRUE, FALSE or null (unknown). */
        abstract Boolean eval(Env env, Ctx ctx);

        abstract void bind(Binder b);
    }

    static Boolean not(Boolean b) {
        return b == null ? null : Boolean.valueOf(!b.booleanValue());
    }

    /** AND or OR of parts, three-valued: the deciding value (FALSE for AND, TRUE for OR) of any part settles it. */
    abstract static class Junction extends Expr {
        final List<Expr> parts;
        private final boolean deciding;

        Junction(List<Expr> parts, boolean deciding) {
            this.parts = parts;
            this.deciding = deciding;
        }

        Boolean eval(Env env, Ctx ctx) {
            boolean unknown = false;
            for (Expr e : parts) {
                Boolean b = e.eval(env, ctx);
                if (b == null) {
                    unknown = true;
                } else if (b.booleanValue() == deciding) {
                    return Boolean.valueOf(deciding);
                }
            }
            return unknown ? null : Boolean.valueOf(!deciding);
        }

        void bind(Binder b) {
            for (Expr e : parts) {
                e.bind(b);
            }
        }
    }

    static final class AndE extends Junction {
        AndE(List<Expr> parts) {
            super(parts, false);
        }
    }

    static final class OrE extends Junction {
        OrE(List<Expr> parts) {
            super(parts, true);
        }
    }

    static final class NotE extends Expr {
        final Expr e;

        NotE(Expr e) {
            this.e = e;
        }

        Boolean eval(Env env, Ctx ctx) {
            return not(e.eval(env, ctx));
        }

        void bind(Binder b) {
            e.bind(b);
        }
    }

    static List asList(Object v) {
        if (v instanceof List) {
            return (List) v;
        }
        return Collections.singletonList(v);
    }

    static final class CmpE extends Expr {
        final String op;
        final Val l;
        final Val r;

        CmpE(String op, Val l, Val r) {
            this.op = op;
            this.l = l;
            this.r = r;
        }

        Boolean eval(Env env, Ctx ctx) {
            return compare(op, l.eval(env, ctx), r.eval(env, ctx));
        }

        static Boolean compare(String op, Object a, Object b) {
            if (a == null || b == null) {
                return null;
            }
            if (!(a instanceof List) && !(b instanceof List)) {
                return test(op, Values.compare(a, b));
            }
            List la = asList(a);
            List lb = asList(b);
            if (la.isEmpty() || lb.isEmpty()) {
                return null;
            }
            boolean unknown = false;
            if (op.equals("<>")) {
                for (Object x : la) {
                    for (Object y : lb) {
                        Integer c = Values.compare(x, y);
                        if (c == null) {
                            unknown = true;
                        } else if (c.intValue() == 0) {
                            return Boolean.FALSE;
                        }
                    }
                }
                return unknown ? null : Boolean.TRUE;
            }
            for (Object x : la) {
                for (Object y : lb) {
                    Boolean t = test(op, Values.compare(x, y));
                    if (t == null) {
                        unknown = true;
                    } else if (t.booleanValue()) {
                        return Boolean.TRUE;
                    }
                }
            }
            return unknown ? null : Boolean.FALSE;
        }

        static Boolean test(String op, Integer c) {
            if (c == null) {
                return null;
            }
            int i = c.intValue();
            boolean r;
            if (op.equals("=")) {
                r = i == 0;
            } else if (op.equals("<>")) {
                r = i != 0;
            } else if (op.equals("<")) {
                r = i < 0;
            } else if (op.equals(">")) {
                r = i > 0;
            } else if (op.equals("<=")) {
                r = i <= 0;
            } else {
                r = i >= 0;
            }
            return Boolean.valueOf(r);
        }

        void bind(Binder b) {
            l.bind(b);
            r.bind(b);
        }
    }

    static String text(Object v) {
        if (v instanceof Ref) {
            return ((Ref) v).getId();
        }
        if (v instanceof RObject) {
            return ((RObject) v).id;
        }
        if (v instanceof Date) {
            return Values.formatDate((Date) v);
        }
        if (v instanceof byte[]) {
            return new String((byte[]) v, StandardCharsets.UTF_8);
        }
        return v.toString();
    }

    static final class LikeE extends Expr {
        final Val v;
        final Val pattern;
        final boolean negate;

        LikeE(Val v, Val pattern, boolean negate) {
            this.v = v;
            this.pattern = pattern;
            this.negate = negate;
        }

        Boolean eval(Env env, Ctx ctx) {
            Object a = v.eval(env, ctx);
            Object p = pattern.eval(env, ctx);
            if (a == null || p == null) {
                return null;
            }
            Pattern re = ctx.likePattern(text(p));
            List la = asList(a);
            if (la.isEmpty()) {
                return null;
            }
            boolean m = false;
            for (Object x : la) {
                if (x != null && re.matcher(text(x)).matches()) {
                    m = true;
                    break;
                }
            }
            return Boolean.valueOf(negate ? !m : m);
        }

        void bind(Binder b) {
            v.bind(b);
            pattern.bind(b);
        }
    }

    /** Membership: in a literal list, in the values of a sub-select, or in a (multi-valued) column. */
    static final class InE extends Expr {
        final Val v;
        final List<Val> list;
        final Select sub;
        final Val column;
        final boolean negate;

        InE(Val v, List<Val> list, Select sub, Val column, boolean negate) {
            this.v = v;
            this.list = list;
            this.sub = sub;
            this.column = column;
            this.negate = negate;
        }

        Boolean eval(Env env, Ctx ctx) {
            Object a = v.eval(env, ctx);
            if (a == null) {
                return null;
            }
            Boolean r;
            if (sub != null) {
                KeySet ks = ctx.subValues(sub, env);
                r = ks.contains(a);
            } else {
                List cands = new ArrayList();
                if (list != null) {
                    for (Val x : list) {
                        cands.add(x.eval(env, ctx));
                    }
                } else {
                    Object c = column.eval(env, ctx);
                    if (c == null) {
                        return null;
                    }
                    cands.addAll(asList(c));
                }
                r = Boolean.FALSE;
                boolean unknown = false;
                for (Object c : cands) {
                    Boolean t = CmpE.compare("=", a, c);
                    if (t == null) {
                        unknown = true;
                    } else if (t.booleanValue()) {
                        r = Boolean.TRUE;
                        break;
                    }
                }
                if (r == Boolean.FALSE && unknown) {
                    r = null;
                }
            }
            return negate ? not(r) : r;
        }

        void bind(Binder b) {
            v.bind(b);
            if (list != null) {
                for (Val x : list) {
                    x.bind(b);
                }
            }
            if (column != null) {
                column.bind(b);
            }
            if (sub != null) {
                b.bindSelect(sub);
                if (sub.cols.size() != 1 || sub.cols.get(0).star) {
                    throw new QueryException("A sub-select after IN must select exactly one column");
                }
            }
        }
    }

    /** The values of a sub-select's first column, for IN. */
    static final class KeySet {
        final Set<String> keys = new HashSet<String>();
        final List<Object> values = new ArrayList<Object>();
        boolean hasNull;

        void add(Object v) {
            if (v == null) {
                hasNull = true;
                return;
            }
            if (v instanceof List) {
                for (Object o : (List) v) {
                    add(o);
                }
                return;
            }
            if (keys.add(Values.key(v))) {
                values.add(v);
            }
        }

        Boolean contains(Object a) {
            for (Object x : asList(a)) {
                if (x != null && keys.contains(Values.key(x))) {
                    return Boolean.TRUE;
                }
            }
            for (Object x : asList(a)) {
                if (x == null) {
                    continue;
                }
                for (Object y : values) {
                    Integer c = Values.compare(x, y);
                    if (c != null && c.intValue() == 0) {
                        return Boolean.TRUE;
                    }
                }
            }
            return hasNull ? null : Boolean.FALSE;
        }
    }

    static final class ExistsE extends Expr {
        final Select sub;

        ExistsE(Select sub) {
            this.sub = sub;
        }

        Boolean eval(Env env, Ctx ctx) {
            if (!sub.correlated) {
                Boolean b = ctx.existsCache.get(sub);
                if (b == null) {
                    b = Boolean.valueOf(runSelect(sub, env, ctx, 1, false).count > 0);
                    ctx.existsCache.put(sub, b);
                }
                return b;
            }
            return Boolean.valueOf(runSelect(sub, env, ctx, 1, false).count > 0);
        }

        void bind(Binder b) {
            b.bindSelect(sub);
        }
    }

    static final class IsNullE extends Expr {
        final Val v;
        final boolean negate;

        IsNullE(Val v, boolean negate) {
            this.v = v;
            this.negate = negate;
        }

        Boolean eval(Env env, Ctx ctx) {
            Object a = v.eval(env, ctx);
            boolean isNull = a == null || (a instanceof List && ((List) a).isEmpty());
            return Boolean.valueOf(negate ? !isNull : isNull);
        }

        void bind(Binder b) {
            v.bind(b);
        }
    }

    static final class InFolderE extends Expr {
        final Val v;
        final Val folder;
        final boolean sub;

        InFolderE(Val v, Val folder, boolean sub) {
            this.v = v;
            this.folder = folder;
            this.sub = sub;
        }

        Boolean eval(Env env, Ctx ctx) {
            Object a = v.eval(env, ctx);
            if (a == null) {
                return null;
            }
            RObject f = ctx.folder(folder.eval(env, ctx));
            if (f == null) {
                return Boolean.FALSE;
            }
            for (Object x : asList(a)) {
                RObject o = ctx.store.objectOf(x);
                if (o != null && ctx.inFolder(o, f, sub)) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        }

        void bind(Binder b) {
            v.bind(b);
            folder.bind(b);
        }
    }

    static final class IsClassE extends Expr {
        final ColRef target;
        final String cls;
        final boolean withSubclasses;

        IsClassE(ColRef target, String cls, boolean withSubclasses) {
            this.target = target;
            this.cls = cls;
            this.withSubclasses = withSubclasses;
        }

        Boolean eval(Env env, Ctx ctx) {
            Env e = env.up(target.up);
            Row r = e.rows[target.idx < 0 ? 0 : target.idx];
            RObject o = r == null ? null : r.obj();
            if (o == null) {
                return Boolean.FALSE;
            }
            return Boolean.valueOf(withSubclasses ? o.classDef.isA(cls) : o.classDef.isNamed(cls));
        }

        void bind(Binder b) {
            b.resolveTable(target);
        }
    }

    static final class ContainsE extends Expr {
        final ColRef target;
        final String query;
        final Ft.Node node;
        final List<Ft.Node> terms = new ArrayList<Ft.Node>();

        ContainsE(ColRef target, String query) {
            this.target = target;
            this.query = query;
            this.node = Ft.parse(query);
            Ft.positiveTerms(node, terms, false);
        }

        Boolean eval(Env env, Ctx ctx) {
            Env e = env.up(target.up);
            Row r = e.rows[target.idx < 0 ? 0 : target.idx];
            if (r == null) {
                return null;
            }
            Ft.Doc d;
            CsRow cs = null;
            if (r instanceof CsRow) {
                cs = (CsRow) r;
                d = cs.doc();
            } else {
                RObject o = r.obj();
                if (o == null) {
                    return Boolean.FALSE;
                }
                d = Ft.doc(o);
            }
            if (node == null || !Ft.eval(node, d)) {
                return Boolean.FALSE;
            }
            if (cs != null) {
                cs.rank = Ft.rank(terms, d);
            }
            return Boolean.TRUE;
        }

        void bind(Binder b) {
            b.resolveContent(target);
        }
    }

    /** A bare value used as a condition (a boolean column). */
    static final class BoolValE extends Expr {
        final Val v;

        BoolValE(Val v) {
            this.v = v;
        }

        Boolean eval(Env env, Ctx ctx) {
            Object a = v.eval(env, ctx);
            if (a == null) {
                return null;
            }
            return CmpE.compare("=", a, Boolean.TRUE);
        }

        void bind(Binder b) {
            v.bind(b);
        }
    }

    // =====================================================================================
    // Parser
    // =====================================================================================

    static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(new String[] {
        "SELECT", "FROM", "WHERE", "WITH", "INNER", "LEFT", "RIGHT", "OUTER", "FULL", "CROSS", "JOIN", "ON", "ORDER",
        "BY", "AND", "OR", "NOT", "AS", "OPTIONS", "UNION", "GROUP", "HAVING", "IN", "LIKE", "IS", "EXISTS",
        "INFOLDER", "INSUBFOLDER", "ASC", "DESC", "TOP", "DISTINCT", "BETWEEN", "NULL", "TRUE", "FALSE" }));

    static final class Parser {
        final List<Tok> toks;
        int p;

        Parser(List<Tok> toks) {
            this.toks = toks;
        }

        Tok peek() {
            return toks.get(p);
        }

        Tok peek(int ahead) {
            int i = Math.min(p + ahead, toks.size() - 1);
            return toks.get(i);
        }

        Tok next() {
            Tok t = toks.get(p);
            if (t.kind != EOF) {
                p++;
            }
            return t;
        }

        static boolean isKw(Tok t, String kw) {
            return t.kind == IDENT && !t.bracketed && t.text.equalsIgnoreCase(kw);
        }

        static boolean isSym(Tok t, String s) {
            return t.kind == SYM && t.text.equals(s);
        }

        boolean acceptKw(String kw) {
            if (isKw(peek(), kw)) {
                p++;
                return true;
            }
            return false;
        }

        void expectKw(String kw) {
            if (!acceptKw(kw)) {
                throw err("expected " + kw);
            }
        }

        boolean acceptSym(String s) {
            if (isSym(peek(), s)) {
                p++;
                return true;
            }
            return false;
        }

        void expectSym(String s) {
            if (!acceptSym(s)) {
                throw err("expected '" + s + "'");
            }
        }

        QueryException err(String what) {
            Tok t = peek();
            return new QueryException("Syntax error: " + what + " but found " + t + " at position " + t.pos);
        }

        /** An identifier usable as a name (bracketed, or not a reserved word). */
        boolean isName(Tok t) {
            return t.kind == IDENT && (t.bracketed || !RESERVED.contains(t.text.toUpperCase()));
        }

        String name(String what) {
            Tok t = peek();
            if (t.kind != IDENT) {
                throw err("expected " + what);
            }
            p++;
            return t.text;
        }

        Select parseTop() {
            Select s = parseSelect();
            while (acceptSym(";")) {
                // trailing semicolons
            }
            if (peek().kind != EOF) {
                throw err("expected the end of the query");
            }
            return s;
        }

        Select parseSelect() {
            expectKw("SELECT");
            Select s = new Select();
            while (true) {
                if (acceptKw("TOP")) {
                    Tok t = next();
                    if (t.kind != NUMBER || !(t.value instanceof Integer)) {
                        p--;
                        throw err("expected a number after TOP");
                    }
                    s.top = ((Integer) t.value).intValue();
                } else if (acceptKw("DISTINCT")) {
                    s.distinct = true;
                } else if (acceptKw("ALL")) {
                    // default
                } else {
                    break;
                }
            }
            do {
                s.cols.add(parseCol());
            } while (acceptSym(","));
            expectKw("FROM");
            s.tables.add(parseTable(J_FROM));
            while (true) {
                int join;
                if (acceptKw("INNER")) {
                    expectKw("JOIN");
                    join = J_INNER;
                } else if (acceptKw("LEFT")) {
                    acceptKw("OUTER");
                    expectKw("JOIN");
                    join = J_LEFT;
                } else if (acceptKw("JOIN")) {
                    join = J_INNER;
                } else if (isKw(peek(), "RIGHT") || isKw(peek(), "FULL") || isKw(peek(), "CROSS")) {
                    throw err(peek().text.toUpperCase() + " JOIN is not supported; expected INNER or LEFT JOIN");
                } else {
                    break;
                }
                Table t = parseTable(join);
                expectKw("ON");
                t.on = parseOr();
                s.tables.add(t);
            }
            if (acceptKw("WHERE")) {
                s.where = parseOr();
            }
            if (acceptKw("ORDER")) {
                expectKw("BY");
                do {
                    Order o = new Order();
                    Tok t = peek();
                    if (t.kind == NUMBER && t.value instanceof Integer) {
                        p++;
                        o.position = ((Integer) t.value).intValue();
                    } else {
                        o.value = parseValue();
                    }
                    if (acceptKw("DESC")) {
                        o.desc = true;
                    } else {
                        acceptKw("ASC");
                    }
                    s.order.add(o);
                } while (acceptSym(","));
            }
            if (acceptKw("OPTIONS")) {
                expectSym("(");
                int depth = 1;
                while (depth > 0) {
                    Tok t = next();
                    if (t.kind == EOF) {
                        throw err("expected ')' closing OPTIONS");
                    }
                    if (isSym(t, "(")) {
                        depth++;
                    } else if (isSym(t, ")")) {
                        depth--;
                    }
                }
            }
            return s;
        }

        Col parseCol() {
            Col c = new Col();
            Tok t = peek();
            if (isSym(t, "*")) {
                p++;
                c.star = true;
            } else if (t.kind == IDENT && isSym(peek(1), ".") && isSym(peek(2), "*")) {
                p += 3;
                c.star = true;
                c.starQual = t.text;
            } else {
                Val v = parseValue();
                c.value = v;
                if (v instanceof ColRef) {
                    c.ref = (ColRef) v;
                }
            }
            if (acceptKw("AS")) {
                c.alias = name("a column alias after AS");
            } else if (isName(peek()) && !c.star) {
                c.alias = next().text;
            }
            return c;
        }

        Table parseTable(int join) {
            Table t = new Table();
            t.join = join;
            Tok n = peek();
            if (n.kind != IDENT || (!n.bracketed && RESERVED.contains(n.text.toUpperCase()))) {
                throw err("expected a class name");
            }
            p++;
            t.className = n.text;
            parseAliasAndWith(t);
            parseAliasAndWith(t);
            if (t.alias == null) {
                t.alias = t.className;
            }
            return t;
        }

        private void parseAliasAndWith(Table t) {
            if (t.alias == null) {
                if (acceptKw("AS")) {
                    t.alias = name("a table alias after AS");
                } else if (isName(peek())) {
                    t.alias = next().text;
                }
            }
            if (acceptKw("WITH")) {
                if (acceptKw("EXCLUDESUBCLASSES")) {
                    t.exclude = true;
                } else if (acceptKw("INCLUDESUBCLASSES")) {
                    t.exclude = false;
                } else {
                    throw err("expected EXCLUDESUBCLASSES or INCLUDESUBCLASSES after WITH");
                }
            }
        }

        Expr parseOr() {
            List<Expr> parts = new ArrayList<Expr>();
            parts.add(parseAnd());
            while (acceptKw("OR")) {
                parts.add(parseAnd());
            }
            return parts.size() == 1 ? parts.get(0) : new OrE(parts);
        }

        Expr parseAnd() {
            List<Expr> parts = new ArrayList<Expr>();
            parts.add(parseNot());
            while (acceptKw("AND")) {
                parts.add(parseNot());
            }
            return parts.size() == 1 ? parts.get(0) : new AndE(parts);
        }

        Expr parseNot() {
            if (acceptKw("NOT")) {
                return new NotE(parseNot());
            }
            return parsePredicate();
        }

        Expr parsePredicate() {
            Tok t = peek();
            if (isKw(t, "EXISTS")) {
                p++;
                expectSym("(");
                Select sub = parseSelect();
                expectSym(")");
                return new ExistsE(sub);
            }
            if (isSym(t, "(")) {
                p++;
                Expr e = parseOr();
                expectSym(")");
                return e;
            }
            if (t.kind == IDENT && !t.bracketed && isSym(peek(1), "(")) {
                String f = t.text.toUpperCase();
                if (f.equals("ISCLASS") || f.equals("ISOFCLASS")) {
                    p += 2;
                    ColRef target = parseTargetRef();
                    expectSym(",");
                    Tok c = next();
                    if (c.kind != IDENT && c.kind != STRING && c.kind != GUID) {
                        p--;
                        throw err("expected a class name");
                    }
                    expectSym(")");
                    return new IsClassE(target, c.text, f.equals("ISOFCLASS"));
                }
                if (f.equals("CONTAINS")) {
                    p += 2;
                    ColRef target;
                    if (acceptSym("*")) {
                        target = new ColRef(null, "*");
                    } else {
                        target = parseTargetRef();
                    }
                    expectSym(",");
                    Tok q = next();
                    if (q.kind != STRING) {
                        p--;
                        throw err("expected the search text of CONTAINS as a string");
                    }
                    expectSym(")");
                    return new ContainsE(target, q.text);
                }
                if (!f.equals("OBJECT")) {
                    throw err("unknown function " + t.text);
                }
            }
            Val left = parseValue();
            boolean negate = false;
            if (isKw(peek(), "NOT") && (isKw(peek(1), "IN") || isKw(peek(1), "LIKE") || isKw(peek(1), "BETWEEN"))) {
                p++;
                negate = true;
            }
            if (acceptKw("IN")) {
                if (acceptSym("(")) {
                    if (isKw(peek(), "SELECT")) {
                        Select sub = parseSelect();
                        expectSym(")");
                        return new InE(left, null, sub, null, negate);
                    }
                    List<Val> list = new ArrayList<Val>();
                    if (!isSym(peek(), ")")) {
                        do {
                            list.add(parseValue());
                        } while (acceptSym(","));
                    }
                    expectSym(")");
                    return new InE(left, list, null, null, negate);
                }
                return new InE(left, null, null, parseValue(), negate);
            }
            if (acceptKw("LIKE")) {
                return new LikeE(left, parseValue(), negate);
            }
            if (acceptKw("BETWEEN")) {
                Val lo = parseValue();
                expectKw("AND");
                Val hi = parseValue();
                List<Expr> parts = new ArrayList<Expr>();
                parts.add(new CmpE(">=", left, lo));
                parts.add(new CmpE("<=", left, hi));
                Expr e = new AndE(parts);
                return negate ? new NotE(e) : e;
            }
            if (negate) {
                throw err("expected IN, LIKE or BETWEEN after NOT");
            }
            if (acceptKw("IS")) {
                boolean n = acceptKw("NOT");
                expectKw("NULL");
                return new IsNullE(left, n);
            }
            if (acceptKw("INFOLDER")) {
                return new InFolderE(left, parseValue(), false);
            }
            if (acceptKw("INSUBFOLDER")) {
                return new InFolderE(left, parseValue(), true);
            }
            Tok op = peek();
            if (op.kind == SYM && (op.text.equals("=") || op.text.equals("<>") || op.text.equals("<") || op.text.equals(">")
                    || op.text.equals("<=") || op.text.equals(">="))) {
                p++;
                String o = op.text;
                if (o.equals("<") && isSym(peek(), ">")) {
                    p++;
                    o = "<>";
                }
                Val right = parseValue();
                if (o.equals("=") && left instanceof ColRef && right instanceof ColRef && ((ColRef) left).qual == null
                        && ((ColRef) left).name.equalsIgnoreCase("IsClass")) {
                    return new IsClassExpr(((ColRef) right).name);
                }
                return new CmpE(o, left, right);
            }
            return new BoolValE(left);
        }

        /** The first argument of IsClass/CONTAINS: alias, alias.name or name. */
        ColRef parseTargetRef() {
            String a = name("an alias or name");
            if (acceptSym(".")) {
                if (acceptSym("*")) {
                    return new ColRef(a, "*");
                }
                return new ColRef(a, name("a name after '.'"));
            }
            return new ColRef(null, a);
        }

        Val parseValue() {
            Tok t = next();
            switch (t.kind) {
                case STRING:
                case NUMBER:
                case GUID:
                case DATE:
                    return new Lit(t.value);
                case SYM:
                    if (t.text.equals("-") && peek().kind == NUMBER) {
                        Tok n = next();
                        Object v = n.value instanceof Integer ? (Object) Integer.valueOf(-((Integer) n.value).intValue())
                                : (Object) Double.valueOf(-((Number) n.value).doubleValue());
                        return new Lit(v);
                    }
                    p--;
                    throw err("expected a value");
                case IDENT:
                    if (!t.bracketed) {
                        String u = t.text.toUpperCase();
                        if (u.equals("TRUE")) {
                            return new Lit(Boolean.TRUE);
                        }
                        if (u.equals("FALSE")) {
                            return new Lit(Boolean.FALSE);
                        }
                        if (u.equals("NULL")) {
                            return new Lit(null);
                        }
                        if (u.equals("OBJECT") && isSym(peek(), "(")) {
                            p++;
                            Tok a = next();
                            if (a.kind != STRING && a.kind != GUID) {
                                p--;
                                throw err("expected '{id}' inside OBJECT(...)");
                            }
                            expectSym(")");
                            return new ObjLit(a.text);
                        }
                        if (RESERVED.contains(u)) {
                            p--;
                            throw err("expected a value");
                        }
                    }
                    if (acceptSym(".")) {
                        Tok n = next();
                        if (n.kind != IDENT) {
                            p--;
                            throw err("expected a property name after '" + t.text + ".'");
                        }
                        return new ColRef(t.text, n.text);
                    }
                    return new ColRef(null, t.text);
                default:
                    p--;
                    throw err("expected a value");
            }
        }
    }

    /** The "[IsClass] = [Class]" form of user where-clauses: the class of the first FROM object. */
    static final class IsClassExpr extends Expr {
        final String cls;

        IsClassExpr(String cls) {
            this.cls = cls;
        }

        Boolean eval(Env env, Ctx ctx) {
            Row r = env.rows[0];
            RObject o = r == null ? null : r.obj();
            return Boolean.valueOf(o != null && o.classDef.isNamed(cls));
        }

        void bind(Binder b) {
        }
    }

    // =====================================================================================
    // Binder: classes of the tables, aliases of the column references, correlation
    // =====================================================================================

    static final class Binder {
        final Store store;
        final List<Select> stack = new ArrayList<Select>();

        Binder(Store store) {
            this.store = store;
        }

        void bindSelect(Select s) {
            for (Table t : s.tables) {
                String n = t.className;
                if (n.equalsIgnoreCase("ClassDefinition")) {
                    t.kind = K_CLASSDEF;
                } else if (n.equalsIgnoreCase("PropertyDefinition")) {
                    t.kind = K_PROPDEF;
                } else if (n.equalsIgnoreCase("ContentSearch")) {
                    t.kind = K_CONTENT;
                } else {
                    t.kind = K_CLASS;
                    t.cls = store.classDef(n);
                    if (t.cls == null) {
                        throw new QueryException("Unknown class '" + n + "'");
                    }
                }
            }
            stack.add(s);
            try {
                for (int i = 0; i < s.cols.size(); i++) {
                    Col c = s.cols.get(i);
                    if (c.star) {
                        if (c.starQual == null) {
                            c.starTable = 0;
                        } else {
                            ColRef r = new ColRef(c.starQual, "*");
                            resolve(r);
                            if (r.up != 0) {
                                throw new QueryException("'" + c.starQual + ".*' names a table of an outer query");
                            }
                            c.starTable = r.idx;
                        }
                    } else {
                        c.value.bind(this);
                    }
                }
                for (Table t : s.tables) {
                    if (t.on != null) {
                        t.on.bind(this);
                    }
                }
                if (s.where != null) {
                    s.where.bind(this);
                    List<Expr> conj = s.where instanceof AndE ? ((AndE) s.where).parts : Collections.singletonList(s.where);
                    for (Expr e : conj) {
                        if (e instanceof CmpE && ((CmpE) e).op.equals("=") && (probeSide(((CmpE) e).l) || probeSide(((CmpE) e).r))) {
                            s.probes.add((CmpE) e);
                        }
                    }
                }
                for (Order o : s.order) {
                    if (o.position > 0) {
                        if (o.position > s.cols.size()) {
                            throw new QueryException("ORDER BY " + o.position + ": there are only " + s.cols.size() + " columns");
                        }
                        o.colIndex = o.position - 1;
                        continue;
                    }
                    if (o.value instanceof ColRef && ((ColRef) o.value).qual == null) {
                        String n = ((ColRef) o.value).name;
                        for (int i = 0; i < s.cols.size(); i++) {
                            if (n.equalsIgnoreCase(s.cols.get(i).alias)) {
                                o.colIndex = i;
                                break;
                            }
                        }
                    }
                    if (o.colIndex < 0) {
                        o.value.bind(this);
                    }
                }
            } finally {
                stack.remove(stack.size() - 1);
            }
        }

        /** True if the value is a column of the first table of the current select (an index probe side). */
        static boolean probeSide(Val v) {
            return v instanceof ColRef && ((ColRef) v).up == 0 && ((ColRef) v).idx == 0;
        }

        /** Resolves a column reference: its alias (or class name) in this or an enclosing select. */
        void resolve(ColRef r) {
            int depth = stack.size() - 1;
            r.owner = stack.get(depth);
            if (r.qual == null) {
                r.up = 0;
                r.idx = r.owner.tables.size() == 1 ? 0 : -1;
                r.table = r.idx == 0 ? r.owner.tables.get(0) : null;
                return;
            }
            for (int pass = 0; pass < 2; pass++) {
                for (int level = depth; level >= 0; level--) {
                    Select s = stack.get(level);
                    for (int i = 0; i < s.tables.size(); i++) {
                        Table t = s.tables.get(i);
                        String n = pass == 0 ? t.alias : t.className;
                        if (r.qual.equalsIgnoreCase(n)) {
                            r.up = depth - level;
                            r.idx = i;
                            r.table = t;
                            for (int k = level + 1; k <= depth; k++) {
                                stack.get(k).correlated = true;
                            }
                            return;
                        }
                    }
                }
            }
            throw new QueryException("Unknown table alias '" + r.qual + "' in " + r);
        }

        /** IsClass(alias, ...): the table named (an unqualified name is an alias, else the first table). */
        void resolveTable(ColRef r) {
            if (r.qual == null) {
                ColRef a = new ColRef(r.name, "*");
                try {
                    resolve(a);
                    r.up = a.up;
                    r.idx = a.idx;
                    r.table = a.table;
                    return;
                } catch (QueryException e) {
                    r.up = 0;
                    r.idx = 0;
                    return;
                }
            }
            resolve(r);
        }

        /** CONTAINS(x, ...): the contentsearch table named, else the first contentsearch table of the select, else the first table. */
        void resolveContent(ColRef r) {
            Select s = stack.get(stack.size() - 1);
            if (r.qual != null) {
                resolve(r);
                if (r.table.kind == K_CONTENT) {
                    return;
                }
            }
            for (int i = 0; i < s.tables.size(); i++) {
                if (s.tables.get(i).kind == K_CONTENT) {
                    r.up = 0;
                    r.idx = i;
                    r.table = s.tables.get(i);
                    return;
                }
            }
            if (r.qual == null) {
                r.up = 0;
                r.idx = 0;
            }
        }
    }

    // =====================================================================================
    // Rows
    // =====================================================================================

    abstract static class Row {
        abstract Object get(String name);

        abstract boolean knows(String name);

        RObject obj() {
            return null;
        }

        /** The property names for '*' (lower case -> spelling), Id first. */
        abstract void names(Map<String, String> out);
    }

    static final class ObjRow extends Row {
        final RObject o;

        ObjRow(RObject o) {
            this.o = o;
        }

        Object get(String name) {
            return o.value(name);
        }

        boolean knows(String name) {
            return o.hasValue(name) || o.classDef.propDef(name) != null;
        }

        RObject obj() {
            return o;
        }

        void names(Map<String, String> out) {
            if (!out.containsKey("id")) {
                out.put("id", "Id");
            }
            for (RObject.Prop p : o.props.values()) {
                String k = p.name.toLowerCase();
                if (!out.containsKey(k)) {
                    out.put(k, p.name);
                }
            }
        }
    }

    /** A row of the contentsearch pseudo-table: an object with content, its rank set by CONTAINS. */
    static final class CsRow extends Row {
        final RObject o;
        double rank;
        private Ft.Doc doc;

        CsRow(RObject o) {
            this.o = o;
        }

        Ft.Doc doc() {
            if (doc == null) {
                doc = Ft.doc(o);
            }
            return doc;
        }

        Object get(String name) {
            String k = name.toLowerCase();
            if (k.equals("queriedobject") || k.equals("this")) {
                return o.ref();
            }
            if (k.equals("rank")) {
                return Double.valueOf(rank);
            }
            if (k.equals("id")) {
                return o.id;
            }
            return null;
        }

        boolean knows(String name) {
            String k = name.toLowerCase();
            return k.equals("queriedobject") || k.equals("rank");
        }

        void names(Map<String, String> out) {
            out.put("queriedobject", "QueriedObject");
            out.put("rank", "Rank");
        }
    }

    static final String[] CLASSDEF_FIELDS = { "Id", "SymbolicName", "DisplayName", "Name", "SuperclassDefinition", "BaseType", "OIID", "This" };
    static final String[] PROPDEF_FIELDS = { "Id", "SymbolicName", "DisplayName", "Name", "DataType", "Cardinality", "IsRequired",
        "RequiredClass", "ClassDefinition", "This" };

    static String field(String[] fields, String name) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equalsIgnoreCase(name)) {
                return fields[i];
            }
        }
        return null;
    }

    static final class ClassRow extends Row {
        final ClassDef c;

        ClassRow(ClassDef c) {
            this.c = c;
        }

        Object get(String name) {
            String f = field(CLASSDEF_FIELDS, name);
            if (f == null) {
                return null;
            }
            if (f.equals("Id")) {
                return c.id;
            }
            if (f.equals("SymbolicName")) {
                return c.symbolicName;
            }
            if (f.equals("DisplayName") || f.equals("Name")) {
                return c.displayName;
            }
            if (f.equals("SuperclassDefinition")) {
                return c.superclass == null ? null : new Ref(c.superclass.id);
            }
            if (f.equals("BaseType")) {
                return Integer.valueOf(c.baseType);
            }
            if (f.equals("OIID")) {
                return Integer.valueOf(c.oiid);
            }
            return new Ref(c.id);
        }

        boolean knows(String name) {
            return field(CLASSDEF_FIELDS, name) != null;
        }

        void names(Map<String, String> out) {
            for (int i = 0; i < CLASSDEF_FIELDS.length - 1; i++) {
                out.put(CLASSDEF_FIELDS[i].toLowerCase(), CLASSDEF_FIELDS[i]);
            }
        }
    }

    static final class PropRow extends Row {
        final ClassDef c;
        final PropDef d;

        PropRow(ClassDef c, PropDef d) {
            this.c = c;
            this.d = d;
        }

        Object get(String name) {
            String f = field(PROPDEF_FIELDS, name);
            if (f == null) {
                return null;
            }
            if (f.equals("Id")) {
                return d.id;
            }
            if (f.equals("SymbolicName")) {
                return d.name;
            }
            if (f.equals("DisplayName") || f.equals("Name")) {
                return d.displayName == null ? d.name : d.displayName;
            }
            if (f.equals("DataType")) {
                return d.type == null ? null : d.type.name();
            }
            if (f.equals("Cardinality")) {
                return Integer.valueOf(d.multi ? 2 : 0);
            }
            if (f.equals("IsRequired")) {
                return Boolean.valueOf(d.required);
            }
            if (f.equals("RequiredClass")) {
                return d.requiredClass;
            }
            if (f.equals("ClassDefinition")) {
                return new Ref(c.id);
            }
            return d.id == null ? null : new Ref(d.id);
        }

        boolean knows(String name) {
            return field(PROPDEF_FIELDS, name) != null;
        }

        void names(Map<String, String> out) {
            for (int i = 0; i < PROPDEF_FIELDS.length - 1; i++) {
                out.put(PROPDEF_FIELDS[i].toLowerCase(), PROPDEF_FIELDS[i]);
            }
        }
    }

    // =====================================================================================
    // Execution
    // =====================================================================================

    /** The rows by the key of a column's value (each value of a multi-valued column), in row order. */
    static Map<String, List<Row>> indexRows(List<Row> rows, String name) {
        Map<String, List<Row>> index = new HashMap<String, List<Row>>();
        for (Row r : rows) {
            Object v = r.get(name);
            if (v == null) {
                continue;
            }
            for (Object x : asList(v)) {
                if (x == null) {
                    continue;
                }
                String k = Values.key(x);
                List<Row> l = index.get(k);
                if (l == null) {
                    l = new ArrayList<Row>();
                    index.put(k, l);
                }
                if (l.isEmpty() || l.get(l.size() - 1) != r) {
                    l.add(r);
                }
            }
        }
        return index;
    }

    /** State of one query run: cached table sources, containment index, sub-select results. */
    static final class Ctx {
        final Store store;
        final Map<Table, List<Row>> sources = new IdentityHashMap<Table, List<Row>>();
        final Map<Select, KeySet> subCache = new IdentityHashMap<Select, KeySet>();
        final Map<Select, Boolean> existsCache = new IdentityHashMap<Select, Boolean>();
        final Map<String, Pattern> likeCache = new HashMap<String, Pattern>();
        final Map<String, RObject> folderCache = new HashMap<String, RObject>();
        Map<String, List<RObject>> containers;
        List<CsRow> csRows;
        final Map<Table, Map<String, Map<String, List<Row>>>> indexes = new IdentityHashMap<Table, Map<String, Map<String, List<Row>>>>();

        /** Rows of a table by the key of a column's value (each value of a multi-valued column), in source order. */
        Map<String, List<Row>> index(Table t, String name) {
            Map<String, Map<String, List<Row>>> byCol = indexes.get(t);
            if (byCol == null) {
                byCol = new HashMap<String, Map<String, List<Row>>>();
                indexes.put(t, byCol);
            }
            String n = name.toLowerCase();
            Map<String, List<Row>> idx = byCol.get(n);
            if (idx == null) {
                idx = indexRows(source(t), name);
                byCol.put(n, idx);
            }
            return idx;
        }

        Ctx(Store store) {
            this.store = store;
        }

        List<Row> source(Table t) {
            List<Row> l = sources.get(t);
            if (l != null) {
                return l;
            }
            l = new ArrayList<Row>();
            switch (t.kind) {
                case K_CLASSDEF:
                    for (ClassDef c : store.classList) {
                        l.add(new ClassRow(c));
                    }
                    break;
                case K_PROPDEF:
                    for (ClassDef c : store.classList) {
                        for (PropDef d : c.ownProps.values()) {
                            l.add(new PropRow(c, d));
                        }
                    }
                    break;
                case K_CONTENT:
                    if (csRows == null) {
                        csRows = new ArrayList<CsRow>();
                        for (RObject o : store.objects.values()) {
                            if (Ft.hasText(o)) {
                                csRows.add(new CsRow(o));
                            }
                        }
                    }
                    l.addAll(csRows);
                    break;
                default:
                    for (RObject o : store.objects.values()) {
                        if (t.exclude ? o.classDef == t.cls : inherits(o.classDef, t.cls)) {
                            l.add(new ObjRow(o));
                        }
                    }
            }
            sources.put(t, l);
            return l;
        }

        static boolean inherits(ClassDef c, ClassDef base) {
            for (ClassDef x = c; x != null; x = x.superclass) {
                if (x == base) {
                    return true;
                }
            }
            return false;
        }

        Pattern likePattern(String p) {
            Pattern re = likeCache.get(p);
            if (re == null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < p.length(); i++) {
                    char c = p.charAt(i);
                    if (c == '%') {
                        sb.append(".*");
                    } else if (c == '_') {
                        sb.append('.');
                    } else {
                        sb.append(Pattern.quote(String.valueOf(c)));
                    }
                }
                re = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
                likeCache.put(p, re);
            }
            return re;
        }

        /** The folder named by an INFOLDER argument (path, "{id}" or a reference); null if none. */
        RObject folder(Object arg) {
            if (arg == null) {
                return null;
            }
            if (arg instanceof RObject || arg instanceof Ref) {
                RObject o = store.objectOf(arg);
                return o != null && o.isFolder() ? o : null;
            }
            String k = arg.toString().trim();
            if (folderCache.containsKey(k)) {
                return folderCache.get(k);
            }
            RObject f = store.folderByPath(k);
            folderCache.put(k, f);
            return f;
        }

        /** Folders an object (not a folder) is filed in, through containment relationships. */
        List<RObject> containersOf(RObject o) {
            if (containers == null) {
                containers = new HashMap<String, List<RObject>>();
                for (RObject r : store.objects.values()) {
                    if (r.classDef.baseType != Store.BASE_RCR) {
                        continue;
                    }
                    String h = Values.idOf(r.stored("Head"));
                    RObject t = store.objectOf(r.stored("Tail"));
                    if (h == null || t == null) {
                        continue;
                    }
                    List<RObject> l = containers.get(h.toUpperCase());
                    if (l == null) {
                        l = new ArrayList<RObject>();
                        containers.put(h.toUpperCase(), l);
                    }
                    l.add(t);
                }
            }
            List<RObject> l = containers.get(o.id.toUpperCase());
            return l == null ? Collections.<RObject>emptyList() : l;
        }

        boolean inFolder(RObject o, RObject f, boolean sub) {
            if (o.isFolder()) {
                RObject p = o.parent();
                if (!sub) {
                    return p == f;
                }
                return p == f || isBelow(p, f);
            }
            for (RObject c : containersOf(o)) {
                if (c == f || (sub && isBelow(c, f))) {
                    return true;
                }
            }
            return false;
        }

        /** True if folder f is an ancestor of folder x (through Parent). */
        static boolean isBelow(RObject x, RObject f) {
            int guard = 0;
            for (RObject p = x == null ? null : x.parent(); p != null && guard++ < 10000; p = p.parent()) {
                if (p == f) {
                    return true;
                }
            }
            return false;
        }

        KeySet subValues(Select sub, Env env) {
            if (!sub.correlated) {
                KeySet ks = subCache.get(sub);
                if (ks == null) {
                    ks = keySet(runSelect(sub, env, this, 0, true));
                    subCache.put(sub, ks);
                }
                return ks;
            }
            return keySet(runSelect(sub, env, this, 0, true));
        }

        static KeySet keySet(Out out) {
            KeySet ks = new KeySet();
            for (Object[] r : out.rows) {
                ks.add(r[0]);
            }
            return ks;
        }
    }

    static final class Out {
        List<String> names = new ArrayList<String>();
        List<DataType> types = new ArrayList<DataType>();
        List<Object[]> rows = new ArrayList<Object[]>();
        List<RObject> objects = new ArrayList<RObject>();
        int count;
    }

    /** One output column: a selected value, or one property of a '*' expansion. */
    static final class OutCol {
        Val value;
        int table = -1;
        String prop;
        String name;
        DataType type;
    }

    static Out runSelect(final Select s, Env outer, Ctx ctx, int extLimit, boolean project) {
        int limit = s.top > 0 ? s.top : 0;
        if (extLimit > 0 && (limit <= 0 || extLimit < limit)) {
            limit = extLimit;
        }
        int n = s.tables.size();
        List<Row[]> combos = new ArrayList<Row[]>();
        for (Row r : s.top == 0 ? Collections.<Row>emptyList() : firstRows(s, outer, ctx)) {
            Row[] c = new Row[n];
            c[0] = r;
            combos.add(c);
        }
        for (int j = 1; j < n && !combos.isEmpty(); j++) {
            combos = join(s, j, combos, outer, ctx);
        }
        boolean early = limit > 0 && s.order.isEmpty() && !(project && s.distinct);
        List<Row[]> hits = new ArrayList<Row[]>();
        for (Row[] c : combos) {
            if (s.where == null || s.where.eval(new Env(outer, c), ctx) == Boolean.TRUE) {
                hits.add(c);
                if (early && hits.size() >= limit) {
                    break;
                }
            }
        }
        if (!s.order.isEmpty()) {
            hits = sort(s, hits, outer, ctx);
        }
        Out out = new Out();
        if (!project) {
            out.count = limit > 0 ? Math.min(limit, hits.size()) : hits.size();
            return out;
        }
        List<OutCol> cols = outColumns(s, hits);
        Set<String> seen = s.distinct ? new HashSet<String>() : null;
        for (Row[] c : hits) {
            Env e = new Env(outer, c);
            Object[] vals = new Object[cols.size()];
            for (int i = 0; i < vals.length; i++) {
                OutCol oc = cols.get(i);
                Object v;
                if (oc.value != null) {
                    v = oc.value.eval(e, ctx);
                } else {
                    Row r = c[oc.table];
                    v = r == null ? null : r.get(oc.prop);
                }
                vals[i] = Values.copyOut(v);
            }
            if (seen != null) {
                StringBuilder k = new StringBuilder();
                for (int i = 0; i < vals.length; i++) {
                    k.append(Values.key(vals[i])).append('\u0001');
                }
                if (!seen.add(k.toString())) {
                    continue;
                }
            }
            out.rows.add(vals);
            out.objects.add(c[0] == null ? null : c[0].obj());
            if (limit > 0 && out.rows.size() >= limit) {
                break;
            }
        }
        for (int i = 0; i < cols.size(); i++) {
            OutCol oc = cols.get(i);
            out.names.add(oc.name);
            DataType t = oc.type;
            for (int r = 0; t == null && r < out.rows.size(); r++) {
                t = Values.typeOf(out.rows.get(r)[i]);
            }
            out.types.add(t);
        }
        out.count = out.rows.size();
        return out;
    }

    /**
     * The candidate rows of the first table: all of them, or, when a top-level "col = value" conjunct
     * compares a first-table column with an id (a literal or an outer column), those of a hash index.
     */
    static List<Row> firstRows(Select s, Env outer, Ctx ctx) {
        List<Row> all = ctx.source(s.tables.get(0));
        if (s.probes.isEmpty() || all.size() < 16) {
            return all;
        }
        Env e = null;
        for (CmpE c : s.probes) {
            ColRef mine = Binder.probeSide(c.l) ? (ColRef) c.l : (ColRef) c.r;
            Val other = mine == c.l ? c.r : c.l;
            if (!(other instanceof Lit || other instanceof ObjLit || (other instanceof ColRef && ((ColRef) other).up > 0))) {
                continue;
            }
            if (e == null) {
                e = new Env(outer, new Row[s.tables.size()]);
            }
            Object v = other.eval(e, ctx);
            if (v == null) {
                return Collections.emptyList();
            }
            if (v instanceof List) {
                continue;
            }
            String k = Values.key(v);
            if (!k.startsWith("I")) {
                continue;
            }
            List<Row> hit = ctx.index(s.tables.get(0), mine.name).get(k);
            return hit == null ? Collections.<Row>emptyList() : hit;
        }
        return all;
    }

    static List<Row[]> join(Select s, int j, List<Row[]> combos, Env outer, Ctx ctx) {
        Table t = s.tables.get(j);
        List<Row> src = ctx.source(t);
        List<Row[]> out = new ArrayList<Row[]>();
        ColRef mine = null;
        ColRef other = null;
        if (t.on instanceof CmpE && ((CmpE) t.on).op.equals("=") && ((CmpE) t.on).l instanceof ColRef
                && ((CmpE) t.on).r instanceof ColRef) {
            ColRef a = (ColRef) ((CmpE) t.on).l;
            ColRef b = (ColRef) ((CmpE) t.on).r;
            if (isOf(a, j) && earlier(b, j)) {
                mine = a;
                other = b;
            } else if (isOf(b, j) && earlier(a, j)) {
                mine = b;
                other = a;
            }
        }
        if (mine != null) {
            Map<String, List<Row>> index = indexRows(src, mine.name);
            for (Row[] c : combos) {
                Object v = other.eval(new Env(outer, c), ctx);
                Set<Row> m = new LinkedHashSet<Row>();
                if (v != null) {
                    for (Object x : asList(v)) {
                        if (x != null) {
                            List<Row> l = index.get(Values.key(x));
                            if (l != null) {
                                m.addAll(l);
                            }
                        }
                    }
                }
                if (m.isEmpty()) {
                    if (t.join == J_LEFT) {
                        out.add(c);
                    }
                    continue;
                }
                for (Row r : m) {
                    Row[] cc = c.clone();
                    cc[j] = r;
                    out.add(cc);
                }
            }
            return out;
        }
        for (Row[] c : combos) {
            boolean any = false;
            for (Row r : src) {
                Row[] cc = c.clone();
                cc[j] = r;
                if (t.on == null || t.on.eval(new Env(outer, cc), ctx) == Boolean.TRUE) {
                    out.add(cc);
                    any = true;
                }
            }
            if (!any && t.join == J_LEFT) {
                out.add(c);
            }
        }
        return out;
    }

    private static boolean isOf(ColRef r, int j) {
        return r.up == 0 && r.idx == j;
    }

    private static boolean earlier(ColRef r, int j) {
        return r.up > 0 || (r.idx >= 0 && r.idx < j);
    }

    static List<Row[]> sort(final Select s, List<Row[]> hits, Env outer, Ctx ctx) {
        final int k = s.order.size();
        List<Object[]> keyed = new ArrayList<Object[]>(hits.size());
        for (Row[] c : hits) {
            Env e = new Env(outer, c);
            Object[] keys = new Object[k + 1];
            for (int i = 0; i < k; i++) {
                Order o = s.order.get(i);
                Val v = o.colIndex >= 0 ? s.cols.get(o.colIndex).value : o.value;
                keys[i] = v == null ? null : v.eval(e, ctx);
            }
            keys[k] = c;
            keyed.add(keys);
        }
        Collections.sort(keyed, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                for (int i = 0; i < k; i++) {
                    int c = Values.sortCompare(a[i], b[i]);
                    if (c != 0) {
                        return s.order.get(i).desc ? -c : c;
                    }
                }
                return 0;
            }
        });
        List<Row[]> out = new ArrayList<Row[]>(hits.size());
        for (Object[] keys : keyed) {
            out.add((Row[]) keys[k]);
        }
        return out;
    }

    /** The output columns, with '*' expanded over the rows found (Id, then every stored property seen). */
    static List<OutCol> outColumns(Select s, List<Row[]> hits) {
        List<OutCol> cols = new ArrayList<OutCol>();
        for (Col c : s.cols) {
            if (c.star) {
                Map<String, String> names = new LinkedHashMap<String, String>();
                names.put("id", "Id");
                for (Row[] r : hits) {
                    if (r[c.starTable] != null) {
                        r[c.starTable].names(names);
                    }
                }
                Table t = s.tables.get(c.starTable);
                for (String spelled : names.values()) {
                    OutCol oc = new OutCol();
                    oc.table = c.starTable;
                    oc.prop = spelled;
                    oc.name = spelled;
                    oc.type = typeIn(t, spelled);
                    if (t.kind == K_CONTENT && spelled.equals("Id")) {
                        continue;
                    }
                    cols.add(oc);
                }
                continue;
            }
            OutCol oc = new OutCol();
            oc.value = c.value;
            if (c.ref != null) {
                List<Table> cands = new ArrayList<Table>();
                if (c.ref.table != null) {
                    cands.add(c.ref.table);
                } else {
                    cands.addAll(s.tables);
                }
                String canon = null;
                for (Table t : cands) {
                    canon = canonicalIn(t, c.ref.name);
                    if (canon != null) {
                        oc.type = typeIn(t, canon);
                        break;
                    }
                }
                oc.name = c.alias != null ? c.alias : (canon != null ? canon : c.ref.name);
            } else {
                oc.name = c.alias != null ? c.alias : "Column" + (cols.size() + 1);
                oc.type = c.value instanceof Lit ? Values.typeOf(((Lit) c.value).v) : null;
            }
            cols.add(oc);
        }
        return cols;
    }

    /** The canonical spelling of a name in a table (computed, pseudo field or property definition); null if unknown. */
    static String canonicalIn(Table t, String name) {
        switch (t.kind) {
            case K_CLASSDEF:
                return field(CLASSDEF_FIELDS, name);
            case K_PROPDEF:
                return field(PROPDEF_FIELDS, name);
            case K_CONTENT:
                String k = name.toLowerCase();
                return k.equals("rank") ? "Rank" : k.equals("queriedobject") ? "QueriedObject" : null;
            default:
                String c = RObject.computedName(name);
                if (c != null) {
                    return c;
                }
                PropDef d = t.cls.propDefHereOrBelow(name);
                return d == null ? null : d.name;
        }
    }

    static DataType typeIn(Table t, String name) {
        String k = name.toLowerCase();
        if (k.equals("id")) {
            return DataType.ID;
        }
        if (k.equals("this")) {
            return DataType.OBJECT;
        }
        if (k.equals("oiid")) {
            return DataType.INTEGER;
        }
        switch (t.kind) {
            case K_CONTENT:
                return k.equals("rank") ? DataType.FLOAT : k.equals("queriedobject") ? DataType.OBJECT : null;
            case K_CLASSDEF:
                return k.equals("superclassdefinition") ? DataType.OBJECT : k.equals("basetype") ? DataType.INTEGER
                        : field(CLASSDEF_FIELDS, name) != null ? DataType.STRING : null;
            case K_PROPDEF:
                return k.equals("classdefinition") ? DataType.OBJECT : k.equals("cardinality") ? DataType.INTEGER
                        : k.equals("isrequired") ? DataType.BOOLEAN : field(PROPDEF_FIELDS, name) != null ? DataType.STRING : null;
            default:
                if (k.equals("classdescription") || k.equals("objectstore")) {
                    return DataType.ID;
                }
                if (k.equals("pathname") || k.equals("name")) {
                    return DataType.STRING;
                }
                PropDef d = t.cls.propDefHereOrBelow(name);
                return d == null ? null : d.type;
        }
    }

    // =====================================================================================
    // Full text (CONTAINS over the content elements' bytes as UTF-8 text)
    // =====================================================================================

    static final class Ft {
        static final int TERM = 0, AND = 1, OR = 2, NOT = 3, PHRASE = 4;

        static final class Node {
            final int kind;
            final String term;
            final List<Node> kids = new ArrayList<Node>();

            Node(int kind, String term) {
                this.kind = kind;
                this.term = term;
            }
        }

        static final class Doc {
            final List<String> words = new ArrayList<String>();
            final Map<String, Integer> counts = new HashMap<String, Integer>();
            String joined;
        }

        static boolean hasText(RObject o) {
            for (Content c : o.content) {
                if (c != null && c.data != null && c.data.length > 0) {
                    return true;
                }
            }
            return false;
        }

        static Doc doc(RObject o) {
            StringBuilder sb = new StringBuilder();
            for (Content c : o.content) {
                if (c != null && c.data != null) {
                    sb.append(new String(c.data, StandardCharsets.UTF_8)).append('\n');
                }
            }
            Doc d = new Doc();
            for (String w : split(sb.toString().toLowerCase())) {
                d.words.add(w);
                Integer n = d.counts.get(w);
                d.counts.put(w, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
            }
            StringBuilder j = new StringBuilder(" ");
            for (String w : d.words) {
                j.append(w).append(' ');
            }
            d.joined = j.toString();
            return d;
        }

        /** Lower-case words: runs of letters and digits ('*' kept for prefix terms). */
        static List<String> split(String s) {
            List<String> l = new ArrayList<String>();
            StringBuilder w = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isLetterOrDigit(c) || c == '*') {
                    w.append(c);
                } else if (w.length() > 0) {
                    l.add(w.toString());
                    w.setLength(0);
                }
            }
            if (w.length() > 0) {
                l.add(w.toString());
            }
            return l;
        }

        /** Parses the search text: words (all must occur), "phrases", AND, OR, NOT, parentheses, word* prefixes. */
        static Node parse(String q) {
            List<String> toks = new ArrayList<String>();
            int i = 0;
            while (i < q.length()) {
                char c = q.charAt(i);
                if (c == '(' || c == ')') {
                    toks.add(String.valueOf(c));
                    i++;
                } else if (c == '"') {
                    int e = q.indexOf('"', i + 1);
                    if (e < 0) {
                        e = q.length();
                    }
                    toks.add("\"" + q.substring(i + 1, e));
                    i = e + 1;
                } else if (Character.isWhitespace(c) || c == ',') {
                    i++;
                } else {
                    int j = i;
                    while (j < q.length() && !Character.isWhitespace(q.charAt(j)) && "(),\"".indexOf(q.charAt(j)) < 0) {
                        j++;
                    }
                    toks.add(q.substring(i, j));
                    i = j;
                }
            }
            int[] pos = { 0 };
            return parseOr(toks, pos);
        }

        private static Node parseOr(List<String> toks, int[] pos) {
            Node first = parseAnd(toks, pos);
            if (pos[0] < toks.size() && toks.get(pos[0]).equals("OR")) {
                Node or = new Node(OR, null);
                if (first != null) {
                    or.kids.add(first);
                }
                while (pos[0] < toks.size() && toks.get(pos[0]).equals("OR")) {
                    pos[0]++;
                    Node n = parseAnd(toks, pos);
                    if (n != null) {
                        or.kids.add(n);
                    }
                }
                return or.kids.isEmpty() ? null : or;
            }
            return first;
        }

        private static Node parseAnd(List<String> toks, int[] pos) {
            Node and = new Node(AND, null);
            while (pos[0] < toks.size()) {
                String t = toks.get(pos[0]);
                if (t.equals("OR") || t.equals(")")) {
                    break;
                }
                if (t.equals("AND")) {
                    pos[0]++;
                    continue;
                }
                Node n = parseUnary(toks, pos);
                if (n != null) {
                    and.kids.add(n);
                }
            }
            if (and.kids.isEmpty()) {
                return null;
            }
            return and.kids.size() == 1 ? and.kids.get(0) : and;
        }

        private static Node parseUnary(List<String> toks, int[] pos) {
            String t = toks.get(pos[0]++);
            if (t.equals("NOT")) {
                if (pos[0] >= toks.size()) {
                    return null;
                }
                Node n = parseUnary(toks, pos);
                if (n == null) {
                    return null;
                }
                Node not = new Node(NOT, null);
                not.kids.add(n);
                return not;
            }
            if (t.equals("(")) {
                Node n = parseOr(toks, pos);
                if (pos[0] < toks.size() && toks.get(pos[0]).equals(")")) {
                    pos[0]++;
                }
                return n;
            }
            if (t.startsWith("\"")) {
                List<String> w = split(t.substring(1).toLowerCase());
                if (w.isEmpty()) {
                    return null;
                }
                StringBuilder sb = new StringBuilder(" ");
                for (String x : w) {
                    sb.append(x).append(' ');
                }
                return new Node(PHRASE, sb.toString());
            }
            List<String> w = split(t.toLowerCase());
            if (w.isEmpty()) {
                return null;
            }
            if (w.size() == 1) {
                return new Node(TERM, w.get(0));
            }
            Node and = new Node(AND, null);
            for (String x : w) {
                and.kids.add(new Node(TERM, x));
            }
            return and;
        }

        static boolean eval(Node n, Doc d) {
            switch (n.kind) {
                case TERM:
                    return hits(n, d) > 0;
                case PHRASE:
                    return d.joined.indexOf(n.term) >= 0;
                case NOT:
                    return !eval(n.kids.get(0), d);
                case OR:
                    for (Node k : n.kids) {
                        if (eval(k, d)) {
                            return true;
                        }
                    }
                    return false;
                default:
                    for (Node k : n.kids) {
                        if (!eval(k, d)) {
                            return false;
                        }
                    }
                    return true;
            }
        }

        static int hits(Node n, Doc d) {
            if (n.kind == PHRASE) {
                int c = 0;
                for (int i = d.joined.indexOf(n.term); i >= 0; i = d.joined.indexOf(n.term, i + 1)) {
                    c++;
                }
                return c;
            }
            String t = n.term;
            if (t.endsWith("*")) {
                String prefix = t.substring(0, t.length() - 1).replace("*", "");
                int c = 0;
                for (Map.Entry<String, Integer> e : d.counts.entrySet()) {
                    if (e.getKey().startsWith(prefix)) {
                        c += e.getValue().intValue();
                    }
                }
                return c;
            }
            Integer c = d.counts.get(t);
            return c == null ? 0 : c.intValue();
        }

        static void positiveTerms(Node n, List<Node> out, boolean negated) {
            if (n == null) {
                return;
            }
            if (n.kind == TERM || n.kind == PHRASE) {
                if (!negated) {
                    out.add(n);
                }
                return;
            }
            for (Node k : n.kids) {
                positiveTerms(k, out, negated ^ (n.kind == NOT));
            }
        }

        /** Rank: occurrences of the (non-negated) search terms divided by the number of words of the text. */
        static double rank(List<Node> terms, Doc d) {
            if (d.words.isEmpty()) {
                return 0;
            }
            int h = 0;
            for (Node t : terms) {
                h += hits(t, d);
            }
            return Math.min(1.0, (double) h / d.words.size());
        }
    }
}
