/*
 * Shows a two-column grid of GIF entries for the tag passed in the intent, loaded page by page
 * with a GET through RestClientCached whose String body is parsed with org.json. onCreate builds
 * the views, fetches the first page, and registers a retry button and an endless-scroll listener.
 * getData appends items to the static infoList and advances page after each parsed response.
 * onListItemClick opens SliderCategoryActivity2021gif with the chosen item's details. Only the
 * url, category and count fields are filled from the response, so the cat, app and content_id
 * extras carry whatever WallModel holds when those fields are unset.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.adapters.ListAdapter;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.listener.ListItemClickListener;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.rest.RestClientCached;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.utils.RecyclerViewUtils.EndlessRecyclerOnScrollListener;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GIFexploreActivity2021 extends AppCompatActivity implements ListItemClickListener {

    private static final String TAG = GIFexploreActivity2021.class.getSimpleName();

    LinearLayout error_layout;
    Button err_btn;
    TextView err_msg;
    RecyclerView recyclerView;
    /**
     * Static and shared by every instance, and replaced in each onCreate. The adapter is built
     * over this same object, and getData appends to it.
     */
    public static List<WallModel> infoList;
    ListAdapter mAdapter;
    GridLayoutManager gridLayoutManager;
    WallModel wallModel;
    /**
     * Next page to request. It starts at 1 here and increments after every parsed response.
     */
    int page = 1;
    ProgressBar progressBar;
    RelativeLayout load_more_view;

    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    Toolbar mToolbar;
    String category;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        // Read before initToolbar, which uses category as the toolbar title. The same value is
        // sent as the category in each feed request.
        category = getIntent().getStringExtra("tag");
        initToolbar();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        error_layout = findViewById(R.id.error_layout);
        err_btn = findViewById(R.id.err_btn);
        err_msg = findViewById(R.id.err_msg);

        infoList = new ArrayList<>();

        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        load_more_view = findViewById(R.id.load_more_view);
        mAdapter = new ListAdapter(this, infoList, R.layout.item_list);
        recyclerView.setAdapter(mAdapter);

        // Only the first page is requested here. When offline, the error area appears with its
        // retry button.
        if (Utils.isConnected(this)) {
            infoList = getData(page);
        } else
            ShowErrorContent(getString(R.string.network_error), true, true);
        err_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry uses the current page, which only advances after a parsed response.
                if (Utils.isConnected(GIFexploreActivity2021.this)) {
                    infoList = getData(page);
                } else
                    ShowErrorContent(getString(R.string.network_error), true, true);
            }
        });

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (Utils.isConnected(GIFexploreActivity2021.this)) {
                    load_more_view.setVisibility(View.VISIBLE);
                    getData(page);
                } else
                    ShowErrorContent(getString(R.string.network_error), true, true);
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

    }


    /**
     * show_layout toggles the whole error area and show_btn the retry button. The message text is
     * set even when the area is hidden.
     */
    private void ShowErrorContent(String msg, Boolean show_btn, Boolean show_layout) {

        if (show_layout) {
            error_layout.setVisibility(View.VISIBLE);
        } else
            error_layout.setVisibility(View.GONE);

        if (show_btn)
            err_btn.setVisibility(View.VISIBLE);
        else
            err_btn.setVisibility(View.GONE);
        err_msg.setText(msg);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate. The page field is left
        // unchanged.
        endlessRecyclerOnScrollListener.reset(0, true);
        super.onResume();
    }


    /**
     * Titles the toolbar with the tag, so category must already be read. The back arrow calls
     * onBackPressed.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(category);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Returns infoList at once, and items arrive later in the callback. The page parameter shadows
     * the field, so the increment writes to the field explicitly.
     */
    private List<WallModel> getData(int page) {

        // A new client is built on every call. The system property gifs.url, if set, overrides the
        // default base URL.
        RestClientCached restClient = new RestClientCached(System.getProperty("gifs.url", "http://gifs.example//Android/WhatsappGif/"), this);
        Call<String> responseCall = restClient.get().getDataFeed(category, page);
        responseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String responseData = response.body();
                    try {
                        // Replaces null where it stands as a value after a key, not the word in a
                        // URL or category. For example, {"url":null} becomes {"url":" "}.
                        if (responseData.contains("null"))
                            responseData = responseData.replaceAll(":\\s*null\\b", ":\" \"");
                        JSONObject jo = new JSONObject(responseData);
                        new JSONTokener(responseData).nextValue();
                        // A missing status or total throws JSONException, and the whole page is
                        // skipped.
                        String status = jo.getString("status");
                        int total = jo.getInt("total");
                        // matches needs the entire status to equal "success". With any other
                        // status no items are added, yet page still advances below.
                        if (status.matches("success")) {
                            JSONArray jsonArray = jo.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                WallModel wallpaper = new WallModel();
                                // Each entry needs string url and category fields, and a missing
                                // one aborts the rest of the page.
                                wallpaper.setImageUrl(jsonObject.getString("url"));
                                wallpaper.setImageCategory(jsonObject.getString("category"));
                                wallpaper.setCount(total);
                                infoList.add(wallpaper);
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        // For example, after two parsed responses page goes from 1 to 3, even if
                        // one of them held no items.
                        GIFexploreActivity2021.this.page++;
                        load_more_view.setVisibility(View.GONE);

                        // An empty grid shows the no_record message without a retry button.
                        // Otherwise the error area is hidden.
                        if (mAdapter.getItemCount() == 0)
                            ShowErrorContent(getString(R.string.no_record), false, true);
                        else
                            ShowErrorContent(getString(R.string.no_record), false, false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "getDataList: " + e.toString());
                        progressBar.setVisibility(View.GONE);
                        load_more_view.setVisibility(View.GONE);
                    }
                } else {
                    // On a non-2xx response page is not advanced. The no-record message appears
                    // only if the grid is still empty.
                    Log.e("Error", response.errorBody().toString());
                    progressBar.setVisibility(View.GONE);
                    if (mAdapter.getItemCount() == 0)
                        ShowErrorContent(getString(R.string.no_record), false, true);
                    load_more_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                // Network failures show the network message only when nothing has loaded yet.
                // Otherwise the spinners are just hidden.
                if (mAdapter.getItemCount() == 0)
                    ShowErrorContent(getString(R.string.network_error), false, true);
                load_more_view.setVisibility(View.GONE);
            }
        });
        return infoList;
    }

    /**
     * Uses clickItemIndex both to look up the item and as the "position" extra for
     * SliderCategoryActivity2021gif. The cat, app and content_id values are those left unset by
     * getData.
     */
    @Override
    public void onListItemClick(final int clickItemIndex) {

        wallModel = infoList.get(clickItemIndex);
        String title = wallModel.getImageCategory();
        final int count = wallModel.getCount();
        String cat = wallModel.getCat_id();
        String app = wallModel.getApp_id();
        int content_id = wallModel.getcon_id();

        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("count", count);
        intent.putExtra("content_id", content_id);
        intent.putExtra("cat", cat);
        intent.putExtra("app", app);
        intent.putExtra("position", clickItemIndex);

        intent.setClass(GIFexploreActivity2021.this, SliderCategoryActivity2021gif.class);
        startActivity(intent);
    }


}
