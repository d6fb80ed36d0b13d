/*
 * Registry of groups and builder of the final payload string. Groups live in one static map keyed
 * by name. buildSendString concatenates the fragment of every public group, then the fragment of
 * the requested group, then "sn=" and the next sequence number.
 */
package com.alnonia.core;

import java.util.HashMap;
import java.util.Map;

public class GroupManager {

    /**
     * Shared static registry, so all GroupManager instances and AlnoniaUtility see the same
     * groups.
     */
    public static Map<String, Group> keyGroupMap = new HashMap<String, Group>();
    
    /**
     * For a name already registered, the stored group is returned and isPublic is ignored, so the
     * first registration fixes its visibility.
     */
    public static Group addGroup(String groupName, boolean isPublic) throws NullPointerException {
    	Group group = null;
    	if (BasicHelper.isNullOrEmpty(groupName))
            throw new NullPointerException("group name is null");
    	
    	if (keyGroupMap.containsKey(groupName)) {
    		group = keyGroupMap.get(groupName);
    	} else {
    		group =  new Group(groupName, isPublic);
    		keyGroupMap.put(groupName, group);
    	}
    	
    	return group;
    }
    
    public static Group addGroup(String groupName) throws NullPointerException {
    	return addGroup(groupName, false);
    }
    
    /**
     * Unlike the static overloads, this replaces any group already stored under the same name.
     */
    public void addGroup(Group group) {
        keyGroupMap.put(group.getName(), group);
    }

    /**
     * Returns null for a name that was never registered.
     */
    public static Group getGroup(String groupName) throws NullPointerException {
    	
    	if (BasicHelper.isNullOrEmpty(groupName))
            throw new NullPointerException("group name is null");
    	
    	Group group = null;
    	if (keyGroupMap.containsKey(groupName) ) 
    	{
    		group = keyGroupMap.get(groupName);
    	}
        
    	return group;
    }
    
   public static String buildSendString(String groupName) {
        String result = null;
        try
        {
        	StringBuffer publicGroupstringBuffer = new StringBuffer();
        	// Any exception, including the NullPointerException for an empty or unknown name, is
        	// swallowed, and the method then returns null.
        	String specifiedGroup = getGroup(groupName).toString();
        	for (Map.Entry<String, Group> entry : keyGroupMap.entrySet()) 
        	{
        		if (entry.getValue().isPublic()) 
        		{
        			publicGroupstringBuffer.append(entry.getValue().toString());
        		}
        	}
        	
        	// Example: public group p rendering "x=1&" and non-public group g with a=2 give
        	// "x=1&gscm=g&a=2&sn=1".
        	result = publicGroupstringBuffer.toString() + specifiedGroup + "sn="
        			  + SnGenerator.getNextNumber();
        }
        catch (Exception ex)
        {
        }
        
        return result;
    }
}
