/*
 * Shows the images whose paths arrive in the "images" extra in a swipeable pager, starting at the
 * index in the "selected" extra. The Next and Previous buttons move one page forward or back from
 * the current page with a smooth scroll.
 */
package com.veltedex.play2;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.veltedex.play2.adapter.GalleryDetailsAdapter;

import java.util.ArrayList;

public class GalleryDetails extends AppCompatActivity {

    ViewPager vpGallery;
    GalleryDetailsAdapter mAdapter;
    ArrayList<String> imagesPathList;
    int position;
    Button btnNext, btnPrevious;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_details);

        Bundle extras = getIntent().getExtras();

        // Without extras the path list stays null and the start index stays 0, so the pager below
        // gets no adapter.
        if(extras != null) {
            imagesPathList = extras.getStringArrayList("images");
            position = extras.getInt("selected");
        }

        vpGallery = findViewById(R.id.vpGalleryDetails);
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrevious);

        // An adapter is set only for a non-empty list, and setCurrentItem must follow setAdapter
        // so the starting index applies to the new pages.
        if (imagesPathList != null && imagesPathList.size() > 0) {
            mAdapter = new GalleryDetailsAdapter(this, imagesPathList);
            vpGallery.setAdapter(mAdapter);
            vpGallery.setCurrentItem(position);
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (vpGallery != null) {
                        int current = vpGallery.getCurrentItem();
                        // Moves relative to the page now shown, so swiping and button presses stay
                        // consistent.
                        vpGallery.setCurrentItem(current + 1, true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (vpGallery != null) {
                        int current = vpGallery.getCurrentItem();
                        vpGallery.setCurrentItem(current - 1, true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
