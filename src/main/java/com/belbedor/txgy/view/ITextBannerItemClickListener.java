/*
 * Callback for a tapped text banner item, giving its title and position.
 */
package com.belbedor.txgy.view;

public interface ITextBannerItemClickListener {
    void onItemClick(String title, int position);
}
