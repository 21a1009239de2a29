/*
 * Runs the home screen: a toolbar whose navigation icon opens a left drawer, and a three-page
 * ViewPager of history, favorite and category fragments linked to a TabLayout with custom icon
 * tabs. initViews builds the toolbar and creates the fragments before setupViewPager adds them to
 * the adapter. It may then show a promotional dialog and a storage-permission prompt. Drawer items
 * either open ListMangaActivity through openMangaList, or launch an external view intent from an
 * AppConfig value, and each one closes the drawer. The options menu tints its icons white and
 * starts SearchActivity for the search item.
 */
package watch.manga.online.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import unnamed.AppAlertDialog;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ContextHelper;
import unnamed.ErrorReporter;
import unnamed.ImageLoader;
import unnamed.PermissionUtils;
import unnamed.ViewPagerAdapter;

import watch.manga.online.BaseActivity;
import watch.manga.online.R;
import watch.manga.online.home.fragment.CategoryFragment;
import watch.manga.online.home.fragment.FavoriteFragment;
import watch.manga.online.home.fragment.HistoryFragment;

public class MainActivity extends BaseActivity {

    /**
     * Tab positions. They must match the order in which setupViewPager calls addFragment, because
     * they index both the pager pages and the TabLayout tabs.
     */
    private final int historyTabIndex = 0;
    private final int favoriteTabIndex = 1;
    private final int categoryTabIndex = 2;

    /**
     * Assigned by MainActivity_ViewBinding from the activity layout and set back to null by its
     * unbind, so they can be used only while bound.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Shows the current tab name. setupViewPager sets it to History, and the tab listener then
     * copies each selected tab's tag into it.
     */
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    /**
     * Created in initViews. They must be non-null before setupViewPager hands them to the adapter.
     */
    HistoryFragment historyFragment;
    FavoriteFragment favoriteFragment;
    CategoryFragment categoryFragment;

