/*
 * Turns objects into JSON text by reflection and string concatenation, and wraps json-simple for
 * parsing and printing. A getter-based walker and a field-based walker write one key per member
 * and pass each value to a helper that picks a branch by type name. Lists and maps go to
 * getJsonStringFromMapList, which sends plain list elements and VO-named map values back into the
 * getter walker, so nested data is handled by recursion. Every scalar is written as a quoted
 * string, so numbers and booleans come out as JSON strings. Caught errors are logged through
 * ToolPrint and signalled by returning {}, an empty string or null.
 */
package com.soldevia.k1.tool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Has no fields; every method works only on its arguments, so each call builds its text from
 * scratch.
 */
public class ToolJson {

	public ToolJson() {
	}
	
	/**
	 * Wraps two objects as {"header":...,"body":...}, each run through the getter walker below; a
	 * null argument becomes {} there, so both keys are always present.
	 */
	public String getJsonStringFromVo( Object header , Object body ) {
		String	jsonString	= "";
		
		jsonString += "{";
		jsonString += genJsonKey("header");
		jsonString += getJsonStringFromVo( header );
		jsonString += ",";
		jsonString += genJsonKey("body");
		jsonString += getJsonStringFromVo( body );
		jsonString += "}";
		
		return	jsonString;
	}
	
	/**
	 * Same envelope built from json-simple's own text; a null part makes the one-argument overload
	 * return null, and string concatenation then writes the word null, which parses as a JSON
	 * null.
	 */
	public String getJsonStringFromJsonObject( JSONObject headerJsonObj , JSONObject bodyJsonObj ) {
		String	jsonString	= "";
		
		jsonString += "{";
		jsonString += genJsonKey("header");
		jsonString += getJsonStringFromJsonObject( headerJsonObj );
		jsonString += ",";
		jsonString += genJsonKey("body");
		jsonString += getJsonStringFromJsonObject( bodyJsonObj );
		jsonString += "}";
		
		return	jsonString;
	}
	
	/**
	 * Round-trips through text: the envelope string is parsed back into a JSONObject, so a null
	 * result means the generated text did not parse.
	 */
	public JSONObject getJsonObjectFromVo( Object header , Object body ) {
		JSONObject	jsonObject	= null;
		
		jsonObject	= getJsonObjectFromJsonString( getJsonStringFromVo( header , body ) );
		
		return	jsonObject;
	}
	
	public JSONObject getJsonObjectFromJsonObject( JSONObject headerJsonObj , JSONObject bodyJsonObj ) {
		JSONObject	jsonObject	= null;
		
		jsonObject	= getJsonObjectFromJsonString( getJsonStringFromJsonObject( headerJsonObj , bodyJsonObj ) );
		
		return	jsonObject;
	}
	
	/**
	 * Any failure, including a top-level array that fails the cast to JSONObject, is logged and
	 * gives null, so callers must check for null.
	 */
	public JSONObject getJsonObjectFromJsonString( String string ) {
		JSONParser	jsonParser	= new JSONParser();
		JSONObject	jsonObject	= null;
		
		try {
			jsonObject	= (JSONObject)jsonParser.parse( string );
		} catch( ParseException e ) {
			ToolPrint.error( "ParseException : " + e.toString() );
		} catch( Exception e ) {
			ToolPrint.error( "Exception : " + e.toString() );
		}
		
		return	jsonObject;
	}
	
	/**
	 * A null jsonObj makes toJSONString throw a NullPointerException, which is caught and logged,
	 * so the result is null.
	 */
	public String getJsonStringFromJsonObject( JSONObject jsonObj ) {
		String	jsonString	= null;
		
		try {
			jsonString	= jsonObj.toJSONString();
		} catch( Exception e ) {
			ToolPrint.error( "Exception : " + e.toString() );
		}
		
		return	jsonString;
	}
	
