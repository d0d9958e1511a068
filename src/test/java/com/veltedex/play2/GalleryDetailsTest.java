/*
 * Opens GalleryDetails with three image addresses and index 1 selected. Then it checks that the
 * pager starts on that page, that a page image gets loaded, and that btnNext and btnPrevious each
 * move one page.
 */
package com.veltedex.play2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryDetailsTest extends StandInTest {

    @Test
    public void pagesFromTheChosenImage() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Ids 101 to 103 give pages 0 to 2, so starting at 1 leaves room to step both ways.
        for (int id = 101; id <= 103; id++) {
            paths.add("http://app.service-host.example/images/" + id + ".png");
        }
        Intent start = new Intent().putStringArrayListExtra("images", paths).putExtra("selected", 1);
        GalleryDetails activity = Robolectric.buildActivity(GalleryDetails.class, start).setup().get();
        ViewPager pager = activity.findViewById(R.id.vpGalleryDetails);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.btnPrevious).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
