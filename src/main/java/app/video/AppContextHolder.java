/*
 * Holds one process-wide instance that stores the application object and a Context; getContext
 * returns null until init or setContext has run.
 */
package app.video;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import com.briretra.baseproject.base.app.BaseApp;

public class AppContextHolder {
	private static List pendingList = Collections
			.synchronizedList(new LinkedList());
	private static AppContextHolder instance = new AppContextHolder();

	private AppContextHolder() {
	}

	public static AppContextHolder getInstance() {
		return instance;
	}

	private BaseApp app;
	private Context context;

	public void init(BaseApp baseApp) {
		this.app = baseApp;
		// Stores the application context rather than the app object itself.
		setContext(app.getApplicationContext());
	}


	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

}
