/*
 * Checks Knowledge's post list against SoapService. Pages of ten are added until the service's
 * TotalRows, a failed page is asked for again, and once all rows are in, the end of the list adds
 * no loading row. When offline, the activity sends no request, shows no progress dialog and sets
 * no adapter.
 */
package com.veltedex.play2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class KnowledgeTest extends StandInTest {

    @Test
    public void listsPostsTenAtATimeUntilTotalRows() throws Exception {
        int total = service.posts.size();
        Knowledge knowledge = Robolectric.buildActivity(Knowledge.class).setup().get();
        RecyclerView list = knowledge.findViewById(R.id.recyclerPosts);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        System.setProperty("http.proxyPort", "1"); // page 2 fails, then is asked again
        for (int i = 0; i < 10; i++) {
            // Columns 2 and 3 of a post row are its title and text.
            assertEquals(service.posts.get(i)[2], rowText(list, i, R.id.txtTitle));
            assertEquals(service.posts.get(i)[3], rowText(list, i, R.id.txtText));
        }
        waitFor(() -> knowledge.isLoaded && !knowledge.lstPosts.contains(null));
        System.setProperty("http.proxyPort", "" + service.port());
        // scrolling back to the end asks for the failed page again
        rowText(list, 0, R.id.txtTitle);
        rowText(list, 9, R.id.txtTitle);
        for (int loaded = 10; loaded < total; loaded += 10) {
            // Each round expects ten more posts and the last round only the rest. With 23 posts,
            // next is 20 and then 23.
            int next = Math.min(total, loaded + 10);
            waitFor(() -> knowledge.lstPosts.size() == next && !knowledge.lstPosts.contains(null));
            assertEquals(service.posts.get(next - 1)[2], rowText(list, next - 1, R.id.txtTitle));
        }
        // All TotalRows are in: the end of the list asks for no further page.
        list.scrollToPosition(0);
        rowText(list, total - 1, R.id.txtTitle);
        assertFalse(knowledge.lstPosts.contains(null));
    }

    @Test
    public void asksNothingOffline() {
        // Robolectric's shadow reports no active network, so the device looks offline to the
        // activity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The count is taken before the start so that any request the activity sends would show as
        // a difference.
        int requests = service.requests.get();
        Knowledge knowledge = Robolectric.buildActivity(Knowledge.class).setup().get();
        assertNull(knowledge.progressDialog);
        assertEquals(requests, service.requests.get());
        assertNull(((RecyclerView) knowledge.findViewById(R.id.recyclerPosts)).getAdapter());
    }
}
