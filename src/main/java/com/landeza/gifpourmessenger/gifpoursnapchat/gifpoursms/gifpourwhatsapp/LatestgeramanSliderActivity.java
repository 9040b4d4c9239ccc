package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp;

/**
 * The slider that a tap on a content grid tile opens.
 */
public class LatestgeramanSliderActivity extends sliderGifsNewActivity2021gif {
}
