/*
 * Holds a raw item list for list views: the add methods append to it and refresh attached views,
 * while count, item lookup and the remove methods read or change the same list object that
 * getDatas returns.
 */
package com.selvezo.gehua.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selvezo.gehua.utils.IDFTextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonAdapter extends BaseAdapter {
	
	/**
	 * Shared with subclasses and with callers of getDatas, so any change they make to it shows up
	 * in getCount.
	 */
	protected ArrayList datas = new ArrayList();
	/**
	 * Set to true by either add method, even when addNewDatas receives null; nothing in this class
	 * resets it.
	 */
	public boolean isFreshed = false;

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}
	@Override
	public Object getItem(int position) {
		return !IDFTextUtil.isNull(datas) ? datas.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return null;
	}

	public void addNewDatas(List addDatas) {
		isFreshed = true;
		if (addDatas != null) {
			Iterator iter = addDatas.iterator();
			while (iter.hasNext()) {
				datas.add(iter.next());
			}
			this.notifyDataSetChanged();
		}
	}
	
	public void addNewData(List addDatas) {
		isFreshed = true;
		Iterator iter = addDatas.iterator();
		while (iter.hasNext()) {
			datas.add(iter.next());
		}
		this.notifyDataSetChanged();
	}

	/**
	 * @description 删去所有Adapter里的数据
	 */
	public void removeAllDatas() {
		if (!IDFTextUtil.isNull(datas)) {
			datas.clear();
		}
	}

	public void remove(Object object) {
		if (!IDFTextUtil.isNull(datas)) {
			datas.remove(object);
		}
	}
	
	/**
	 * Bounds-checked read: with three items, position 3 or -1 returns null instead of throwing.
	 */
	public Object getItemData(int position) {
		return (position < 0 || position >= getCount()) ? null : datas.get(position);
	}	
	
	public ArrayList getDatas() {
		return datas;
	}
}
