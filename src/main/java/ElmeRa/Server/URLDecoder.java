package ElmeRa.Server;

import ElmeRa.Common.InvalidArgumentException;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
  * URL Decoder.
  */
public class URLDecoder
{
	private static final boolean m_DEBUG = false;
	static Hashtable nullHashtable = new Hashtable();

	public static String getQueryConverter( String a_queryString )
	{
		if (a_queryString == null || a_queryString.length() < 1)
			return null;
			
		return CharacterEncoding.getConverterName( getRawParamValue( "encoding", a_queryString ) );
	}
	
	/**
	*  Parses the query string into a hashtable of {name, String[] values} pairs.
	*/
	public static Hashtable parseQueryString( String a_queryString, String a_fileEncoding ) throws InvalidArgumentException
	{
		  
		  String[] parsedValue = null;
		  
		  if (a_queryString == null)
			  throw new InvalidArgumentException("DECODE_INVALID_QUERY_STRING");
		  
		  if (a_fileEncoding == null || a_fileEncoding.length() < 1)
			  a_fileEncoding = "UTF8";
		  
		  StringBuffer buffer = new StringBuffer(a_queryString.length());
		  byte[] byteBuffer = new byte[a_queryString.length()];

		  // Initial capacity of 25
		  Hashtable params = new Hashtable( 25 );

		  StringTokenizer tokenizer = new StringTokenizer( a_queryString, "&" );

		  while (tokenizer.hasMoreTokens())
		  {
			  String s = tokenizer.nextToken();
			  int len = s.length();

			  // Get the name portion of the name, value pair
			  String name, value;
			  int pos = s.indexOf( '=' );

			  if (pos > -1)
			  {
				  name = unEscape(s.substring( 0, pos ), buffer, byteBuffer, a_fileEncoding );
				  value = pos+1 < len ? unEscape(s.substring( pos+1, len ), buffer, byteBuffer, a_fileEncoding ) : "";
			  }
			  else
			  {
				  name = unEscape(s.substring( 0, len ), buffer, byteBuffer, a_fileEncoding );
				  value = "";
			  }

			  if (name != null && value != null)
			  {
				  // Append to the existing values for this name, or start a new list.
				  if (params.containsKey( name ))
				  {
					  String[] oldParamValue = (String[]) params.get( name );
					  parsedValue = new String[oldParamValue.length+1];
					  
					  for (int i = 0; i < oldParamValue.length; i++)
						parsedValue[i] = oldParamValue[i];

					  parsedValue[oldParamValue.length] = value;
				  }
				  else
				  {
					parsedValue = new String[1];
					parsedValue[0] = value;
				  }
				  
				  params.put( name, parsedValue );
			  }
		  }
		  
		  parsedValue = null;

		  return params;
	}


	/**
	* Utility function to obtain the value of a field in the query string using the specified query.
	*/

	public static String getRawParamValue( String a_name, String a_query )
	{
		/** This function obtains a value for a specified name
		*  in the query string.
		*/
		int queryValueLocation;
		int queryValueEndLocation;
		int queryNameLength;
        
		int queryParamBegin;

		if (a_query == null || a_query.length() < 1)
			return null;

		queryNameLength = a_name.length();

		// Search from the last occurrence of the name backwards.
		queryParamBegin = a_query.lastIndexOf( a_name );    // Query field name start

		queryValueLocation = -1;
        
		while (queryParamBegin > -1)
		{
			if (queryParamBegin == 0 || a_query.charAt(queryParamBegin - 1) == '&')
			{
				queryValueLocation = queryParamBegin + queryNameLength;

				if (queryValueLocation < a_query.length() && a_query.charAt(queryValueLocation) == '=')
				{
					queryValueLocation++;	// Query field value start

					queryValueEndLocation = a_query.indexOf( '&', queryValueLocation );

					if (queryValueEndLocation == -1)
						queryValueEndLocation = a_query.length();

					return a_query.substring( queryValueLocation, queryValueEndLocation );
				}
			}
			
			queryParamBegin--;
			queryParamBegin = a_query.lastIndexOf( a_name, queryParamBegin);
		}
		
		return null;
	}


	/**
	* Utility function to obtain the value of a field in the query string with the specified encoding translated.
	*/