	/**
	 * Reads only the methods the object's own class declares, so inherited getters are not
	 * included. The JVM lists declared methods in no particular order, so key order in the output
	 * is not fixed. Any exception inside the loop is logged and replaces the whole result with {}.
	 */
	public String getJsonStringFromVo( Object obj ) {
		String				jsonString					= "";
		boolean				tmpFlag						= true;
		int					tmpIdx						= 0;
		
		if( obj == null ) {
			ToolPrint.error( "Input obj is null" );
			return	"{}";
		}
		
		/**
		 * TIP Get and Invorke method of obj  
		 */
		Class<?>			cls							= obj.getClass();
		cls.getSimpleName();
		Method[]			methodArray					= cls.getDeclaredMethods();
    	
    	/**
    	 * TIP Check method
    	 */
    	if( methodArray != null && methodArray.length > 0 ) {
	    	try {
    			jsonString += "{";
		    	
		    	for( int i = 0 ; i < methodArray.length ; i++ ) {
		    		Method				method						= obj.getClass().getDeclaredMethods()[i];
		    		String				methodKey					= method.getName();
		    		// A method name shorter than three characters makes substring throw, which
		    		// lands in the catch below and yields {}.
		    		if( "get".equals( methodKey.substring( 0 , 3 ) ) ) {
		    			// Drops the get prefix and lowercases the next letter, e.g. getUserName
		    			// gives userName and getURL gives uRL.
		    			String		tmpMethodKey	= methodKey.substring( 3 , 4 ).toLowerCase()
		    										+ methodKey.substring( 4 );
		    			/**
		    			 * TIP Check key name
		    			 */
		    			if( "".equals( tmpMethodKey ) || "NULL".equals( tmpMethodKey.toUpperCase() ) || tmpMethodKey == null ) {
							// A key equal to null in any case, as from a method named getNull,
							// abandons the whole object rather than just this member.
							return	"{}";
		    			}
		    			
		    			/**
		    			 *	TIP Generation key and value
		    			 */
	    		    	if( tmpMethodKey.equals( "serialVersionUID" ) ) {
		    				// tmpIdx counts members written so far and decides whether a comma goes
		    				// before the next key; tmpFlag is false after a skipped member.
		    				tmpFlag	= false;
		    			} else {
		    				// Looks up the no-argument method of that name; a get method that
		    				// takes parameters has none, so NoSuchMethodException sends the whole
		    				// object to {}.
		    				Method				retMethod					= cls.getDeclaredMethod( methodKey , null );
			    			Object				retObject					= retMethod.invoke( obj, (Object[])null );
		    		    	// A null return is written as an empty string value, e.g. "memo":"",
		    		    	// and still counts toward the comma index.
		    		    	if( retObject == null ) {
		    		    		if( tmpIdx != 0 ) {
		    		    			jsonString	+=		",";
		    		    		}
		    		    		jsonString		+=		genJsonKey( tmpMethodKey );
		    		    		/**
		    		    		 * TIP Send blank value for null
		    		    		 */
		    		    		jsonString		+=		genJsonValue( "" );
		    		    		tmpFlag	= true;
		    		    		tmpIdx++;
		    		    	} else {
		    		    		method.getReturnType();
		    			    	// The declared return type, not the runtime class, picks the
		    			    	// branch: a method returning int gives INT, and one returning
		    			    	// Object gives OBJECT, which matches no branch and is dropped even
		    			    	// if it holds a String.
		    			    	String		typeName					= method.getReturnType().getSimpleName().toUpperCase();
		
		    			    	// The helper receives the text so far and returns it extended;
		    			    	// rslt[1] says whether a member was actually written, and only
		    			    	// then does tmpIdx grow so that the next member gets a leading
		    			    	// comma.
		    			    	String[] rslt = generateJsonStringObj( typeName , tmpMethodKey , retObject , jsonString , tmpIdx , tmpFlag );
		    			    	jsonString = rslt[0];
		    			    	if( "true".equals( rslt[1] ) ) {
		    			    		tmpFlag	= true;
		    			    		tmpIdx++;
		    			    	} else {
		    			    		tmpFlag	= false;
		    			    	}
		    			    	
		    		    	}
		    			}
		    		};
	    		}
	    		/**
	    		 * TIP Close object
	    		 */
		    	jsonString	+= "}";
	    	} catch( Exception e ) {
	    		ToolPrint.error( "Exception : " + e.toString() );
	    		// The partial text built so far is discarded and the caller gets an empty object.
	    		jsonString	= "{}";
	    	}
    	} else {
    		// A class that declares no methods of its own gives {} even if it inherits getters.
    		ToolPrint.error( "No method" );
    		return	"{}";
    	}
		
		return	jsonString;
	}
	
