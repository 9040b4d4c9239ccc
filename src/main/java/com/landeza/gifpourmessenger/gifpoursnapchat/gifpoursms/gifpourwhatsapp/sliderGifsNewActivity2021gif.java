/*
 * Keeps the parent's slider setup but pages through ExploregermanNewActivity.infoList, building
 * each page as an ItemGifNewFragment.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp;

import androidx.fragment.app.Fragment;

import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.fragments.ItemGifNewFragment;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;

import java.util.List;

/**
 * Slider over the items of ExploregermanNewActivity.
 */
public class sliderGifsNewActivity2021gif extends ExploreGifNewActivity2021 {

    @Override
    protected List<WallModel> getList() {
        // getCount and newPage both go through this override, so the page count and the pages'
        // data come from one list.
        return ExploregermanNewActivity.infoList;
    }

    @Override
    protected Fragment newPage(int position) {
        return ItemGifNewFragment.newInstance(this, position, 1f, getList());
    }
}
