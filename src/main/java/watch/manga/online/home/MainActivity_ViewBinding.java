/*
 * Connects MainActivity to its inflated layout. The constructor looks up each required view, fills
 * the five bound fields and gives the six drawer items click listeners that call the matching
 * MainActivity handlers. unbind reverses this once, clearing the fields and listeners. The
 * constructor must run before MainActivity touches any bound field, and unbind may run only once
 * per instance.
 */
package watch.manga.online.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.manga.online.BaseActivity_ViewBinding;
import watch.manga.online.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept only so unbind can clear the activity's fields. A null value means the bindings are
   * already cleared.
   */
  private MainActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners later.
   */
  private View itMangaRecentView;
  private View itMangaPopularView;
  private View itMangaOngoingView;
  private View itMangaCompleteView;
  private View itAppView;
  private View itRateView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a wrong view type makes the library throw, and the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.itMangaRecent, "method 'itMangaRecentClick'");
    itMangaRecentView = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap on a
    // drawer item does not start its target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itMangaRecentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.itMangaPopular, "method 'itMangaPopularClick'");
    itMangaPopularView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itMangaPopularClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.itMangaOngoing, "method 'itMangaOngoingClick'");
    itMangaOngoingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itMangaOngoingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.itMangaComplete, "method 'itMangaCompleteClick'");
    itMangaCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itMangaCompleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.itApp, "method 'itAppClick'");
    itAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.itRate, "method 'itRateClick'");
    itRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itRateClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mDrawerLayout = null;
    target.tvTitle = null;
    target.viewPager = null;
    target.tabLayout = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    itMangaRecentView.setOnClickListener(null);
    itMangaRecentView = null;
    itMangaPopularView.setOnClickListener(null);
    itMangaPopularView = null;
    itMangaOngoingView.setOnClickListener(null);
    itMangaOngoingView = null;
    itMangaCompleteView.setOnClickListener(null);
    itMangaCompleteView = null;
    itAppView.setOnClickListener(null);
    itAppView = null;
    itRateView.setOnClickListener(null);
    itRateView = null;

    // The superclass unbinds last, after this class has cleared its own bindings.
    super.unbind();
  }
}
