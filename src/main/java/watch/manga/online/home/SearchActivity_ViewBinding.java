/*
 * Binds SearchActivity to its layout. The constructor fills the six view fields and attaches a
 * text watcher to edtSearch that forwards each change to edtSearchTextChanged. It also attaches
 * debounced click listeners for the remove and search buttons. unbind clears the fields, removes
 * the watcher and listeners, then calls the superclass, and it may run only once.
 */
package watch.manga.online.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.manga.online.BaseActivity_ViewBinding;
import watch.manga.online.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  private View edtSearchView;
  /**
   * Kept so that unbind can remove the very same watcher instance.
   */
  private TextWatcher searchTextWatcher;
  private View imgRemoveView;
  private View btnSearchView;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // One lookup serves both the field and the watcher. castView then checks that the view is an
    // EditText and names the field if it is not.
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'edtSearchTextChanged'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged forwards its text. The before and after callbacks do nothing, so
    // edtSearchTextChanged receives the new text on every edit, including the setText call in
    // imgRemoveClick.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.edtSearchTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.imgRemove, "field 'imgRemove' and method 'imgRemoveClick'");
    target.imgRemove = Utils.castView(view, R.id.imgRemove, "field 'imgRemove'", ImageView.class);
    imgRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgRemoveClick();
      }
    });
    target.rcvBase = Utils.findRequiredViewAsType(source, R.id.rcvBase, "field 'rcvBase'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'btnSearchClick'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", TextView.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSearchClick();
      }
    });
    target.layoutProgressBar = Utils.findRequiredViewAsType(source, R.id.layoutProgressBar, "field 'layoutProgressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtSearch = null;
    target.imgRemove = null;
    target.rcvBase = null;
    target.btnSearch = null;
    target.layoutProgressBar = null;

    ((TextView) edtSearchView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    edtSearchView = null;
    imgRemoveView.setOnClickListener(null);
    imgRemoveView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    // The base bindings are released last.
    super.unbind();
  }
}
