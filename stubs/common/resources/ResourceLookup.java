/*
 * STAND-IN, not the real library: takes the place of the resource-name helper that came with the
 * outside update service. It holds only the members the app calls: a string resource's name
 * gives its id in the app's package (0 when there is none).
 */
package common.resources;

import android.content.Context;

public final class ResourceLookup {

	private static ResourceLookup instance;

	private final Context context;

	private ResourceLookup(Context context) {
		this.context = context;
	}

	public static synchronized ResourceLookup getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new ResourceLookup(app != null ? app : context);
		}
		return instance;
	}

	/** Id of the string resource called name, or 0 when the app has none. */
	public int getResourceId(String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
