package com.talsaro.sport.common.ui;

public class CellData {
    /**
     * Bit values combined with | into flags. BaseCell checks each one with a bitwise AND.
     */
    public static int topSeparatorFlag = 0x1, fullWidthSeparatorFlag = 0x2, bottomSeparatorFlag = 0x4;

    public int cellId = -1;
    public String title;
    public String subtitle;
    public String imageUri = null;
    public int titleColor;
    /**
     * -1 means no colour was set, and cells test for it before applying the colour. As an ARGB
     * int, -1 is also opaque white, so white cannot be requested this way.
     */
    public int textColor = -1;
    public boolean notifyFlag = false;
    /**
     * Package-private, so only code in this package, such as BaseCell, reads it.
     */
    int flags;

    public CellData(int cellId, String title, int titleColor, int imageRes, int flags) {
        this.cellId = cellId;
        this.title = title;
        this.titleColor = titleColor;
        if (imageRes > 0) {
            this.imageUri = "res:///" + imageRes;
        }
        this.flags = flags;
    }

    public CellData(int cellId, String title, int titleColor, int imageRes, int flags, String subtitle) {
        this.cellId = cellId;
        this.title = title;
        this.titleColor = titleColor;
        if (imageRes > 0) {
            this.imageUri = "res:///" + imageRes;
        }
        this.flags = flags;
        this.subtitle = subtitle;
    }

    public CellData(int cellId, String title, int titleColor, int imageRes, int flags, String subtitle, int textColor) {
        this.cellId = cellId;
        this.title = title;
        this.titleColor = titleColor;
        if (imageRes > 0) {
            this.imageUri = "res:///" + imageRes;
        }

        this.flags = flags;
        this.subtitle = subtitle;
        this.textColor = textColor;
    }

    /**
     * Returns this so it can be chained after a constructor or build().
     */
    public CellData withImageUri(String imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public CellData withNotifyFlag(boolean notifyFlag) {
        this.notifyFlag = notifyFlag;
        return this;
    }

    public static class Builder {
        int cellId = -1;
        String title;
        int titleColor;
        String subtitle;
        int flags = bottomSeparatorFlag;
        int imageRes = -1;
        String extraText = null;
        int textColor = -1;

        public Builder(int cellId, String title, int titleColor) {
            this.cellId = cellId;
            this.title = title;
            this.titleColor = titleColor;
        }

        public Builder(int cellId, String title, int titleColor, int flags) {
            this.cellId = cellId;
            this.title = title;
            this.titleColor = titleColor;
            this.flags = flags;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder withExtraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        public CellData build() {
            if (textColor != -1) {
                return new CellData(cellId, title, titleColor, imageRes, flags, subtitle, textColor);
            } else {
                return new CellData(cellId, title, titleColor, imageRes, flags, subtitle);
            }
        }

        public Builder withTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }
    }
}