	public static String getFinalParamValue( String a_rawQueryValue, String a_converterName )
	{
		if (a_rawQueryValue == null || a_rawQueryValue.length() == 0)
			return null;

		if (a_converterName == null || a_converterName.length() < 1)
			a_converterName = "UTF8";
			
		return unEscape(a_rawQueryValue, new StringBuffer(a_rawQueryValue.length()), new byte[a_rawQueryValue.length()], a_converterName);
	}
	
	
	public static String unEscape(String a_string, StringBuffer a_buffer, byte[] a_bytes, String a_fileEncoding)
	{
		if (a_string == null || a_string.length() == 0 || a_buffer == null || a_bytes == null)
			return null;

		a_buffer.setLength(0);
		int i = 0;
		int dupCheckStart = 0, dupCheckEnd = 0;
		String decodedValue;
		char[] decodedCharacter = new char[1];
		int n = 0;
		int caIndex = 0;
		int length = a_string.length();
		char c;

		// The string contains %uXXXX Unicode escapes; pending bytes are decoded as UTF8 before each one.
		if (a_string.indexOf( "%u" ) > -1)
		{
			while (i < length)
			{
				caIndex = 1;
				c = a_string.charAt(i);
				
				switch (c)
				{
					case '+':
						a_bytes[n++] = (byte) ' ';
					break;

					case '%':
						if (i+1 < length && a_string.charAt(i+1) == 'u')
						{
							caIndex = 6;
							
							if (n > 0)
							{
								decodedCharacter = null;
								
								try
								{
									a_buffer.append(new String(a_bytes, 0, n, "UTF8"));
								}
								catch (UnsupportedEncodingException e)
								{
								}
								
								n = 0;
							}
							
							decodedCharacter = null;
							decodedCharacter = new char[1];
							try
							{
								decodedCharacter[0] = ((char) Integer.parseInt(a_string.substring(i+2, i+caIndex), 16));
								a_buffer.append(decodedCharacter[0]);
							}
							catch (NumberFormatException e)
							{
							}
							catch (StringIndexOutOfBoundsException e)
							{
							}
						}
						else
						{
							// Eat the next two characters.
							caIndex = 3;
							try
							{
								// Match '%xx' where "xx" is a HEX string.
								a_bytes[n] = ((byte) Integer.parseInt(a_string.substring(i+1, i+caIndex), 16));
								n++;
							}
							catch (NumberFormatException e)
							{
								// just ignore it...
							}
							catch (StringIndexOutOfBoundsException e)
							{
							}
						}
					break;

					default:
						a_bytes[n++] = ((byte) c);
					break;
    			}
    			
    			i += caIndex;
	 		 }
			 
			 try
			 {
				if (n > 0)
					a_buffer.append(new String(a_bytes, 0, n, "UTF8"));
			 }
			 catch (UnsupportedEncodingException e)
			 {
			 }
		}
		else
		{
			while (i < length)
			{
				caIndex = 1;
				c = a_string.charAt(i);
				
				switch (c)
				{
					case '+':
						a_bytes[n++] = (byte) ' ';
					break;

					case '%':
						// Eat the next two characters.
						caIndex = 3;
						try
						{
							// Match '%xx' where "xx" is a HEX string.
							a_bytes[n] = ((byte) Integer.parseInt(a_string.substring(i+1, i+caIndex), 16));
							n++;
						}
						catch (NumberFormatException e)
						{
							// just ignore it...
						}
						catch (StringIndexOutOfBoundsException e)
						{
						}
					break;

					default:
						a_bytes[n++] = ((byte) c);
					break;
    			}
    			
    			i += caIndex;
			}
			
			try
			{
				a_buffer.append(new String(a_bytes, 0, n, a_fileEncoding));
			}
			catch (UnsupportedEncodingException e)
			{
				a_buffer.append(a_string);
			}
		}

		if (a_buffer.length() > 0)
		{
			String unEscapedString = a_buffer.toString();
			a_buffer.setLength(0);
			int nextCharacterNumericEncodingIndex = 0, endOfCharacterNumericEncodingIndex = 0, startCopyFrom = 0, currentIndex = 0;
			length = unEscapedString.length();

			while ((nextCharacterNumericEncodingIndex = unEscapedString.indexOf( "&#", currentIndex )) != -1) {
				//Search for the end of character numeric encoding in this unescaped string.
				try
				{
					if ((currentIndex = unEscapedString.indexOf( ';', nextCharacterNumericEncodingIndex )) != -1)
					{
						endOfCharacterNumericEncodingIndex = currentIndex + 1;
						decodedValue = unEscapedString.substring(nextCharacterNumericEncodingIndex + 2, currentIndex);
					}
					else if ((currentIndex = unEscapedString.indexOf( ' ', nextCharacterNumericEncodingIndex )) != -1)
					{
						endOfCharacterNumericEncodingIndex = currentIndex;
						decodedValue = unEscapedString.substring(nextCharacterNumericEncodingIndex + 2, currentIndex);
					}
					else
					{
						endOfCharacterNumericEncodingIndex = unEscapedString.length();
						decodedValue = unEscapedString.substring(nextCharacterNumericEncodingIndex + 2);
					}
				}
				catch (StringIndexOutOfBoundsException e)
				{
					if (currentIndex == -1)
						break;
					currentIndex++;
					continue;
				}

				if (decodedValue.length() > 0)
				{
					try
					{
						a_buffer.append(unEscapedString.substring(startCopyFrom, nextCharacterNumericEncodingIndex));
						
						if (decodedValue.startsWith("x"))
						{
							decodedCharacter = Character.toChars(Integer.parseInt(decodedValue.substring(1), 16));
							a_buffer.append(decodedCharacter);
						}
						else
						{
							decodedCharacter = Character.toChars(Integer.parseInt(decodedValue));
							a_buffer.append(decodedCharacter);
						}
					}
					catch (IllegalArgumentException e)
					{
						a_buffer.append(unEscapedString.substring(nextCharacterNumericEncodingIndex, endOfCharacterNumericEncodingIndex));
					}
				}
				
				if (currentIndex == -1)
					break;
				
				currentIndex = endOfCharacterNumericEncodingIndex;
				startCopyFrom = endOfCharacterNumericEncodingIndex;
			}
			
			// If no substitution took place in the loop above, then the buffer is zero length and we can now return the unEscapedString.
			if (a_buffer.length() == 0)
				return unEscapedString;

			// Append remainder of the string.
			if (currentIndex > -1 && currentIndex < unEscapedString.length())
				a_buffer.append(unEscapedString.substring(currentIndex));

			return a_buffer.toString();
		}

		return null;
	}
}
