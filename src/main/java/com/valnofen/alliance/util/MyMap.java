/*
 * Wraps a map so it can be put into an Intent bundle.
 */
package com.valnofen.alliance.util;

import java.io.Serializable;
import java.util.Map;

/** A map that travels in an Intent bundle as a Serializable. */
public class MyMap implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Its keys and values must be serializable too for the bundle to hold it.
	 */
	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
