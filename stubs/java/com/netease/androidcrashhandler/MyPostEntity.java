// Stand-in for NetEase's crash handler library (com.netease.androidcrashhandler): one report.
package com.netease.androidcrashhandler;

import java.util.LinkedHashMap;
import java.util.Map;

/** A report: the URL it goes to, its params and one attached file. */
public class MyPostEntity {
    String url;
    final Map<String, String> params = new LinkedHashMap<>();
    String fileContent, fileName, fileMime;

    public MyPostEntity(String url) {
        this.url = url;
    }

    public MyPostEntity(MyPostEntity other) {
        url = other.url;
        params.putAll(other.params);
        fileContent = other.fileContent;
        fileName = other.fileName;
        fileMime = other.fileMime;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setFile(String content, String fileName, String mime) {
        fileContent = content;
        this.fileName = fileName;
        fileMime = mime;
    }
}