    /**
     * Khởi tạo thanh công cụ
     */
    private void setupToolbar() {
        // The toolbar is installed as the action bar first so that the getSupportActionBar() calls
        // below configure it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title stays blank because the visible heading is tvTitle.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);

        // The menu drawable is tinted with the white color resource using MULTIPLY and becomes the
        // navigation icon. The listener below makes a tap open the drawer from the left instead of
        // navigating up.
        Drawable menuIcon = getResources().getDrawable(R.drawable.ic_menu_white_24dp);
        menuIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY));
        toolbar.setNavigationIcon(menuIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Sends the list link under the extra key "url" and the display title under "title". It then
     * closes the drawer so it is not left open behind the new screen.
     */
    void openMangaList(String title, String link) {
        Intent intent = new Intent(this, ListMangaActivity.class);
        intent.putExtra("url", link);
        intent.putExtra("title", title);
        startActivity(intent);
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.itApp)
    void itAppClick() {
        // Opens the value stored under AppConfig.APP_LINK with an ACTION_VIEW intent, which lets
        // the system choose a handler such as a browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getString
                (this, AppConfig.APP_LINK))));
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.itMangaComplete)
    void itMangaCompleteClick() {
        // Each list item passes a title and a list link to openMangaList. The four links differ
        // only in their type and state query parameters.
        openMangaList("Completed Manga", "https://mangakakalot.com/manga_list?type=newest&category=all&state=Completed&page=");
    }

    @OnClick(R.id.itMangaOngoing)
    void itMangaOngoingClick() {
        openMangaList("Ongoing Manga", "https://mangakakalot.com/manga_list?type=topview&category=all&state=ongoing&page=");
    }

    @OnClick(R.id.itMangaPopular)
    void itMangaPopularClick() {
        openMangaList("Hot Manga", "https://mangakakalot.com/manga_list?type=topview&category=all&state=all&page=");
    }

    @OnClick(R.id.itMangaRecent)
    void itMangaRecentClick() {
        openMangaList("Last Manga", "https://mangakakalot.com/manga_list?type=latest&category=all&state=all&page=");
    }

    @OnClick(R.id.itRate)
    void itRateClick() {
        // Same pattern as itAppClick, but reads AppConfig.RATE_LINK.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getString
                (this, AppConfig.RATE_LINK))));
        mDrawerLayout.closeDrawers();
    }

    @Override
    protected int getLayoutId() {
        // Layout for this screen. Every id looked up by MainActivity_ViewBinding must exist in it,
        // because each lookup is a required one.
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        setupToolbar();
        // The fragments are created here, before setupViewPager adds them to the adapter.
        historyFragment = new HistoryFragment();
        favoriteFragment = new FavoriteFragment();
        categoryFragment = new CategoryFragment();
        setupViewPager();
        showUnlimitedDialog();
        // The storage check runs on every initViews call. When WRITE_EXTERNAL_STORAGE is not
        // granted, a confirm dialog appears. Only its positive button requests the permission,
        // with request code 4564; the negative button just dismisses the dialog.
        if (ContextHelper.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showConfirmDialog(this, "The application is not allowed to save image to sdcard. Please [ALLOW].", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionUtils
                            .requestPermission(MainActivity.this, 4564, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    void setupViewPager() {
        // The add order sets page positions 0, 1 and 2, matching historyTabIndex, favoriteTabIndex
        // and categoryTabIndex.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(historyFragment, "History");
        adapter.addFragment(favoriteFragment, "Favorite");
        adapter.addFragment(categoryFragment, "Category");
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps two pages on each side of the current one. With only three pages,
        // this means no fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(historyTabIndex);
        tvTitle.setText("History");
        // setupWithViewPager creates the tabs from the adapter, so the getTabAt calls below return
        // tabs only after this line. Custom views must therefore be set after it.
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets a custom view inflated from R.layout.tab with a selector drawable as its
        // icon. The tab's name is stored as its tag, which the listener later copies into tvTitle.
        View historyTabView = LayoutInflater.from(this).inflate(R.layout.tab, null);
        ((ImageView) historyTabView.findViewById(R.id.im_tab_icon)).setImageResource(R.drawable.tab_history_selector);
        tabLayout.getTabAt(historyTabIndex).setCustomView(historyTabView);
        tabLayout.getTabAt(historyTabIndex).setTag("History");

        View favoriteTabView = LayoutInflater.from(this).inflate(R.layout.tab, null);
        ((ImageView) favoriteTabView.findViewById(R.id.im_tab_icon)).setImageResource(R.drawable.tab_favorite_selector);
        tabLayout.getTabAt(favoriteTabIndex).setCustomView(favoriteTabView);
        tabLayout.getTabAt(favoriteTabIndex).setTag("Favorite");

        View categoryTabView = LayoutInflater.from(this).inflate(R.layout.tab, null);
        ((ImageView) categoryTabView.findViewById(R.id.im_tab_icon)).setImageResource(R.drawable.tab_category_selector);
        tabLayout.getTabAt(categoryTabIndex).setCustomView(categoryTabView);
        tabLayout.getTabAt(categoryTabIndex).setTag("Category");

        // On selection the pager moves to the tab's position and the title is read back from that
        // tab's tag. For example, tapping Favorite gives position 1, shows page 1 and sets tvTitle
        // to "Favorite". Unselect and reselect need no action.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tvTitle.setText(tabLayout.getTabAt(tab.getPosition()).getTag().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Show dialog giới thiệu phiên bản unlimited
     */
    void showUnlimitedDialog() {
        // Any exception while building or showing the dialog is caught and passed to
        // ErrorReporter.logException, so it does not propagate out of initViews.
        try {
            // The dialog is skipped when either the link or the package value from AppConfig
            // equals "", and also when AppUtils.isAppInstalled reports that package as installed.
            if (AppConfig.getString(this, AppConfig.UNLIMITED_LINK).equals("")
                    || AppConfig.getString(this, AppConfig.UNLIMITED_PACKAGE).equals("")) {
                return;
            }
            if (AppUtils.isAppInstalled(this, AppConfig.getString
                    (this, AppConfig.UNLIMITED_PACKAGE))) {
                return;
            }
            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);

            View view = getLayoutInflater().inflate(R.layout.alert_dialog_unlimited_version, null, false);
            builder.setView(view);

            ImageView imgApp = view.findViewById(R.id.imgApp);
            TextView tvDes = view.findViewById(R.id.tvDes);

            // The image address and the description text come from AppConfig.UNLIMITED_IMAGE and
            // AppConfig.UNLIMITED_DESCRIPTION.
            ImageLoader.with(getApplicationContext())
                    .load(AppConfig.getString(this, AppConfig.UNLIMITED_IMAGE))
                    .into(imgApp);
            tvDes.setText(AppConfig.getString(this, AppConfig.UNLIMITED_DESCRIPTION));

            // The buttons live in the custom view, so their listeners are attached after create()
            // and capture the final dialog in order to dismiss it. OK opens UNLIMITED_LINK and
            // then dismisses; Cancel only dismisses.
            final AppAlertDialog dialog = builder.create();
            dialog.show();
            view.findViewById(R.id.btnDialogOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getString
                            (MainActivity.this, AppConfig.UNLIMITED_LINK))));
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        MenuItem itemSearch = menu.findItem(R.id.itemsearch);
        // Each icon is mutated before tinting, so the white SRC_IN filter changes only this item's
        // drawable and not other users of the same resource.
        itemSearch.getIcon().mutate();
        itemSearch.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN));

        MenuItem itemRefresh = menu.findItem(R.id.itemrefresh);
        itemRefresh.getIcon().mutate();
        itemRefresh.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN));

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens SearchActivity, and refresh is consumed with true. Every other id
        // goes to the superclass.
        switch (item.getItemId()) {
            case R.id.itemrefresh:
                if (favoriteFragment != null) {
                }
                if (historyFragment != null) {
                }
                break;

            case R.id.itemsearch:
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
