/*
 * Represents one row of the circle list as a type tag plus the one payload field that type uses,
 * with the other fields left null. The three constructors cover section rows from live objects,
 * article rows whose type is picked from the article's media, and section rows rebuilt from cached
 * JSON.
 */
package com.talsaro.sport.ui.main.circle;

import com.talsaro.sport.controller.model.RollBanner;
import com.talsaro.sport.ui.main.circle.entities.HotActivity;
import com.talsaro.sport.ui.main.circle.entities.HotThemes;
import com.talsaro.sport.ui.main.circle.entities.MyCircle;
import com.talsaro.sport.ui.main.circle.entities.TopicItem;

import org.json.JSONObject;

public class CircleRow {

    public enum RowType {
        kBanner,
        kCircle,
        kHeader,
        kMyCircle,
        kHotActivity,
        kArticleNoImageItem,
        kArticleOneImageItem,
        kArticleTwoImageItem,
        kArticleThreeImageItem,
        kArticleVideoItem,
        kHotThemes,
    }

    public RowType type;
    public RollBanner banner;
    public String header;
    public MyCircle myCircle;
    public TopicItem topicItem;
    public HotActivity hotActivity;
    public HotThemes hotThemes;
    public String label;

    /**
     * Casts data to the field for type; kCircle and article types store nothing, and an object of
     * the wrong class throws ClassCastException.
     */
    public CircleRow(RowType type, Object data) {
        this.type = type;

        switch (this.type) {
            case kHotActivity:
                hotActivity = (HotActivity) data;
                break;
            case kMyCircle:
                myCircle = (MyCircle) data;
                break;
            case kHeader:
                header = (String) data;
                break;
            case kBanner:
                banner = (RollBanner) data;
                break;
            case kHotThemes:
                hotThemes = (HotThemes) data;
                break;
            default:
        }
    }

    /**
     * Any video makes a video row; otherwise 1, 2 or 3 images pick the matching type and 0 or more
     * than 3 give the no-image type, e.g. 5 images gives kArticleNoImageItem.
     */
    public CircleRow(TopicItem topicItem) {
        if (topicItem.videoUrls.size() == 0) {
            switch (topicItem.images.size()) {
                case 1:
                    type = RowType.kArticleOneImageItem;
                    break;
                case 2:
                    type = RowType.kArticleTwoImageItem;
                    break;
                case 3:
                    type = RowType.kArticleThreeImageItem;
                    break;
                default:
                    type = RowType.kArticleNoImageItem;
                    break;
            }
        } else {
            type = RowType.kArticleVideoItem;
        }
        this.topicItem = topicItem;
    }

    /** offline data */
    public CircleRow(RowType type, JSONObject data) {
        this.type = type;

        // Parses only the three cached section types; every other type gets no payload here.
        switch (this.type) {
            case kHotActivity:
                hotActivity = new HotActivity(data);
                break;
            case kMyCircle:
                myCircle = new MyCircle(data);
                break;
            case kHotThemes:
                hotThemes = new HotThemes(data);
                break;
            default:
        }
    }
}
