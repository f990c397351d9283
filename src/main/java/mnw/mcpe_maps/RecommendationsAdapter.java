/*
 * Shows recommended maps straight from a Cursor. The item count is the cursor's row count. Each
 * bind moves the cursor to the row's position and fills a card from its columns by index: 0
 * becomes mapId, 1 the name, 2 the cover id and 3 decides the card color. A tap on a card passes
 * that card's mapId to the OnItemClickListener given to the constructor.
 */
package mnw.mcpe_maps;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class RecommendationsAdapter extends RecyclerView.Adapter<RecommendationsAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private Cursor cursor;

    public RecommendationsAdapter(Context context, OnItemClickListener listener, Cursor cursor) {
        this.context = context;
        this.listener = listener;
        this.cursor = cursor;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        // If the move fails, the holder keeps whatever an earlier bind left in it.
        boolean success = cursor.moveToPosition(pos);
        if (success) {
            holder.mapId = cursor.getString(0);
            holder.nameView.setText(cursor.getString(1));

            String coverId = cursor.getString(2);
            // Builds the image address from the cover id. A null cover id would be joined as the
            // text null.
            String url = "https://i.imgur.com/" + coverId + "m.png";
            Picasso.get().
                    load(url).
                    placeholder(R.drawable.ic_stub_transparent).
                    fit().
                    centerInside().
                    into(holder.imageView);

            // A value of 0 in column 3 counts as locked and paints the card yellow; any other
            // value paints it white.
            boolean locked = cursor.getInt(3) == 0;
            holder.cardView.setCardBackgroundColor(locked ? Color.YELLOW : Color.WHITE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_list_item_recommended, parent, false);
        return new ViewHolder(v, listener);
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the same cursor for its whole life and has no way to replace it, so
        // the count changes only if the owner's cursor does.
        return cursor.getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener listener;
        CardView cardView;
        ImageView imageView;
        TextView nameView;
        public String mapId;

        ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.cv);
            this.imageView = itemView.findViewById(R.id.iv_image);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the mapId from the last successful bind, which is null if the holder has
            // never been bound.
            listener.onItemClick(mapId);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String mapId);
    }
}
