/*
 * Opens GalleryImages for the second album in SoapService's data and waits for the grid's adapter.
 * It checks that the grid lists that album's images in data order with their served addresses.
 * Tapping the last cell must then start GalleryDetails with all those addresses and that cell's
 * index as selected.
 */
package com.veltedex.play2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.veltedex.play2.model.GalleryImagesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryImagesTest extends StandInTest {

    @Test
    public void showsTheAlbumsImagesAndOpensOne() throws Exception {
        // The albums map keeps data-file order, so entry 1 is the second album row. Its
        // getKey()[1] is the id column, since column 0 holds the row kind "album".
        Map.Entry<String[], List<String[]>> album = new ArrayList<>(service.albums.entrySet()).get(1);
        Intent start = new Intent().putExtra("id", album.getKey()[1]);
        GalleryImages activity = Robolectric.buildActivity(GalleryImages.class, start).setup().get();
        GridView grid = activity.findViewById(R.id.gvGallery);
        waitFor(() -> grid.getAdapter() != null);

        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add(((GalleryImagesModel) grid.getAdapter().getItem(i)).getImagePath());
        }
        assertEquals(album.getValue().size(), paths.size());
        for (int i = 0; i < paths.size(); i++) {
            // Column 1 of an image row is its id, which names the picture's address.
            assertEquals("http://app.service-host.example/images/" + album.getValue().get(i)[1] + ".png", paths.get(i));
        }

        grid.performItemClick(null, paths.size() - 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(paths, intent.getStringArrayListExtra("images"));
        assertEquals(paths.size() - 1, intent.getIntExtra("selected", -1));
    }
}
