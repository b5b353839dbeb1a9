/*
 * Shows saved game accounts with name, account and password, where each row's eye icon switches
 * the password between masked and plain text. Whether it is shown lives in each DataGameAccount's
 * status flag, not in the view, so the click handler flips the flag and the views together and
 * binding restores both from the flag.
 */
package com.zalvotia.box.view.adapter;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataGameAccount;

import java.util.List;

public class GameAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataGameAccount> gameAccountList;

    /**
     * The list is kept by reference; null shows no rows.
     */
    public void setGameAccountList(List<DataGameAccount> gameAccountList) {
        this.gameAccountList = gameAccountList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GameViewHolder viewHolder = new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_account,parent,false));
        // Attached once per holder; the position is read at click time, so the handler acts on
        // whichever account the holder shows now.
        viewHolder.ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder is not tied to a live item, e.g. during removal,
                // and cannot be used as an index.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                DataGameAccount gameAccount = gameAccountList.get(viewHolder.getAdapterPosition());
                // A false status means masked: the click switches to plain text with the open eye
                // and stores true, while a true status goes back to password input with the closed
                // eye and stores false; the views change directly with no rebind, so the flag must
                // change too for the next bind to match.
                if (!gameAccount.getStatus()){
                    viewHolder.tvGamePass.setInputType(InputType.TYPE_CLASS_TEXT);
                    viewHolder.ivEye.setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(),R.mipmap.icon_eye));
                    gameAccount.setStatus(true);
                } else {
                    viewHolder.tvGamePass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    viewHolder.ivEye.setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(),R.mipmap.icon_close_eye));
                    gameAccount.setStatus(false);
                }

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding sets the three texts, and the input type and the eye icon from the item's status,
        // so a recycled holder does not keep another item's revealed password.
        if (holder instanceof GameViewHolder){
            DataGameAccount gameAccount = gameAccountList.get(position);
            GameViewHolder viewHolder = (GameViewHolder) holder;
            viewHolder.tvGameName.setText(gameAccount.getGameName());
            viewHolder.tvGameAccount.setText(gameAccount.getGameAccount());
            viewHolder.tvGamePass.setText(gameAccount.getGamePass());
            viewHolder.tvGamePass.setInputType(gameAccount.getStatus() ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            viewHolder.ivEye.setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), gameAccount.getStatus() ? R.mipmap.icon_eye : R.mipmap.icon_close_eye));
        }
    }

    @Override
    public int getItemCount() {
        return gameAccountList == null ? 0 : gameAccountList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the click handler reaches the list
     * through the adapter instead.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {

        TextView tvGameName,tvGameAccount,tvGamePass;
        ImageView ivEye;
        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGameName = itemView.findViewById(R.id.tv_game_name);
            tvGameAccount = itemView.findViewById(R.id.tv_game_account);
            tvGamePass = itemView.findViewById(R.id.tv_game_pass);
            ivEye = itemView.findViewById(R.id.iv_eye);
        }
    }
}
