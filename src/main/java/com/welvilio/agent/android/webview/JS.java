/*
 * Holds JavaScript source as one Java string, for injection into a WebView page. Once run, it
 * installs a window error listener that forwards each script error's details to the host bridge
 * object welvilioJsBridge. It then reports every resource timing entry as one string, and 50 ms
 * later sends page navigation timings plus the page's outerHTML. Every bridge call sits inside a
 * try/catch, so a missing bridge or method is silently skipped.
 */
package com.welvilio.agent.android.webview;

/**
 * Only a holder for the script constant. Its JavaScript declares welvilioJSClass but never calls
 * it, so nothing happens until the page evaluates welvilioJSClass(). The shared state (elementStr,
 * result and the timing variables) lives in that function's closure. welvilioInstrument and
 * viewMonitor are assigned without var, which makes them page globals.
 */
public class JS {
    /**
     * In viewMonitor, each performance.getEntries() item is added to elementStr as name,
     * initiatorType, duration, startTime and responseEnd, joined by "@" and ending in "####". For
     * example, an entry "a.js", "script", 12, 3, 15 adds "a.js@script@12@3@15####", and the whole
     * string goes to javascriptStream. Inside the 50 ms timeout, each interval is one
     * performance.timing field minus another. For example, domainLookupStart 1000 and
     * domainLookupEnd 1040 give dnsTimeUs 40. logView takes 18 arguments in a fixed order, so the
     * Java side must declare matching parameters.
     */
    public static final String JS_WEBPARSER_FILE =
            "function welvilioJSClass() {var isEnd = 0 ;var elmentEnd = 0 ;var i=0;var perf ;var userAgent = \"\";var startTimeUs = 0; var endTimeUs = 0;var endTimeBackUs = 0;var domContentLoadedEventStartUs = 0;var domContentLoadedEventEndUs = 0;var requestUrl = \"\";var firstPaintTimeUs = \"\";var unloadTimeUs = \"\";var redirectTimeUs = \"\";var cacheTimeUs = \"\";var dnsTimeUs = \"\";var connectTimeUs = \"\";var requestTimeUs = \"\";var responseTimeUs = \"\";var domLoadTimeUs =\"\"; var browserRenderTimeUs = \"\";var responseDataText=\"\"; var elementStr = \"\";var elementC1 = \"@\";var elementC2 = \"####\";var result = [];welvilioInstrument = function instrumentOnError() {function jserrorcatch(errorEvent) {var mydate = new Date();var crashStartTimeUs = mydate.valueOf();if (typeof(errorEvent.filename) == \"undefined\") {var url = \"\"} else {var url = errorEvent.filename}if (typeof(errorEvent.lineno) == \"undefined\") {var lineNumber = -1} else {var lineNumber = errorEvent.lineno}if (typeof(errorEvent.colno) == \"undefined\") {var col = -1} else {var col = errorEvent.colno}if (typeof(errorEvent.message) == \"undefined\") {var errorMsg = \"\"} else {var errorMsg = errorEvent.message}if (!errorEvent.error || typeof(errorEvent.error.stack) == \"undefined\") {var allStack = \"\"} else {var allStack = errorEvent.error.stack}var href = document.location.href;var errUserAgent = navigator.userAgent;try {welvilioJsBridge.javascriptError(errorMsg, url, lineNumber, col, allStack, href, crashStartTimeUs,errUserAgent);} catch (e) {}}window.addEventListener(\"error\", jserrorcatch, false);};welvilioInstrument();viewMonitor = function() {var currentView = window.location.pathname,host = window.location.host;window.location.protocol;" +
                    "result = window.performance.getEntries();" +
                    "elmentEnd=0;" +
                    "try {" +
                    "var crashStartTimeUs1 = new Date().valueOf();" +
                    "for (i=0,perf;i<result.length;i++) {" +
                    "perf=result[i];" +
                    "elementStr = elementStr+perf.name+elementC1+perf.initiatorType+elementC1+perf.duration+elementC1+perf.startTime+elementC1+perf.responseEnd+elementC2;" +
                    "}" +
                    "welvilioJsBridge.javascriptStream(\"\"+elementStr);" +

                    "} catch (e) {}" +

                    "elmentEnd=1;" +

                    "var crashStartTimeUs2 = new Date().valueOf();" +

                    "setTimeout(function() {" +
                        "try {" +
                            "var crashStartTimeUs3 = new Date().valueOf();" +
                            "isEnd = 0 ;" +
                            "userAgent = navigator.userAgent;" +
                            "startTimeUs = window.performance.timing.navigationStart;" +
                            "endTimeUs = window.performance.timing.loadEventEnd;" +
                            "endTimeBackUs = window.performance.timing.domComplete;" +
                            "domContentLoadedEventStartUs = window.performance.timing.domContentLoadedEventStart;" +
                            "domContentLoadedEventEndUs = window.performance.timing.domContentLoadedEventEnd;" +
                            "requestUrl = window.location.href;" +
                            "firstPaintTimeUs = window.performance.timing.domContentLoadedEventStart - window.performance.timing.navigationStart;" +
                            "unloadTimeUs = window.performance.timing.unloadEventEnd - window.performance.timing.unloadEventStart;" +
                            "redirectTimeUs = window.performance.timing.redirectEnd - window.performance.timing.redirectStart;" +
                            "cacheTimeUs = window.performance.timing.domainLookupStart  - window.performance.timing.fetchStart;" +
                            "dnsTimeUs = window.performance.timing.domainLookupEnd - window.performance.timing.domainLookupStart;" +
                            "connectTimeUs = window.performance.timing.connectEnd - window.performance.timing.connectStart;" +
                            "requestTimeUs = window.performance.timing.responseStart - window.performance.timing.requestStart;" +
                            "responseTimeUs = window.performance.timing.responseEnd - window.performance.timing.responseStart;" +
                            "domLoadTimeUs = window.performance.timing.domContentLoadedEventEnd - window.performance.timing.domLoading;" +
                            "browserRenderTimeUs = window.performance.timing.loadEventEnd - window.performance.timing.domContentLoadedEventEnd;" +
                            "responseDataText=document.documentElement.outerHTML;" +
                            " welvilioJsBridge.logView(startTimeUs, endTimeUs, requestUrl, firstPaintTimeUs, unloadTimeUs, redirectTimeUs, cacheTimeUs, dnsTimeUs, connectTimeUs, requestTimeUs, responseTimeUs, domLoadTimeUs, browserRenderTimeUs, endTimeBackUs,domContentLoadedEventStartUs,domContentLoadedEventEndUs,userAgent,responseDataText);" +
                            "isEnd = 1 ;" +
                            "var crashStartTimeUs4 = new Date().valueOf();" +
                        "} catch(e) {" +
                        "}" +
                    "}, 50)" +
            "};viewMonitor();};" ;
}
