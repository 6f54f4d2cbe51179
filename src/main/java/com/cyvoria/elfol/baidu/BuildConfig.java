package com.cyvoria.elfol.baidu;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
