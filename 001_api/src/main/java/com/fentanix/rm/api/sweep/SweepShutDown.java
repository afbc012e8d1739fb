/*
 * Sets the text of a named node in an XML configuration file. The one-argument method passes a
 * fixed path and SWEEP_STOP to the three-argument method. That method parses the file, compares
 * the first matching node's text with the new value, and rewrites the file unless the two are
 * equal ignoring case. HOLD_SWEEP_STOP files are read and written in the Unicode charset, and
 * others in the platform default. Failures surface as RMException codes.
 */
package com.fentanix.rm.api.sweep;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SweepShutDown 
{
    /**
     * RMLogger logging class
     */
    public static RMLogger moRMLogger=RMLogger.getLogger(SweepShutDown.class);
	
	/**
	 * For example, updateConfigurationFile("true") leaves the file untouched if SWEEP_STOP already
	 * holds TRUE.
	 */
	public void updateConfigurationFile(String asValue)
        {
    		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateConfigurationFile",null,10000);

    		// The path is relative, so it resolves against the process's working directory.
    		updateConfigurationFile("lib/config/RMSweepConfiguration.xml","SWEEP_STOP",asValue);
    		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateConfigurationFile",null,10000);
        }
    
    public  void updateConfigurationFile(String asConfigrationFilePath, String asNodeName,String asValue) 
        {
		String lsConfigTemp, lsAddNode;
		Node loNode = null;
		Document loDoc = null;
		boolean llFlagFound = false;
		boolean llFlagUpdate = true;
        Object[] loObj=new Object[3];
        loObj[0]=asConfigrationFilePath;
        loObj[1]=asNodeName;
        loObj[2]=asValue;
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateConfigurationFile | asConfigrationFilePath : < {%1} >, asNodeName : < {%2} >, asValue : < {%3} >",loObj,10000);
		
		// the HOLD_SWEEP_STOP configuration is read and written as Unicode
		if(asNodeName.equals("HOLD_SWEEP_STOP"))
		    loDoc = RMUtil._createXMLDoc(RMUtil.getReader(asConfigrationFilePath, "file","Unicode"));
		else
		    loDoc = RMUtil._createXMLDoc((FileReader)RMUtil._getReader(asConfigrationFilePath,"file"));
		loNode = loDoc.getElementsByTagName(asNodeName).item(0);
		if (loNode != null) 
		{
			llFlagFound = true;
			String tempValue = loNode.getFirstChild().getNodeValue();
			// A value that matches ignoring case skips the rewrite; for example, a stored False
			// with a new value of false.
			if (tempValue.equalsIgnoreCase(asValue))
				llFlagUpdate = false;
		}
		// The file is written unless the node exists with an equal value, so a missing node also
		// leads to a write.
		if (!llFlagFound || llFlagUpdate) 
		{
			lsConfigTemp = RMUtil._writeXML(loDoc);
			// The edit is done on the XML as text. The _writeXML output passes through
			// _removeNode, then through _addNode with the name and value, and that final string is
			// what gets written.
			lsConfigTemp = RMUtil._removeNode(lsConfigTemp, asNodeName);
			lsAddNode = RMUtil._addNode(lsConfigTemp, asNodeName, asValue);
			File loFile=new File(asConfigrationFilePath);
            // File.canWrite is false for a file that does not exist, so a missing file ends in
            // error 50071 instead of being created.
            if(loFile.canWrite()){
                
                // A hidden file is refused with error 50072, even when it is writable.
                if(loFile.isHidden())
                {
                      throw RMException.getRMException(50072,RMException.ERROR,null,new Object[]{asConfigrationFilePath});
                }
              try
              {
                // The Java charset named Unicode writes UTF-16 with a byte order mark, matching
                // how this node's file was read.
                if(asNodeName.equals("HOLD_SWEEP_STOP"))
                {
                    OutputStreamWriter loWriter=new OutputStreamWriter(new FileOutputStream(loFile),"Unicode");
                    loWriter.write(lsAddNode);
                    loWriter.flush(); 
                    loWriter.close();    
                    
                }
                else
                {
                   FileWriter loWriter=new FileWriter(loFile);
                   loWriter.write(lsAddNode);
                   loWriter.flush();
                   loWriter.close();           
                }
              }
              catch(IOException e)
              {
            	  RMException.getRMException(10004,RMException.ERROR, null, null);
              }
              catch(Exception e)
              {
            	  RMException.getRMException(50076,RMException.ERROR, null, null);
              }
            }  
            else
            {
        		throw RMException.getRMException(50071,RMException.ERROR,null,new Object[]{asConfigrationFilePath});
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateConfigurationFile",null,10000);
 		}

	} // end of updateConfigurationFile()
	
	/**
	 * Sets SWEEP_STOP in the default configuration file to true.
	 */
	public static void main(String[] args) {
		SweepShutDown loShutDown1 = new SweepShutDown();
		loShutDown1.updateConfigurationFile("true");
	}

}
