/*
 * Describes a request body as either text or raw bytes plus a media type, with a ContentType tag
 * telling readers which payload field is filled. The ofString and ofBytes factories set that tag
 * themselves, so callers cannot pair a payload with the wrong tag.
 */
package com.bytedance.sdk.component.network.http;

/**
 * 发送数据
 */
public class ActionSender {
    /**
     * 声明类型
     */
    public MediaType mediaType;

    /**
     * 发送内容
     */
    public String stringContent;
    /**
     * Only the field matching this tag is set by the constructors; the other payload field stays
     * null.
     */
    public ContentType contentType;

    /**
     * 发送二进制
     */
    public byte[] bytesContent;


    public ActionSender(MediaType mediaType, String stringContent, ContentType contentType) {
        this.mediaType = mediaType;
        this.stringContent = stringContent;
        this.contentType = contentType;
    }


    public ActionSender(MediaType mediaType, byte[] bytesContent, ContentType contentType) {

        this.mediaType = mediaType;
        this.bytesContent = bytesContent;
        this.contentType = contentType;
    }

    /**
     * Leaves every field null, including contentType.
     */
    public ActionSender() {

    }

    /**
     * 获取字符串类型的发送方式
     */
    public static ActionSender ofString(MediaType mediaType, String stringContent) {
        return new ActionSender(mediaType, stringContent, ContentType.STRING_TYPE);
    }

    /**
     * 获取二进制方式的发送方式
     */
    public static ActionSender ofBytes(MediaType mediaType, byte[] bytesContent) {
        return new ActionSender(mediaType, bytesContent, ContentType.BYTE_ARRAY_TYPE);
    }

    /**
     * 发送包类型
     */
    public enum ContentType {
        STRING_TYPE,
        BYTE_ARRAY_TYPE,
    }
}
