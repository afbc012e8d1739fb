package com.fentanix.rm.api.util;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * A collection of file utilities.
 *
 */
public class FileUtil {

    /**
     * The location for doing intermediate saves to disk.
     */
    private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
  
    /**
     * Validates that the given file is under the expected
     * temp directory, using the default value for TEMP_DIR.
     * 
     * @param file the file to validate
     * @throws IOException if the given file is invalid, an error will be thrown.
     */
    public static File validateTempFile( File file ) throws IOException {
		return validateTempFile(TEMP_DIR, file);
    }//validateTempFile()
 
    
    /**
     * Obtains the canonical path string.
     * 
     * @param dir temp dir
     * @return the canonical path string, or null if it cannot be obtained.
     */
    private static String getCanonical(String dir) {
        String canonicalTempDir = null;
        try {
        	File file = new File(dir);
        	canonicalTempDir = file.getCanonicalPath();
        } catch (IOException ioe) {
        	canonicalTempDir = null;
        }     
    	return canonicalTempDir;
    }//getCanonical()
    
    
    /**
     * Validates that given file is under an expected parent
     * temp directory.
     * 
     * @param intendedPath the expected parent temp directory.
     * @param file the file to validate
     * @throws IOException if the given file is invalid, an error will be thrown.
     */
    public static File validateTempFile(String intendedPath, File file) throws IOException {

    	File validFile = file;
        
    	// Both paths are made canonical before the compare, so ".." segments and symbolic links
    	// cannot make a file outside look like it is inside.
    	intendedPath = getCanonical(intendedPath);
    	// If the temp directory has no canonical path, the check is skipped with a warning and the
    	// file is returned as it is.
    	if (intendedPath != null) {
	        String filePath = file.getCanonicalPath();
			boolean isValid = true;
	
			//Build a temp file path of equal depth to intendedPath
			StringTokenizer iTok = new StringTokenizer(intendedPath, File.separator);
        	StringTokenizer fTok = new StringTokenizer(filePath, File.separator);
			StringBuffer tFilePath = new StringBuffer();

			// Copies only as many leading parts of the file path as the directory has. For /tmp
			// and /tmp/a/b.txt this gives /tmp, which matches.
			while (iTok.hasMoreTokens() && fTok.hasMoreTokens()) {
				String part = fTok.nextToken();

				//eat the path tokens
				iTok.nextToken();

				// Puts back the leading separator that the tokenizer drops, so an absolute path
				// stays absolute.
				if (tFilePath.length() > 0 || filePath.startsWith(File.separator)){
					tFilePath.append(File.separator);
				}

				tFilePath.append(part);
			}//while
			String parentFilePath = tFilePath.toString();

			File intendedFile = new File(intendedPath);
			File testFile = new File(parentFilePath);

			isValid = intendedFile.equals(testFile);

			// A file shallower than the directory, or on another branch, gives a different prefix
			// and ends up here.
			if (! isValid) {//an attempted breakout
				String message = "";

				System.out.println("filePath: " + parentFilePath);
				System.out.println("intendedPath: " + intendedPath);

				message = "(" + parentFilePath + ", " + intendedPath + ")";

				throw new IOException(message);
			}
    	} else {
    		System.out.println("WARNING: FileUtil - Unable to obtain the canonical path for the temporary directory.");
    	}

		return validFile;

	}//validateTempFile()

}//class
