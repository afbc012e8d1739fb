package com.fentanix.rm.api.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses a repository SELECT statement into its select list and the classes of its FROM clause.
 * The paged search uses it to know which columns a page carries (and whether "*" was asked for),
 * and the XML builders use it to map aliases back to property names and to name duplicate
 * columns after their table.
 * <p>
 * Understood: <code>SELECT [TOP n] [DISTINCT|ALL] item, ... FROM Class [[AS] alias]
 * [WITH INCLUDESUBCLASSES|EXCLUDESUBCLASSES] {[INNER|LEFT|RIGHT|FULL] [OUTER] JOIN Class [alias]
 * [WITH ...] ON condition | , Class [alias]} [WHERE ...] [ORDER BY ...] [OPTIONS ...]</code>.
 * Names may be [bracketed]; the brackets are not part of the names handed out. A select item is
 * <code>[qualifier.]name</code>, <code>*</code> or <code>qualifier.*</code>, optionally followed
 * by <code>[AS] alias</code>; any other expression is kept as written.
 * <p>
 * A statement that cannot be parsed gives null from both getters.
 */
public class QueryParser
{
    private static final RMLogger moRMLogger = RMLogger.getLogger(QueryParser.class);

    /**
     * One item of the select list.
     */
    public static class SelectItem
    {
        /**
         * The property name without brackets and without the table qualifier ("*" for all
         * properties). An item that is not a plain name keeps its expression as written.
         */
        public String propName;

        /**
         * The alias given with [AS] alias, without brackets; null when the item has no alias.
         */
        public String alias;

        /**
         * The table qualifier as written before the dot (alias or class name, without brackets).
         * An unqualified item gets the first class of the FROM clause (its alias when it has
         * one), so the value is never null in a parsed statement.
         */
        public String tablename;

        /**
         * Returns the item as it would be written back into a statement.
         */
        public String toString()
        {
            return (tablename == null ? "" : tablename + ".") + propName
                + (alias == null ? "" : " AS " + alias);
        }
    }

    // token kinds
    private static final int TK_WORD = 0;     // plain word, number or keyword
    private static final int TK_NAME = 1;     // [bracketed] name
    private static final int TK_STRING = 2;   // 'quoted' literal
    private static final int TK_GUID = 3;     // {guid} literal
    private static final int TK_PUNCT = 4;    // any other single character

    /**
     * Words in this set never count as identifiers (see isIdentifier), so a class, property or
     * alias named like one of them has to be bracketed to be read as a name. Lookups use the
     * upper-cased text, so the match ignores case.
     */
    private static final Set moKeywords = new HashSet(Arrays.asList(new String[] {
        "SELECT", "FROM", "WHERE", "ORDER", "BY", "GROUP", "HAVING", "OPTIONS", "AS", "WITH", "ON",
        "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "JOIN", "INCLUDESUBCLASSES",
        "EXCLUDESUBCLASSES", "TOP", "DISTINCT", "ALL", "AND", "OR", "NOT", "UNION" }));

    /**
     * msText holds names and literals without their brackets or quotes, with doubled quotes
     * already collapsed; raw() restores the written form.
     */
    private static class Token
    {
        final int miKind;
        final String msText;

        Token(int aiKind, String asText)
        {
            miKind = aiKind;
            msText = asText;
        }

        boolean isKeyword(String asKeyword)
        {
            // Only plain words match, so [FROM] is a name and not the keyword.
            return miKind == TK_WORD && msText.equalsIgnoreCase(asKeyword);
        }

        boolean isPunct(char acChar)
        {
            return miKind == TK_PUNCT && msText.charAt(0) == acChar;
        }

        /** A class, property or alias name: a bracketed name or a word that is no keyword. */
        boolean isIdentifier()
        {
            if (miKind == TK_NAME)
                return true;
            // A word that starts with a digit is a number (as in TOP 10), so it is never taken as
            // a name or alias.
            return miKind == TK_WORD && !moKeywords.contains(msText.toUpperCase())
                && !Character.isDigit(msText.charAt(0));
        }