	/**
	 * Field-based counterpart of the getter walker that reads each declared field with Field.get
	 * without setAccessible, so only fields this class may access under Java rules, such as public
	 * ones, can be read; any other field throws IllegalAccessException, which is caught and logged
	 * below.
	 */
	public String getJsonStringFromVoForPublic( Object obj ) {
		String				jsonString					= "";
		boolean				tmpFlag						= true;
		int					tmpIdx						= 0;
		
		if( obj == null ) {
			ToolPrint.error( "Input obj is null" );
			return	"{}";
		}
		
		/**
		 * TIP Get fields of obj  
		 */
		Class<?>			cls							= obj.getClass();
		cls.getSimpleName();
		Field[]				fieldArray					= cls.getDeclaredFields();
    	
    	/**
    	 * TIP Check field
    	 */
    	if( fieldArray != null && fieldArray.length > 0 ) {
	    	try {
    			jsonString += "{";
    			
		    	for( int i = 0 ; i < fieldArray.length ; i++ ) {
		    		Field				field						= obj.getClass().getDeclaredFields()[i];
		    		String				tmpFieldKey					= field.getName();
	    			
	    			/**
	    			 * TIP Check key name
	    			 */
	    			if( "".equals( tmpFieldKey ) || "NULL".equals( tmpFieldKey.toUpperCase() ) || tmpFieldKey == null ) {
						return	"{}";
	    			}
	    			
	    			/**
	    			 *	TIP Generation key and value
	    			 */
    		    	if( tmpFieldKey.equals( "serialVersionUID" ) ) {
	    				// Declared fields include static ones, so serialVersionUID is matched by
	    				// name here and left out of the output.
	    				tmpFlag	= false;
	    			} else {
	    				// A null field writes an empty string value; non-null fields are read a
	    				// second time below to get their value.
	    				if( field.get( obj ) == null ) {
	    		    		if( tmpIdx != 0 ) {
	    		    			jsonString	+=		",";
	    		    		}
	    		    		jsonString		+=		genJsonKey( tmpFieldKey );
	    		    		/**
	    		    		 * TIP Send blank value for null
	    		    		 */
	    		    		jsonString		+=		genJsonValue( "" );
	    		    		tmpFlag	= true;
	    		    		tmpIdx++;
	    		    	} else {
	    		    		field.getType();
	    			    	// Uses the field's declared type, so a field typed int gives INT and
	    			    	// one typed Integer gives INTEGER, and both take the integer branch.
	    			    	String		typeName					= field.getType().getSimpleName().toUpperCase();
	
	    			    	String[] rslt = generateJsonStringObj( typeName , tmpFieldKey , field.get( obj ) , jsonString , tmpIdx , tmpFlag );
	    			    	jsonString = rslt[0];
	    			    	if( "true".equals( rslt[1] ) ) {
	    			    		tmpFlag	= true;
	    			    		tmpIdx++;
	    			    	} else {
	    			    		tmpFlag	= false;
	    			    	}
	    			    	
	    		    	}
	    			}
	    		}
	    		/**
	    		 * TIP Close object
	    		 */
		    	jsonString	+= "}";
		    	ToolPrint.debug( "jsonString : " + jsonString );
	    	} catch( Exception e ) {
	    		ToolPrint.error( "Exception : " + e.toString() );
	    	}
    	} else {
    		// A class with no declared fields gives {}.
    		ToolPrint.error( "No field" );
    		return	"{}";
    	}
		
		return	jsonString;
	}
	
