/*
 * Keeps a single, process-wide registry of plugins grouped by the category string each plugin
 * reports. Callers look plugins up by category and type name, and the activity's lifecycle and
 * result callbacks are passed on to every registered plugin.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ZalreNixComponents {
	/**
	 * Created eagerly, so getInstance always returns this one object.
	 */
	private final static ZalreNixComponents mInstance = new ZalreNixComponents();
	
	/**
	 * Maps each category to its plugins in the order they were added.
	 */
	private HashMap<String, ArrayList<ZalreNixPlugin>> mPlugins = new HashMap<String, ArrayList<ZalreNixPlugin>>();
	/**
	 * One shared list returned for every unknown category, so each of those callers gets the same
	 * instance.
	 */
	private ArrayList<ZalreNixPlugin> mEmptyList = new ArrayList<ZalreNixPlugin>();

	private ZalreNixComponents(){
	}

	public static ZalreNixComponents getInstance(){
		return mInstance;
	}

	/**
	 * Duplicates are not checked, so a plugin added twice appears twice in its category.
	 */
	public void addComponent(ZalreNixPlugin pPlugin){
		ArrayList<ZalreNixPlugin> array = mPlugins.get(pPlugin.getCategory());
		if(array == null){
			array = new ArrayList<ZalreNixPlugin>();
		}
		array.add(pPlugin);
		mPlugins.put(pPlugin.getCategory(),array);
	}

	/**
	 * Returns the first plugin in the category whose getTypeName equals pTypeName, or null if the
	 * category is unknown or nothing matches.
	 */
	public ZalreNixPlugin getComponent(String pCategory, String pTypeName){
		ArrayList<ZalreNixPlugin> array = mPlugins.get(pCategory);
		if(array == null){
			return null;
		}
		for(ZalreNixPlugin pPlugin : array){
			if(pPlugin.getTypeName().equals(pTypeName)){
				return pPlugin;
			}
		}
		return null;
	}

	/**
	 * Returns the stored list itself rather than a copy.
	 */
	public ArrayList<ZalreNixPlugin> getComponent(String pCategory){
		ArrayList<ZalreNixPlugin> array = mPlugins.get(pCategory);
		if(array == null){
			return mEmptyList;
		}
		return array;
	}
	
	public ZalreNixPlugin getFirstComponent(String pCategory){
		ArrayList<ZalreNixPlugin> array = mPlugins.get(pCategory);
		if(array == null){
			return null;
		}
		if(array.size() > 0){
			return array.get(0);
		}
		return null;
	}
	
	/**
	 * Categories are visited in HashMap order, which is not specified.
	 */
	public void onPause(){
		Collection<ArrayList<ZalreNixPlugin>> pluginsList = mPlugins.values();
		for(ArrayList<ZalreNixPlugin> plugins : pluginsList){
			for(ZalreNixPlugin plugin : plugins){
				plugin.onPause();
			}
		}
	}

	public void onResume(){
		Collection<ArrayList<ZalreNixPlugin>> pluginsList = mPlugins.values();
		for(ArrayList<ZalreNixPlugin> plugins : pluginsList){
			for(ZalreNixPlugin plugin : plugins){
				plugin.onResume();
			}
		}
	}
	
	public void onDestroy(){
		Collection<ArrayList<ZalreNixPlugin>> pluginsList = mPlugins.values();
		for(ArrayList<ZalreNixPlugin> plugins : pluginsList){
			for(ZalreNixPlugin plugin : plugins){
				plugin.onDestroy();
			}
		}
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
		boolean result = false;
		Collection<ArrayList<ZalreNixPlugin>> pluginsList = mPlugins.values();
		for(ArrayList<ZalreNixPlugin> plugins : pluginsList){
			for(ZalreNixPlugin plugin : plugins){
				// The non-short-circuit | makes every plugin see the result even after one has
				// handled it; the return is true if any plugin returned true.
				result = result | plugin.handleActivityResult(requestCode,resultCode,data);
			}
		}
		return result;
	}
	
	public void onSaveInstanceState(Bundle outState){
		Collection<ArrayList<ZalreNixPlugin>> pluginsList = mPlugins.values();
		for(ArrayList<ZalreNixPlugin> plugins : pluginsList){
			for(ZalreNixPlugin plugin : plugins){
				plugin.onSaveInstanceState(outState);
			}
		}
	}
}
