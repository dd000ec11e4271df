package sk.minotra.chefninja;

import inlogic.android.app.InlogicSimpleActivity;

import simple.core.Application;

import sk.minotra.tt.MyApplication;

/** The launcher: the framework's activity running the game. */
public class MainActivity extends InlogicSimpleActivity {
	/**
	 * The framework asks for the game here; each call builds a new MyApplication.
	 */
	@Override
	protected Application createApplication() {
		return new MyApplication();
	}
}
