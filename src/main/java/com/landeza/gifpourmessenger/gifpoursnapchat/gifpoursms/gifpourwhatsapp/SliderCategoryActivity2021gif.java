package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp;

/**
 * The slider that a tap on a GIF grid tile opens.
 */
public class SliderCategoryActivity2021gif extends ExploreGifNewActivity2021 {
}
