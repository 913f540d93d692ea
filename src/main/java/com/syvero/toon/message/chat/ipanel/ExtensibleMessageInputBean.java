package com.syvero.toon.message.chat.ipanel;

/**
 * 聊天输入面板的一个扩展功能：展示文字、普通/点击后的图标名、点击后携带的类型
 */
public class ExtensibleMessageInputBean {

    private String title;
    private String normal;
    private String highlight;
    private String typeName;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
