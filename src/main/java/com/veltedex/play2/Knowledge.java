/*
 * Loads a paged list of knowledge-bank posts from a SOAP web service and shows them in a
 * RecyclerView, asking for ten more each time the adapter signals load-more. onCreate starts a
 * PostList task; its constructor shows a blocking dialog for the first page or appends a loading
 * row for later pages, doInBackground fetches the page through getPostData, and onPostExecute
 * removes the loading row and calls setListData to parse and display the result. The fields page,
 * resultString, lstPosts and isLoaded carry state between the background step and the UI-thread
 * steps.
 */
package com.veltedex.play2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.veltedex.play2.adapter.OnItemClickListener;
import com.veltedex.play2.adapter.OnLoadMoreListener;
import com.veltedex.play2.adapter.PostsAdapter;
import com.veltedex.play2.model.PostsModel;
import com.veltedex.play2.utils.Consts;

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

public class Knowledge extends AppCompatActivity {
    /**
     * Backs the adapter directly, so additions here show up through the notify calls; while a
     * later page loads it ends with a null loading row.
     */
    List<PostsModel> lstPosts;
    RecyclerView recyclerView;
    PostsAdapter mAdapter;
    /**
     * Last page number requested; 0 means none yet, so the next PageNo call returns 1.
     */
    int page = 0;

    /**
     * Set by the load-more callback so that onPostExecute treats the list's last entry as the
     * loading row.
     */
    boolean isLoaded;
    ProgressDialog progressDialog;
    /**
     * Raw response of the latest request, or null after a failure; written in the background and
     * read in onPostExecute.
     */
    SoapPrimitive resultString;

    public final static String TAG = "Knowledge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_posts);
        recyclerView = findViewById(R.id.recyclerPosts);
        lstPosts = new ArrayList<>();
        // Reset to 0 so the first task shows the progress dialog instead of a loading row.
        page = 0;
        // When offline no request is made and the list stays empty.
        if (Consts.isConnectingToInternet(Knowledge.this)) {
            new PostList().execute();
        }

    }

    public class PostList extends AsyncTask<String, Void, Void> {
        /**
         * Runs on the thread that creates the task, the UI thread from onCreate or onLoadMore, so
         * it can touch views.
         */
        public PostList() {
            if (page == 0) {
                progressDialog = new ProgressDialog(Knowledge.this);
                progressDialog.setMessage("Please wait while processing...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                if (lstPosts.size() > 0) {
                    // placeholder row for the loading indicator
                    lstPosts.add(null);
                    mAdapter.notifyItemInserted(lstPosts.size() - 1);
                }
            }
        }

        @Override
        protected Void doInBackground(String... strings) {

            getPostData();
            // After the first request page is 1 whether it succeeded or not, since the catch only
            // decrements above 1, so the dialog opened for page 0 is closed in both cases.
            if (page == 1) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Removes the null row added by the constructor before new posts are appended;
            // notifyItemRemoved uses the new size, which is the removed row's old index.
            if (isLoaded) {
                if (lstPosts.size() > 0) {
                    lstPosts.remove(lstPosts.size() - 1);
                    mAdapter.notifyItemRemoved(lstPosts.size());
                }
            }
            setListData();
            if (isLoaded) {
                if (lstPosts.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setLoaded();
                }
            }

        }
    }

    /**
     * Pre-increments, so the first request asks for page 1.
     */
    private int PageNo() {
        page++;
        return page;
    }

    private void getPostData() {
        // A failure clears resultString, and a later page is asked again on the next load-more.
        try {
            String URL = "http://service.example/service.asmx";
            String NAMESPACE = "http://tempuri.org/";
            String METHOD_NAME = "knowledgebanklistwithpaging";
            String SOAP_ACTION = "http://tempuri.org/knowledgebanklistwithpaging";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // With ten per page, the first request sends pageno 1 and the first load-more sends
            // pageno 2.
            request.addProperty("pageSize", 10);
            request.addProperty("pageno", PageNo());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            resultString = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            resultString = null;
            if (page > 1) page--;
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    private void setListData() {
        if (resultString != null) {
            Log.e("ResultPosts", resultString.toString());

            try {
                // The first seven characters of the response are skipped before parsing; the rest
                // must be an object holding a knowledgebank array and TotalRows.
                JSONObject jOBJ = new JSONObject(resultString.toString().substring(7, resultString.toString().length()));
                JSONArray jArray = jOBJ.getJSONArray("knowledgebank");
                String totalRow = jOBJ.getString("TotalRows");
                // A missing key in any entry throws, ending the loop, but posts added before it
                // stay in the list.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    String id = jObject.getString("id");
                    String title = jObject.getString("title");
                    String text = jObject.getString("text");
                    String poston = jObject.getString("last_updated");
                    String img = jObject.getString("hasimage");
                    String imgDet = jObject.getString("imagePath");
                    PostsModel post = new PostsModel();
                    post.setId(id);
                    post.setTitle(title);
                    post.setDescription(text);
                    post.setImage(imgDet);
                    lstPosts.add(post);
                }
                int totalRows = Integer.parseInt(totalRow);
                Log.e("Page No " + page, "Loading new items....");
                if (lstPosts.size() > 0 && lstPosts != null) {
                    // The adapter is built only for page 1; later pages reuse it over the same
                    // list.
                    if (page == 1) {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(Knowledge.this));
                        mAdapter = new PostsAdapter(Knowledge.this, recyclerView, lstPosts);
                        recyclerView.setAdapter(mAdapter);

                    } else {
                        // With TotalRows 25, after page 2 the list holds 20, below 25, so it is
                        // refreshed; after page 3 it holds 25 and is not refreshed here.
                        if (lstPosts.size() < totalRows)
                            mAdapter.notifyDataSetChanged();
                    }
                    mAdapter.SetOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                        }
                    });
                    // A load-more listener is attached only while fewer posts than TotalRows have
                    // been loaded, and removed once all are.
                    if (lstPosts.size() < totalRows) {
                        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                Log.e("Loading..new..For Page " + page, "Loading new items....");
                                isLoaded = true;
                                // Each load-more starts a new task, and that task's getPostData
                                // advances page.
                                new PostList().execute();
                            }
                        });
                    } else {
                        mAdapter.setOnLoadMoreListener(null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
