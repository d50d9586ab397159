/*
 * Sends a new question through a file. withEntry serializes the message, wrapped in
 * Message.Question, to a fixed file in the app cache directory. getHttpEntity streams that file as
 * the body, and deleteCache removes it. QuestionEditPost reuses writeQuestionBody, so both
 * requests share that one file, and withEntry must be called before sending.
 */
package com.belvevia.api.request.ask;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Message;
import com.belvevia.utils.AppLogger;
import com.belvevia.v2.ui.base.App;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;

/**
 * Asks a new question, POST /mobile/patient/question/add with {"question": {...}} as the body,
 * attachments included; the reply is the stored question, {"question": {...}}. Because the
 * attachments can make the body large, it is written to a file in the cache directory and sent
 * from there; deleteCache removes that file once the question is sent.
 */
public class NewQuestionPost extends AbsRequestPost<Message, Message.Question> {

    /**
     * Because the name is fixed, a later withEntry from either question request overwrites a body
     * that has not been sent yet.
     */
    private static final String CACHE_FILE_NAME = "question_request.json";

    private File bodyFile;

    @Override
    public AbsRequestPost<Message, Message.Question> withEntry(Message message) {
        bodyFile = writeQuestionBody(getGson(), message);
        return this;
    }

    /**
     * Null, and so a POST with no body, when the body could not be written.
     */
    @Override
    public HttpEntity getHttpEntity() {
        // A new FileEntity is built on each call, reading the file as it is at send time.
        return bodyFile != null ? new FileEntity(bodyFile, "application/json;charset=utf-8") : null;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.QUESTION_NEW_POST);
    }

    /**
     * Removes the cached request body; a missing file is fine.
     */
    public static void deleteCache() {
        File file = getCacheFile();
        // Only an existing file that refuses deletion is logged; nothing is thrown.
        if (file.exists() && !file.delete()) {
            AppLogger.logWarning(TAG, "Could not delete " + file.getPath());
        }
    }

    /**
     * Writes {"question": message} to the cache file, or returns null when that fails.
     */
    static File writeQuestionBody(Gson gson, Message message) {
        Message.Question body = new Message.Question();
        body.setQuestion(message);
        File file = getCacheFile();
        try {
            // The writer is closed in finally, so the file handle is released even when toJson
            // throws. An IOException from opening, writing or closing makes the method return
            // null.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), UTF_8);
            try {
                gson.toJson(body, writer);
            } finally {
                writer.close();
            }
            return file;
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
            return null;
        }
    }

    private static File getCacheFile() {
        return new File(App.getInstance().getCacheDir(), CACHE_FILE_NAME);
    }
}
