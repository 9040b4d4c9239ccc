/*
 * Shows one carousel page for the item at a given index, choosing how to load its image from the
 * item's category rather than its file name. newInstance packs the index, scale and list into the
 * arguments. onCreate must have measured the screen before onCreateView runs, since the view size
 * and one load path use that width. Most named categories load as an animated GIF through Glide,
 * EidMubarak loads as a still image scaled to the screen width, and a category that matches none
 * of the names goes through Picasso with center cropping.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.CarouselLinearLayout;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.ExploreGifNewActivity2021;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.R;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemGIfFragment extends Fragment {
  private static final String DRAWABLE_RESOURCE = "resource";
  private static final String POSITION = "position";
  private static final String SCALE = "scale";

  private static final String TAG = "ItemFragment";

  private int screenHeight;
  private int screenWidth;
  /**
   * Holds the list read from the arguments, and it is reassigned on every call to onCreateView.
   */
  List<WallModel> imageArray = new ArrayList<>();


  /**
   * Stores the index, scale and list in a bundle handed to Fragment.instantiate, which creates the
   * page with its no-argument constructor so it can be rebuilt after recreation. infoList must be
   * Serializable, and for the later cast it must also be an ArrayList.
   */
  public static Fragment newInstance(ExploreGifNewActivity2021 context, int pos,
                                     float scale, List<WallModel> infoList) {
    Bundle b = new Bundle();
    b.putInt(POSITION, pos);
    b.putFloat(SCALE, scale);
    b.putSerializable("info", (Serializable) infoList);

    return Fragment.instantiate(context, ItemGIfFragment.class.getName(), b);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Measures here because the activity is attached by now, and onCreateView needs both sizes.
    getWidthAndHeight();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // No container means no page view is built.
    if (container == null) {
      return null;
    }
    int position = this.getArguments().getInt(POSITION);
    float scale = this.getArguments().getFloat(SCALE);


    // Replaces the field's empty list, and the cast throws if the stored list is not an ArrayList.
    imageArray  = (ArrayList<WallModel>) this.getArguments().getSerializable("info");


    // The view is the screen width minus 80 pixels wide and two thirds of the screen high, so
    // 1080x2340 gives 1000 by 1560.
    RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(screenWidth - 80, screenHeight * 2 / 3);

    RelativeLayout pageLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_image, container, false);
    TextView txt = pageLayout.findViewById(R.id.text);
    CarouselLinearLayout root = pageLayout.findViewById(R.id.root_container);
    ImageView image = pageLayout.findViewById(R.id.pagerImg);
    txt.setText("Carousel item: " + position);
    image.setLayoutParams(layoutParams);


    // matches() treats the name as a regular expression that must cover the whole category. None
    // of these names has special characters, so each test is an exact, case-sensitive comparison,
    // and birthdaygif falls through to Picasso. The category must be non-null, and an out-of-range
    // position throws IndexOutOfBoundsException on this first lookup.
    if (imageArray.get(position).getImageCategory().matches("BirthdayGif")){

      // Loads as an animated GIF, showing the placeholder while loading and on failure, then
      // cross-fades in.
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    } else if ( imageArray.get(position).getImageCategory().matches("Aquarium")) {

      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    } else if (imageArray.get(position).getImageCategory().matches("EidMubarak")){

      // Without asGif the item is decoded as an ordinary image. override asks for the screen width
      // at the original height, and fitCenter scales the image to fit inside those bounds.
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .override(screenWidth, Target.SIZE_ORIGINAL)
              .fitCenter()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .into(image);
    } else if ( imageArray.get(position).getImageCategory().matches("Valentine")){
      // Valentine items are center-cropped to fill the view and appear without the cross-fade.
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .centerCrop()
              .into(image);

    } else if ( imageArray.get(position).getImageCategory().matches("Christmas")){
      // Christmas items are both center-cropped and cross-faded.
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .centerCrop()
              .crossFade()
              .into(image);

    }else if ( imageArray.get(position).getImageCategory().matches("MotherDayGif")) {
      // Uses the same crop and cross-fade chain as Christmas.
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .centerCrop()
              .crossFade()
              .into(image);

    } else if ( imageArray.get(position).getImageCategory().matches("Candle")) {

      // Every branch from Candle through Easter repeats the BirthdayGif chain exactly, so only the
      // category name differs.
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    } else if ( imageArray.get(position).getImageCategory().matches("CongratulationGif")) {

      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    }else if ( imageArray.get(position).getImageCategory().matches("funnygif")) {

      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);


    }else if ( imageArray.get(position).getImageCategory().matches("Goodmorning")) {
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    }else if ( imageArray.get(position).getImageCategory().matches("GoodNight")) {

      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);


    }else if ( imageArray.get(position).getImageCategory().matches("HappyGif")) {

      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);
    }else if ( imageArray.get(position).getImageCategory().matches("HappyNewYear")) {
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    }else if ( imageArray.get(position).getImageCategory().matches("HihelloGif")) {
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    }else if ( imageArray.get(position).getImageCategory().matches("LoveGif")) {

      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);
    }else if ( imageArray.get(position).getImageCategory().matches("ShockingGif")) {

      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    }else if ( imageArray.get(position).getImageCategory().matches("SorryGif")) {

      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);
    }else if ( imageArray.get(position).getImageCategory().matches("ThankYou")) {
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    }else if ( imageArray.get(position).getImageCategory().matches("Easter")) {
      // Each name matches only itself, so reordering these branches would not change which loader
      // a category gets.
      Glide.with(getActivity())
              .load(imageArray.get(position).getImageUrl())
              .asGif()
              .placeholder(R.drawable.no)
              .error(R.drawable.no)
              .crossFade()
              .into(image);

    }
    else {
      // Fallback for every unmatched category. fit() sizes the request to the measured view,
      // centerCrop fills it, and the placeholder shows while loading and on error.
      Picasso.with(getActivity()).
              load(imageArray.get(position).getImageUrl()).
              placeholder(R.drawable.no).
              error(R.drawable.no).
              centerCrop().
              fit().
              into(image);
    }


    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    // The scale from the arguments goes to the carousel container just before the page is
    // returned.
    root.setScaleBoth(scale);
    return pageLayout;
  }


  /**
   * Copies the default display's pixel height and width into the fields that size the image view
   * and the EidMubarak request.
   */
  private void getWidthAndHeight() {
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenHeight = dm.heightPixels;
    screenWidth = dm.widthPixels;
  }
}
