/*
 * Sets three base URLs through static setters and checks that get, getCheck and getRuby each
 * prefix the path with their own base.
 */
package com.belvevia.api.request.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Server addresses: each path is joined to the base URL of its own server. */
public class UrlsTest {

    @Test
    public void joinsEachPathToItsOwnServer() {
        Urls.setPhpServerUrl("http://127.0.0.1:8081");
        Urls.setCheckServerUrl("http://127.0.0.1:8082");
        Urls.setRubyServerUrl("http://127.0.0.1:8083");

        // QUESTION_GET is a format with one placeholder; 7 fills it, so the path ends in /7 under
        // the first base.
        assertEquals("http://127.0.0.1:8081/mobile/question/view/7",
                Urls.get(String.format(Urls.QUESTION_GET, 7)));
        assertEquals("http://127.0.0.1:8082/mobile/check", Urls.getCheck("/mobile/check"));
        assertEquals("http://127.0.0.1:8083/api/v1/patients", Urls.getRuby(Urls.PATIENTS));
    }
}
