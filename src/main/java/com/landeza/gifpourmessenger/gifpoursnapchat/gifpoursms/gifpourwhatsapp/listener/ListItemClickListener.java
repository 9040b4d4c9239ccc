package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.listener;

/**
 * Told which grid position was tapped.
 */
public interface ListItemClickListener {

    void onListItemClick(int clickItemIndex);
}
