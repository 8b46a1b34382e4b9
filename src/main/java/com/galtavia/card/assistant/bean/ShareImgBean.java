/*
 * One image file offered for sharing, with a selection flag that starts unchecked.
 */
package com.galtavia.card.assistant.bean;

import java.io.File;

/**
 * 分享的图片
 */

@SuppressWarnings("unused")
public class ShareImgBean {
    public File imgFile;
    public boolean checked = false;
}
