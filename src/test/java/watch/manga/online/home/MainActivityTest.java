/*
 * Robolectric tests of the home screen and the screens it opens, run against the local SiteServer.
 * A MainActivity is built for each test in a field initializer, before startSite runs, so its
 * startup dialogs already exist. Helpers advance the main looper and poll for results from loader
 * and Picasso threads, and started turns the last started intent into a live activity. Expected
 * names and counts follow the site's catalogue and page size.
 */
package watch.manga.online.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import site.SiteServer;
import unnamed.AppAlertDialog;
import watch.manga.online.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for every test method, so each test starts from a fresh activity.
     */
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Before
    public void startSite() throws Exception {
        SiteServer.start();
    }

    /** Lets ButterKnife enable clicks again before the looper is reset. */
    @After
    public void runPosted() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs a second of the main looper; slides the drawer, which Robolectric, drawing nothing, does not. */
    void idle() {
        // Stepping 50 ms at a time instead of one long idleFor lets computeScroll move the drawer
        // between frames.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            main.mDrawerLayout.computeScroll();
        }
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, each time a second of looper time plus 50 ms of real sleep so
        // background threads can finish; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    String names(RecyclerView list, int rows) {
        String names = "";
        // Reads the name of each of the first rows children, each followed by ", ", so two rows
        // give "A, B, ". Only attached children count, so the rows must be on screen.
        for (int i = 0; i < rows; i++) {
            names += ((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText() + ", ";
        }
        return names;
    }

    Object cover(RecyclerView list, int row) {
        // Stays null until Picasso has set the cover.
        return ((ImageView) list.getChildAt(row).findViewById(R.id.imgCover)).getDrawable();
    }

    @Test
    public void startsWithHistoryTabsAndDrawer() {
        assertEquals("History", main.tvTitle.getText().toString());
        assertEquals(3, main.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) main.tabLayout.getTabAt(i).getCustomView()).getDrawable());
        }
        // The drawer panel is taken to be the DrawerLayout's second child, after the main content.
        LinearLayout drawer = (LinearLayout) main.mDrawerLayout.getChildAt(1);
        assertEquals(6, drawer.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(((TextView) drawer.getChildAt(i)).getText().length() > 0);
        }
    }

    @Test
    public void tabShowsItsPageAndTitle() {
        // Tab index 2 is expected to move the pager to page 2 and set the Category title.
        main.tabLayout.getTabAt(2).select();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("Category", main.tvTitle.getText().toString());
    }

    @Test
    public void navigationButtonOpensDrawer() {
        // The navigation button has no id, so it is found as the toolbar's ImageButton child.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                main.toolbar.getChildAt(i).performClick();
            }
        }
        // The slide must finish before isDrawerOpen is checked.
        idle();
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void storagePromptAsksOrCloses() {
        // The latest dialog after setup is expected to be the storage prompt, shown after the
        // promotion.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // A second activity shows a fresh prompt, and Cancel must dismiss it.
        Robolectric.buildActivity(MainActivity.class).setup();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());

        // With the permission granted, the last dialog is the promotion, so no storage prompt
        // appeared.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppAlertDialog);
    }

    @Test
    public void promotionShowsConfigOpensLinkOrClosesAndHidesOnceInstalled() throws Exception {
        // The promotion is expected to be the first dialog shown at setup.
        AppAlertDialog promotion = (AppAlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(main.getString(R.string.unlimited_description),
                ((TextView) promotion.findViewById(R.id.tvDes)).getText().toString());
        ImageView image = promotion.findViewById(R.id.imgApp);
        // The image arrives asynchronously, so the test waits for it.
        waitFor(() -> image.getDrawable() != null);
        promotion.findViewById(R.id.btnDialogOk).performClick();
        assertEquals(main.getString(R.string.unlimited_link), shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promotion.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Index 2: the first activity showed dialogs 0 and 1, so the second activity's promotion
        // comes next.
        promotion = (AppAlertDialog) ShadowDialog.getShownDialogs().get(2);
        promotion.findViewById(R.id.btnDialogCancel).performClick();
        assertFalse(promotion.isShowing());

        PackageInfo unlimited = new PackageInfo();
        unlimited.packageName = main.getString(R.string.unlimited_package);
        // Once the package is installed, the third activity is expected to show only the storage
        // prompt: 2 + 2 + 1 gives 5 dialogs, not 6.
        shadowOf(main.getPackageManager()).installPackage(unlimited);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(5, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void appAndRateItemsOpenLinksAndCloseDrawer() {
        // Item and link arrays pair by index; clickDrawerItem also checks that the drawer closed.
        int[] items = {R.id.itApp, R.id.itRate};
        int[] links = {R.string.app_link, R.string.rate_link};
        for (int i = 0; i < 2; i++) {
            clickDrawerItem(items[i]);
            assertEquals(main.getString(links[i]), shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    <T extends Activity> T started(Class<T> screen) {
        // Builds the screen with the very intent that was started, so extras such as url and title
        // reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    void clickDrawerItem(int item) {
        // The drawer is opened and allowed to settle before the click, so the item is on screen.
        main.mDrawerLayout.openDrawer(Gravity.LEFT);
        idle();
        main.findViewById(item).performClick();
        idle();
        assertFalse(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    ListMangaActivity openList(int item) throws Exception {
        clickDrawerItem(item);
        ListMangaActivity list = started(ListMangaActivity.class);
        // Waits until the first page's rows are laid out.
        waitFor(() -> list.rcvBase.getChildCount() > 0);
        return list;
    }

    @Test
    public void drawerListsOpenTheirFirstPage() throws Exception {
        int[] items = {R.id.itMangaRecent, R.id.itMangaPopular, R.id.itMangaOngoing, R.id.itMangaComplete};
        // Each expected string is the list's title followed by its first two rows, in the form
        // names() builds.
        String[] firstRows = {"Last Manga: Iron Petal, Ninth Floor Witch, ",
                "Hot Manga: Salt and Thunder, The Paper Dragon, ",
                "Ongoing Manga: Clockwork Garden, Moon Blade Chronicle, ",
                "Completed Manga: Little Moon Bakery, Winter Kitchen, "};
        for (int i = 0; i < 4; i++) {
            ListMangaActivity list = openList(items[i]);
            assertEquals(firstRows[i], list.getSupportActionBar().getTitle() + ": " + names(list.rcvBase, 2));
        }
    }

    @Test
    public void scrollingToTheEndLoadsNextPagesUntilOneIsEmpty() throws Exception {
        ListMangaActivity list = openList(R.id.itMangaPopular);
        // With five per site page, the first load gives 5 rows; later scrolls reach 10, then 12
        // when a short page arrives, then stay at 12 when an empty page sets lastPage.
        for (int count : new int[]{10, 12, 12}) {
            list.rcvBase.scrollBy(0, 100000);
            // The progress bar shows at once because onCreateLoader runs inside restartLoader on
            // this thread.
            assertEquals(View.VISIBLE, list.layoutProgressBar.getVisibility());
            waitFor(() -> list.layoutProgressBar.getVisibility() == View.GONE);
            assertEquals(count, list.adapter.getItemCount());
        }
        // Scrolling away and back must not load again once lastPage is set.
        list.rcvBase.scrollBy(0, -500);
        list.rcvBase.scrollBy(0, 500);
        assertEquals(View.GONE, list.layoutProgressBar.getVisibility());
    }

    @Test
    public void homeClosesListAndSearch() throws Exception {
        ListMangaActivity list = openList(R.id.itMangaRecent);
        // Home must finish both screens.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        SearchActivity search = openSearch();
        shadowOf(search).clickMenuItem(android.R.id.home);
        assertTrue(search.isFinishing());
    }

    SearchActivity openSearch() {
        shadowOf(main).clickMenuItem(R.id.itemsearch);
        return started(SearchActivity.class);
    }

    @Test
    public void keyboardSearchListsMatchesWithCovers() throws Exception {
        SearchActivity search = openSearch();
        // Lowercase "blade" is expected to match two titles whose case differs, in the order the
        // site returns them.
        search.edtSearch.setText("blade");
        search.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, search.layoutProgressBar.getVisibility());
        // Covers are set after the rows appear, so the test waits for both rows and both covers.
        waitFor(() -> search.rcvBase.getChildCount() == 2 && cover(search.rcvBase, 0) != null && cover(search.rcvBase, 1) != null);
        assertEquals("Moon Blade Chronicle, Blade of the Quiet Sea, ", names(search.rcvBase, 2));
        assertEquals(View.GONE, search.layoutProgressBar.getVisibility());
    }

    @Test
    public void buttonSearchesTwoWordsClearIconEmptiesFieldAndNothingIsSearchedThen() throws Exception {
        SearchActivity search = openSearch();
        search.edtSearch.setText("Quiet Sea");
        // Typing is expected to show the clear icon.
        assertEquals(View.VISIBLE, search.imgRemove.getVisibility());
        search.btnSearch.performClick();
        waitFor(() -> search.rcvBase.getChildCount() == 1);
        assertEquals("Blade of the Quiet Sea, ", names(search.rcvBase, 1));

        // Clearing is expected to empty the field and hide both the clear icon and the search
        // button.
        search.imgRemove.performClick();
        assertEquals("", search.edtSearch.getText().toString());
        assertEquals(View.GONE, search.imgRemove.getVisibility());
        assertEquals(View.GONE, search.btnSearch.getVisibility());
        // Runs posted work so that the next click is accepted, as in runPosted.
        idle();
        search.btnSearch.performClick();
        // An empty query must start no load, so the progress bar stays hidden.
        assertEquals(View.GONE, search.layoutProgressBar.getVisibility());
    }

    @Test
    public void searchWithSiteDownEndsEmpty() throws Exception {
        SearchActivity search = openSearch();
        // With the site stopped, the load fails; the screen must end with no progress bar and no
        // rows.
        SiteServer.stop();
        try {
            search.edtSearch.setText("moon");
            search.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> search.layoutProgressBar.getVisibility() == View.GONE);
            assertEquals(0, search.adapter.getItemCount());
        } finally {
            // Restarted in finally so later tests find the site running.
            SiteServer.start();
        }
    }
}
