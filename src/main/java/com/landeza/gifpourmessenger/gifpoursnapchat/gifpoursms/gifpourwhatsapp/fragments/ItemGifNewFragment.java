/*
 * Renders one page of a GIF carousel from a list shared by all pages. The factory writes the page
 * index, its scale and the list into the arguments, and onCreateView reads them back after
 * onCreate has stored the screen size. The view is sized from that screen size, then the item's
 * URL is reduced to a file extension that picks the loader: Glide with animation for "gif",
 * Picasso for "jpg", and nothing for any other value. Finally the scale is handed to the carousel
 * container.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.CarouselLinearLayout;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.R;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.sliderGifsNewActivity2021gif;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemGifNewFragment extends Fragment {
  private static final String DRAWABLE_RESOURCE = "resource";
  private static final String POSITION = "position";
  private static final String SCALE = "scale";

  private static final String TAG = "ItemFragment";

  /**
   * Pixel dimensions of the default display, set once in onCreate.
   */
  private int screenHeight;
  private int screenWidth;
  /**
   * The empty initial list is replaced from the arguments before any element is read.
   */
  List<WallModel> imageArray = new ArrayList<>();


  /**
   * The arguments bundle is what the framework keeps across recreation, so all inputs go there.
   * infoList must implement Serializable, and pos must index into it.
   */
  public static Fragment newInstance(sliderGifsNewActivity2021gif context, int pos,
                                     float scale, List<WallModel> infoList) {
    Bundle b = new Bundle();
    b.putInt(POSITION, pos);
    b.putFloat(SCALE, scale);
    b.putSerializable("info", (Serializable) infoList);

    return Fragment.instantiate(context, ItemGifNewFragment.class.getName(), b);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fragment attachment precedes onCreate, so the activity is available for measuring here.
    getWidthAndHeight();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Returns no view when the page has no parent to be placed in.
    if (container == null) {
      return null;
    }
    int position = this.getArguments().getInt(POSITION);
    float scale = this.getArguments().getFloat(SCALE);

    // Requires the stored list to be an ArrayList, otherwise this cast throws ClassCastException.
    imageArray  = (ArrayList<WallModel>) this.getArguments().getSerializable("info");


    // For example, a 1080x1920 screen gives an image view 1000 pixels wide and 1280 high.
    RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(screenWidth - 80, screenHeight * 2 / 3);

    RelativeLayout pageLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_image, container, false);
    TextView txt = pageLayout.findViewById(R.id.text);
    CarouselLinearLayout root = pageLayout.findViewById(R.id.root_container);
    ImageView image = pageLayout.findViewById(R.id.pagerImg);
    txt.setText("Carousel item: " + position);
    image.setLayoutParams(layoutParams);


    // A position at or beyond the list size throws IndexOutOfBoundsException on this lookup.
    Log.e(TAG, "onCreateView: " + imageArray.get(position).getImageUrl());
    // File is used only to split off the last path segment of the URL, whatever the URL's form.
    File file = new File(imageArray.get(position).getImageUrl());



    Log.d(" File", String.valueOf(file));

    String extension = getFileExtension(file);
    // Exact, case-sensitive match: x.gif animates, x.GIF and x.png load nothing, and a name with a
    // leading dot only gives an empty extension.
    if (extension.equals("gif")){
      Glide.with(getContext())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);
    }else if (extension.equals("jpg")){
      // Waits for the view's measured size, fits the jpg inside it and skips the fade.
      Picasso.with(getContext()).load(imageArray.get(position).getImageUrl()).fit().centerInside().noFade().placeholder(R.drawable.no).into(image);
    }
    // Gives the carousel container the scale passed in through the arguments.
    root.setScaleBoth(scale);
    return pageLayout;
  }


  // Text after the last dot, or empty when there is no dot or only a leading one.
  private static String getFileExtension(File file) {
    String name = file.getName();
    if (name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0) {
      return name.substring(name.lastIndexOf(".") + 1);
    }
    return "";
  }

  /**
   * Requires an attached activity, because it reads the display through getActivity().
   */
  private void getWidthAndHeight() {
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenHeight = dm.heightPixels;
    screenWidth = dm.widthPixels;
  }
}
