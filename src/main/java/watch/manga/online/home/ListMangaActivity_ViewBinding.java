/*
 * ButterKnife binding that fills ListMangaActivity's three view fields from the root view and
 * nulls them on unbind, then lets the parent binding clear its own target.
 */
package watch.manga.online.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import watch.manga.online.BaseActivity_ViewBinding;
import watch.manga.online.R;

public class ListMangaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ListMangaActivity target;

  public ListMangaActivity_ViewBinding(ListMangaActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // text names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcvBase = Utils.findRequiredViewAsType(source, R.id.rcvBase, "field 'rcvBase'", RecyclerView.class);
    target.layoutProgressBar = Utils.findRequiredViewAsType(source, R.id.layoutProgressBar, "field 'layoutProgressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ListMangaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a later unbind throw instead of running twice.
    this.target = null;

    target.toolbar = null;
    target.rcvBase = null;
    target.layoutProgressBar = null;

    // Runs last, so the base class clears its own reference only after this binding's fields are
    // gone.
    super.unbind();
  }
}
