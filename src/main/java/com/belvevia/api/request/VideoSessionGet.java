/*
 * Fetches one video session from the Ruby API. The id given at construction is appended as the
 * last path segment, and the WSSE token is read when the header is built. RubyResponseProcessor
 * reads the reply as a VideoSession or as errors.
 */
package com.belvevia.api.request;

import android.text.TextUtils;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.VideoSession;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

/**
 * Fetches the video session of a consultation (session, token, identifier),
 * GET /api/v1/video_sessions/{id}.
 */
public class VideoSessionGet extends AbsRequestGet<VideoSession> {

    private final String videoSessionId;

    public VideoSessionGet(String videoSessionId) {
        this.videoSessionId = videoSessionId;
    }

    @Override
    protected String getUrl() {
        // Session id "abc" gives the video sessions base URL plus /abc.
        return TextUtils.concat(Urls.getRuby(Urls.VIDEO_SESSIONS), "/", videoSessionId).toString();
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<VideoSession> getResponseProcessor() {
        return new RubyResponseProcessor<VideoSession>(getOutputType());
    }
}
