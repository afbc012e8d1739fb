package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * RMPathtems are defined to add localization support so that
 * resources located in pathways other than this core are identified and 
 * looked up.  This is the standard base class for all RMPathitems.
 */
class RMResourcePathItem {
  /** this is the path to exised under */
  protected String path;
  /** the is the path name to find */
  protected String name;
  /** this is the class used to load the resources; null means the file system is used */
  protected Class  loaderClass = null;
  /** caching for resource existance */
  protected static Map existsMap = Collections.synchronizedMap(new HashMap());
  
  /**
   * constructs an empty RMPathItem
   */
  protected RMResourcePathItem(){
  }

  /**
   * constructs an RMPathItem with no class loader definition
   */
  public RMResourcePathItem(String path, String name) {
    initialize(path, name, null);
  }

  /**
   * constructs an RMPathItem with a complete definition of path, name and class
   */
  public RMResourcePathItem(String path, String name, Class loaderClass) {
    initialize(path, name, loaderClass);
  }

  /**
   * populates the RMPathItem with the arguments passed
   *  @param path
   *  @param name
   *  @param loaderClass
   */
  protected void initialize(String path, String name, Class loaderClass) {
    this.path        = path;
    this.name        = name;
    this.loaderClass = loaderClass;
  }
  
  /**
   * all localized formatting objects/properties should use a localized name structure
   * of <name>.<locale lang>.<locale country>
   */
  protected List getConfigurationNames(Locale locale, boolean addDefault) {
    ArrayList names     = new ArrayList();
    StringBuffer qName  = new StringBuffer(this.name);
    int max             = addDefault ? 3 : 2;
    
    qName.append(".");
    int qBase = qName.length();
    for (int suffix = 0; suffix < max; suffix++) {
      // Sets length back to <name>.
      qName.setLength(qBase);
      switch (suffix) {
        case 0:
          qName.append(locale.getLanguage());
          qName.append(".");
          qName.append(locale.getCountry());
          break;
        case 1:
          qName.append(locale.getLanguage());
          break;
        case 2:
          qName.append("en.US");
          break;
      }
      names.add(qName.toString());
    }

    return names;
  }
  
  /**
   * Returns the first candidate that opens, or null if none does; the caller must close the
   * stream.
   */
  protected InputStream getConfigurationInputStream(Locale locale)
      throws IOException {
    InputStream input = null;
    
    List names    = getConfigurationNames(locale, true);
    Iterator i    = names.iterator();
    while (input == null && i.hasNext()) {
      input = getResourceInputStream((String)  i.next()); 
    }
    
    return input;
  }
  
  /**
   * The key joins loader class, path and name, so the same name under different loaders or paths
   * is cached separately.
   */
  protected String getResourceKey(String name) {
    StringBuffer key = new StringBuffer();
    key.append(( this.loaderClass != null ? this.loaderClass.getName(): "NoClass"));
    key.append("::");
    key.append(( this.path        != null && this.path.length() > 0 ? path : "NoPath"));
    key.append("::");
    key.append( name);
    
    return key.toString(); 
  }
  /**
   * gets a resource based on the appropriate class loader.
   * if using a stream, the caller should close the stream.
   */
  protected Object getResource(String name) {
    Object obj      = null;
    
    
    String key = getResourceKey(name);
    
    // A cached Boolean.FALSE marks a known missing resource, so repeated misses skip the lookup.
    // Entries are never removed, so a resource added later stays reported as missing.
    obj = existsMap.get(key);
    if (obj == null) {
      if (this.loaderClass != null) {
        String filename;
        // need to connect the path component to the name component
        if (this.path != null && this.path.length() > 0)
          filename = catPathParts(this.path, name, "/");
        else
          filename = name;
          
          obj = this.loaderClass.getResource(filename);
            if (obj == null )
              obj = Boolean.FALSE;
      } else {
        try {
          // With no loader class the name is resolved against the file system; a validation
          // failure returns missing without caching, so it is retried on the next call.
          obj = FileUtil.validateTempFile(catPathParts(this.path, name, File.separator), new File(catPathParts(this.path, name, File.separator)));
        } catch (IOException e) {
          return Boolean.FALSE;
        }
        if ( ! ((File)obj).exists())
          obj = Boolean.FALSE;
      }
      existsMap.put(key, obj);
    }
    
    // Callers receive the URL or File, or null when missing, never the Boolean marker.
    return obj instanceof Boolean ? null : obj;
  }
  
