/*
 * Serves as the base for the value classes. Its setJsonString copies JSON values into a subclass's
 * setters by reflection, and its toString lists every getter's result. Both look only at methods
 * declared by the runtime class itself, not at inherited ones, and both derive key names from
 * method names.
 */
package com.soldevia.k1.valu;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.json.simple.JSONObject;

public class ValuRoot implements Serializable {

    private static final long serialVersionUID = 4412091727457992832L;

    
    /**
     * Calls each declared setter with inJsonObj's value under the setter's derived key. A key
     * missing from the object yields null, so a String field that is absent from the JSON is
     * overwritten with null.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setJsonString (JSONObject inJsonObj) {
    	
        Class className = null;
        Class cls = this.getClass();

        String methodKey = "";
        String fieldKey = "";
        
        
        for (Method method : cls.getDeclaredMethods()) {
        	
        		methodKey = method.getName();
        		// Drops the three-letter prefix and lowercases the next letter: "setCmp_no" gives
        		// "cmp_no" and "getAds_no" gives "ads_no".
        		fieldKey = "" + methodKey.substring(3, 4).toLowerCase() + methodKey.substring(4);
	        		
	            if ("set".equals(methodKey.substring(0, 3)) && !"setJsonStringToVo".equals(methodKey) && !"toString".equals(methodKey)) {
	            	
	                // the setter's (last) parameter type; kept from earlier methods if it has none
	                for (Class<?> clz : method.getParameterTypes()) {
	                    className = clz;
	                }
	                
	                try {
		            Method m = cls.getDeclaredMethod(methodKey, className);
		           
		            // A Long where a String setter is expected throws IllegalArgumentException, which is
		            // swallowed here.
		            Object value = inJsonObj.get(fieldKey);
		            // json-simple parses integers as Long, so for int setters the number is
		            // narrowed with intValue(). For example, 7L becomes 7, and a value above
		            // Integer.MAX_VALUE wraps around.
		            if (value instanceof Number && className == int.class) {
		                value = ((Number) value).intValue();
		            }
		            // Any reflection or type failure is ignored, so a bad entry leaves only that
		            // field unchanged and the loop goes on with the remaining setters.
		            m.invoke(this, value);
	                } catch (Exception e) {
	                }
	            }
        }
    }


    
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public String toString () {
        
        StringBuffer stringBuffer = new StringBuffer ();
        
        Class cls = this.getClass();

        String methodKey = "";
        String fieldKey = "";
        

        // getDeclaredMethods returns methods in no particular order, so the order of output lines
        // can differ between runs or JVMs.
        for (Method method : cls.getDeclaredMethods()) {
        	
        		methodKey = method.getName();
        		fieldKey = "" + methodKey.substring(3, 4).toLowerCase() + methodKey.substring(4);
	        	
	            if ("get".equals(methodKey.substring(0, 3))) {
	            	
	                try {
			        Method m = cls.getDeclaredMethod(methodKey, new Class[0]);
			           
			        Object resultInvoke = m.invoke(this, new Object[0]);
			           
			        // Writes one line per getter in the form "fieldKey:value", and a null result
			        // prints as "null".
			        stringBuffer.append("" + fieldKey).append (":").append ((resultInvoke + "")).append ("\n");		// 출력된 결과 보여주기.
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
        }

        return stringBuffer.toString ();
    }
    
}
