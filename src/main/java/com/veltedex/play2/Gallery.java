/*
 * Shows a scrolling list of photo albums fetched page by page from a SOAP web service, and opens
 * an album's image grid when one is tapped. Each GalleryList task calls getGalleryData off the
 * main thread, then setListData on the main thread, which parses the JSON reply and appends
 * GalleryModel rows to lstGallery. The page counter is shared between these steps: it is advanced
 * before each request, stepped back after a failed one, and its value chooses between a blocking
 * dialog or a footer row, and between building the adapter or refreshing it. Later pages are
 * requested through the adapter's load-more callback.
 */
package com.veltedex.play2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.veltedex.play2.adapter.GalleryAdapter;
import com.veltedex.play2.adapter.OnItemClickListener;
import com.veltedex.play2.adapter.OnLoadMoreListener;
import com.veltedex.play2.model.GalleryModel;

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

public class Gallery extends AppCompatActivity {

    public static final String TAG = "Gallery";
    ProgressDialog progressDialog;

    RecyclerView recyclerView;

    List<GalleryModel> lstGallery;
    SoapPrimitive resultString;

    GalleryAdapter mAdapter;

    /**
     * Number of the last page requested; 0 means nothing has been requested yet, which is how
     * GalleryList's constructor picks the dialog over the footer.
     */
    int page = 0;

    /**
     * Set by the first load-more and never cleared, so every later task treats the last list entry
     * as the footer row and removes it.
     */
    boolean isLoaded = false;

    int itemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_gallery);

        recyclerView = findViewById(R.id.recyclerGallery);

        lstGallery = new ArrayList<>();
        // Must be 0 before the first task is built, because its constructor reads page to decide
        // whether to show the progress dialog.
        page = 0;
        itemCount = 0;

        new GalleryList().execute();

    }

    /**
     * Runs from onPostExecute on the main thread; a null resultString, meaning a failed request,
     * leaves the list and adapter untouched.
     */
    private void setListData() {
        if (resultString != null) {
            try {

                // The response carries a 7-character prefix before the JSON payload
                JSONObject jsonObject = new JSONObject(resultString.toString().substring(7, resultString.toString().length()));
                JSONArray jsonArray = jsonObject.getJSONArray("Album");

                // Each element of "Album" becomes one row; a missing key makes getString throw, so
                // rows parsed before it stay in the list but the adapter is neither built nor
                // refreshed.
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject gallery = jsonArray.getJSONObject(i);
                    final String id = gallery.getString("id");
                    final String title = gallery.getString("title");
                    final String lastUpdate = gallery.getString("last_updated");
                    final String totalImages = gallery.getString("totalimages");
                    final String imagePath = gallery.getString("imagePath");
                    final String showDate = gallery.getString("ShowDate");

                    GalleryModel model = new GalleryModel();
                    model.setId(id);
                    model.setTitle(title);
                    model.setImages(imagePath);
                    model.setLastUpdate(lastUpdate);
                    model.setTotalImage(totalImages);
                    model.setShowDate(showDate);
                    lstGallery.add(model);
                }

                if (lstGallery.size() > 0 && lstGallery != null) {
                    // Page 1 is the first batch, so the adapter is created over lstGallery itself;
                    // rows appended for later pages therefore reach it through
                    // notifyDataSetChanged.
                    if (page == 1) {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        mAdapter = new GalleryAdapter(this, recyclerView, lstGallery);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        if (lstGallery.size() > 0) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    // Registered again on every page; the position is used directly as an index
                    // into lstGallery.
                    mAdapter.SetOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(Gallery.this, GalleryImages.class);
                            intent.putExtra("id", lstGallery.get(position).getId());
                            startActivity(intent);
                        }
                    });

                    if (lstGallery.size() > 0) {
                        // The next task's constructor runs with page above 0, so it appends the
                        // footer row instead of opening the dialog.
                        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                isLoaded = true;
                                new GalleryList().execute();

                            }
                        });
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pre-increments, so the first request asks for page 1: page goes from 0 to 1 and 1 is
     * returned.
     */
    private int PageNo() {
        return ++page;
    }

    /**
     * Runs on the background thread and asks for 10 albums per page; dotNet is set so the envelope
     * matches an ASMX service.
     */
    private void getGalleryData() {
        try {
            String NAMESPACE = "http://tempuri.org/";
            String METHOD_NAME = "Albumlistwithpaging";
            String SOAP_ACTION = "http://tempuri.org/Albumlistwithpaging";
            String URL = "http://app.service-host.example/service.asmx";


            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("pageSize", 10);
            request.addProperty("pageno", PageNo());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, soapEnvelope);

            resultString = (SoapPrimitive) soapEnvelope.getResponse();

        } catch (Exception ex) {
            // Clearing the reply keeps setListData from re-adding the previous page's rows, and
            // stepping back means the next load-more asks for the same page again, e.g. a failed
            // page 3 sets page to 2 and the retry requests 3.
            resultString = null;
            if (page > 1) page--;
            Log.e(TAG, "Error: " + ex.getMessage());
        }
    }

    public class GalleryList extends AsyncTask<String, Void, Void> {
        /**
         * The constructor runs on the thread that creates the task, here the main thread, so
         * touching the dialog and adapter is done before the background work starts.
         */
        public GalleryList() {

            if (page == 0) {
                progressDialog = new ProgressDialog(Gallery.this);
                progressDialog.setMessage("Please wait while processing...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                // Placeholder item for the loading footer
                if (lstGallery.size() > 0) {
                    lstGallery.add(null);
                    mAdapter.notifyItemInserted(lstGallery.size() - 1);
                }

            }
        }

        @Override
        protected Void doInBackground(String... params) {
            getGalleryData();
            // After getGalleryData, page is 1 only for the first request, so the dialog opened in
            // the constructor is closed here.
            if (page == 1)
                progressDialog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (isLoaded) {
                if (lstGallery.size() > 0) {
                    // The footer is the last entry, so its old index equals the new size: 11
                    // entries with the footer at 10 become 10 entries, and index 10 is reported as
                    // removed.
                    lstGallery.remove(lstGallery.size() - 1);
                    mAdapter.notifyItemRemoved(lstGallery.size());
                }
            }

            setListData();

            // Runs after the new rows are appended, so the refresh covers them and the adapter's
            // setLoaded is called only when the list has entries.
            if (isLoaded) {
                if (lstGallery.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setLoaded();
                }
            }
        }
    }

}
