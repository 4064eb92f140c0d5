/*
 * Fetches one API response of type T over HTTP GET and wraps the outcome in an ApiCallbackResult
 * that holds either data or a NoticeException. fetchData first checks that the configured
 * language, country, market code and device values are present. It then builds query parameters
 * through the overridable configureParams, opens the stream with SimpleHttpClient, and hands a 2xx
 * body to dataParser or any other body to the shared error parser. An I/O failure may repeat the
 * whole request while the retry policy allows it, counting retries in retryCount. setDataParser
 * must be called before fetchData, since the success branch reads dataParser.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import unnamed.NoticeException.ErrorType;

public class ApiFetcher<T> {

    /**
     * Shared by every instance and type argument: decodes the body of a non-2xx response into a
     * NoticeError, whose message becomes part of the SERVER_ERROR.
     */
    private static JsonConverter<NoticeError> errorParser = new JsonConverter<NoticeError>(new ErrorJsonCodec());

    protected final LogcatLogger logger = new LogcatLogger("LAN-LineNoticeGetter");

    /**
     * Decodes a 2xx body into T. It stays null until setDataParser is called, and in that case the
     * success branch throws and the generic catch reports UNKNOWN_ERROR.
     */
    private JsonConverter<T> dataParser;


    // retry 시도한 횟수
    private int retryCount = 0;

    /**
     * 인자로 들어온 서버주소로 해당 데이터를 파싱한 후 응답을 반환한다.
     *
     * @param url Server API URL
     * @return Server API 응답 객체
     */
    public final ApiCallbackResult<T> fetchData(String url) {
        logger.debug("getData url : " + url);

        // One result object spans all attempts: a retried attempt leaves it untouched, and the
        // final attempt sets either its data or its error.
        ApiCallbackResult<T> apiResult = new ApiCallbackResult<T>();

        // 1. check validation parameters
        boolean isOk = true;
        // The checks stop at the first empty value, so only that one is logged. Any empty value
        // makes the call fail with ILLEGAL_PARAMETER without touching the network.
        if (StringUtil.isEmpty(LineNoticeConfig.getLanguage())) { // language
            isOk = false;
            logger.debug("isValidParams language");
        } else if (StringUtil.isEmpty(LineNoticeConfig.getCountry())) { // country
            isOk = false;
            logger.debug("isValidParams country");
        } else if (StringUtil.isEmpty(DeviceInfo2.getAppVer())) { // appVer
            isOk = false;
            logger.debug("isValidParams appVer");
        } else if (StringUtil.isEmpty(DeviceInfo2.getPlatformVer())) { // platformVer
            isOk = false;
            logger.debug("isValidParams platformVer");
        } else if (StringUtil.isEmpty(DeviceInfo2.getDeviceModel())) { // device
            isOk = false;
            logger.debug("isValidParams device");
        } else if (StringUtil.isEmpty(LineNoticeConfig.getMarketCode())) { // marketCode
            isOk = false;
            logger.debug("isValidParams marketCode");
        }

        // 1.1. check and send error
        if (!isOk) {
            apiResult = new ApiCallbackResult<T>(new NoticeException(ErrorType.ILLEGAL_PARAMETER));
        } else {
            // 2. if validation success : fetch data
            boolean breakWhile;
            // Each pass is one full attempt with a fresh client and a fresh parameter list, so the
            // parameters from configureParams are rebuilt on every retry; the previous client has
            // already been closed in finally.
            do {
                long currentTimeMillis = System.currentTimeMillis();
                // 재시도하는 경우에만 false 로 바뀐다
                breakWhile = true;
                logger.debug("getData while start breakWhile: " + breakWhile);
                logger.debug("getData while start retryCount: " + retryCount);
                final SimpleHttpClient httpClient = new SimpleHttpClient(NoticeUrls.getUserAgent());
                // timeout 재시도
                httpClient.setRetryPolicy(new DefaultRetryPolicy());
                // configureParams appends in order, and that order becomes the query string order
                // in SimpleHttpClient.buildUrl.
                final ParamList paramList = new ParamList(10);
                configureParams(paramList); // caller setting param
                InputStream responseStream = null;
                try {
                    // Builds the query URL, sends the GET and returns the buffered body;
                    // connection failures surface here as IOException.
                    responseStream = httpClient.openStream(url, paramList);
                    final int statusCode = httpClient.getStatusCode();
                    logger.debug("getData return code:" + statusCode);

                    // Only 200 to 299 count as success: for example, 204 goes to dataParser, while
                    // 300 or 500 goes to the error parser.
                    if (!(HttpURLConnection.HTTP_OK <= statusCode && statusCode < HttpURLConnection.HTTP_MULT_CHOICE)) {
                        NoticeError errorResponse = errorParser.fromStream(responseStream);
                        apiResult.setError(new NoticeException(ErrorType.SERVER_ERROR, errorResponse.getErrorMessage()));
                    } else {
                        // A null from the parser is treated as a server error rather than as a
                        // success with no data.
                        T responseData = dataParser.fromStream(responseStream);

                        if (responseData != null) {
                            apiResult.setData(responseData);
                        } else {
                            apiResult.setError(new NoticeException(ErrorType.SERVER_ERROR, "api responseData null"));
                        }
                    }

                } catch (IOException e) {
                    logger.error("IOException", e);
                    // A retry needs the global auxiliary flag and the policy's verdict for this
                    // exception and the number of retries so far. For example, with a configured
                    // limit of 2, failures at counts 0 and 1 are repeated, and the third failure
                    // at count 2 ends with NETWORK_ERROR.
                    final boolean isSuccessRequest = LineNoticeConfig.isAuxiliaryFlag() && httpClient.getRetryPolicy() != null && httpClient.getRetryPolicy().shouldRetry(e, retryCount);

                    if (isSuccessRequest) {
                        ++this.retryCount;
                        // Leaving breakWhile false is what repeats the do-while; apiResult stays
                        // unset for this attempt.
                        breakWhile = false;
                    } else {
                        apiResult.setError(new NoticeException(ErrorType.NETWORK_ERROR, (byte) 0));
                        breakWhile = true;
                    }

                } catch (JSONException e) {
                    logger.error("JSONException", e);
                    // Malformed JSON in either body is reported as SERVER_ERROR and is never
                    // retried.
                    apiResult.setError(new NoticeException(ErrorType.SERVER_ERROR, (byte) 0));
                } catch (Exception e) {
                    logger.error("Exception", e);
                    // Any other failure, including a missing dataParser, ends as UNKNOWN_ERROR
                    // without a retry.
                    apiResult.setError(new NoticeException(ErrorType.UNKNOWN_ERROR, (byte) 0));
                } finally {
                    try {
                        // Runs after every attempt, including one about to be retried, so each
                        // SimpleHttpClient is released before the next is built; a failing close
                        // is only logged.
                        httpClient.close();
                    } catch (Exception e) {
                        Log.e("error", "getData e:" + e);
                    }
                }
                logger.debug("getData while end breakWhile: " + breakWhile);
                logger.debug("getData while end time: " + (System.currentTimeMillis() - currentTimeMillis));

            } while (!breakWhile);
        }

        return apiResult;
    }

    /**
     * Default parameters for every request, overridable by subclasses. It adds isNewly=true only
     * in debug mode, then each configured extra parameter in the map's iteration order; a null map
     * adds nothing.
     */
    protected void configureParams(ParamList paramList) {

        // debug
        if (LineNoticeConfig.isDebugMode()) {
            paramList.addParam("isNewly", "true");
        }

        // 여분의 파라미터 추가
        Map<String, String> extraParams = LineNoticeConfig.getExtraParams();
        if (extraParams != null) {
            final Set<String> keySet = extraParams.keySet();
            for (String key : keySet) {
                paramList.addParam(key, extraParams.get(key));
            }
        }
    }


    /**
     * 게시판 카테고리명과 로컬에 저장된 게시물 등록일자를 파라미터로 셋팅한다.
     *
     * @param paramList   서버로 전달할 파라미터 리스트
     * @param lgCategorys 카테고리 명 리스트
     */
    protected final void appendLgCategories(ParamList paramList, ArrayList<String> lgCategorys) {
        // Builds one value of category[_timestamp] entries, each followed by '|'. For example,
        // categories notice and help, where only notice has a stored timestamp of 1500, give
        // notice_1500|help|. Null or empty categories are skipped, and if none remain no parameter
        // is added.
        if (lgCategorys != null && lgCategorys.size() > 0) {

            boolean isExist = false;
            StringBuilder sb = new StringBuilder();
            for (String category : lgCategorys) {
                if (!StringUtil.isEmpty(category)) {
                    isExist = true;

                    sb.append(category);
                    // -1 marks a category with no stored timestamp; only values of 0 or more are
                    // appended.
                    long registerDate = LineNoticePrefs.getLong2("lg_board_request_timestamp_" + category, -1L);
                    if (registerDate >= 0) {
                        sb.append("_").append(registerDate);
                    }
                    sb.append("|");
                }
            }

            if (isExist) {
                paramList.addParam("lgNoticeCategoryAndTimestamp", sb.toString());
                if (LineNoticeConfig.isInitialized()) {
                    logger.debug("setLgCategoryParameters " + sb.toString());
                }
            }
        } else {
            logger.debug("lgCategorys not exits");
        }
    }

    /**
     * Must be set before fetchData, because it is read on each 2xx response.
     */
    public final void setDataParser(JsonConverter<T> dataParser) {
        this.dataParser = dataParser;
    }

}
