package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.FileEntry;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;

/**
 * Downloads one attachment of a question with its data, GET /mobile/question/file/download/{id}.
 * The reply wraps the file, {"file": {...}}; the response carries the FileEntry itself.
 */
public class FileDownloadGet extends AbsRequestGet<FileEntry> {

    private String fileId;

    public static FileDownloadGet createFileDownloadGet(FileEntry entry) {
        FileDownloadGet request = new FileDownloadGet();
        request.fileId = entry.getId();
        return request;
    }

    @Override
    protected String getUrl() {
        return String.format(Urls.get(Urls.DOWNLOAD_FILE_GET), fileId);
    }

    @Override
    protected AbsResponseProcessor<FileEntry> getResponseProcessor() {
        return new FileResponseProcessor(FileEntry.File.class);
    }

    /**
     * Parses the {"file": ...} wrapper and hands on the file inside it.
     */
    private static class FileResponseProcessor extends AbsResponseProcessor<FileEntry> {

        FileResponseProcessor(Type type) {
            super(type);
        }

        @Override
        public Response<FileEntry> getResponse(HttpResponse httpResponse) {
            BaseResponseProcessor<FileEntry.File> wrapperProcessor = new BaseResponseProcessor<FileEntry.File>(getType());
            wrapperProcessor.setGson(getGson());
            Response<FileEntry.File> wrapped = wrapperProcessor.getResponse(httpResponse);

            Response<FileEntry> response = new Response<FileEntry>();
            response.setStatus(wrapped.getStatus());
            response.setData(wrapped.getData() != null ? wrapped.getData().getFile() : null);
            for (com.belvevia.api.request.base.Error error : wrapped.getErrors()) {
                response.addError(error);
            }
            return response;
        }
    }
}
