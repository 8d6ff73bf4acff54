// Stand-in for the youth Banner library: a small working replacement written from this app's calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
