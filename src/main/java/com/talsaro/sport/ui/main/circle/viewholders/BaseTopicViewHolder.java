/*
 * Renders one topic cell: the author, title, text, location, circle, and like and comment counts,
 * while subclasses supply the media area through findMediaViews and bindMedia. The constructor
 * chain runs initViews, which finds the shared views, asks the subclass for its media views and
 * makes this holder the click listener of the whole cell, the follow button, the like area and the
 * comment area. Callers then call bindTopic with a TopicItem and the adapter position; it keeps
 * the item and writes the position and ids into view tags. onClick later reads that item and those
 * tags, and hands follow and like taps to a TopicActionListener given through setListener.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.circle.entities.CircleItem;
import com.talsaro.sport.ui.main.circle.entities.TopicItem;
import com.talsaro.sport.ui.main.circle.entities.User;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

/**
 * 贴综合基础ViewHolder
 */

public abstract class BaseTopicViewHolder extends BaseCircleViewHolder implements View.OnClickListener {
    /**
     * Analytics event id shared by every tap logged here; the label argument of each onEvent call
     * tells the taps apart.
     */
    private static final String ANALYTICS_ACTION = "tab_circle_action";
    //用户头像
    private SimpleDraweeView userIcon;
    //用户名
    private TextView userName;
    //用户等级
    private TextView userGrade;
    //用户性别
    private ImageView userGender;
    private LinearLayout imagesContainer;

    private TextView titleView;
    private TextView textView;

    //圈子头像
    private SimpleDraweeView circleIcon;
    //圈子名称
    private TextView circleName;

    //点赞数图标
    private SimpleDraweeView viewCountIcon;
    //点赞数
    private TextView viewCountView;
    //点赞
    private LinearLayout viewCountLayout;

    //评论数图标
    private ImageView commentCountIcon;
    //评论数
    private TextView commentCountView;
    //评论布局
    private LinearLayout commentCountLayout;

    private TextView followButton;

    /**
     * Receives follow and like taps; while it is null those taps do nothing.
     */
    private TopicActionListener listener;
    /**
     * Item from the latest bindTopic call, read by onClick for cell and comment taps.
     */
    private TopicItem topicItem;

    private TextView addLikeCountView;

    private TextView locationView;

    public BaseTopicViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Runs inside the super constructor, before any field initializer of this class or a subclass,
     * so a subclass field assigned in findMediaViews must have no initializer, or that initializer
     * would overwrite it afterwards.
     */
    @Override
    public void initViews(View itemView) {
        userIcon = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_user_icon);
        userName = (TextView) itemView.findViewById(R.id.cell_hot_articles_user_name);
        userGrade = (TextView) itemView.findViewById(R.id.cell_hot_articles_user_grade);
        userGender = (ImageView) itemView.findViewById(R.id.cell_hot_articles_user_gender);
        imagesContainer = (LinearLayout) itemView.findViewById(R.id.cell_hot_articles_images_container);
        titleView = (TextView) itemView.findViewById(R.id.cell_hot_articles_title);
        textView = (TextView) itemView.findViewById(R.id.cell_hot_articles_text);

