/*
 * Base for outgoing request entities, driven by class annotations and reflection. Constructing a
 * subclass that carries both @Action and @CorrespondingResponse registers its response class in
 * ALL_REQUEST_CLASS under the action id, so the reply can later be matched by id. toJSONObject
 * walks the concrete class's @JSONField fields to build the JSON, while getInterface, getAction
 * and getBaseUrl read the class annotations to locate the endpoint. Building a request from JSON
 * throws.
 */
package com.dalbevio.merchant.entity.request;

import com.dalbevio.merchant.entity.AbstractEntity;
import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.IBaseEntity;
import com.dalbevio.merchant.entity.Interface;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.volleywrapper.PropertyHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestEntity extends AbstractEntity {
        /**
         * The interface name that routes a request to the user service base URL in getBaseUrl;
         * every other name uses the app service.
         */
        public static final String INTERFACE_VERSION = "version";// version Interface for version request.

        public BaseRequestEntity() {
                CorrespondingResponse correspondingResponse = getClass().getAnnotation(CorrespondingResponse.class);
                Action action = getClass().getAnnotation(Action.class);
                
                // The request id is the action without its .do suffix.
                if (null != correspondingResponse && null != action) {
                        // Every ".do" is removed, e.g. action "login.do" registers id "login";
                        // CommonRequestHeader.create strips the same suffix, so header ids match
                        // these keys. getAction is virtual, so a subclass override decides the id
                        // even though this runs during construction.
                        ALL_REQUEST_CLASS.putCorrespondingResonseClass(getAction().replace(".do", ""),
                                        correspondingResponse.responseClass());
                }
        }
        
        @Override
        public JSONObject toJSONObject() {
                JSONObject jsonObject = new JSONObject();

                // getDeclaredFields covers only fields declared on the runtime class itself, so
                // @JSONField fields inherited from a superclass are not serialized.
                Field[] fields = getClass().getDeclaredFields();

                for (Field field : fields) {
                        try {
                                JSONField jsonField = field.getAnnotation(JSONField.class);
                                if (jsonField == null) {
                                        continue;
                                } else {
                                        // Needed because the annotated fields are private.
                                        field.setAccessible(true);
                                        String fieldKey = jsonField.key();
                                        Class<?> fieldClass=field.getType();
                                        // Matches only fields declared exactly as ArrayList; a
                                        // field typed List or LinkedList falls through to the last
                                        // branch and is put as is.
                                        if(ArrayList.class.equals(fieldClass)){
                                        	JSONArray jsonArray = new JSONArray();
                                        	// A null list is left out, as other null values are.
                                        	ArrayList<?> fieldValue= (ArrayList<?>) field.get(this);
                                        	if (fieldValue == null) {
                                        		continue;
                                        	}
                                        	Type fieldType = field.getGenericType();
                                        	String genericTypeName = fieldType.toString();
                                        	// element class name between the generic brackets
                                        	String elementClassName = genericTypeName.substring(genericTypeName
                                        			.indexOf('<') + 1, genericTypeName.indexOf('>'));
                                        	Class<?> elementClass=Class.forName(elementClassName);
                                        	// Entity elements become nested JSON objects; any
                                        	// other element goes into the array unchanged.
                                        	if(IBaseEntity.class.isAssignableFrom(elementClass)){
                                        		 for(int i=0;i<fieldValue.size();i++){
                                        			 IBaseEntity baseEntity=(IBaseEntity) fieldValue.get(i);
                                        			 jsonArray.put(baseEntity.toJSONObject());
                                        		 }
                                        	}
                                        	else{
                                        		 for(int i=0;i<fieldValue.size();i++){
                                        			 jsonArray.put(fieldValue.get(i));
                                        		 }
                                        	}
                                        	jsonObject.put(fieldKey, jsonArray);
                                        }else if (IBaseEntity.class.isAssignableFrom(fieldClass)) {
                                             // Nested entities, such as CommonRequest's head and
                                             // body, serialize through their own toJSONObject.
                                             IBaseEntity fieldValue= (IBaseEntity) field.get(this);
                                             // A null nested entity is left out, as other null
                                             // values are.
                                             if (fieldValue == null) {
                                                     continue;
                                             }
                                             JSONObject object = fieldValue.toJSONObject();
                                             jsonObject.put(fieldKey, object);
                                        } else if(String.class.equals(fieldClass) && field.get(this) == null) {
                                        	jsonObject.put(fieldKey, "");
                                        }else {
                                        	// Other values go in unchanged; org.json's put removes
                                        	// the key for a null value, so null numbers and
                                        	// objects are omitted.
                                        	jsonObject.put(fieldKey, field.get(this));
                                        }
                                }
                        } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                        } catch (JSONException e) {
                                e.printStackTrace();
                        } catch (IllegalAccessException e) {
                                e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                        }
                }

                return jsonObject;
        }

        /**
         * Requests only go out; NobodyRequest overrides this with a no-op.
         */
        @Override
        public void fromJSONObject(JSONObject src) {
                throw new RuntimeException("Request entity should NOT be generate from json object!!!");
        }

        public String getInterface() {
                Interface ifaceAnnotation = getClass().getAnnotation(Interface.class);
                String retString;
                if ((null != ifaceAnnotation) && !"".equals(ifaceAnnotation.path())) {
                        retString = ifaceAnnotation.path();
                } else {
                        String packageName = getClass().getPackage().getName();
                        retString = packageName.substring(packageName.lastIndexOf(".") + 1);
                }
                return retString;
        }

        public String getAction() {
                Action actionAnnotation = getClass().getAnnotation(Action.class);
                return null != actionAnnotation ? actionAnnotation.action() : "";
        }
        
        /**
         * Picks the user service base URL only when the interface name equals "version", otherwise
         * the app service base URL.
         */
        public String getBaseUrl() {
                String retBaseUrl = INTERFACE_VERSION.equals(getInterface()) ? PropertyHelper.getUserServiceBaseUrl() : PropertyHelper
                                .getAppServiceBaseUrl();
                return retBaseUrl;
        }
}
