/*
 * Drives Gallery against SoapService. The first page must show ten albums with their titles. After
 * a failed second page, returning to the end of the list must bring that page in, raising the
 * count to at most twenty. Tapping row 10 must then start GalleryImages with that album's id.
 */
package com.veltedex.play2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryTest extends StandInTest {

    @Test
    public void listsAlbumsTenAtATimeAndOpensOne() throws Exception {
        List<String[]> albums = new ArrayList<>(service.albums.keySet());
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.recyclerGallery);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        // With port 1 as the proxy port, the next HTTP call cannot reach the service. The loop
        // below scrolls to row 9 and so sets that call off.
        System.setProperty("http.proxyPort", "1"); // page 2 fails, then is asked again
        for (int i = 0; i < 10; i++) {
            assertEquals(albums.get(i)[2], rowText(list, i, R.id.txtTitle));
        }
        // Waits until the activity reports the load as done and the null loading row is gone,
        // meaning the failure has been handled.
        waitFor(() -> gallery.isLoaded && !gallery.lstGallery.contains(null));
        System.setProperty("http.proxyPort", "" + service.port());
        // scrolling back to the end asks for the failed page again
        rowText(list, 0, R.id.txtTitle);
        rowText(list, 9, R.id.txtTitle);

        // With fewer than 20 albums the second page is just the rest, so 14 albums give 14.
        int next = Math.min(20, albums.size());
        waitFor(() -> list.getAdapter().getItemCount() == next && !gallery.lstGallery.contains(null));
        assertEquals(albums.get(10)[2], rowText(list, 10, R.id.txtTitle));

        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryImages.class.getName(), intent.getComponent().getClassName());
        assertEquals(albums.get(10)[1], intent.getStringExtra("id"));
    }
}