        circleIcon = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_circle_icon);
        circleName = (TextView) itemView.findViewById(R.id.cell_hot_articles_circle_name);

        viewCountIcon = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_view_count_icon);
        viewCountView = (TextView) itemView.findViewById(R.id.cell_hot_articles_view_count);
        viewCountLayout = (LinearLayout) itemView.findViewById(R.id.cell_hot_articles_view_count_layout);

        commentCountIcon = (ImageView) itemView.findViewById(R.id.cell_hot_articles_comment_count_icon);
        commentCountView = (TextView) itemView.findViewById(R.id.cell_hot_articles_comment_count);
        commentCountLayout = (LinearLayout) itemView.findViewById(R.id.cell_hot_articles_comment_count_layout);

        followButton = (TextView) itemView.findViewById(R.id.cell_hot_articles_user_follow);

        addLikeCountView = (TextView) itemView.findViewById(R.id.cell_hot_articles_add_like_cnt);

        findMediaViews(itemView);
        // All four click targets share this holder as listener; onClick tells them apart by view
        // id.
        itemView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        viewCountLayout.setOnClickListener(this);
        commentCountLayout.setOnClickListener(this);

        locationView = (TextView) itemView.findViewById(R.id.cell_hot_articles_location);
    }

    /**
     * Does nothing; topic cells are filled through bindTopic, which also takes the adapter
     * position that the click tags need.
     */
    @Override
    public void bind(Object obj) {
    }

    /**
     * obj must be a TopicItem or the cast throws. Each text view is hidden when its string is null
     * or empty and shown otherwise, so a recycled cell does not keep an earlier topic's title,
     * text or location.
     */
    public void bindTopic(Object obj, int position) {
        topicItem = (TopicItem) obj;
        bindUser(topicItem.user);
        bindMedia(topicItem);
        if (!TextUtils.isEmpty(topicItem.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(topicItem.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(topicItem.text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(topicItem.text);
        } else {
            textView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(topicItem.area)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(topicItem.area);
        }

        CircleItem circleItem = topicItem.circle;
        bindCircle(circleItem);

        commentCountView.setText(Long.toString(topicItem.getCommentCount()));
        viewCountView.setText(Long.toString(topicItem.likeCnt));

        // The like state is set as the drawee placeholder, so it is the picture shown while no
        // image URI is loaded into viewCountIcon.
        if (topicItem.hasLike) {
            viewCountIcon.getHierarchy().setPlaceholderImage(R.mipmap.icon_praise);
        } else {
            viewCountIcon.getHierarchy().setPlaceholderImage(R.mipmap.icon_praise_not);
        }

        // Position and ids go into tags keyed by resource ids, so onClick reads them from the
        // tapped view. With a null user the user id tag keeps what an earlier bind of this holder
        // stored, or stays unset.
        followButton.setTag(R.id.select_artcle_follow_position, position);
        if (topicItem.user != null) {
            followButton.setTag(R.id.select_artcle_follow_user_id, topicItem.user.userId);
        }

        viewCountLayout.setTag(R.id.select_artcle_topic_id, topicItem.topicId);
        viewCountLayout.setTag(R.id.select_artcle_topic_position, position);
    }

    /**
     * A null circle leaves both circle views as they were; an empty icon keeps the previous image
     * while the name is still replaced.
     */
    private void bindCircle(CircleItem circleItem) {
        if (circleItem != null) {
            if (!TextUtils.isEmpty(circleItem.getIcon())) {
                circleIcon.setImageURI(Uri.parse(circleItem.getIcon()));
            }
            circleName.setText(circleItem.getName());
        }
    }

    /**
     * Finds the image view by id under parent and loads url into it; a null or empty url leaves
     * the view unchanged.
     */
    private void bindImage(View parent, int imageId, String url) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) parent.findViewById(imageId);
        if (!TextUtils.isEmpty(url)) {
            simpleDraweeView.setImageURI(Uri.parse(url));
        }
    }

    /**
     * A null user leaves the avatar, name, grade, gender and follow button unchanged; a user without
     * an avatar clears the one of the cell's previous user. A gender of 0 shows the male icon, and
     * every other value shows the female one.
     */
    private void bindUser(User user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                userIcon.setImageURI(Uri.parse(user.getAvatar()));
            } else {
                userIcon.setImageURI((Uri) null);
            }
            userName.setText(user.getName());
            userGrade.setText(context.getResources().getString(R.string.user_grade, user.getLv()));
            if (user.getGender() == 0) {
                userGender.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_male));
            } else {
                userGender.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_female));
            }

            if (user.hasFollowed) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches on the tapped view's id, with the whole cell matched against itemView's id first.
     * Cell and comment taps log an analytics event and open a link from the bound item; follow and
     * like taps only forward the tag values stored by bindTopic.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (itemView.getId() == viewID) {
            MobclickAgent.onEvent(context, ANALYTICS_ACTION, "article_item");
            JumpControl.jumpAction(context, topicItem.getAction());
        } else if (R.id.cell_hot_articles_user_follow == viewID) {
            // The position tag is written on every bindTopic; the user id tag only when the topic
            // had a user.
            Integer position = (Integer) v.getTag(R.id.select_artcle_follow_position);
            Integer userId = (Integer) v.getTag(R.id.select_artcle_follow_user_id);
            if (listener != null) {
                listener.onFollowClick(position, userId);
            }
        } else if (R.id.cell_hot_articles_view_count_layout == viewID) {
            Integer position = (Integer) v.getTag(R.id.select_artcle_topic_position);
            Integer topicId = (Integer) v.getTag(R.id.select_artcle_topic_id);
            if (listener != null) {
                // addLikeCountView is passed along with the tag values, leaving what it shows to
                // the listener.
                listener.onLikeClick(addLikeCountView, position, topicId);
            }
        } else if (R.id.cell_hot_articles_comment_count_layout == viewID) {
            MobclickAgent.onEvent(context, ANALYTICS_ACTION, "article_comment");
            // An empty discussUrl still logs the event but opens nothing.
            if (!TextUtils.isEmpty(topicItem.discussUrl)) {
                JumpControl.jumpAction(context, topicItem.discussUrl);
            }
        }
    }

    public void setListener(TopicActionListener listener) {
        this.listener = listener;
    }

    public abstract void findMediaViews(View itemView);

    public abstract void bindMedia(TopicItem topicItem);

    /**
     * Callback for taps handled outside the cell; positions and ids come from the tags set in
     * bindTopic.
     */
    public interface TopicActionListener {
        void onFollowClick(int position, int userId);

        void onLikeClick(TextView likeCountView, int position, int topicId);
    }

}