    /**
     * Converts a List, or a single Map, into the inside of a JSON array or one JSON object;
     * getTypeName is matched without regard to case against List, ArrayList, Map and HashMap. An
     * empty list gives an empty string, which the caller's brackets turn into [], while a null obj
     * or any other type name gives {}.
     */
    public String getJsonStringFromMapList( Object obj , String getTypeName ) {
    	String			listJsonString						= "";
    	int				listObjSize							= 0;
    	boolean			isMapType							= false;
    	if( obj != null ) {
    		/**
    		 * TIP Check type
    		 */
			if( getTypeName.toUpperCase().equals( List.class.getSimpleName().toUpperCase() ) || getTypeName.toUpperCase().equals( ArrayList.class.getSimpleName().toUpperCase() ) ) {
				listObjSize					=	((List<?>)obj).size();
				if( listObjSize <= 0 ) {
					ToolPrint.error( "objSize is 0" );
					return	"";
				}
			} else if( getTypeName.toUpperCase().equals( Map.class.getSimpleName().toUpperCase() ) || getTypeName.toUpperCase().equals( HashMap.class.getSimpleName().toUpperCase() ) ) {
				// A map is handled as a single pass through the loop below.
				listObjSize					=	1;
			} else {
				ToolPrint.error( "Invalid Type (Only List or Map)" );
				return	"{}";
			}
    		/**
    		 * TIP loop for list size  
    		 */
    		Map		mapTmp	= new HashMap();
    		for( int idx = 0 ; idx < listObjSize ; idx++ ) {
				if( getTypeName.toUpperCase().equals( List.class.getSimpleName().toUpperCase() ) || getTypeName.toUpperCase().equals( ArrayList.class.getSimpleName().toUpperCase() ) ) {
	    			/**
	    			 * TIP Check sub type
	    			 */
					String					listTypeName			=	((List<?>)obj).get( idx ) == null ? "" : ((List<?>)obj).get( idx ).getClass().getSimpleName();
					// The match is on the exact simple name of the runtime class, so a HashMap
					// element is written as an object of its entries, while a LinkedHashMap
					// element goes through the getter walker instead.
					if( listTypeName.equals( Map.class.getSimpleName() ) || listTypeName.equals( HashMap.class.getSimpleName() ) ) {
						mapTmp			= (Map)((List<?>)obj).get( idx );
						isMapType		= true;
					} else {
						// The comma depends on the list position, so it goes between elements
						// whether each was written by this branch or by the map branch below.
						if( idx != 0 )
							listJsonString		+=	",";
						listJsonString		+=	getJsonStringFromVo( ((List<?>)obj).get( idx ) );
						isMapType		= false;
					}
				} else if( getTypeName.toUpperCase().equals( Map.class.getSimpleName().toUpperCase() ) || getTypeName.toUpperCase().equals( HashMap.class.getSimpleName().toUpperCase() ) ) {
					isMapType			= true;
					mapTmp				= (Map)obj;
				}
	    		/**
	    		 * TIP Pasing for map
	    		 */
				if( isMapType ) {
					Iterator	iterator		= mapTmp.keySet().iterator();
					int			tmpIdx			= 0;
			    	if( idx != 0 )
						listJsonString		+=	",";
					listJsonString			+=	"{";

					while( iterator.hasNext() ) {
				    	// Entries come out in the map's own key order; each key is cast to String,
				    	// so a map with keys of another type throws ClassCastException.
				    	String		key			= (String)iterator.next();
    					/**
    					 * TIP Check key name
    					 */
			    		if( key == null || "".equals( key ) || "NULL".equals( key.toUpperCase() ) ) {
			    			// A key that is null, empty or "null" in any case is skipped.
			    			continue;
						} else {
							// tmpIdx counts only the entries written in this map, because skipped
							// keys continue before the increment, so commas fall only between
							// written entries.
							if( tmpIdx != 0 )
								listJsonString		+=	",";
							/**
							 * TIP Check value is null
							 */
							if( mapTmp.get( key ) == null ) {
								// A null value is written as the string "null", e.g. {"a":null}
								// becomes {"a":"null"}, unlike the getter walker, which writes an
								// empty string.
								listJsonString	+=	genJsonKey( key );
					    		/**
					    		 * TIP Send null value
					    		 */
					    		listJsonString	+=	genJsonValue( "null" );
							} else {
								// Map values carry no declared type, so the runtime class picks
								// the branch here.
								String		setTypeName		= mapTmp.get( key ).getClass().getSimpleName().toUpperCase();
								listJsonString	= generateJsonStringfromMap( setTypeName , key , mapTmp , listJsonString );
							}
						}
						tmpIdx++;
					}
					listJsonString	+=	"}";
				}
    		}
    	} else {
    		ToolPrint.error( "Input obj is null" );
    		return	"{}";
    	}
    	
    	return	listJsonString;
	}
    
