/*
 * Stand-in for the outside xUtils library, which is not served here: it only keeps the
 * application given to Ext.init and does no real work beyond that.
 */
package org.xutils;

import android.app.Application;

/** Stand-in for xUtils' entry class. */
public final class x {
	private x() {
	}

	/** Stand-in for xUtils' init holder. */
	public static class Ext {
		private static Application app;

		public static void init(Application application) {
			app = application;
		}
	}
}
