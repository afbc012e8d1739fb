/*
 * Compiles XSLT stylesheets and applies them to an XML source, producing a new DOM Document. A
 * caller sets a stylesheet by path (setXSL) or by inline text (setXSLContent), sets the source
 * (setXML), adds optional parameters (setXSLParameter), then calls transformToDom. Stylesheets
 * named by path are compiled once into Templates and kept in a static map shared by every instance
 * and keyed by the path string. Inline stylesheets are compiled for their own instance only. A
 * single TransformerFactory is shared, and compilation on it is locked.
 */
package com.fentanix.rm.api.util;

import com.fentanix.rm.api.exception.RMException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class RMXSLUtil {
	private final static RMLogger moRMLogger = RMLogger.getLogger(RMXSLUtil.class);
	/**
	 * Built once when the class loads. Every RMStylesheet compiles through this factory, and
	 * processStylesheet locks on it while doing so.
	 */
	private static final TransformerFactory moTransformerFactory = newTransformerFactory();
	/**
	 * Maps a stylesheet path string to its compiled RMStylesheet. Keys are compared as exact
	 * strings, so "a.xsl" and "./a.xsl" are compiled and stored separately.
	 */
	private static final Map moStyleSheetCache = new Hashtable();

	private static final boolean moCacheEnabled = true;

	private String moPathToXSL;
	/**
	 * Per-instance XSLT parameters, copied onto each new Transformer by setParameters. Setting the
	 * same key again replaces the earlier value.
	 */
	private final Map moParameters = new HashMap();
	private Object moSourceXML;
	/**
	 * Non-null only after setXSLContent. When set, transformToDom uses it instead of the cache.
	 * setXSL clears it so that the path is used again.
	 */
	private RMStylesheet moContentStylesheet;

	private static TransformerFactory newTransformerFactory() {
		final TransformerFactory loFactory = TransformerFactory.newInstance();
		try {
			// An empty value allows no protocol for external DTD access while stylesheets are
			// compiled. A factory that lacks this attribute throws IllegalArgumentException; that
			// is logged and the factory is returned unchanged.
			loFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		} catch (final IllegalArgumentException ex) {
			moRMLogger.warn("TransformerFactory does not support " + XMLConstants.ACCESS_EXTERNAL_DTD, ex);
		}
		return loFactory;
	}

	public final Object getXML() {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getXML", null, 10000);

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getXML", null, 10000);
		return moSourceXML;
	}

	public final void setXSL(final String asXSLFile) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setXSL | asXSLFile : < {%1} >", asXSLFile, 10000);
		// Clearing the inline stylesheet makes transformToDom look this path up in the shared
		// cache.
		moPathToXSL = asXSLFile;
		moContentStylesheet = null;
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setXSL ", null, 10000);
	}

	public final void setXSLContent(final String asXSLContent) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setXSLContent | asXSLContent : < {%1} >", asXSLContent, 10000);
		try {
			// Each call writes a new temp file, compiles it for this instance only (not cached)
			// and deletes it.
			final File loXSLFile = File.createTempFile("TmpXSL" + Math.random(), ".xsl");

			final FileOutputStream loFOS = new FileOutputStream(loXSLFile);
			final DataOutputStream loDataOS = new DataOutputStream(loFOS);
			// The text is written as UTF-8 bytes, and the parser then reads it back from the file
			// as a byte stream.
			loDataOS.write(asXSLContent.getBytes("UTF-8"));
			loDataOS.close();
			// The path points at a file deleted a few lines later. It is kept so that
			// verifyStylesheetAndSource sees a non-null stylesheet; it is not read again while
			// moContentStylesheet is set.
			moPathToXSL = loXSLFile.getPath();
			moContentStylesheet = new RMStylesheet(moPathToXSL);
			// Once compiled, the Templates no longer need the file, so its stream is closed before
			// the temp file is deleted.
			moContentStylesheet.moFileStream.close();
			loXSLFile.delete();
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setXSLContent", null, 10000);
		} catch (final RMException e) {
			RMException.getRMException(4021, 40000, e, null);
		} catch (final Exception ex) {
			RMException.getRMException(4021, 40000, ex, null);
		}
	}

	public final void setXML(final Document aoDocument) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setXML | aoDocument : < {%1} >", aoDocument, 10000);
		moSourceXML = aoDocument;
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setXML ", null, 10000);
	}

	public Document transformToDom() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] transformToDom ", null, 10000);

		try {
			verifyStylesheetAndSource();

			// Results go into a fresh empty Document from RMUtil, so repeated calls never share
			// output.
			final Document loDoc = RMUtil._getNewDocument();
			// An inline stylesheet takes precedence. Otherwise the path goes through the cache,
			// compiling the file on first use.
			final Transformer transformer = null != moContentStylesheet ? moContentStylesheet.getTransformer()
					: getTransformer(moPathToXSL);
			// Each call gets a new Transformer, so parameters are applied again every time.
			setParameters(transformer);
			final Source loIn = getSource();
			final Result loOut = new DOMResult(loDoc);
			transformer.transform(loIn, loOut);

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] TrandformToDom ", null, 10000);
			return loDoc;
		} catch (final Exception ex) {
			// Any failure along the way, including one from the transform itself, is wrapped as an
			// RMException.
			throw RMException.getRMException(4022, 40000, ex, null);
		}
	}

	public final void setXSLParameter(final String asKey, final Object aoValue) throws RMException {
		try {
			moParameters.put(asKey, aoValue);

			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setXSLParameter | asKey : < {%1} > , aoValue : < {%2} >", new Object[] { asKey,
					aoValue }, 10000);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setXSLParameter", null, 10000);
		} catch (final RMException rme) {
			RMException.getRMException(4023, 40000, rme, new Object[] { asKey, aoValue });
		} catch (final Exception ex) {
			RMException.getRMException(4023, 40000, ex, new Object[] { asKey, aoValue });
		}
	}

	public final Object getXSLParameter(final String asKey) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getXSLParameter | asKey : < {%1} >", asKey, 10000);
			final Object loReturnObj = moParameters.get(asKey);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getXSLParameter | loReturnObj : < {%1} >", loReturnObj, 10000);
			return loReturnObj;
		} catch (final RMException rme) {
			throw RMException.getRMException(4024, 40000, rme, new Object[] { asKey });
		} catch (final Exception ex) {
			throw RMException.getRMException(4024, 40000, ex, new Object[] { asKey });
		}
	}

	private Transformer getTransformer(final String asPath) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getTransformer | asPath : < {%1} >", asPath, 10000);

		try {
			RMStylesheet loStylesheet;
			// Example: two instances that both call setXSL("a.xsl"). The first finds no entry,
			// compiles the file and stores it. The second reuses that compiled stylesheet without
			// reading the file.
			loStylesheet = (RMStylesheet) moStyleSheetCache.get(asPath);
			if (null == loStylesheet) {
				loStylesheet = new RMStylesheet(asPath);
				moStyleSheetCache.put(asPath, loStylesheet);
			}

			// The cached Templates hand out a new Transformer per call, so instances sharing one
			// stylesheet keep their parameters apart.
			final Transformer loReturnTransformer = loStylesheet.getTransformer();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getTransformer) | loReturnTransformer : < {%1} >", loReturnTransformer,
					10000);
			return loReturnTransformer;
		} catch (final RMException rme) {
			throw RMException.getRMException(4025, 40000, rme, null);
		}
	}

	private void setParameters(final Transformer aoTransformer) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setParameters | aoTransformer : < {%1} >", aoTransformer, 10000);

		try {
			final Iterator iter = moParameters.entrySet().iterator();
			while (iter.hasNext()) {
				final Map.Entry loEntry = (Map.Entry) iter.next();
				final String lskey = (String) loEntry.getKey();
				final Object loValue = loEntry.getValue();
				// Null values are not passed on. On this fresh Transformer, the stylesheet's own
				// xsl:param default then applies.
				if (null != loValue) {
					aoTransformer.setParameter(lskey, loValue);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setParameters", null, 10000);
		} catch (final RMException rme) {
			RMException.getRMException(4026, 40000, rme, new Object[] { aoTransformer.toString() });
		}
	}

	/**
	 * Each instanceof test stands alone and wraps the value in the matching Source type. A value
	 * of any other type leaves the result null.
	 */
	private Source getSource() {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getSource", null, 10000);
		try {
			Source loSource = null ;
			if (moSourceXML instanceof String) {
				loSource = new StreamSource(new StringReader((String) moSourceXML));
			}
			if (moSourceXML instanceof Document) {
				loSource = new DOMSource((Document) moSourceXML);
			}
			if (moSourceXML instanceof InputStream) {
				loSource = new StreamSource((InputStream) moSourceXML);
			}
			if (moSourceXML instanceof Reader) {
				loSource = new StreamSource((Reader) moSourceXML);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getSource", null, 10000);
			return loSource;
		} catch (final RMException rme) {
			throw RMException.getRMException(4027, 40000, rme, null);
		}
	}

	/**
	 *
	 *
	 *
	 ***************************************************************************
	 * RM STYLESHEET *
	 ***************************************************************************
	 *
	 *
	 */

	private class RMStylesheet {
		/**
		 * The stylesheet bytes, read from a file or from a classpath resource. They are consumed
		 * by processStylesheet.
		 */
		private InputStream moFileStream;
		/**
		 * The compiled stylesheet. Transformers are created from it on demand.
		 */
		private Templates loTemplates;

		private RMStylesheet(final String asPathToXSL) throws RMException {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] RMStylesheet | asPathToXSL : < {%1} >", asPathToXSL, 10000);
			try {
				// The path goes through FileUtil.validateTempFile, and only the File it returns is
				// checked and opened.
				File loFile = FileUtil.validateTempFile(asPathToXSL, new File(asPathToXSL));
				if (!loFile.exists()) {
					// Not on disk: load the stylesheet as a classpath resource.
					Class<?> clazz = Class.forName("com.fentanix.rm.api.impl.RMPattern");
					// Class.getResourceAsStream resolves a relative name against that class's
					// package and a leading slash from the classpath root. It returns null when
					// nothing is found.
					moFileStream = clazz.getResourceAsStream(asPathToXSL);
				} else {
					try {
						moFileStream = new FileInputStream(loFile);
					} catch (final FileNotFoundException ex1) {
						throw RMException.getRMException(4028, 40000, ex1, new Object[] { loFile });
					}
				}
				processStylesheet();

				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RMstylesheet", null, 10000);
			} catch (final RMException rme) {
				throw RMException.getRMException(4029, 40000, rme, null);
			} catch (ClassNotFoundException ex) {
				throw RMException.getRMException(4030, 40000, ex, new Object[]{"com.fentanix.rm.api.impl.RMPattern"});
			} catch (final IOException ex) {
				throw RMException.getRMException(4029, 40000, ex, null);
			}
		}

		private void processStylesheet() throws RMException {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] processStylesheet ", null, 10000);

			try {
				final Source loIn = new StreamSource(moFileStream);
				// The lock keeps compilations from separate instances or threads out of the shared
				// factory at the same time.
				synchronized (moTransformerFactory) {
					loTemplates = moTransformerFactory.newTemplates(loIn);
				}
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] processStylesheet ", null, 10000);
			} catch (final TransformerConfigurationException tce) {
				RMException.getRMException(1114, 40000, tce, new Object[] { tce.getMessage() });
			} catch (final RMException rme) {
				RMException.getRMException(4031, 40000, rme, null);
			}
		}

		private Transformer getTransformer() throws RMException {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getTransformer ", null, 10000);
			try {
				// A Templates object can create many Transformers, each with its own parameters,
				// which is what lets the cache be shared.
				final Transformer loTrans = loTemplates.newTransformer();

				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getTransformer | loTrans : < {%1} >", loTrans, 10000);
				return loTrans;
			} catch (final TransformerConfigurationException tce) {
				throw RMException.getRMException(1114, 40000, tce, new Object[] { tce.getMessage() });
			} catch (final RMException rme) {
				throw RMException.getRMException(1114, 40000, rme, null);
			}
		}
	}

	/**
	 * Called first by transformToDom. It checks the stylesheet path and then the source for null,
	 * and passes the name of the missing one to RMException.getRMException.
	 */
	private void verifyStylesheetAndSource() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] verifyStylesheetAndSource ", null, 10000);

		if (moPathToXSL == null) {
			RMException.getRMException(5008, 40000, null, new Object[] { "sourceXSL" });
		}
		if (moSourceXML == null) {
			RMException.getRMException(5008, 40000, null, new Object[] { "SourceXML" });
		}
	}
}
