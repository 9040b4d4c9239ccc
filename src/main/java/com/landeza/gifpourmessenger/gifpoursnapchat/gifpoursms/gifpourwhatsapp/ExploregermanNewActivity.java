/*
 * Shows a two-column grid of content items for the category and app ids passed in the intent,
 * loaded page by page through Retrofit and OkHttp with a disk cache, and opens a slider screen for
 * a tapped item, first showing an interstitial ad when one has loaded. onCreate builds the views,
 * starts the first fetch, and registers a retry button, an endless-scroll listener and an item tap
 * listener. Each of these calls getData, which enqueues an asynchronous POST. Its callback appends
 * parsed WallModel items to the shared static infoList, refreshes the adapter and advances the
 * page field. A tap stores pos and wallmodel first, because openactivity reads both when it builds
 * the intent for the next screen.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp;

import android.content.Context;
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
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.rest.RestClientCached;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.rest.Restapi;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.utils.RecyclerItemClickListener;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.utils.RecyclerViewUtils.EndlessRecyclerOnScrollListener;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.utils.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExploregermanNewActivity  extends AppCompatActivity {

    private static final String TAG = GIFexploreActivity2021.class.getSimpleName();

    LinearLayout error_layout;
    Button err_btn;
    TextView err_msg;
    RecyclerView recyclerView;
    /**
     * Static, so every instance shares it, and each onCreate replaces it with a fresh list. The
     * adapter is built over that same object, and getData only appends to it, so
     * notifyDataSetChanged is enough to show new items.
     */
    public static List<WallModel> infoList;
    ListAdapter mAdapter;
    GridLayoutManager gridLayoutManager;
    WallModel wallmodel;
    /**
     * Next page to request, starting at 0. It only advances after a response parses, so a failed
     * page is requested again on the next scroll or retry.
     */
    int page = 0;
    ProgressBar progressBar;
    RelativeLayout load_more_view;

    /**
     * Stays null until the load callback delivers an ad, and is set back to null if loading fails.
     * While null, a tap opens the next screen directly.
     */
    AdManagerInterstitialAd download_ad;


    Context context;

    /**
     * Adapter position of the last tapped item, forwarded to the slider as "position".
     */
    private int pos = 0;

    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    Toolbar mToolbar;
    String Title;
    String category;
    String application;
    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder().header("Cache-Control", String.format("Max Age=%d", 1200, 0)).build();
        }
    };
    /**
     * Added as a network interceptor on each client that getData builds.
     */
    public final Interceptor mCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.method().equals("POST")) {
                if (Utils.isConnected(ExploregermanNewActivity.this)) {
                    request.newBuilder().header("Cache-Control", "only-if-cached").build();
                } else {
                    request.newBuilder().header("Cache-Control", "public, max-stale=900").build();
                }
            }
            // Every response that passes through leaves with Cache-Control "public, max-age=900",
            // which replaces whatever the server sent.
            return chain.proceed(request).newBuilder().header("Cache-Control", "public, max-age=900").build();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        initToolbar();
        // These extras use keys containing spaces, and their values are sent as cat_id and app_id
        // in each request body. They are null if the caller did not supply them.
        category = getIntent().getStringExtra("cat id");
        application = getIntent().getStringExtra("app id");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdManagerAdRequest adRequest2 = new AdManagerAdRequest.Builder().build();
        // The ad loads asynchronously, so taps made before onAdLoaded runs skip the ad.
        AdManagerInterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest2,
                new AdManagerInterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        download_ad = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        download_ad = null;
                    }
                });


        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        error_layout = findViewById(R.id.error_layout);
        err_btn = findViewById(R.id.err_btn);
        err_msg = findViewById(R.id.err_msg);

        infoList = new ArrayList<>();

        gridLayoutManager = new GridLayoutManager(context, 2);
        // Positions 0, 11, 22 and so on take both columns and the rest take one each. For example,
        // 11 % 11 == 0 gives a full-width item, while 12 gives a half-width one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 11 == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        load_more_view = findViewById(R.id.load_more_view);
        mAdapter = new ListAdapter(this, infoList, R.layout.item_list);
        recyclerView.setAdapter(mAdapter);

        // Only the first page is requested here. When offline, the error layout appears with its
        // retry button instead.
        if (Utils.isConnected(this)) {
            // getData returns infoList itself, so this assignment keeps the same list. Items
            // arrive later, in the callback.
            infoList = getData(page);
        } else
            ShowErrorContent(getString(R.string.network_error), true, true);
        // Retries with the current page, which a failed load has not advanced, so the same page is
        // requested again.
        err_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnected(ExploregermanNewActivity.this)) {
                    infoList = getData(page);
                } else
                    ShowErrorContent(getString(R.string.network_error), true, true);
            }
        });

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (Utils.isConnected(ExploregermanNewActivity.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    load_more_view.setVisibility(View.VISIBLE);
                    getData(page);
                } else {
                    ShowErrorContent(getString(R.string.network_error), true, true);
                }
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        // pos and wallmodel are set before the ad is shown, because openactivity may run later
        // from an ad callback and reads them then.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            pos = position;
            wallmodel = infoList.get(position);

            if (download_ad != null){
                download_ad.show(ExploregermanNewActivity.this);
                download_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The slider opens whether the ad is dismissed or fails to show, so a tap
                        // always leads to the next screen.
                        openactivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        openactivity();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                    }
                });
            }
            else{
                openactivity();

            }

        }));

    }

    @Override
    protected void onSaveInstanceState(Bundle oldInstanceState) {
        super.onSaveInstanceState(oldInstanceState);
        // Clears everything super just wrote into the bundle, so nothing saved there is restored
        // when the activity is recreated.
        oldInstanceState.clear();
    }

    /**
     * show_layout toggles the whole error area and show_btn the retry button inside it. The
     * message text is set even when the area is hidden.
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
        // Runs on every resume, including the first one after onCreate. The page field is not
        // touched here.
        endlessRecyclerOnScrollListener.reset(0, true);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes the toolbar title from the "title" extra. The toolbar's back arrow calls
     * onBackPressed, which only defers to the default behaviour.
     */
    private void initToolbar() {
        Title = getIntent().getStringExtra("title");

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(Title);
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
     * Builds a new OkHttpClient and Retrofit instance on every call, sharing the cache from
     * RestClientCached. It returns infoList at once, before any response. The page parameter
     * shadows the field, so the increment in the callback writes to the field explicitly.
     */
    public List<WallModel> getData(final int page) {

        Cache cache = RestClientCached.cache(this);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.networkInterceptors().add(mCacheControlInterceptor);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.interceptors().add(httpLoggingInterceptor);

        // The request body is JSON with item_per_page fixed at "10" as a string. The page number
        // is passed separately to getDataFed1.
        JsonObject json = new JsonObject();
        json.addProperty("token", "YOUR_API_TOKEN");
        json.addProperty("action", "getcontent");
        json.addProperty("cat_id", category);
        json.addProperty("app_id", application);
        json.addProperty("item_per_page", "10");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("content.url", "https://content.example/APIS/PictureContent_api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        Restapi service = retrofit.create(Restapi.class);
        Call<ResponseBody> responseCall = service.getDataFed1(json, page);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                // Non-2xx responses are sent to onFailure, so they get the same handling as
                // network errors.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String responseData = null;
                try {
                    responseData = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jo = new JSONObject(responseData);
                    jo.getString("data");
                    // A missing total throws JSONException, which skips the whole page.
                    int total = jo.getInt("total");

                    JSONArray jsonArray = jo.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        String img_url = jsonObject.get("image").toString();
                        // id must be an integer string, for example "42".
                        int con_id = Integer.parseInt (jsonObject.get("id").toString());

                        WallModel wallpaper = new WallModel();
                        wallpaper.setImageCategory(jsonObject.get("title").toString());
                        // Every item on the page carries the response's overall total.
                        wallpaper.setCount(total);
                        wallpaper.setcon_id(con_id);
                        wallpaper.setCat_id(jsonObject.get("cat_id").toString());
                        wallpaper.setApp_id(jsonObject.get("app_id").toString());
                        wallpaper.setImageUrl(img_url);

                        infoList.add(wallpaper);
                    }

                    progressBar.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // For example, three successful loads move page from 0 to 3, and a failed one
                    // leaves it unchanged.
                    ExploregermanNewActivity.this.page++;
                    load_more_view.setVisibility(View.GONE);
                    // Hides an error shown earlier, for example after a successful retry.
                    error_layout.setVisibility(View.GONE);

                } catch (JSONException e) {
                    // The page is not advanced and nothing is appended. Only the spinners are
                    // hidden.
                    e.printStackTrace();
                    Log.e(TAG, "getDataList: " + e.toString());
                    progressBar.setVisibility(View.GONE);
                    load_more_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                // The error area appears only when the grid is empty. If items are already shown,
                // a failed load-more just hides the spinners.
                if (mAdapter.getItemCount() == 0)
                    ShowErrorContent(getString(R.string.network_error), false, true);
                load_more_view.setVisibility(View.GONE);
            }
        });
        return infoList;
    }


    /**
     * Reads wallmodel and pos from the last tap, so wallmodel must already be set. It passes the
     * item's title, count, ids and position to LatestgeramanSliderActivity.
     */
    public void openactivity() {

        String title = wallmodel.getImageCategory();
        final int count = wallmodel.getCount();
        String cat = wallmodel.getCat_id();
        String app = wallmodel.getApp_id();
        int content_id = wallmodel.getcon_id();

        Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("count", count);
            intent.putExtra("content_id", content_id);
            intent.putExtra("cat", cat);
            intent.putExtra("app", app);
            intent.putExtra("position", pos);

        intent.setClass(ExploregermanNewActivity.this, LatestgeramanSliderActivity.class);
        startActivity(intent);

    }


}
