/*
 * The promo banner of the discover feed. setData keeps the bean and loads its icon. A tap anywhere
 * on the view first records the url's MD5, then opens the url with ACTION_VIEW.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataBannerBean;
import com.zalvotia.box.utils.HashUtils;
import com.zalvotia.box.utils.ImageLoader;
import com.zalvotia.box.utils.PreferenceUtils;

/**
 * Promo banner of the discover feed. A tap opens its url in the browser and stores the url's hash
 * under HAS_CLICK_BANNER_DISCOVER, which DiscoverPresenter reads to stop showing this banner.
 */
public class DiscoverBannerView extends FrameLayout implements View.OnClickListener {
    private ImageView bannerView;
    /**
     * The last bean given to setData; null before the first call.
     */
    private DataBannerBean bannerBean;

    public DiscoverBannerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_discover_banner, this, true);
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bannerView = findViewById(R.id.iv_banner);
        setOnClickListener(this);
    }

    public void setData(DataBannerBean data) {
        if (data == null) {
            return;
        }
        bannerBean = data;
        ImageLoader.loadImageWithDefault(getContext(), data.getIcon(), bannerView);
    }

    @Override
    public void onClick(View v) {
        // With no banner or an empty url, nothing is stored and nothing is opened.
        if (bannerBean == null || TextUtils.isEmpty(bannerBean.getUrl())) {
            return;
        }
        // The hash is stored before the browser starts, so it is recorded even if starting the
        // activity throws. Only one hash is kept, and a later click replaces it.
        PreferenceUtils.putString("HAS_CLICK_BANNER_DISCOVER", HashUtils.hash(bannerBean.getUrl()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerBean.getUrl()));
        // Started from the view's own context, without FLAG_ACTIVITY_NEW_TASK.
        getContext().startActivity(intent);
    }
}
