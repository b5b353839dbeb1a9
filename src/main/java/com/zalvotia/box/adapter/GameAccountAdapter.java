/*
 * Lists game accounts with name, account and password, where an eye button toggles the password
 * mask. The reveal flag is stored in each DataGameAccount's status. The click listener set in
 * onCreateViewHolder flips that flag, and onBindViewHolder reapplies it to whichever holder shows
 * the account. setAccounts swaps the list and redraws every row.
 */
package com.zalvotia.box.adapter;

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
    private List<DataGameAccount> accounts;

    public void setAccounts(List<DataGameAccount> accounts){
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return accounts == null? 0: accounts.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_account, parent, false);
       GameAccountViewHolder holder = new GameAccountViewHolder(rootView);
        // The listener is attached once per holder and reads the holder's current adapter position
        // at click time, so it follows the holder when it is recycled to another row.
        holder.eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive while the row has no adapter position, such as during removal
                // or a full redraw, are dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                DataGameAccount data = accounts.get(holder.getAdapterPosition());
                // A false status means masked. A click reveals plain text, shows the open-eye icon
                // and stores true. The next click masks the text, shows the closed-eye icon and
                // stores false.
                if (!data.getStatus()){
                    holder.passwordView.setInputType(InputType.TYPE_CLASS_TEXT);
                    holder.eyeButton.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.icon_eye));
                    data.setStatus(true);
                }else{
                    // The text class combined with the password variation masks the text, while
                    // the plain text class shows it.
                    holder.passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    holder.eyeButton.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.icon_close_eye));
                    data.setStatus(false);
                }
            }
        });
        return  holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GameAccountViewHolder){
            DataGameAccount data = accounts.get(position);
            GameAccountViewHolder aHolder = (GameAccountViewHolder) holder;
            aHolder.gameNameView.setText(data.getGameName());
            aHolder.accountView.setText(data.getGameAccount());
            aHolder.passwordView.setText(data.getGamePass());
            // The mask and the eye follow this account's status, also on a recycled holder.
            aHolder.passwordView.setInputType(data.getStatus() ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            aHolder.eyeButton.setImageDrawable(ContextCompat.getDrawable(aHolder.itemView.getContext(), data.getStatus() ? R.mipmap.icon_eye : R.mipmap.icon_close_eye));
        }
    }

    /**
     * Looks up the four child views once, so binding and clicks don't search the layout again.
     */
    static class GameAccountViewHolder extends RecyclerView.ViewHolder {
        TextView gameNameView, accountView, passwordView;
        ImageView eyeButton;

        public GameAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            gameNameView = itemView.findViewById(R.id.tv_game_name);
            accountView = itemView.findViewById(R.id.tv_game_account);
            passwordView = itemView.findViewById(R.id.tv_game_pass);
            eyeButton = itemView.findViewById(R.id.iv_eye);
        }
    }
}
