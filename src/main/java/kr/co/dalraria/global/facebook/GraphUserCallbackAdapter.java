/*
 * Adapts a plain Facebook request callback to a GraphUser callback: on completion, the response's
 * graph object is read as a GraphUser and passed on with the raw response.
 */
package kr.co.dalraria.global.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class GraphUserCallbackAdapter implements Request.Callback
{
	final UserInfoFetchRunnable owner;
	private final Request.GraphUserCallback callback;
	
	GraphUserCallbackAdapter(UserInfoFetchRunnable ownerRef, Request.GraphUserCallback cb)
	{
		this.owner = ownerRef;
		this.callback = cb;
	}
	
	public void onCompleted(Response response)
	{
		// With no callback set, completion does nothing.
		if (this.callback != null)
		{
			this.callback.onCompleted(response.getGraphObjectAs(GraphUser.class), response);
		}		
	}
}
