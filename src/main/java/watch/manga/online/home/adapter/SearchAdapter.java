/*
 * RecyclerView adapter over a growing list of MangaHeader. addItems appends and clear empties the
 * list, each followed by a full refresh, and each row shows a name and loads a cover through
 * Picasso.
 */
package watch.manga.online.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

import watch.manga.online.R;
import watch.manga.online.core.models.MangaHeader;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final Context context;
    private final List<MangaHeader> items = new ArrayList<>();

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<MangaHeader> mangas) {
        items.addAll(mangas);
        // notifyDataSetChanged rebinds every visible row even when only a page was appended; an
        // empty list adds nothing but still refreshes.
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manga, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MangaHeader manga = items.get(position);
        holder.tvName.setText(manga.getName());
        // Picasso loads in the background and cancels an earlier request for the same ImageView,
        // so a recycled row does not get the previous cover.
        ImageLoader.with(context).load(manga.getCover()).into(holder.imgCover);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvName;
        final ImageView imgCover;

        ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder, not on every bind.
            tvName = view.findViewById(R.id.tvName);
            imgCover = view.findViewById(R.id.imgCover);
        }
    }
}
