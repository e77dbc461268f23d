/*
 * Runs a chain of reflective steps described by a JSON request and returns their simple results as
 * a JSON string. doByRelect handles steps i1..iN in order. Each step reads a field, calls a
 * constructor or calls a method. Any non-null result is stored in pointerMap under its step key,
 * so later steps can use it as a receiver or an argument. getParamsArray builds the parameter-type
 * and value arrays for a step, reading pointerMap for pointer arguments, so a step may refer only
 * to earlier keys.
 */
package org.cocos2dx.javascript;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class ReflectUtil {
    /**
     * Holds the results of the current request, keyed by step name such as "i1". It is cleared at
     * the start of every doByRelect, so pointers never carry over between requests.
     */
    private static HashMap<String, Object> pointerMap = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public static String doByRelect(String info){
        JSONObject retJson = new JSONObject();
        String ret = null;

        try {
            retJson.put("success", 0);
            pointerMap.clear();

            JSONObject _info = new JSONObject(info);
            // A missing invokeCount reads as 0 and takes the "invokeCount error" branch.
            int invokeCount = _info.optInt("invokeCount");

            if(invokeCount > 0) {
                for(int i=0;i<invokeCount;i++) {
                    String invokeFlag = "i"+(i+1);

                    JSONObject invoke = _info.getJSONObject(invokeFlag);
                    String methodString = invoke.optString("method");

                    String className = invoke.optString("class");
                    Class clazz = Class.forName(className);

                    String pointer = invoke.optString("pointer");
                    String propertyString = invoke.optString("property");
                    int paramsCount = invoke.optInt("paramsCount");

                    Class[] paramsClass = null;
                    Object[] paramsObject = null;
                    // With paramsCount 0 both arrays stay null, which the reflection lookups and
                    // calls below treat as no parameters.
                    if(paramsCount > 0){
                        HashMap<String,Object[]> paramsMap = getParamsArray(invoke,paramsCount);

                        if(paramsMap != null){
                            paramsClass = (Class[]) paramsMap.get("class");
                            paramsObject = paramsMap.get("object");
                        } else{
                            throw new IllegalArgumentException(invokeFlag+": bad argument");
                        }
                    }

                    // 执行获取值
                    Object retObject = null;
                    // A non-empty property means a field read, and method is then ignored.
                    if(!"".equals(propertyString)){

                        Field field = null;
                        // Walks up from the named class until a declared field matches, so
                        // inherited private fields are found. clazz ends at the declaring class,
                        // or at null if nothing matched; then setAccessible throws and the outer
                        // catch returns success 0.
                        while (clazz != null) {
                            try {
                                field = clazz.getDeclaredField(propertyString);
                            } catch (Exception e) {
                                clazz = clazz.getSuperclass();
                                continue;
                            }
                            break;
                        }

                        field.setAccessible(true);
                        // An empty pointer reads a static field; otherwise an earlier step's
                        // object is the receiver.
                        if("".equals(pointer)){
                            retObject = field.get(null);
                        } else{
                            retObject = field.get(pointerMap.get(pointer));
                        }

                    } else{

                        if("new".equals(methodString)){
                            // Unlike fields and methods, the constructor is looked up only on the
                            // named class, not on its superclasses.
                            Constructor constructor = clazz.getDeclaredConstructor(paramsClass);
                            constructor.setAccessible(true);
                            retObject = constructor.newInstance(paramsObject);

                        } else{
                            Method method = null;
                            // Uses the same superclass walk as for fields, matching the name and
                            // the exact parameter classes from getParamsArray.
                            while (clazz != null) {
                                try {
                                    method = clazz.getDeclaredMethod(methodString, paramsClass);
                                } catch (Exception e) {
                                    clazz = clazz.getSuperclass();
                                    continue;
                                }
                                break;
                            }

                            method.setAccessible(true);
                            if(!"".equals(pointer)){
                                retObject = method.invoke(pointerMap.get(pointer),paramsObject);
                            } else{
                                retObject = method.invoke(null,paramsObject);
                            }
                        }

                    }

                    // 处理返回值
                    if(retObject instanceof String){
                        // Only String, Integer, Boolean and Double results reach the reply. Other
                        // objects, such as a Long or an instance, are only kept in pointerMap.
                        retJson.put(invokeFlag, (String)retObject);
                    } else if(retObject instanceof Integer){
                        retJson.put(invokeFlag, (Integer)retObject);
                    } else if(retObject instanceof Boolean){
                        retJson.put(invokeFlag, (Boolean)retObject);
                    } else if(retObject instanceof Double){
                        retJson.put(invokeFlag, (Double)retObject);
                    }

                    // A null result leaves the key unset, so a later pointer to it yields null.
                    if(retObject != null) {
                        pointerMap.put(invokeFlag, retObject);
                    }

                    SDKTools.sdkLog(invokeFlag+":"+retObject);
                }

                retJson.put("success", 1);

            } else{
                retJson.put("msg", "invokeCount error");
                ret = retJson.toString();
                return ret;
            }

        } catch (Exception e) {
            // The exception is swallowed so the caller always gets a JSON string back.
            e.printStackTrace();
        }

        ret = retJson.toString();
        SDKTools.sdkLog("retJson:"+ret);
        return ret;
    }

    /**
     * Each argK needs a "type" and a "class" that Class.forName can load, even for primitive
     * types, because the type branch overrides the class only afterwards. Returns "class" and
     * "object" arrays of length paramsCount, or null if any entry fails.
     */
    public static HashMap<String, Object[]> getParamsArray(JSONObject info, int paramsCount){
        HashMap<String,Object[]> retMap = null;

        try {
            Class[] paramsClass = new Class[paramsCount];
            Object[] paramsObject = new Object[paramsCount];

            for(int i=0;i<paramsCount;i++) {
                JSONObject params = info.getJSONObject("arg"+(i+1));
                paramsClass[i] = Class.forName(params.optString("class"));

                String type = params.getString("type");
                // No branch below matches "pointer", so the earlier step's result stays unless
                // forceType replaces the type.
                if ("pointer".equals(type)) {
                    paramsObject[i] = pointerMap.get(params.optString("value"));
                }

                String forceType = params.optString("forceType");
                if (!"".equals(forceType)) {
                    type = forceType;
                }

                // Lower-case types declare primitive parameter classes and capitalised ones
                // declare boxed classes, which picks the matching overload; the value is boxed
                // either way. Missing values read as "", 0, false or NaN, and an unknown type
                // leaves the value null.
                if("string".equals(type)){
                    paramsObject[i] = params.optString("value");
                } else if("int".equals(type)){
                    paramsObject[i] = params.optInt("value");
                    paramsClass[i] = int.class;
                } else if("Integer".equals(type)){
                    paramsObject[i] = params.optInt("value");
                    paramsClass[i] = Integer.class;
                } else if("boolean".equals(type)){
                    paramsObject[i] = params.optBoolean("value");
                    paramsClass[i] = boolean.class;
                } else if("Boolean".equals(type)){
                    paramsObject[i] = params.optBoolean("value");
                    paramsClass[i] = Boolean.class;
                } else if("double".equals(type)){
                    paramsObject[i] = params.optDouble("value");
                    paramsClass[i] = double.class;
                } else if("Double".equals(type)){
                    paramsObject[i] = params.optDouble("value");
                    paramsClass[i] = Double.class;
                }
            }

            retMap = new HashMap<String, Object[]>();
            retMap.put("class", paramsClass);
            retMap.put("object", paramsObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retMap;
    }
}
