/*
 * File attachment model, audio or photo, stored through BaseModel's reflection mapping. The type
 * is derived from the MIME type, the file name from the type, id and extension, and the path from
 * the app's cache directory. The date is kept in seconds and exposed in milliseconds.
 */
package com.belvevia.model;

import android.text.TextUtils;

import com.belvevia.v2.ui.base.App;

import java.util.Arrays;

public class FileEntry extends BaseModel {

    private static final long serialVersionUID = 43L;

    public enum FileType {
        AUDIO,
        PHOTO
    }

    private String extension;
    private byte[] data;
    private String id;
    private String mimeType;
    private String name;
    private String size;
    private Long date;
    /**
     * Transient, so cloneObject and other Java serialization drop it to 0; createCopy keeps it.
     */
    private transient long duration;

    /**
     * Shallow copy: the new entry shares the same data array, unlike setData, which copies.
     */
    public FileEntry createCopy(){
        FileEntry fileEntry = new FileEntry();

        fileEntry.date = date;
        fileEntry.data = data;
        fileEntry.duration = duration;
        fileEntry.extension = extension;
        fileEntry.id = id;
        fileEntry.mimeType = mimeType;
        fileEntry.name = name;
        fileEntry.size = size;

        return fileEntry;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Any MIME type that is not audio or video counts as PHOTO, e.g. "application/pdf".
     */
    public FileType getFileType(){
        return isAudio()? FileType.AUDIO: FileType.PHOTO;
    }

    /**
     * mimeType must be set before this is called.
     */
    public boolean isAudio () {
        return mimeType.contains("audio") || mimeType.contains("video");
    }

    public boolean isPhoto () {
        return mimeType.contains("image");
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data != null ? Arrays.copyOf(data, data.length) : null;
    }

    public String getMimeType () {
        return mimeType;
    }

    public void setMimeType (String mimeType) {
        this.mimeType = mimeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * For example id "7" with extension "m4a" and an audio type gives "audio_7.m4a"; any non-audio
     * type uses the image_ prefix.
     */
    public void setNameById() {
        String type = isAudio() ? "audio_" : "image_";
        this.name = type + this.id + "." + extension;
    }

    public String getExtension () {
        return extension;
    }

    public void setExtension (String extension) {
        this.extension = extension;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Long getDate() {
        return getLongMills(this.date);
    }

    /**
     * Stored in seconds: 12345 ms is kept as 12 and read back by getDate as 12000.
     */
    public void setDate(Long date) {
        this.date = getLongSec(date);
    }

    /**
     * Depends on the name, so setName or setNameById must run first.
     */
    public String getFilePath() {
        return TextUtils.concat(App.getContext().getCacheDir().getAbsolutePath(), "/", getName()).toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class File {
        private FileEntry file;

        public FileEntry getFile() {
            return file;
        }

        public void setFile(FileEntry file) {
            this.file = file;
        }
    }
}
