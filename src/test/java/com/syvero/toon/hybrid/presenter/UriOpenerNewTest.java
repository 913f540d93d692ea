package com.syvero.toon.hybrid.presenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UriOpenerNewTest {

    @Test
    public void buildsHostPathAndEncodedJsonParams() throws Exception {
        // feedId is appended twice and the later s_2000001 must win, leaving five keys; the path
        // given without a slash still gets one after the host.
        String uri = new UriOpenerNew.UriBuilder().setHost("cardProvider").setPath("openCreateCard")
                .append("feedId", "c_1000001").append("type", 1).append("time", 20L).append("title", "张三 & co")
                .append("feedId", "s_2000001").append("edit", true).build();

        String prefix = "toon://cardProvider/openCreateCard?params=";
        assertTrue(uri, uri.startsWith(prefix));
        String encoded = uri.substring(prefix.length());
        // No raw &, space or { shows the JSON is percent-encoded and cannot split the query.
        assertFalse(encoded.contains("&") || encoded.contains(" ") || encoded.contains("{"));
        JSONObject params = new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
        assertEquals(5, params.length());
        assertEquals("s_2000001", params.getString("feedId"));
        assertEquals(1, params.getInt("type"));
        assertEquals(20L, params.getLong("time"));
        assertEquals("张三 & co", params.getString("title"));
        assertTrue(params.getBoolean("edit"));
    }

    @Test
    public void leadingSlashIsKeptOnceAndNoParamsMeansNoQuery() {
        // A path that already starts with / is not given a second one; with nothing appended there
        // is no ? at all.
        assertEquals("toon://messageProvider/chat", new UriOpenerNew.UriBuilder().setHost("messageProvider").setPath("/chat").build());
        assertEquals("toon://messageProvider", new UriOpenerNew.UriBuilder().setHost("messageProvider").build());
    }

    @Test
    public void buildsNothingWithoutAHost() {
        // Without a host the builder gives null, even when a path and values were set.
        assertNull(new UriOpenerNew.UriBuilder().setPath("chat").append("feedId", "c_1000001").build());
    }
}
