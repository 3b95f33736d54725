/*
 * Application subclass whose startup only runs the framework's default onCreate behaviour.
 */
package com.dralaren.document;

import android.app.Application;

public class App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

	}
	
	public void destory(){
	}

}
