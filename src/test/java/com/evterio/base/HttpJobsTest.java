/*
 * Runs DefaultHttpManager's GET and POST helpers against the test server and checks how replies
 * and failures reach the callbacks. Both callback classes write into the shared result and error
 * references and set done; await polls done and then clears it, so calls must be made and awaited
 * one at a time. result and error are not cleared by await, so a test clears them itself before
 * checking a later call.
 */
package com.evterio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** DefaultHttpManager against the stand-in server: GET with a query, POST with JSON, error replies. */
@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest extends AppTestSupport {

    /**
     * Last reply body and last failure, written by whichever callback ran.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final AtomicReference<Throwable> error = new AtomicReference<>();
    /**
     * Set by a callback, cleared by await.
     */
    private boolean done;

    private class JsonCallback implements DefaultHttpCallback<JSONObject> {
        @Override
        public void handleResponse(JSONObject o) {
            result.set(o);
            done = true;
        }

        @Override
        public void onResponseError(Throwable t) {
            error.set(t);
            done = true;
        }
    }

    private class StringCallback implements DefaultHttpCallback<String> {
        @Override
        public void handleResponse(String o) {
            result.set(o);
            done = true;
        }

        @Override
        public void onResponseError(Throwable t) {
            error.set(t);
            done = true;
        }
    }

    private void await() throws Exception {
        idleUntil(() -> done);
        done = false;
    }

    @Test
    public void getWithQueryParsesTheTypedReply() throws Exception {
        Map<String, String> add = new HashMap<>();
        add.put("beCountId", "doc1");
        add.put("countType", "support");
        add.put("num", "3");
        // Adds 3 to doc1's support count; the reply is not checked, only awaited so the query
        // below runs after the write.
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.addCount(), add, new StringCallback());
        await();

        Map<String, String> query = new HashMap<>();
        query.put("beCountId", "doc1");
        query.put("countType", "support");
        // The query reads back the count written above, so data.num is expected to be 3.
        DefaultHttpManager.getInstance().callForJsonData(1, CommonApi.queryStatisticNum(), query, new JsonCallback());
        await();
        JSONObject reply = (JSONObject) result.get();
        assertEquals(0, reply.getIntValue("code"));
        assertEquals(3, reply.getJSONObject("data").getIntValue("num"));
    }

    @Test
    public void postJsonChangesTheStoreAndLaterReadsShowIt() throws Exception {
        JSONObject body = new JSONObject();
        body.put("beLikeId", "post7");
        body.put("beLikeType", "content");
        // Likes post7; the check request afterwards should report checkFlag true for the same id.
        DefaultHttpManager.getInstance().postJsonStringForData(1, CommonApi.addLike(), body.toJSONString(), new StringCallback());
        await();
        assertEquals(0, JSONObject.parseObject((String) result.get()).getIntValue("code"));

        JSONObject check = new JSONObject();
        check.put("beLikeId", "post7");
        DefaultHttpManager.getInstance().postJsonStringForData(1, CommonApi.checkLike(), check.toJSONString(), new JsonCallback());
        await();
        assertTrue(((JSONObject) result.get()).getJSONObject("data").getBooleanValue("checkFlag"));
    }

    @Test
    public void errorRepliesReachTheCallback() throws Exception {
        // an HTTP error status goes to onResponseError, not to handleResponse as a null body
        DefaultHttpManager.getInstance().callForJsonData(1, server.getBaseUrl() + "api/none", null, new JsonCallback());
        await();
        assertNull(result.get());
        assertNotNull(error.get());
        // Cleared so the next assertion sees only the failure of the second call.
        error.set(null);

        // no server at all: the failure goes to onResponseError
        String url = server.getBaseUrl() + "api/like/num";
        // The URL is built before the server stops; the request then cannot connect.
        server.stop();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new StringCallback());
        await();
        assertNotNull(error.get());
    }
}