        /** The text as written, brackets put back. */
        String raw()
        {
            switch (miKind)
            {
                case TK_NAME:
                    return "[" + msText + "]";
                case TK_STRING:
                    // Quotes are doubled again, so the written literal tokenizes back to the same
                    // value: 'O''Brien'.
                    return "'" + msText.replace("'", "''") + "'";
                default:
                    return msText;
            }
        }
    }

    private SelectItem[] moSelectList = null;
    private String[] msFromClasses = null;

    /**
     * Parses the statement.
     *
     * @param asSql
     *            the SELECT statement
     */
    public QueryParser(String asSql)
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] QueryParser | asSql : < {%1} >", new Object[] {asSql}, 10000);
        try
        {
            // A null statement leaves both getters null without a failure being logged.
            if (asSql != null)
                parse(tokenize(asSql));
        }
        catch (RuntimeException ex)
        {
            // The statement is not understood: both getters answer null.
            LoggingUtil.setLoggerMessage(moRMLogger, "QueryParser could not parse < {%1} >: {%2}",
                new Object[] {asSql, ex.getMessage()}, 10000);
            // parse assigns both fields only at its end, so the reset keeps the two getters
            // consistent whichever check failed.
            moSelectList = null;
            msFromClasses = null;
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] QueryParser", null, 10000);
    }

    /**
     * Returns the select list in statement order, or null if the statement could not be parsed.
     */
    public SelectItem[] getSelectList()
    {
        return moSelectList;
    }

    /**
     * Returns the class names of the FROM clause (the first class first, then the joined ones),
     * without brackets and aliases, or null if the statement could not be parsed.
     */
    public String[] getFromClasses()
    {
        return msFromClasses;
    }

    /**
     * Splits the statement into tokens; whitespace only separates them. An unclosed [, ' or {
     * throws, and the constructor turns that into an unparsed statement. Example: "SELECT d.[Doc
     * Title] FROM Document d" gives SELECT, d, ., Doc Title (a name), FROM, Document, d.
     */
    private static List tokenize(String asSql)
    {
        List loTokens = new ArrayList();
        int liLen = asSql.length();
        int liPos = 0;
        while (liPos < liLen)
        {
            char lcChar = asSql.charAt(liPos);
            if (Character.isWhitespace(lcChar))
            {
                liPos++;
            }
            else if (lcChar == '[')
            {
                int liEnd = asSql.indexOf(']', liPos + 1);
                if (liEnd < 0)
                    throw new IllegalArgumentException("unclosed [ at " + liPos);
                // The bracket content is trimmed, so [ Id ] and [Id] give the same name. A ]
                // cannot occur inside brackets.
                loTokens.add(new Token(TK_NAME, asSql.substring(liPos + 1, liEnd).trim()));
                liPos = liEnd + 1;
            }
            else if (lcChar == '\'')
            {
                StringBuffer lsbValue = new StringBuffer();
                int liCur = liPos + 1;
                while (true)
                {
                    if (liCur >= liLen)
                        throw new IllegalArgumentException("unclosed ' at " + liPos);
                    char lcCur = asSql.charAt(liCur);
                    if (lcCur == '\'')
                    {
                        // Inside a literal, '' stands for one quote: 'it''s' gives it's.
                        if (liCur + 1 < liLen && asSql.charAt(liCur + 1) == '\'')
                        {
                            lsbValue.append('\'');
                            liCur += 2;
                            continue;
                        }
                        break;
                    }
                    lsbValue.append(lcCur);
                    liCur++;
                }
                loTokens.add(new Token(TK_STRING, lsbValue.toString()));
                // liCur is on the closing quote.
                liPos = liCur + 1;
            }
            else if (lcChar == '{')
            {
                int liEnd = asSql.indexOf('}', liPos + 1);
                if (liEnd < 0)
                    throw new IllegalArgumentException("unclosed { at " + liPos);
                // A GUID keeps its braces, unlike names and strings, so raw() writes it back
                // unchanged.
                loTokens.add(new Token(TK_GUID, asSql.substring(liPos, liEnd + 1)));
                liPos = liEnd + 1;
            }
            else if (Character.isLetterOrDigit(lcChar) || lcChar == '_' || lcChar == '$' || lcChar == '#')
            {
                // '_', '$' and '#' belong to words, so #temp stays one token. A dot does not, so
                // d.Id is three tokens.
                int liEnd = liPos;
                while (liEnd < liLen)
                {
                    char lcCur = asSql.charAt(liEnd);
                    if (!(Character.isLetterOrDigit(lcCur) || lcCur == '_' || lcCur == '$' || lcCur == '#'))
                        break;
                    liEnd++;
                }
                loTokens.add(new Token(TK_WORD, asSql.substring(liPos, liEnd)));
                liPos = liEnd;
            }
            else
            {
                // Operators are single characters: "<=" becomes two tokens.
                loTokens.add(new Token(TK_PUNCT, String.valueOf(lcChar)));
                liPos++;
            }
        }
        return loTokens;
    }

    private void parse(List aoTokens)
    {
        int liSize = aoTokens.size();
        if (liSize == 0 || !((Token) aoTokens.get(0)).isKeyword("SELECT"))
            throw new IllegalArgumentException("not a SELECT statement");

        // TOP n and DISTINCT / ALL, in either order
        int liPos = 1;
        while (liPos < liSize)
        {
            Token loToken = (Token) aoTokens.get(liPos);
            // TOP takes exactly one following token as its count.
            if (loToken.isKeyword("TOP"))
                liPos += 2;
            else if (loToken.isKeyword("DISTINCT") || loToken.isKeyword("ALL"))
                liPos++;
            else
                break;
        }

        // the select list ends at the FROM outside any parentheses
        int liFrom = findAtDepthZero(aoTokens, liPos, new String[] {"FROM"});
        // A FROM inside parentheses (a subquery in the select list) does not end the list.
        if (liFrom < 0)
            throw new IllegalArgumentException("no FROM");

        // the FROM clause ends at WHERE, ORDER, GROUP, HAVING, OPTIONS or UNION outside
        // parentheses opened after FROM
        int liFromEnd = findAtDepthZero(aoTokens, liFrom + 1,
            new String[] {"WHERE", "ORDER", "GROUP", "HAVING", "OPTIONS", "UNION"});
        // Without a terminating keyword, the FROM clause runs to the end of the statement.
        if (liFromEnd < 0)
            liFromEnd = liSize;

        List loClasses = new ArrayList();
        // The FROM clause is read before the select list because unqualified select items take the
        // first class (or its alias) as their table.
        String lsDefaultTable = parseFromClause(aoTokens.subList(liFrom + 1, liFromEnd), loClasses);
        // Reached by an empty FROM clause, as in "SELECT a FROM".
        if (loClasses.isEmpty())
            throw new IllegalArgumentException("no class in FROM");

        List loItems = parseSelectList(aoTokens.subList(liPos, liFrom), lsDefaultTable);
        if (loItems.isEmpty())
            throw new IllegalArgumentException("empty select list");

        // Both fields are set together, after every check has passed, so a failure never leaves
        // one getter answering and the other null.
        moSelectList = (SelectItem[]) loItems.toArray(new SelectItem[loItems.size()]);
        msFromClasses = (String[]) loClasses.toArray(new String[loClasses.size()]);
    }

    /**
     * Index of the first of the keywords at parenthesis depth 0 (counted from aiStart), or -1.
     */
    private static int findAtDepthZero(List aoTokens, int aiStart, String[] asKeywords)
    {
        int liDepth = 0;
        for (int liCount = aiStart; liCount < aoTokens.size(); liCount++)
        {
            Token loToken = (Token) aoTokens.get(liCount);
            if (loToken.isPunct('('))
            {
                liDepth++;
            }
            else if (loToken.isPunct(')'))
            {
                // a ) closing a ( opened before aiStart (FROM (A a JOIN B b ON ...)) is skipped
                if (liDepth > 0)
                    liDepth--;
            }
            else if (liDepth == 0)
            {
                for (int liKey = 0; liKey < asKeywords.length; liKey++)
                {
                    if (loToken.isKeyword(asKeywords[liKey]))
                        return liCount;
                }
            }
        }
        return -1;
    }

    /**
     * Collects the class names of the FROM clause into aoClasses and returns the name under
     * which unqualified columns belong to the first class (its alias, else its name).
     */
    private static String parseFromClause(List aoTokens, List aoClasses)
    {
        // A state machine over the FROM tokens. EXPECT_CLASS is the start state and the state
        // after JOIN or a comma. AFTER_CLASS reads an alias, AS, WITH and the join words.
        // IN_CONDITION skips an ON condition up to the next JOIN or top-level comma. Example:
        // "FROM RecordFolder f INNER JOIN RecordInfo r ON f.Id = r.Parent" gives [RecordFolder,
        // RecordInfo] and the default table "f".
        final int EXPECT_CLASS = 0;
        final int AFTER_CLASS = 1;
        final int IN_CONDITION = 2;

        String lsDefaultTable = null;
        int liState = EXPECT_CLASS;
        boolean lbFirstClass = true;
        int liCondDepth = 0;
        int liSize = aoTokens.size();

        for (int liCount = 0; liCount < liSize; liCount++)
        {
            Token loToken = (Token) aoTokens.get(liCount);
            if (loToken.isPunct('(') || loToken.isPunct(')'))
            {
                // grouping parentheses around joins (and inside conditions) carry no names
                if (liState == IN_CONDITION)
                    liCondDepth += loToken.isPunct('(') ? 1 : (liCondDepth > 0 ? -1 : 0);
                continue;
            }
            switch (liState)
            {
                case EXPECT_CLASS:
                    if (!loToken.isIdentifier())
                        throw new IllegalArgumentException("class name expected at " + loToken.raw());
                    // A class named twice (a self join) is listed once; the comparison ignores
                    // case.
                    if (!containsIgnoreCase(aoClasses, loToken.msText))
                        aoClasses.add(loToken.msText);
                    // Only the first class sets the default table; an alias read in AFTER_CLASS
                    // replaces it while lbFirstClass is still set.
                    if (lbFirstClass)
                        lsDefaultTable = loToken.msText;
                    liState = AFTER_CLASS;
                    break;

                case AFTER_CLASS:
                    // WITH skips the following word (INCLUDESUBCLASSES or EXCLUDESUBCLASSES)
                    // without checking it.
                    if (loToken.isKeyword("AS"))
                    {
                        // the alias follows
                    }
                    else if (loToken.isKeyword("WITH"))
                    {
                        // WITH INCLUDESUBCLASSES / EXCLUDESUBCLASSES
                        liCount++;
                    }
                    else if (loToken.isKeyword("JOIN"))
                    {
                        // The first class is complete, so an identifier after the joined class is
                        // that class's alias and does not replace the default table.
                        lbFirstClass = false;
                        liState = EXPECT_CLASS;
                    }
                    else if (loToken.isKeyword("INNER") || loToken.isKeyword("LEFT")
                        || loToken.isKeyword("RIGHT") || loToken.isKeyword("FULL")
                        || loToken.isKeyword("OUTER") || loToken.isKeyword("CROSS"))
                    {
                        // join kind, JOIN follows
                    }
                    else if (loToken.isKeyword("ON"))
                    {
                        // Leaving the first class here keeps a later identifier from being taken
                        // as its alias.
                        lbFirstClass = false;
                        liCondDepth = 0;
                        liState = IN_CONDITION;
                    }
                    else if (loToken.isPunct(','))
                    {
                        lbFirstClass = false;
                        liState = EXPECT_CLASS;
                    }
                    else if (loToken.isIdentifier())
                    {
                        // alias of the class just read
                        if (lbFirstClass)
                            lsDefaultTable = loToken.msText;
                    }
                    else
                    {
                        throw new IllegalArgumentException("unexpected " + loToken.raw() + " in FROM");
                    }
                    break;

                default: // IN_CONDITION: skip up to the next join or comma-separated class
                    // A comma inside parentheses, as in "IN (a, b)", belongs to the condition and
                    // starts no new class.
                    if (loToken.isKeyword("JOIN"))
                        liState = EXPECT_CLASS;
                    else if (liCondDepth == 0 && loToken.isPunct(','))
                        liState = EXPECT_CLASS;
                    break;
            }
        }
        // A trailing JOIN or comma is rejected here. An empty clause returns null with an empty
        // list, which parse rejects.
        if (liState == EXPECT_CLASS && !aoClasses.isEmpty())
            throw new IllegalArgumentException("class name missing after JOIN");
        return lsDefaultTable;
    }

    private static boolean containsIgnoreCase(List aoNames, String asName)
    {
        for (int liCount = 0; liCount < aoNames.size(); liCount++)
        {
            if (((String) aoNames.get(liCount)).equalsIgnoreCase(asName))
                return true;
        }
        return false;
    }

    /**
     * Splits the select list at the commas outside parentheses and parses each item.
     */
    private static List parseSelectList(List aoTokens, String asDefaultTable)
    {
        List loItems = new ArrayList();
        int liDepth = 0;
        int liStart = 0;
        int liSize = aoTokens.size();
        // The extra pass with liCount == liSize has a null token and closes the last item.
        for (int liCount = 0; liCount <= liSize; liCount++)
        {
            Token loToken = liCount < liSize ? (Token) aoTokens.get(liCount) : null;
            if (loToken != null && loToken.isPunct('('))
            {
                liDepth++;
            }
            else if (loToken != null && loToken.isPunct(')'))
            {
                liDepth--;
            }
            else if (loToken == null || (liDepth == 0 && loToken.isPunct(',')))
            {
                // Two commas in a row, or a leading or trailing comma, give an empty item and
                // throw.
                if (liCount == liStart)
                    throw new IllegalArgumentException("empty select item");
                loItems.add(parseSelectItem(aoTokens.subList(liStart, liCount), asDefaultTable));
                liStart = liCount + 1;
            }
        }
        return loItems;
    }

    private static SelectItem parseSelectItem(List aoTokens, String asDefaultTable)
    {
        SelectItem loItem = new SelectItem();
        int liEnd = aoTokens.size();

        // [AS] alias at the end
        if (liEnd >= 2)
        {
            // "d.Id AS MyId" and "d.Id AS 'My Id'" both set the alias; a quoted alias is kept
            // without its quotes.
            Token loLast = (Token) aoTokens.get(liEnd - 1);
            Token loBefore = (Token) aoTokens.get(liEnd - 2);
            if (loBefore.isKeyword("AS") && (loLast.isIdentifier() || loLast.miKind == TK_STRING))
            {
                loItem.alias = loLast.msText;
                liEnd -= 2;
            }
            else if (loLast.isIdentifier()
                && (loBefore.isIdentifier() || loBefore.isPunct('*') || loBefore.isPunct(')')))
            {
                // alias without AS: "d.Id MyId"
                loItem.alias = loLast.msText;
                // Without AS, the alias must follow a name, "*" or ")": "d.Id MyId" and "COUNT(*)
                // n" qualify, "a + b" does not.
                liEnd -= 1;
            }
        }
        // "AS x" on its own leaves no expression.
        if (liEnd == 0)
            throw new IllegalArgumentException("select item without expression");

        Token loFirst = (Token) aoTokens.get(0);
        if (liEnd == 1 && (loFirst.isIdentifier() || loFirst.isPunct('*')))
        {
            // name or *
            loItem.propName = loFirst.msText;
            loItem.tablename = asDefaultTable;
        }
        else if (liEnd == 3 && loFirst.isIdentifier() && ((Token) aoTokens.get(1)).isPunct('.')
            && (((Token) aoTokens.get(2)).isIdentifier() || ((Token) aoTokens.get(2)).isPunct('*')))
        {
            // qualifier.name or qualifier.*
            loItem.tablename = loFirst.msText;
            loItem.propName = ((Token) aoTokens.get(2)).msText;
        }
        else
        {
            // any other expression is kept as written
            StringBuffer lsbExpression = new StringBuffer();
            for (int liCount = 0; liCount < liEnd; liCount++)
            {
                Token loToken = (Token) aoTokens.get(liCount);
                // A space goes only between two non-punctuation tokens. UPPER ( d . [Title] ) is
                // written "UPPER(d.[Title])", and a + b is written "a+b".
                if (liCount > 0 && loToken.miKind != TK_PUNCT
                    && ((Token) aoTokens.get(liCount - 1)).miKind != TK_PUNCT)
                    lsbExpression.append(' ');
                lsbExpression.append(loToken.raw());
            }
            loItem.propName = lsbExpression.toString();
            // Expressions also get the default table, so tablename is set for every item of a
            // parsed statement.
            loItem.tablename = asDefaultTable;
        }
        return loItem;
    }
}
