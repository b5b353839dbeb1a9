/*
 * Exposes one method per ApiService endpoint. Each method builds a retrofit Call from the cached
 * service and passes it, with the caller's HttpCallbackAdapter, to a new RequestExecutor, then
 * returns the result of that executor's call(). Every method first gets the service through
 * getUserService(needToken), which reads the login token from UserManager only when the endpoint
 * needs one. That method rebuilds the ApiService through NetServiceCreateFactory when none is
 * cached or when the factory says the token needs a new service, and then hands the token to the
 * factory. The cached service is per-instance state that resetApiService clears, and getDefault
 * supplies one lazily created shared instance.
 */
package com.zalvotia.box.api;

import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.model.response.ResponseAppConfig;
import com.zalvotia.box.model.response.ResponseAppDetail;
import com.zalvotia.box.model.response.ResponseCash;
import com.zalvotia.box.model.response.ResponseCashOutRecordList;
import com.zalvotia.box.model.response.ResponseCategoryList;
import com.zalvotia.box.model.response.ResponseClientUpdate;
import com.zalvotia.box.model.response.ResponseCoinExChange;
import com.zalvotia.box.model.response.ResponseCourseDetail;
import com.zalvotia.box.model.response.ResponseCourseList;
import com.zalvotia.box.model.response.ResponseDiscoverList;
import com.zalvotia.box.model.response.ResponseDownloadUrl;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.model.response.ResponseIntroList;
import com.zalvotia.box.model.response.ResponseInviteCode;
import com.zalvotia.box.model.response.ResponseNoData;
import com.zalvotia.box.model.response.ResponseSearchCorrelationResult;
import com.zalvotia.box.model.response.ResponseSign;
import com.zalvotia.box.model.response.ResponseTask;
import com.zalvotia.box.model.response.ResponseTaskInfo;
import com.zalvotia.box.model.response.ResponseUserData;

import retrofit2.Call;

public class RequestModel {
    /**
     * Only the instance from getDefault() shares it, and any other RequestModel created in the
     * package builds its own service.
     */
    private ApiService userService = null;

    /**
     * Set on the first getDefault call and never set back to null in this class, so that instance
     * and its cached service are reused by every later getDefault caller.
     */
    private static RequestModel sDefault;

    /**
     * Lazy creation: the first call builds the instance and later calls return the same one, so
     * every caller going through here shares one cached ApiService.
     */
    public static RequestModel getDefault() {
        if(sDefault == null) {
            sDefault = new RequestModel();
        }
        return sDefault;
    }

