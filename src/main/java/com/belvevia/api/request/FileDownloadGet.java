/*
 * Downloads an attachment's bytes. The factory keeps the FileEntry whose id fills the URL
 * template, and the request hands that entry to its own response processor. A 2xx reply becomes
 * the object createCopy returns, carrying the raw body. Any other status is parsed as an error
 * body by BaseResponseProcessor.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Error;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.FileEntry;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Downloads one attachment of a question, GET /mobile/question/file/download/{id}; the reply body
 * is the file's bytes. The response carries a copy of the entry with those bytes as its data.
 */
public class FileDownloadGet extends AbsRequestGet<FileEntry> {

    /**
     * Supplies both the id for the URL and the metadata for the result, so it must not be null.
     */
    private FileEntry entry;

    public static FileDownloadGet createFileDownloadGet(FileEntry entry) {
        FileDownloadGet request = new FileDownloadGet();
        request.entry = entry;
        return request;
    }

    @Override
    protected String getUrl() {
        return String.format(Urls.get(Urls.DOWNLOAD_FILE_GET), entry.getId());
    }

    @Override
    protected AbsResponseProcessor<FileEntry> getResponseProcessor() {
        return new FileResponseProcessor(FileEntry.class, entry);
    }

    /**
     * Reads a successful body as the file's bytes, and an error body as the PHP API's errors.
     */
    private static class FileResponseProcessor extends BaseResponseProcessor<FileEntry> {

        private final FileEntry entry;

        FileResponseProcessor(Type type, FileEntry entry) {
            super(type);
            this.entry = entry;
        }

        @Override
        public Response<FileEntry> getResponse(HttpResponse httpResponse) {
            int status = httpResponse.getStatusLine().getStatusCode();
            // Only 2xx bodies are file bytes. A 404, for example, holds an error document, so it
            // goes to the inherited parsing instead.
            if (status < 200 || status >= 300) {
                return super.getResponse(httpResponse);
            }
            Response<FileEntry> response = new Response<FileEntry>();
            response.setStatus(status);
            try {
                // The bytes go on the object createCopy returns, not on the entry given to the
                // factory. A read failure leaves the status set, the data null and one error
                // holding the exception message.
                FileEntry file = entry.createCopy();
                file.setData(EntityUtils.toByteArray(httpResponse.getEntity()));
                response.setData(file);
            } catch (IOException e) {
                response.addError(new Error(e.getMessage(), null));
            }
            return response;
        }
    }
}
