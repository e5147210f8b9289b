/*
 * Two Robolectric shadows that let MainActivity run child activities as its tabs.
 * SdkSandboxAuthority keeps every Intent off the sandbox path, and ChildActivity lets each tab
 * activity find its hosting parent.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Two shadows that let MainActivity host its tabs under Robolectric on SDK 35; they patch the host, not the app:
 * LocalActivityManager asks SdkSandboxActivityAuthority, whose system context Robolectric leaves null, and
 * ShadowActivity answers getParent() only from its own field, not from the parent that LocalActivityManager sets.
 */
public class HostShadows {
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so tab Intents take the normal start path and the null system context
			// is never touched.
			return false;
		}
	}

	@Implements(Activity.class)
	public static class ChildActivity extends ShadowActivity {
		@Override
		@Implementation
		protected Activity getParent() {
			// The shadow's own parent wins when set; otherwise the real mParent field is read by
			// reflection.
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}
}
