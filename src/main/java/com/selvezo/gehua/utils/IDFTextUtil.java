/*
 * Decides whether a value counts as empty. A value is empty when it is null, equals the empty
 * string, or is a Map, List or Set with no entries. The main method prints that result for a range
 * of arrays, collections and strings.
 */
package com.selvezo.gehua.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;

public class IDFTextUtil
{
	/**
	 * 判断类型是否为空 类型 ： String , List , Map , Set
	 * 
	 * @param o
	 *            object
	 * @return IsNull
	 */
	public static boolean isNull(Object o)
	{
		boolean result = true;
		// For a String only the empty string matches here, so a string such as " a " is not
		// trimmed and counts as non-empty.
		if (o == null || o.equals("") )
		{
			result = true;
		}
		else
		{
			result = false;
			// Only Map, List and Set are checked by size. Every other type, such as arrays or
			// iterators, falls through with false even when it holds nothing.
			if (o instanceof Map<?, ?>)
			{
				Map<?, ?> m = (Map<?, ?>) o;
				if (m.size() < 1)
				{
					result = true;
				}
			}
			else if (o instanceof List<?>)
			{
				List<?> l = (List<?>) o;
				if (l.size() < 1)
				{
					result = true;
				}
			}
			else if (o instanceof Set<?>)
			{
				Set<?> s = (Set<?>) o;
				if (s.size() < 1)
				{
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Prints the result for each sample value. Allocated arrays such as byte[10] or the
	 * multi-dimensional ones print false because arrays are not collections. Empty Vector,
	 * Hashtable, TreeSet and the other collections print true because they implement List, Map or
	 * Set.
	 */
	public static void main(String[] args) throws Exception
	{
		String str = " a ";
		System.out.println("String str = " + IDFTextUtil.isNull(str));
		
		char ch[][] = (char[][]) Array.newInstance(char.class, new int[] {10, 10});
		System.out.println("char ch[]= " + IDFTextUtil.isNull(ch));
		
		byte be[] = new byte[10];
		System.out.println("byte be[]= " + IDFTextUtil.isNull(be));
		
		float ft[] = new float[10];
		System.out.println("float ft[]= " + IDFTextUtil.isNull(ft));
		
		double ad[] = new double[10];
		System.out.println("double ad[]= " + IDFTextUtil.isNull(ad));
		
		int ai[][][] = (int[][][]) Array.newInstance(int.class, new int[] {10, 10, 10});
		System.out.println("int ai[]= " + IDFTextUtil.isNull(ai));
		
		Object ob = null;
		System.out.println("Object= " + IDFTextUtil.isNull(ob));
		
		String a[] = null;
		System.out.println("String a []= " + IDFTextUtil.isNull(a));
		
		List aa = new ArrayList();
		System.out.println("List= " + IDFTextUtil.isNull(aa));
		
		ArrayList aaa = new ArrayList();
		System.out.println("ArrayList= " + IDFTextUtil.isNull(aaa));
		
		Map map = new HashMap();
		System.out.println("HashMap= " + IDFTextUtil.isNull(map));
		
		String a2[][][][] = (String[][][][]) Array.newInstance(String.class, new int[] {10, 10, 10, 20});
		System.out.println("String a2 [][][][]= " + IDFTextUtil.isNull(a2));
		
		HashMap map2 = new HashMap();
		System.out.println("HashMap= " + IDFTextUtil.isNull(map2));
		
		Vector keys = new Vector();
		System.out.println("Vector= " + IDFTextUtil.isNull(keys));
		
		Hashtable ht = new Hashtable();
		System.out.println("Hashtable= " + IDFTextUtil.isNull(ht));
		
		LinkedList lt = new LinkedList();
		System.out.println("LinkedList= " + IDFTextUtil.isNull(lt));
		
		TreeSet tt = new TreeSet();
		System.out.println("TreeSet= " + IDFTextUtil.isNull(tt));
		
		Set ss = new TreeSet();
		System.out.println("TreeSet= " + IDFTextUtil.isNull(ss));
		
		Iterator it = new ArrayList().iterator();
		// An Iterator is none of the checked types, so even an exhausted one prints false.
		System.out.println("Iterator= " + IDFTextUtil.isNull(it));
		
		LinkedHashMap llp = new LinkedHashMap();
		System.out.println("LinkedHashMap= " + IDFTextUtil.isNull(llp));
		
		LinkedHashSet llt = new LinkedHashSet();
		System.out.println("LinkedHashSet= " + IDFTextUtil.isNull(llt));
		
		WeakHashMap wp = new WeakHashMap();
		System.out.println("WeakHashMap= " + IDFTextUtil.isNull(wp));
		
		String sra = "'',a,b,c";
		System.out.println(sra.split(",")[0]);
		// The first element of the split is the two-character text '' rather than an empty string,
		// so it prints false.
		System.out.println("sra= " + IDFTextUtil.isNull(sra.split(",")[0]));
		
		SortedMap m = new TreeMap();
		System.out.println("SortedMap= " + IDFTextUtil.isNull(m));
	}
}
