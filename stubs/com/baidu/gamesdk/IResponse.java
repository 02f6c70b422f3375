// Stand-in for the Baidu game SDK, which can't be had here: only the members the plug-ins call.
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