  /**
   * checks whether the named resource can be found.
   */
  protected boolean resourceExists(String name) {

    return getResource(name) == null ? false : true;
  }
  
  
  /**
   * this finds locales in resource definitions
   * @param locales
   * @param defaultLocale
   */
  public Locale findLocale(Enumeration locales, Locale defaultLocale) {
    Locale locale   = null;
        
    Enumeration e = locales;
    while (locale == null && e.hasMoreElements()) {
    	Locale testLocale = (Locale) e.nextElement();
    	List names = getConfigurationNames(testLocale, false);
    	Iterator i = names.iterator();
    	while (locale == null && i.hasNext()) {
    		if (resourceExists((String) i.next())) {
    			locale = testLocale;
    		}
    	}
    }
    
    if (locale == null)
      locale = defaultLocale;
    
    return locale;
  }
  
  /**
   * concatenates 2 path parts into a path object that is used to identify a physical file
   * to be opened.
   *  @param part1
   *  @param part2
   *  @param separator
   *  @return
   */
  protected String catPathParts(String part1, String part2, String separator) {
    // Adds exactly one separator unless one side already supplies it; part1 must not be null.
    StringBuffer buf = new StringBuffer(part1);
    
    if (!part1.endsWith(separator) && !part2.startsWith(separator))
      buf.append(separator);
    buf.append(part2);
    
    return buf.toString();
  }
  
  
  /**
   * this method obtains an inputStream for the named resource.
   * If the name does not exist, an null is returned.
   *   
   * 
   *  @param name
   *  @return InputStream for the named resource
   */

  protected InputStream getResourceInputStream(String name) {
    InputStream input = null;
    Object      obj   = getResource(name); 
     
    // An open failure is reported as null, the same as a missing resource.
    try {
      if (obj instanceof URL) {
        input = ((URL) obj).openStream();
      } else if (obj instanceof File) {
        input = new FileInputStream((File)obj);
      }
    } catch (IOException ioe) {
      input = null;
    }
    
    return input;
  }
  /**
   * this wrapper method loads many different resource files generated by the code implementor.
   *   Each non-blank, non-comment line of the input names a resource file; when several
   *   files define the same key, the file loaded last wins.
   *   
   *   If the input stream is null, null is returned.
   *   
   *   The input stream is closed by this method.
   *    
   * @param InputStream for the text file containing the individual resource filenames.
   * @param Locale the requested locale of this resource set
   * @return the Properties object 
   */

  protected Properties loadResources(InputStream in, Locale locale)
      throws Exception {
    InputStream stream          = null;
    Properties thePrb           = null;
    
    try {
      if (in != null) {
        String line = null;
        LineNumberReader r = new LineNumberReader (new InputStreamReader (in));
        thePrb = new Properties();
        // Only lines whose first character is '#' count as comments; lines with leading spaces are
        // looked up as names, and names that do not resolve are skipped.
        while ((line = r.readLine()) != null) {
          if (line.length() == 0 || line.charAt(0) == '#'){
            continue; // Skip blank lines & comments. 
          }
          stream = getResourceInputStream(line);
          
          if (stream != null) {
            thePrb.load(stream);
            // Each stream is closed and cleared right after loading so the finally block closes
            // only one left open by a failing load.
            stream.close();
            stream = null;
          }
        }
      }
    } finally {
      if (stream != null)
        stream.close();
      if( in != null){
        in.close();
      }
    }
    
    return thePrb;
  }
  
    
}
