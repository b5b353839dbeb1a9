/*
 * The Mine-tab header. It pulls its data from UserManager instead of taking it as an argument.
 * updateData reads the stored user and fills the nickname, formatted id and avatar, so callers run
 * it again whenever the user may have changed.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.utils.ImageLoader;

/**
 * Top of the Mine tab: the stored user's avatar, nickname and id, read again on each updateData.
 */
public class HeaderView extends FrameLayout {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView userIdView;

    public HeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_mine_header, this, true);
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        userIdView = findViewById(R.id.tv_user_id);
    }

    public void updateData() {
        DataUserBean user = UserManager.getInstance().getUser();
        // With no stored user the views keep what they showed before: the last user's details or
        // the layout defaults.
        if (user == null) {
            return;
        }
        nicknameView.setText(user.getNickname());
        // The id is passed as the argument of the mine_user_id string resource.
        userIdView.setText(getContext().getString(R.string.mine_user_id, user.getId()));
        // The avatar goes through ImageLoader's default-image variant.
        ImageLoader.loadImageWithDefault(getContext(), user.getAvatar(), avatarView);
    }
}
