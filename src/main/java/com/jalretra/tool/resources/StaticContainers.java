package com.jalretra.tool.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * The Class StaticContainers holds the settings of the run, which the start
 * fills and the templates read.
 * 
 */
public class StaticContainers {

	private static Map<String, String> myMap = new HashMap<String, String>();

	public static Map<String, String> getMyMap() {
		return myMap;
	}

}
