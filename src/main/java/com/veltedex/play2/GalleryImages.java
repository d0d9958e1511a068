/*
 * Shows the images of one album, whose id arrives in the "id" extra, in a grid loaded from a SOAP
 * web service. onCreate starts a GalleryImagesList task; its constructor opens a blocking progress
 * dialog, doInBackground runs getGalleryData, and onPostExecute calls setGalleryImages, which
 * parses the JSON reply into GalleryImagesModel rows, binds the grid adapter and collects the
 * image paths. Tapping an image opens GalleryDetails with every collected path and the tapped
 * index. Only the first page of up to 30 images is requested.
 */
package com.veltedex.play2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veltedex.play2.adapter.GalleryImagesAdapter;
import com.veltedex.play2.model.GalleryImagesModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GalleryImages extends AppCompatActivity {

    public static final String TAG = "GalleryImages";
    /**
     * Album id from the launching intent, sent as "albumid"; it stays null when the intent has no
     * extras.
     */
    String Id;
    List<GalleryImagesModel> lstGalleryImages;
    SoapPrimitive resultString;

    GridView gvGalleryImages;
    GalleryImagesAdapter mAdapter;
    ProgressDialog progressDialog;
    /**
     * PageNo pre-increments this, so the single request made from onCreate asks for page 1.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_images);
        setSupportActionBar(findViewById(R.id.toolbar));

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            Id = extras.getString("id");
        }

        page = 0;

        gvGalleryImages = findViewById(R.id.gvGallery);
        lstGalleryImages = new ArrayList<>();

        // The id passed to execute is not read by doInBackground; getGalleryData uses the Id field
        // instead.
        new GalleryImagesList().execute(Id);

        // Taps do nothing until setGalleryImages replaces this listener once data has been parsed.
        gvGalleryImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void setGalleryImages() {
        // Filled in the same order as lstGalleryImages, so a grid position is also the index of
        // that image's path in the list sent to GalleryDetails.
        final ArrayList<String> listData = new ArrayList<String>();
        if (resultString != null) {
            try {

                // The response carries a 7-character prefix before the JSON payload
                JSONObject jsonObject = new JSONObject(resultString.toString().substring(7, resultString.toString().length()));
                JSONArray jsonArray = jsonObject.getJSONArray("Album");

                // A missing key makes getString throw and jumps to the catch, leaving earlier rows
                // in the list but no adapter on the grid; onPostExecute still closes the dialog.
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject gallery = jsonArray.getJSONObject(i);
                    final String id = gallery.getString("id");
                    final String lastUpdate = gallery.getString("last_updated");
                    final String imagePath = gallery.getString("imagePath");

                    GalleryImagesModel model = new GalleryImagesModel();
                    model.setId(id);
                    model.setImagePath(imagePath);
                    model.setLastUpdate(lastUpdate);
                    lstGalleryImages.add(model);
                    listData.add(imagePath);
                }

                if (lstGalleryImages.size() > 0 && lstGalleryImages != null) {
                    mAdapter = new GalleryImagesAdapter(this, lstGalleryImages);
                    gvGalleryImages.setAdapter(mAdapter);
                    // Dismissing here means the isShowing check in onPostExecute finds the dialog
                    // already closed on success.
                    progressDialog.dismiss();

                    gvGalleryImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intent = new Intent(GalleryImages.this,GalleryDetails.class);
                            // The listener captures this final local list, which holds every path
                            // parsed from the reply.
                            intent.putStringArrayListExtra("images", listData);
                            intent.putExtra("selected", position);
                            startActivity(intent);

                        }
                    });
                }
            } catch (JSONException ex) {
                Log.e(TAG, ex.toString());
            }
        }
    }

    private int PageNo() {
        return ++page;
    }

    /**
     * Runs on the background thread and asks for 30 images of album Id per page, with dotNet set
     * so the envelope matches an ASMX service.
     */
    private void getGalleryData() {

        try {
            String NAMESPACE = "http://tempuri.org/";
            String METHOD_NAME = "Gallerylistwithpaging";
            String SOAP_ACTION = "http://tempuri.org/Gallerylistwithpaging";
            String URL = "http://app.service-host.example/service.asmx";


            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("albumid", Id);
            request.addProperty("pageSize", 30);
            request.addProperty("pageno", PageNo());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, soapEnvelope);

            resultString = (SoapPrimitive) soapEnvelope.getResponse();
        } catch (Exception ex) {
            // resultString is left as it was, null for the one request made from onCreate, so
            // setGalleryImages then skips parsing.
            Log.e(TAG, "Error: " + ex.getMessage());
        }
    }

    public class GalleryImagesList extends AsyncTask<String, Void, Void> {
        /**
         * Runs on the main thread when the task is created, so the dialog is visible before the
         * background request begins.
         */
        public GalleryImagesList() {
            progressDialog = new ProgressDialog(GalleryImages.this);
            progressDialog.setMessage("Please wait while processing...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(String... params) {
            getGalleryData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            setGalleryImages();
            // On a failed, empty or unparsable reply setGalleryImages never dismisses the dialog,
            // so it is closed here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
