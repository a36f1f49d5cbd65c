// Stand-in for BGABanner (cn.bingoogolapple.bgabanner.BGABanner): a banner view holding a ViewPager
// with one ImageView page per model. The Adapter fills each page, the Delegate hears a tap on a
// page; pages turn when swiped. An optional tip per page is shown along the bottom.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    private final ViewPager mViewPager;
    private final TextView mTipView;
    private final List<ImageView> mViews = new ArrayList<>();
    private List<?> mModels = new ArrayList<>();
    private List<String> mTips;
    private Adapter mAdapter;
    private Delegate mDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipView = new TextView(context);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setBackgroundColor(0x66000000);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        mTipView.setPadding(pad, pad / 2, pad, pad / 2);
        mTipView.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTipView, tipParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    /** The adapter that fills each page; pages already made are filled again. */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        fillPages();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** One page per model (ImageView), in order; tips (may be null) are shown under the pages. */
    public void setData(List<? extends Object> models, List<String> tips) {
        mModels = models == null ? new ArrayList<>() : new ArrayList<>(models);
        mTips = tips;
        mViews.clear();
        for (int i = 0; i < mModels.size(); i++) {
            final int position = i;
            final ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(BGABanner.this, page, mModels.get(position), position);
                }
            });
            mViews.add(page);
        }
        fillPages();
        // Pages here never turn on their own and no point indicator is drawn, unlike the library's
        // BGABanner, which by default auto-plays in a loop and shows point indicators.
        mViewPager.setAdapter(new PagesAdapter());
        showTip(0);
    }

    @SuppressWarnings("unchecked")
    private void fillPages() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mViews.size(); i++) {
            mAdapter.fillBannerItem(this, mViews.get(i), mModels.get(i), i);
        }
    }

    private void showTip(int position) {
        if (mTips != null && position >= 0 && position < mTips.size()) {
            mTipView.setText(mTips.get(position));
            mTipView.setVisibility(VISIBLE);
        } else {
            mTipView.setVisibility(GONE);
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = mViews.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** Fills a page's view with its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Hears a tap on a page. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
