/*
 * Adapts a GraphUserCallback to a plain Facebook Request.Callback by converting the response's
 * graph object to a GraphUser and passing both on. With no wrapped callback, the response is
 * dropped.
 */
package kr.co.dalraria.global.weme;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class GraphCallbackAdapter implements Request.Callback {
    private final Request.GraphUserCallback callback;

    GraphCallbackAdapter(Request.GraphUserCallback callback1) {
        callback = callback1;
    }

    @Override
    public void onCompleted(Response response) {
        if(callback != null)
            callback.onCompleted(response.getGraphObjectAs(GraphUser.class), response);
    }
}
