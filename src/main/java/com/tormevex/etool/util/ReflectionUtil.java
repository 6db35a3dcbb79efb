/*
 * Converts between maps, org.json objects and plain beans, and flattens beans into URL-encoded
 * request parameters. mapToBean round-trips a map through the shared Gson instance from
 * GsonHolder. jsonToMap and jsonToBean instead use reflection on public setters, matching each
 * setX to a JSON key x. toNameValuePairs and toQueryString read public getters the same way. Most
 * failures are logged through AppLog and yield null or a partial result; jsonToBean's
 * instantiation errors propagate instead.
 */
package com.tormevex.etool.util;

import com.tormevex.etool.GsonHolder;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReflectionUtil {

	/**
	 * 将Map内容包装为Bean
	 * 
	 * @param beanObj
	 * @param map
	 * @return
	 */
	public static Object mapToBean(Class beanObj, Map map) {
		String json = "";
		Object obj = null;
		try {
			// Serialising and re-parsing lets Gson match keys to fields by name and convert nested
			// maps and lists; any failure returns null.
			json = GsonHolder.getInstance().getGson().toJson(map);
			obj = GsonHolder.getInstance().getGson().fromJson(json, beanObj);

		} catch (Exception e) {
			AppLog.error("ReflectionUtil", e);
		}

		return obj;
	}
	
	/**
	 * 将List<map>转换为List<javaBean> 
	 * @param beanObj
	 * @return
	 */
	public static List mapToBeanList(Class beanObj,Map map){
		List beanList = new ArrayList();
		try{
			// Only the list under the key "datas" is converted. A non-Map element throws
			// ClassCastException, which ends the loop and keeps the beans built so far.
			Object mapList = map.get("datas");
			if (mapList instanceof List) {
				List list = (List) mapList;
				for (Object obj : list) {
					Map m = (Map) obj;
					beanList.add(mapToBean(beanObj, m));
				}
			}
		}catch(Exception e){
			AppLog.error(e.getMessage(),e);
		}
		return beanList;
	}
	
	/**
	 * 将json的数据转化为Bean和Map
	 * 
	 * @param beanObj
	 * @param json
	 * @return
	 */
	public static Map jsonToMap(Class beanObj,JSONObject json) {

		Map map = new HashMap();
		if (json != null) {
			try {
				Iterator<String> nameItr = json.keys();
				while (nameItr.hasNext()) {
					String name = nameItr.next();
					Object value = json.get(name);
					// Only Long, Integer and String values are copied; booleans, doubles, nested
					// objects and other arrays are dropped.
					if (value instanceof Long) {
						map.put(name, value);
					} else if (value instanceof Integer) {
						map.put(name, value);
					} else if (value instanceof String) {
						map.put(name, value);
					}
					// 如果属性值为List，则list中可能为对象。
					if ("datas".equalsIgnoreCase(name) && value instanceof JSONArray) {
						JSONArray jsonList = (JSONArray) value;
						List listobj = new ArrayList();
						for (int i = 0; i < jsonList.length(); i++) {
							Object o = jsonList.get(i);
							if (o instanceof JSONObject) {
								listobj.add(jsonToBean(beanObj, (JSONObject) o));
							} else {
								listobj.add(o);
							}
						}
						map.put("datas", listobj);
					}
					if ("headdatas".equalsIgnoreCase(name) && value instanceof JSONArray) {
						JSONArray jsonList = (JSONArray) value;
						List listobj = new ArrayList();
						for (int i = 0; i < jsonList.length(); i++) {
							Object o = jsonList.get(i);
							if (o instanceof JSONObject) {
								listobj.add(jsonToBean(beanObj, (JSONObject) o));
							} else {
								listobj.add(o);
							}
						}
						map.put("headdatas", listobj);
					}
				}
			} catch (Exception e) {
				// An exception, such as a failed jsonToBean instantiation, ends the walk and
				// returns the keys handled so far.
				AppLog.error(e.getMessage(),e);
			}
		}

		return map;

	}

	public static Object jsonToBean(Class beanObj, JSONObject json)
			throws IllegalAccessException, InstantiationException {

		// Needs an accessible no-argument constructor; its exceptions propagate to the caller,
		// unlike failures while setting values.
		Object obj = beanObj.newInstance();

		Iterator<String> nameItr = json.keys();
		Method[] methods = beanObj.getMethods();
		try {
			for (Method method : methods) {
				String methodName = method.getName();
				if (methodName.startsWith("set")) {
					// Derives the JSON key from the setter name, so setUserName reads userName.
					// isNull is true for missing keys as well as JSON null, so those setters are
					// skipped.
					String fieldName = methodName.substring(3, 4).toLowerCase()
							+ methodName.substring(4);
					if (!json.isNull(fieldName)) {
						Object value = json.get(fieldName);

						if (value != null) {
							Class[] classes = method.getParameterTypes();
							if (classes != null && classes.length == 1) {
								// Any parameter type that accepts a Long (Long, Number, Object)
								// gets Long.parseLong of the value's text, so "42" and 42 both
								// give 42L. Primitive parameters are not matched and get the raw
								// value.
								if (classes[0].isAssignableFrom(Long.class)) {
									value = Long.parseLong(String.valueOf(value));
								}else if( classes[0].isAssignableFrom(Integer.class)){
									value = Integer.parseInt(String.valueOf(value));
								}
								method.invoke(obj, value);
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			// The first failing setter ends the loop, and the partly filled object is still
			// returned.
			AppLog.error("ReflectionUtil",e);
		} 

		return obj;
	}

	/**
	 * 将javaBean转换为NameValuePair
	 * 
	 * @param obj
	 * @return
	 */
	public static List toNameValuePairs(Object obj) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

		Class clazz = obj.getClass();
		Method[] methods = clazz.getMethods();
		try {
			for (Method method : methods) {
				String methodName = method.getName();
				if (methodName.startsWith("get")) {
					String fieldName = methodName.substring(3, 4).toLowerCase()
							+ methodName.substring(4);
					// getMethods includes inherited getters such as getClass, and its order is not
					// guaranteed, so pair order can vary.
					Object value = method.invoke(obj, null);
					// 去掉值为Class的属性 && 空属性
					if (value == null || value instanceof Class) {
						continue;
					}
					// Values are URL-encoded as UTF-8 but names are not. Example: getCity
					// returning "a b" gives the pair city=a+b.
					pairs.add(new BasicNameValuePair(fieldName, URLEncoder.encode(String.valueOf(value), "utf-8")));
				}
			}
		} catch (Exception e) {

			AppLog.error("ReflectionUtil", e);
		}

		return pairs;

	}
	
	
	public static String toQueryString(Object obj){
		StringBuilder builder = new StringBuilder("");
		Class clazz = obj.getClass();
		Method[] methods = clazz.getMethods();
		try {
			for (Method method : methods) {
				String methodName = method.getName();
				if (methodName.startsWith("get")) {
					String fieldName = methodName.substring(3, 4).toLowerCase()+ methodName.substring(4);
					Object value = method.invoke(obj, null);
					// 去掉值为Class的属性 && 空属性
					if (value == null || value instanceof Class) {
						continue;
					}
					// Each pair ends with '&', so a non-empty result carries a trailing ampersand,
					// as in x=1&y=2&. An object with no non-null getter values gives an empty
					// string.
					builder.append(fieldName).append("=").append(URLEncoder.encode(String.valueOf(value), "utf-8")).append("&");
				}
			}
		} catch (Exception e) {

			AppLog.error("ReflectionUtil", e);
		}
		return builder.toString();
	}

}
