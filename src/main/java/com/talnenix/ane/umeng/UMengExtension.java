/*
 * Native-extension entry point: createContext returns a new UMengContext for any id, and
 * initialize and dispose do nothing.
 */
package com.talnenix.ane.umeng;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/***
 * 功能描述:扩展类
 * */
public class UMengExtension implements FREExtension{


	@Override
	public void initialize() {

	}

	@Override
	public FREContext createContext(String extId) {
		return new UMengContext();
	}

	@Override
	public void dispose() {

	}



}
