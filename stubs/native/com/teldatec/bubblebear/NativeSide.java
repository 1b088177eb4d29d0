/*
 * Stand-in for the game's native (C++) side, which is not rebuilt. The Shadow* classes beside it
 * answer the bridges' static native callbacks under Robolectric (see robolectric.properties);
 * each call is recorded here with its arguments, in order, and printed.
 */
package com.teldatec.bubblebear;

import java.util.ArrayList;
import java.util.List;

public final class NativeSide {
	private static final List<String> sCalls = new ArrayList<String>();

	private NativeSide() {
	}

	static synchronized void receive(String callback, Object... args) {
		StringBuilder call = new StringBuilder(callback).append('(');
		for (int i = 0; i < args.length; ++i) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		sCalls.add(call.append(')').toString());
		System.out.println("native <- " + call);
	}

	/** The calls received so far, as "callback(arg, ...)". */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(sCalls);
	}

	public static synchronized void clear() {
		sCalls.clear();
	}
}