    /**
     * Appends the comma and key first, then the value; if the type matches no branch the text is
     * reset to jsonString, so the comma and key are dropped too and result[1] is false.
     */
    private String[] generateJsonStringObj( String typeName , String tmpMethodKey , Object retObject , String jsonString , int tmpIdx , boolean tmpFlag ) {
    	String[]		result		= new String[2];
    	String			tmpStr		= "";
    	
		if( tmpIdx != 0 ) {
			tmpStr		= jsonString + ",";
		} else {
			tmpStr		= jsonString;
		}
		tmpStr += genJsonKey( tmpMethodKey );
		
    	// Lists are wrapped in brackets here around the elements from getJsonStringFromMapList,
    	// e.g. an empty list gives [] and a list of two HashMaps gives [{...},{...}].
    	if( typeName.equals( List.class.getSimpleName().toUpperCase() ) || typeName.equals( ArrayList.class.getSimpleName().toUpperCase() ) ) {
    		/**
    		 * TIP Make ArrayList
    		 */
    		tmpStr				+=	"[";
    		/**
    		 * TIP make json string of content list 
    		 */
    		tmpStr				+=	getJsonStringFromMapList( (List)retObject , typeName );
    		
    		tmpStr				+=	"]";
    		result[1]			=	"true";
    		
    	} else if( typeName.equals( Map.class.getSimpleName().toUpperCase() ) || typeName.equals( HashMap.class.getSimpleName().toUpperCase() ) ) {
    		// No braces are added, because getJsonStringFromMapList already wraps a map's entries
    		// in {}.
    		tmpStr				+=	getJsonStringFromMapList( (Map)retObject , typeName );
    		result[1]			=	"true";
    	} else {
	    	// A method returning byte[] matches BYTE[] after uppercasing, and its bytes are
	    	// decoded as text with the platform default charset.
	    	if( typeName.toUpperCase().equals( Byte[].class.getSimpleName().toUpperCase() ) ) {
				tmpStr		+= genJsonValue( new String( (byte[])retObject , 0 , ((byte[])retObject).length ) );
				result[1]	= "true";
	    	} else if( typeName.equals( String.class.getSimpleName().toUpperCase() ) ) {
				tmpStr		+= genJsonValue( (String)retObject );
				result[1]	= "true";
			} else if( typeName.equals( Boolean.class.getSimpleName().toUpperCase() ) ) {
				// Booleans and numbers go through genJsonValue, so they appear as quoted strings,
				// e.g. true becomes "true" and 3 becomes "3".
				tmpStr		+= genJsonValue( ((Boolean)retObject).booleanValue() + "" );
				result[1]	= "true";
			} else if( typeName.equals( Short.class.getSimpleName().toUpperCase() ) ) {
				tmpStr		+= genJsonValue( ((Short)retObject).shortValue() + "" );
				result[1]	= "true";
			} else if( typeName.equals( Integer.class.getSimpleName().toUpperCase() ) || typeName.equals( "Int".toUpperCase() ) ) {
				tmpStr		+= genJsonValue( (Integer)retObject + "" );						
				result[1]	= "true";
			} else if( typeName.equals( Long.class.getSimpleName().toUpperCase() ) ) {
				tmpStr		+= genJsonValue( ((Long)retObject).longValue() + "" );
				result[1]	= "true";
			} else if( typeName.equals( Float.class.getSimpleName().toUpperCase() ) ) {
				tmpStr		+= genJsonValue( ((Float)retObject).floatValue() + "" );
				result[1]	= "true";
			} else if( typeName.equals( Double.class.getSimpleName().toUpperCase() ) ) {
				tmpStr		+= genJsonValue( ((Double)retObject).doubleValue() + "" );
				result[1]	= "true";
			} else {
				// Types such as char, Character, Date or a nested VO match no branch and are
				// dropped along with their key.
				tmpStr		= jsonString;
				result[1]	= "false";
			}
    	}
		
		result[0]		= tmpStr;
		
		return	result;
	}
	
