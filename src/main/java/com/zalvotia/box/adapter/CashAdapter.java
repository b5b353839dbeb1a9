/*
 * Shows the withdrawal options and tracks which one the user picked. setGoods resets the pick, and
 * a tap moves it and redraws the old and new rows. onBindViewHolder sets the view's selected state
 * only on the row at selectedPosition. getSelected then hands the picked item to the screen, or
 * null when there is none.
 */
package com.zalvotia.box.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataCashGoodsBean;

import java.util.List;
import java.util.Locale;

/**
 * Withdrawal amounts in a grid. A tap selects one item; nothing is selected at first.
 */
public class CashAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DataCashGoodsBean> goods;
    /**
     * An index into goods, NO_POSITION (-1) while nothing is picked; the range check in
     * getSelected turns that into null.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Replaces the list and clears the selection.
     */
    public void setGoods(List<DataCashGoodsBean> goods) {
        // The caller's list is kept by reference, not copied.
        this.goods = goods;
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * Null while nothing is selected.
     */
    public DataCashGoodsBean getSelected() {
        if (goods == null || selectedPosition < 0 || selectedPosition >= goods.size()) {
            return null;
        }
        return goods.get(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_goods, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous pick is remembered so that its row can be redrawn as unselected.
                int old = selectedPosition;
                // Read at tap time rather than captured when the holder is created, because a
                // holder is reused for different positions.
                selectedPosition = holder.getAdapterPosition();
                if (old != RecyclerView.NO_POSITION) {
                    notifyItemChanged(old);
                }
                // With row 2 picked, a tap on row 5 redraws rows 2 and 5, and only row 5 binds as
                // selected; tapping the picked row again just redraws it and it stays picked.
                notifyItemChanged(selectedPosition);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataCashGoodsBean data = goods.get(position);
        GoodsViewHolder gHolder = (GoodsViewHolder) holder;
        // The sign comes first, then the price with two decimals: "$" and 10.5 give "$10.50". The
        // default locale decides the decimal mark.
        gHolder.priceView.setText(String.format(Locale.getDefault(), "%s%.2f", data.getPrice_sign(), data.getPrice()));
        gHolder.nameView.setText(data.getName());
        holder.itemView.setSelected(position == selectedPosition);
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView priceView, nameView;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tv_goods_price);
            nameView = itemView.findViewById(R.id.tv_goods_name);
        }
    }
}
