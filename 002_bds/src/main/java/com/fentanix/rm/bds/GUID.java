package com.fentanix.rm.bds;

import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Holds one string in canonical form: braced, 38 characters, upper-case hex. That string alone
 * drives equals, hashCode and toString.
 */
public class GUID implements Cloneable 
{
	
	/**
	 * 38 characters: 32 hex digits, 4 dashes and 2 braces.
	 */
	public static final String EMPTY_GUID= "{00000000-0000-0000-0000-000000000000}";
	/** Expected string-format size "{FA85BAA0-8613-48e9-A3C5-3B1B04D83557}" */
	static final int GUID_STR_SIZE= EMPTY_GUID.length();
	/** Expected byte-array size */
	static final int GUID_BYTEARRAY_SIZE= 16;
	/** Provides the regex for validating string-format extended guids. */
	static final String GUID_STR_REGEX=
	  "\\{[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\\}";

	//-----------------------------------------------------------------------
	//  Instance data 
	//-----------------------------------------------------------------------

	/** Random number generator for use by all instances. */
	private static final SecureRandom RandomGenerator= new SecureRandom();
	private String guidString;
	
	//-----------------------------------------------------------------------
	//  Constructors
	//-----------------------------------------------------------------------
	/**
	 * Instantiates a random GUID.
	 * @return A new GUID built from random bytes.
	 */
	public static GUID createGUID()
	{
		// Sixteen random bytes are used with no version or variant bits set.
		byte[] bytes= new byte[GUID_BYTEARRAY_SIZE];
		GUID.RandomGenerator.nextBytes(bytes);
		return new GUID(bytes);
	}
	/**
	 * Initializes an instance from a string representation of a GUID
	 * in the braced extended format. A null or empty string yields the
	 * empty GUID.
	 * 
	 * @param guidString GUID String value in standard extended format.
	 */
	public GUID(String guidString)
	{
		// Null and "" both map to EMPTY_GUID instead of throwing.
		if((null == guidString) || (guidString.length() == 0))
		{
			this.guidString= EMPTY_GUID;
		}
		else
		{
			if(!isValidGuidString(guidString))
			{
				throw new BDSException(ErrorCode.INVALID_PARAMETER, "guidString");
			}
			// Upper-casing makes "{fa…}" and "{FA…}" produce equal GUIDs with the same hashCode.
			this.guidString= guidString.toUpperCase();
		}
	}
	
	/**
	 * Initializes an instance from a byte array representation of a GUID.
	 * 
	 * @param guidBytes Array of 16 bytes that holds a GUID structure.
	 */
	public GUID(byte[] guidBytes)
	{
		// Exactly 16 bytes are required. Any other length, or null, throws.
		if((null == guidBytes) || (guidBytes.length != GUID_BYTEARRAY_SIZE))
		{
			throw new BDSException(ErrorCode.INVALID_PARAMETER, "guidBytes");
		}
		this.guidString= bytesToGUIDString(guidBytes);
	}
	/**
	 * Returns a shallow copy of this object.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		} 
		catch(CloneNotSupportedException e)
		{
			// The class implements Cloneable, so this branch does not run. The copy shares the
			// immutable string.
			return null;
		}
	}
	public String toString()
	{
		return guidString;
	}
	public boolean equals(Object object)
	{
		if(null == object) {return false;}
		if(this == object) {return true;}
		if(!(object instanceof GUID)) {return false;}
		GUID guid= (GUID) object;
		
		// Both strings are already upper case, so this comparison ignores the input case.
		if(!guidString.equals(guid.guidString)) {return false;}
		return true;
	}
	public int hashCode()
	{
	    return guidString.hashCode();
	}
	
	/**
	 * Checks the format of the guid string for proper format and containment of
	 * only valid hexadecimal digits.
	 * 
	 * @param guidString The guid string to test.
	 * @return True if valid, false if not valid.
	 */
	public static boolean isValidGuidString(String guidString)
	{
		if((guidString == null) || (guidString.length() != GUID_STR_SIZE))
		{
			return false;
		}
		
		char[] chars= guidString.toCharArray();
		// The earlier length check of 38 guarantees index 37 exists. Braces sit at 0 and 37, and
		// dashes at 9, 14, 19 and 24.
		if((chars[0] != '{') || (chars[37] != '}'))
		{
			return false;
		}
		if((chars[9] != '-') || (chars[14] != '-') || (chars[19] != '-') || (chars[24] != '-'))
		{
			return false;
		}
		// Iterate across to verify only valid hex digits.
		for(int i= 1; i <= 36; i++)
		{
			// First verify it is not a dash character position 
			if((i == 9) || (i == 14) || (i == 19) || (i == 24))
			{
				continue;
			}
			char c= chars[i];
			if( ((c >= '0') && (c <= '9'))
			  ||((c >= 'A') && (c <= 'F'))
			  ||((c >= 'a') && (c <= 'f')))
			{
				continue;
			}
			return false;
		}
		return true;
	}
	
	//-----------------------------------------------------------------------
	//  Support Methods
	//-----------------------------------------------------------------------
	/**
	 * Converts a guid byte array into a string representation using the
	 * extended GUID format and upper-case hex characters.
	 * @param guidBytes Byte array with the GUID information.
	 * @return A string representation of the specified GUID.
	 */
	private String bytesToGUIDString(byte[] guidBytes)
	{
		StringBuffer sb= new StringBuffer(GUID_STR_SIZE);
		sb.append('{');
		// Put bytes directly into string buffer.
        for(int i= 0; i < guidBytes.length; i++)
        {
            // Java bytes are signed, so the value is masked to 0 to 255. For example, -1 becomes
            // 0xFF and prints as "ff".
            int b= guidBytes[i] & 0xFF;
        	// If just a single digit number go ahead and zero lead.
            if(b < 0x10) { sb.append('0'); }
			// toHexString drops leading zeros. The padding above turns 0x0A into "0a", not "a".
			sb.append(Integer.toHexString(b));
			// Dashes after bytes 3, 5, 7 and 9 give the 8-4-4-4-12 digit groups.
			if((3 == i) || (5 == i) || (7 == i) || (9 == i))
			{
				sb.append('-');
			}
		}
		sb.append('}');
		String result= sb.toString();
		// Convert hex digits to upper case.
		return result.toUpperCase(Locale.US);
	}
}
