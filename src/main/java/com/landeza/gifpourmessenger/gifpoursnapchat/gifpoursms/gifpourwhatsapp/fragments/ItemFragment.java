/*
 * Inflates one carousel page for the item at a given index of a shared list of WallModel entries.
 * newInstance stores the index, scale and list in the arguments bundle. onCreate measures the
 * screen, and onCreateView reads the bundle, sizes the image view from that measurement, logs the
 * list size, URL and index, and loads the picture. A "gif" extension goes to Glide as an
 * animation, "jpg" goes to Picasso, and any other extension leaves the view unloaded.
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
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.SliderCategoryActivity2021gif;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemFragment extends Fragment {
  private static final String DRAWABLE_RESOURCE = "resource";
  private static final String POSITION = "position";
  private static final String SCALE = "scale";

  private static final String TAG = "ItemFragment";

  private int screenHeight;
  private int screenWidth;
  /**
   * Overwritten by the list from the arguments before any element is read.
   */
  List<WallModel> imageArray = new ArrayList<>();


  /**
   * Fragment.instantiate builds the page through its no-argument constructor and attaches b as its
   * arguments, so the framework can rebuild it from the same bundle. infoList must implement
   * Serializable or the cast throws.
   */
  public static Fragment newInstance(SliderCategoryActivity2021gif context, int pos,
                                     float scale, List<WallModel> infoList) {
    Bundle b = new Bundle();
    b.putInt(POSITION, pos);
    b.putFloat(SCALE, scale);
    b.putSerializable("info", (Serializable) infoList);

    return Fragment.instantiate(context, ItemFragment.class.getName(), b);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The screen size must be known before onCreateView builds the layout parameters, and onCreate
    // always runs before it.
    getWidthAndHeight();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // When there is no parent container, no page view is produced.
    if (container == null) {
      return null;
    }
    int position = this.getArguments().getInt(POSITION);
    float scale = this.getArguments().getFloat(SCALE);
    // Missing keys read as 0 above, so a bundle without a position shows the first item. The list
    // here must be a real ArrayList for the cast to succeed.
    imageArray  = (ArrayList<WallModel>) this.getArguments().getSerializable("info");
    Log.e("Image_arraySize",String.valueOf(imageArray.size()));
    // Throws IndexOutOfBoundsException when position is not below the size logged just above.
    Log.e("Image_array",String.valueOf(imageArray.get(position).getImageUrl()));
    Log.e("position_array",String.valueOf(position));

    // Integer division truncates, so a 720x1280 screen gives 640 by 853.
    RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(screenWidth - 80, screenHeight * 2 / 3);

    RelativeLayout pageLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_image, container, false);
    TextView txt = pageLayout.findViewById(R.id.text);
    CarouselLinearLayout root = pageLayout.findViewById(R.id.root_container);
    ImageView image = pageLayout.findViewById(R.id.pagerImg);
    txt.setText("Carousel item: " + position);
    image.setLayoutParams(layoutParams);


    // Only the last path segment of the URL matters here, and it feeds the extension test.
    File file = new File(imageArray.get(position).getImageUrl());
    Log.d(" File", String.valueOf(file));
    // For example, cat.gif gives gif and .gif gives an empty string. Cat.GIF gives GIF, which
    // neither branch accepts.
    String extension = getFileExtension(file);
    if (extension.equals("gif")){
      Glide.with(getContext())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);
    }else if (extension.equals("jpg")){
      // Picasso scales the jpg to the view's measured size and centers it inside without a fade.
      Picasso.with(getContext()).load(imageArray.get(position).getImageUrl()).fit().centerInside().noFade().placeholder(R.drawable.no).into(image);
    }
    // Hands the scale from the arguments to the carousel container.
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
   * Stores the default display's pixel size, and it depends on getActivity() being non-null.
   */
  private void getWidthAndHeight() {
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenHeight = dm.heightPixels;
    screenWidth = dm.widthPixels;
  }
}
