package cn.pelvevik.k8.remote;

/**
 * Common parent that adds nothing beyond a public no-argument constructor.
 */
public class BaseFragment extends android.support.v4.app.Fragment {
	public BaseFragment() {
		// Empty constructor required for fragment subclasses
	}

}
