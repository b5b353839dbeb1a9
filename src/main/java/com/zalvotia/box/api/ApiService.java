/*
 * Declares the Retrofit endpoints of the app's server. Each method returns an unexecuted Call
 * whose JSON reply is parsed into the named response type. POST methods take a ready-made String
 * body, and GET methods send ids and paging as query parameters. Paths start with a slash, so
 * Retrofit resolves them against the host of the base URL and drops any path that the base URL
 * carries.
 */
package com.zalvotia.box.api;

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
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @POST("/auth/login")
    Call<ResponseUserData> login(@Body String body);

    @GET("/member/info")
    Call<ResponseUserData> getUserInfo();

    @POST("/signIn/doSignIn")
    Call<ResponseSign> doSignIn(@Body String body);

    @GET("/task/getInfo")
    Call<ResponseTaskInfo> getTaskInfo();

    @POST("/task/doTask")
    Call<ResponseTask> doTask(@Body String body);

    @POST("/coin/exchange")
    Call<ResponseCoinExChange> coinExchange(@Body String body);

    @GET("/category")
    Call<ResponseCategoryList> getCategoryList();

    /**
     * The category id is sent under the query name scode, not cid.
     */
    @GET("/categoryDetailList")
    Call<ResponseGameList> getGameListByCategory(@Query("scode") int cid, @Query("page") int page, @Query("size") int size);

    @GET("/app/hotSearch")
    Call<ResponseSearchCorrelationResult> searchRecommend(@Query("keyword") String keyword);

    @GET("/app/search")
    Call<ResponseGameList> search(@Query("keyword") String keyword, @Query("page") int page, @Query("size") int size);

    @GET("/app/detail")
    Call<ResponseAppDetail> getAppDetail(@Query("id") long id);

    @GET("/app/recommended")
    Call<ResponseGameList> getAppRecommend(@Query("page") int page, @Query("size") int size);

    /**
     * The query parameter is named key, but it is filled from the gameType argument.
     */
    @GET("/downloadUrl")
    Call<ResponseDownloadUrl> getDownloadUrl(@Query("key") String gameType);

    @GET("/appList")
    Call<ResponseGameList> getMyAppList(@Query("page") int page, @Query("size") int size);

    @GET("/config/getConfig")
    Call<ResponseAppConfig> getAppConfig();

    @GET("/goodsList")
    Call<ResponseCash> getCashGoodsList();

    @POST("/cashout/doCashout")
    Call<ResponseNoData> cashOut(@Body String body);

    @GET("/cashout/getList")
    Call<ResponseCashOutRecordList> getCashOutRecordList(@Query("page") int page, @Query("size") int size);

    /**
     * Here size comes before page, the reverse of most list methods above, so callers must pass
     * the arguments in this order.
     */
    @GET("/home")
    Call<ResponseDiscoverList> getDiscoverDataList(@Query("size") int size, @Query("page") int page);

    @POST("/member/invite")
    Call<ResponseInviteCode> updateInviteCode(@Body String body);

    @GET("/upgrade")
    Call<ResponseClientUpdate> checkClientUpdate();

    @POST("/member/updateInfo")
    Call<ResponseNoData> updateMemberInfo(@Body String body);


    /**
     * Like getDiscoverDataList, this takes size first and page second.
     */
    @GET("/newsList")
    Call<ResponseCourseList> getCourseList(@Query("size") int size, @Query("page") int page);

    /**
     * Unlike getAppDetail, which takes a long, the course id is an int.
     */
    @GET("/newsDetails")
    Call<ResponseCourseDetail> getCourseDetail(@Query("id") int id);

    @POST("/cashout/reCashout")
    Call<ResponseNoData> cashOutAgain(@Body String body);

    /**
     * An absolute URL replaces the base URL entirely, so this request goes to a different host
     * from every other endpoint here.
     */
    @GET("http://content.example/api/mjb01/home.json")
    Call<ResponseIntroList> getIntroList();

    /**
     * Sends no parameters and no body; the reply type carries no payload.
     */
    @GET("/analysis/report")
    Call<ResponseNoData> reportData();
}
