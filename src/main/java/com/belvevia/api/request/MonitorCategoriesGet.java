/*
 * Fetches the Monitor Me categories and filters them on arrival. The request carries an
 * IdValidator and hands it to a processor. That processor first lets BaseResponseProcessor parse
 * the reply, then walks the parsed list and removes unwanted entries in place. Callers see only
 * the filtered list, inside the same Response.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.enums.IdValidator;
import com.belvevia.model.category.MonitorMeCategory;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * Lists the Monitor Me categories with their features and icons,
 * GET /mobile/patient/monitorme/measure/categories; the reply is {"list": [...]}. Categories whose
 * id the validator rejects are dropped from the list.
 */
public class MonitorCategoriesGet extends AbsRequestGet<ResponseList<MonitorMeCategory>> {

    /**
     * This default is used when the request is made without the factory; the factory replaces it
     * with the validator passed in.
     */
    private IdValidator idValidator = IdValidator.getDefault();

    public static MonitorCategoriesGet newCategoryListGet(IdValidator idValidator) {
        MonitorCategoriesGet request = new MonitorCategoriesGet();
        request.idValidator = idValidator;
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.MONITOR_CATEGORY_LIST_GET);
    }

    @Override
    protected AbsResponseProcessor<ResponseList<MonitorMeCategory>> getResponseProcessor() {
        return new CategoryResponseProcessor(getOutputType(), idValidator);
    }

    /**
     * Parses the list and removes the categories with an invalid id.
     */
    private static class CategoryResponseProcessor extends BaseResponseProcessor<ResponseList<MonitorMeCategory>> {

        private final IdValidator idValidator;

        CategoryResponseProcessor(Type type, IdValidator idValidator) {
            super(type);
            this.idValidator = idValidator;
        }

        @Override
        public Response<ResponseList<MonitorMeCategory>> getResponse(HttpResponse httpResponse) {
            Response<ResponseList<MonitorMeCategory>> response = super.getResponse(httpResponse);
            // Error replies, or a body without a list, are returned unchanged with nothing to
            // filter.
            if (response.getData() != null && response.getData().getList() != null) {
                List<MonitorMeCategory> categories = response.getData().getList();
                // Removal goes through the iterator, because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                for (Iterator<MonitorMeCategory> it = categories.iterator(); it.hasNext(); ) {
                    MonitorMeCategory category = it.next();
                    // Null entries are dropped too. The id is checked as text: a category with id
                    // 7 stays only if accepts("7") returns true.
                    if (category == null || !idValidator.accepts(String.valueOf(category.getId()))) {
                        it.remove();
                    }
                }
            }
            return response;
        }
    }
}
