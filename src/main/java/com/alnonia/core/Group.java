/*
 * A named set of key/value fields that renders itself as a query-string fragment. Fields are
 * registered with addField, which sets the default value, maximum length and encoding flag.
 * setValue then fills them and rejects keys that were never registered. toString writes
 * "key=value&" for each field whose value is not "-", prefixed by the group name when the group is
 * not public. Equality and hashing use only the name.
 */
package com.alnonia.core;

import java.util.Hashtable;
import java.util.Map;

public class Group {

	private String name;
	private boolean isPublic;
	/**
	 * Hashtable iteration order is not insertion order, so the order of pairs in toString can
	 * differ from the order the fields were added.
	 */
	private Map<String, Field> fields = new Hashtable<String, Field>();
	
	/**
	 * isPublic is unboxed here, so passing null throws NullPointerException.
	 */
	public Group(String name, Boolean isPublic){
		this.name = name;
		this.isPublic = isPublic;
	}
	
	public String getName() {
		return name;
	}

	public boolean isPublic() {
		return isPublic;
	}
	
	public Map<String, Field> getFields(){
		return fields;
	}

	public void setFields(Map<String, Field> fields) {
		this.fields = fields;
	}
	
	/**
	 * Adding a key that already exists replaces its Field and drops any value already set on it.
	 */
	public void addField(String key, String defaultValue, int maxLength,boolean isEncoded) throws NullParameterException{
		if(BasicHelper.isNullOrEmpty(key))
			throw new NullParameterException("key is null");

		Field field = new Field();
		field.setKey(key);
		field.setDefaultValue(defaultValue);
		field.setMaxLength(maxLength);
		field.setEncoded(isEncoded);
		fields.put(key, field);
	}
	
	public void addField(String key, String defaultValue, int maxLength) throws NullParameterException{
		addField(key, defaultValue, maxLength, true);
	}
	
	public void addField(String key, String defaultValue) throws NullParameterException{
		// The shorter overloads default to maxLength 32, encoded true and default value "-".
		addField(key, defaultValue, 32);
	}
	
	public void addField(String key) throws NullParameterException{
		addField(key, "-");
	}
	
	/**
	 * 设置字段value
	 * @param key 字段name
	 * @param value 值
	 * @throws NullParameterException 
	 */
	public void setValue(String key, String value) throws NullParameterException{
		Field valueStru = fields.get(key);
		if(valueStru == null)
			throw new NullParameterException("key-value is null");
		valueStru.setValue(value);
	}
	
	/**
	 * 设置字段value
	 * @param key 字段name
	 * @param value 值
	 * @throws NullParameterException 
	 */
	public void setValue(String key, int value) throws NullParameterException{
		// value + "" gives decimal text; for example, 42 becomes "42".
		this.setValue(key, value + "");
	}
	
	public Field getField(String key){
		return fields.get(key);
	}
	
	 /// <summary> 
    /// 转换为指定格式的字符串
    /// </summary>
	@Override
	public String toString() {
		
		String str = "";
		// Returns an empty string when the group has no fields.
		if(fields != null && !fields.isEmpty())
		{
			StringBuffer sb = new StringBuffer();
			if(!isPublic){
				sb.append("gscm")
				  .append("=")
				  .append(name)
				  .append("&");
			}
			for (Map.Entry<String, Field> entry : fields.entrySet()) 
			{
				// Tests the field's current value against "-". For example, fields a="1" and b="-"
				// in non-public group g render as "gscm=g&a=1&".
				if (!"-".equals(entry.getValue().getValue())) 
				{
					sb.append(String.format("%s=%s&", entry.getValue().getKey(), entry.getValue().getValue()));
				}
			}
			
			str = sb.toString();
		}
		
		return str;
	}
	
	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Group group = (Group) o;

        // Two groups with null names are equal, matching hashCode's 0 for a null name.
        if (name != null ? !name.equals(group.name) : group.name != null) return false;

        return true;
    }
	
	@Override
	public int hashCode() {
	    return name != null ? name.hashCode() : 0;
	}
}