	/**
	 * Appends one map entry's key and value to jsonStr and returns the longer text; unlike the
	 * getter helper it writes the key in every branch, falling back to an empty value.
	 */
	private String generateJsonStringfromMap( String typeName , String key , Map mapTmp , String jsonStr ) {
		String			result		= "";
		
		result		+= jsonStr;
		result		+= genJsonKey( key );
		
    	// Only runtime classes whose simple name is exactly List, ArrayList, Map or HashMap take
    	// the nested branches, so a LinkedList value ends in the error branch below with an empty
    	// string.
    	if( typeName.equals( List.class.getSimpleName().toUpperCase() ) || typeName.equals( ArrayList.class.getSimpleName().toUpperCase() ) ) {
    		/**
    		 * TIP Make ArrayList
    		 */
			result				+=	"[";
    		/**
    		 * TIP make json string of content list 
    		 */
			result				+=	getJsonStringFromMapList( (List)mapTmp.get( key ) , typeName );
    		
			result				+=	"]";

		/**
		 * TIP Map type
		 */
    	} else if( typeName.equals( Map.class.getSimpleName().toUpperCase() ) || typeName.equals( HashMap.class.getSimpleName().toUpperCase() ) ) {
			result				+=	getJsonStringFromMapList( (Map)mapTmp.get( key ) , typeName );
		} else if( typeName.equals( Map.class.getSimpleName().toUpperCase() ) || typeName.equals( HashMap.class.getSimpleName().toUpperCase() ) ) {
			result				+=	getJsonStringFromMapList( (Map)mapTmp.get( key ) , typeName );
		} else {
			/**
			 * TIP Check Vo
			 */
			if( typeName.equals( String.class.getSimpleName().toUpperCase() ) ) {
				result		+= genJsonValue( (String)mapTmp.get( key ) );
			} else if( typeName.equals( Boolean.class.getSimpleName().toUpperCase() ) ) {
				result		+= genJsonValue( ((Boolean)mapTmp.get( key )).booleanValue() + "" );
			} else if( typeName.equals( Short.class.getSimpleName().toUpperCase() ) ) {
				result		+= genJsonValue( ((Short)mapTmp.get( key )).shortValue() + "" );
			} else if( typeName.equals( Integer.class.getSimpleName().toUpperCase() ) || typeName.equals( "Int".toUpperCase() ) ) {
				result		+= genJsonValue( ((Integer)mapTmp.get( key )) + "" );
			} else if( typeName.equals( Long.class.getSimpleName().toUpperCase() ) ) {
				result		+= genJsonValue( ((Long)mapTmp.get( key )).longValue() + "" );
			} else if( typeName.equals( Float.class.getSimpleName().toUpperCase() ) ) {
				result		+= genJsonValue( ((Float)mapTmp.get( key )).floatValue() + "" );
			} else if( typeName.equals( Double.class.getSimpleName().toUpperCase() ) ) {
				result		+= genJsonValue( ((Double)mapTmp.get( key )).doubleValue() + "" );
			} else if( typeName.equals( Byte[].class.getSimpleName().toUpperCase() ) ) {
				result		+= genJsonValue( new String( (byte[])mapTmp.get( key ) , 0 , ((byte[])mapTmp.get( key )).length ) );
			} else if( typeName.toUpperCase().endsWith( "VO" ) ){
				// Any value whose class simple name ends in VO in any case, e.g. UserVo, is
				// written as a nested object through the getter walker.
				result			+= getJsonStringFromVo( mapTmp.get( key ) );
	    			
			} else {
				// Types that match no branch are logged as errors and get an empty value.
				ToolPrint.error( "Invalidation Type [" + typeName + "][" + String.class.getSimpleName().toUpperCase() + "]" );
				result		+= genJsonValue( "" );
			}
		}
 		
		return	result;
	}
	
	private String genJsonKey( String key ) {
		// json-simple escapes the key, so a quote or backslash in it still gives valid JSON, e.g.
		// a"b becomes "a\"b":.
		return	"\"" + JSONObject.escape( key ) + "\":";
	}
	
	private String genJsonValue( String value ) {
		// Every value, numbers and booleans included, is escaped and wrapped in quotes; the
		// callers in this class pass only non-null text, because null getter results and null map
		// values are handled before this is called.
		return	"\"" + ( value == null ? "\"\"" : JSONObject.escape( value ) ) + "\"";
	}
}