    /**
     * Uses the no-argument getUserService, which equals passing true, so this request is built
     * with the current user token; getTaskInfo and doSignIn do the same.
     */
    public RequestExecutor<ResponseTask> doTask(String params, HttpCallbackAdapter<ResponseTask> callback) {
        Call<ResponseTask> call = getUserService().doTask(params);
        // The executor wraps the Call together with the caller's callback and is started with
        // call(); every request method below ends with these same two steps.
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseTaskInfo> getTaskInfo(HttpCallbackAdapter<ResponseTaskInfo> callback) {
        Call<ResponseTaskInfo> call = getUserService().getTaskInfo();
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseSign> doSignIn(String params, HttpCallbackAdapter<ResponseSign> callback) {
        Call<ResponseSign> call = getUserService().doSignIn(params);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseIntroList> getIntroList(HttpCallbackAdapter<ResponseIntroList> callback) {
        // Passing false means no token is read, so getUserService passes null to the factory
        // checks; the catalogue lists, search, config, login and client-update methods use this
        // path.
        Call<ResponseIntroList> call = getUserService(false).getIntroList();
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseGameList> getRecommendList(int page, int pageSize, HttpCallbackAdapter<ResponseGameList> callback) {
        // Arguments reach ApiService as pageSize and then page, the reverse of this method's
        // order: getRecommendList(2, 20, cb) calls getAppRecommend(20, 2). search,
        // getDiscoverDataList, getCourseList and getMyAppList swap the same way, while
        // getGameListByCategory and getCashOutList keep page before pageSize, so check the
        // ApiService signature before reordering anything.
        Call<ResponseGameList> call = getUserService(false).getAppRecommend(pageSize, page);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseCategoryList> getCategoryList(HttpCallbackAdapter<ResponseCategoryList> callback) {
        Call<ResponseCategoryList> call = getUserService(false).getCategoryList();
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseGameList> getGameListByCategory(int categoryId, int page, int pageSize, HttpCallbackAdapter<ResponseGameList> callback) {
        Call<ResponseGameList> call = getUserService(false).getGameListByCategory(categoryId, page, pageSize);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseGameList> search(String name, int page, int pageSize, HttpCallbackAdapter<ResponseGameList> callback) {
        Call<ResponseGameList> call = getUserService(false).search(name, pageSize, page);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseAppDetail> getAppDetail(long id, HttpCallbackAdapter<ResponseAppDetail> callback) {
        // Unlike the other catalogue reads, app detail is fetched with the user token, as are the
        // member, cash-out, coin-exchange and invite-code requests further down.
        Call<ResponseAppDetail> call = getUserService(true).getAppDetail(id);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseDownloadUrl> getDownloadUrl(String params, HttpCallbackAdapter<ResponseDownloadUrl> callback) {
        Call<ResponseDownloadUrl> call = getUserService(false).getDownloadUrl(params);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseAppConfig> getAppConfig(HttpCallbackAdapter<ResponseAppConfig> callback) {
        Call<ResponseAppConfig> call = getUserService(false).getAppConfig();
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseSearchCorrelationResult> searchRecommend(String name, HttpCallbackAdapter<ResponseSearchCorrelationResult> callback) {
        Call<ResponseSearchCorrelationResult> call = getUserService(false).searchRecommend(name);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseDiscoverList> getDiscoverDataList(int page, int pageSize, HttpCallbackAdapter<ResponseDiscoverList> callback) {
        Call<ResponseDiscoverList> call = getUserService(false).getDiscoverDataList(pageSize, page);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseCourseList> getCourseList(int page, int pageSize, HttpCallbackAdapter<ResponseCourseList> callback) {
        Call<ResponseCourseList> call = getUserService(false).getCourseList(pageSize, page);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseCourseDetail> getCourseDetail(int courseId, HttpCallbackAdapter<ResponseCourseDetail> callback) {
        Call<ResponseCourseDetail> call = getUserService(false).getCourseDetail(courseId);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseGameList> getMyAppList(int page, int pageSize, HttpCallbackAdapter<ResponseGameList> callback) {
        Call<ResponseGameList> call = getUserService(false).getMyAppList(pageSize, page);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseNoData> reportData(HttpCallbackAdapter<ResponseNoData> callback) {
        Call<ResponseNoData> call = getUserService(false).reportData();
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseUserData> login(String params, HttpCallbackAdapter<ResponseUserData> callback) {
        Call<ResponseUserData> call = getUserService(false).login(params);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseNoData> updateMemberInfo(String params, HttpCallbackAdapter<ResponseNoData> callback) {
        Call<ResponseNoData> call = getUserService(true).updateMemberInfo(params);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseUserData> getUserInfo(HttpCallbackAdapter<ResponseUserData> callback) {
        Call<ResponseUserData> call = getUserService(true).getUserInfo();
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseCashOutRecordList> getCashOutList(int page, int pageSize, HttpCallbackAdapter<ResponseCashOutRecordList> callback) {
        Call<ResponseCashOutRecordList> call = getUserService(true).getCashOutRecordList(page, pageSize);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseCoinExChange> coinExchange(String params, HttpCallbackAdapter<ResponseCoinExChange> callback) {
        Call<ResponseCoinExChange> call = getUserService(true).coinExchange(params);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseNoData> cashOut(String params, HttpCallbackAdapter<ResponseNoData> callback) {
        Call<ResponseNoData> call = getUserService(true).cashOut(params);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseNoData> cashOutAgain(String params, HttpCallbackAdapter<ResponseNoData> callback) {
        Call<ResponseNoData> call = getUserService(true).cashOutAgain(params);
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseCash> getCashGoodsList(HttpCallbackAdapter<ResponseCash> callback) {
        Call<ResponseCash> call = getUserService(true).getCashGoodsList();
        return new RequestExecutor<>(call, callback).call();
    }

    public RequestExecutor<ResponseClientUpdate> checkClientUpdate(int appId, int clientType, HttpCallbackAdapter<ResponseClientUpdate> callback) {
        Call<ResponseClientUpdate> call = getUserService(false).checkClientUpdate();
        return new RequestExecutor<ResponseClientUpdate>(call, callback).call();
    }

    public RequestExecutor<ResponseInviteCode> updateInviteCode(String params, HttpCallbackAdapter<ResponseInviteCode> callback) {
        Call<ResponseInviteCode> call = getUserService(true).updateInviteCode(params);
        return new RequestExecutor<ResponseInviteCode>(call, callback).call();
    }

    /**
     * Shorthand for getUserService(true), used by the task and sign-in methods.
     */
    private ApiService getUserService() {
        return getUserService(true);
    }

    /**
     * Returns the cached service, replacing it first when needed. The token stays null whenever
     * needToken is false, so a tokenless call made after a token call passes null to
     * needCreateNewService and updateToken.
     */
    private ApiService getUserService(boolean needToken) {
        String token = null;
        if (needToken) {
            token = UserManager.getInstance().getToken();
        }
        // A new service is built either when nothing is cached (first use, or after
        // resetApiService) or when NetServiceCreateFactory.needCreateNewService says the given
        // token needs one; otherwise the existing instance is reused as it is.
        if (userService == null || NetServiceCreateFactory.needCreateNewService(token)) {
            userService = NetServiceCreateFactory.create(ApiService.class, token);
        }

        // Runs on every call, whether or not a service was just rebuilt, so the factory receives
        // each request's token, which is null for tokenless requests.
        NetServiceCreateFactory.updateToken(token);
        return userService;
    }

    /**
     * Drops the cached service so that the next request of any kind builds a fresh one through
     * NetServiceCreateFactory.create, whatever needCreateNewService would report; only this
     * instance's cache is cleared.
     */
    public void resetApiService(){
        userService = null;
    }
}
