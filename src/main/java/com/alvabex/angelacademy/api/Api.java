/*
 * Declares a Retrofit service interface that maps app actions to HTTP endpoints. A Retrofit
 * instance built with BASE_URL creates the implementation, and each method returns a Call that
 * does nothing until it is executed or enqueued. Most endpoints are form-encoded POSTs that send
 * the mobileno, deviceid and token trio to identify the session, plus fields for that endpoint.
 * Responses are converted into the type named in each return type by whichever converters the
 * Retrofit builder registers. The two GET methods use absolute URLs, which Retrofit sends as given
 * instead of resolving them against the base URL.
 */
package com.alvabex.angelacademy.api;

import com.alvabex.angelacademy.BaseModel;
import com.alvabex.angelacademy.mdl.VDetail;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.BookDataClass;
import com.alvabex.angelacademy.prsr.CartBookDataClass;
import com.alvabex.angelacademy.prsr.CurrentAffairsDataClass;
import com.alvabex.angelacademy.prsr.FaqDataClass;
import com.alvabex.angelacademy.prsr.FeedbackDataClass;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.MyOrderDataClass;
import com.alvabex.angelacademy.prsr.MyQueDataClass;
import com.alvabex.angelacademy.prsr.MySubscriptionDataClass;
import com.alvabex.angelacademy.prsr.PlansDataClass;
import com.alvabex.angelacademy.prsr.ProfileDataClass;
import com.alvabex.angelacademy.prsr.ScoreDataClass;
import com.alvabex.angelacademy.prsr.SettingsDataClass;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.SubscriptionDetailsDataClass;
import com.alvabex.angelacademy.prsr.TestsDataClass;
import com.alvabex.angelacademy.prsr.TimetableDataClass;
import com.alvabex.angelacademy.prsr.VideoListDataClass;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    /**
     * This instance exists only to supply BASE_URL. As an interface field it is implicitly public,
     * static and final, so it is created once, when Api is first initialized, and every
     * implementation shares it.
     */
    BackendUrl bu =new BackendUrl();
    /**
     * Read once, at class initialization, so later changes to what getBaseUrl returns are not
     * seen here. The empty-string prefix turns a null result into the text "null". Retrofit
     * requires a base URL that ends in "/". The relative paths below have no leading slash and are
     * resolved under it.
     */
    String BASE_URL =""+bu.getBaseUrl();


    @FormUrlEncoded
    @POST("student/register/")
    Call<LogUserDataClass> getRegister(@Field("name") String name,@Field("signupfrom") String signupfrom,@Field("email") String email,
                                       @Field("password") String password, @Field("mobile1") String mobile1, @Field("latitude") String latitude,
                                       @Field("longitude") String longitude, @Field("deviceid") String deviceid);

    /**
     * Credentials go with device_info and the token, so the server receives the device and session
     * details in the same request as the password check.
     */
    @FormUrlEncoded
    @POST("student/login/")
    Call<LogUserDataClass> login(@Field("mobileno") String mobileno, @Field("password") String password, @Field("deviceid") String deviceid,
                                 @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("device_info") String device_info,@Field("token") String token);

    /**
     * The OTP check sends txtOtp with mobileno and the session fields, and it is answered with the
     * same LogUserDataClass as login.
     */
    @FormUrlEncoded
    @POST("student/checkValidlogotp/")
    Call<LogUserDataClass> loginotp(@Field("txtOtp") String txtOtp, @Field("mobileno") String mobileno,@Field("token")String token,@Field("deviceid") String deviceid);

    @FormUrlEncoded
    @POST("student/timetable/")
    Call<TimetableDataClass> timetable(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("student/faq/")
    Call<FaqDataClass> FAQ(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("general/feedback/")
    Call<LogUserDataClass> FeedBack(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                 @Field("subject") String subject, @Field("description") String description);

    /**
     * Call<String> hands back the body as text for the caller to parse, and this works only if the
     * builder has a converter that produces String. The same "exam/" path is declared again as
     * getExam, which parses into SubjectDataClass.
     */
    @FormUrlEncoded
    @POST("exam/")
    Call<String> exam(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * Retrofit sends relative paths exactly as written, so whether a path ends in a slash is part
     * of the address the server sees.
     */
    @FormUrlEncoded
    @POST("exam/testlist")
    Call<String> examtest(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,@Field("exam_id") String exam_id);

    /**
     * The month field selects which current-affairs entries come back. Its text format is whatever
     * caller and server agree on; nothing here checks it.
     */
    @FormUrlEncoded
    @POST("student/currentaffairs/")
    Call<CurrentAffairsDataClass> Currentaffairs(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,@Field("month") String month);

    @FormUrlEncoded
    @POST("student/settings/")
    Call<SettingsDataClass> settings(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * A question is posted as free text in que. getMyQuestions and getallquestions read questions
     * back, and both are parsed into MyQueDataClass.
     */
    @FormUrlEncoded
    @POST("postque/")
    Call<LogUserDataClass> postque(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,@Field("que") String que);

    @FormUrlEncoded
    @POST("myquestions/")
    Call<MyQueDataClass> getMyQuestions(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("getallquestions/")
    Call<MyQueDataClass> getallquestions(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * ebooksreport, otherreceipt and the three getSubscriptions calls are all parsed into
     * MySubscriptionDataClass, so that one type carries every subscription listing.
     */
    @FormUrlEncoded
    @POST("Subjectsubscription/ebooksreport/")
    Call<MySubscriptionDataClass> ebooksreport(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * Each receipt call names its record with id and is answered with LogUserDataClass. Subject,
     * exam, course and fee receipts differ only in path.
     */
    @FormUrlEncoded
    @POST("Subjectsubscriptionnew/subjectreceipt/")
    Call<LogUserDataClass> subjectreceipt(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,@Field("id") String id);

    @FormUrlEncoded
    @POST("student/feedbacklist/")
    Call<FeedbackDataClass> feedbacklist(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("Quizsubscription/examreceipt/")
    Call<LogUserDataClass> examreceipt(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,@Field("id") String id);

    @FormUrlEncoded
    @POST("Coursesubscriptionnew/coursereceipt/")
    Call<LogUserDataClass> coursereceipt(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,@Field("id") String id);

    @FormUrlEncoded
    @POST("Coursesubscription/feesreceiptprint/")
    Call<LogUserDataClass> feesreceiptprint(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,@Field("id") String id);

    @FormUrlEncoded
    @POST("Subjectsubscription/otherreceipt/")
    Call<MySubscriptionDataClass> otherreceipt(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("Subjectsubscription/getSubscriptions/")
    Call<MySubscriptionDataClass> getMySubjectSub(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * Adding and removing a favourite are keyed by the same topic_videos_id. getWishlist returns
     * the resulting list as VideoListDataClass.
     */
    @FormUrlEncoded
    @POST("subject/addToWishlist")
    Call<LogUserDataClass> AddToFav(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                    @Field("topic_videos_id") String topic_videos_id);

    @FormUrlEncoded
    @POST("subject/removeFromWishlist")
    Call<LogUserDataClass> RemoveToFav(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                   @Field("topic_videos_id") String topic_videos_id);

    /**
     * One call submits one answer: que_id and selected_ans for a single question. A quiz of n
     * questions therefore takes n calls.
     */
    @FormUrlEncoded
    @POST("Student/partdailyquiz/")
    Call<LogUserDataClass> partdailyquiz(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                         @Field("que_id") String que_id,@Field("selected_ans") String selected_ans);

    /**
     * Daily-quiz questions are parsed into QuizQuestions, the same type returned by
     * getQuizQuestions, getCourseQuizQuestions and getExamQuestions.
     */
    @FormUrlEncoded
    @POST("Student/dailyquiz/")
    Call<QuizQuestions> dailyquiz(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * This change needs the current password as old_password together with the session token.
     */
    @FormUrlEncoded
    @POST("student/appchangepassword/")
    Call<LogUserDataClass> AppChangePass(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                         @Field("new_password") String new_password,@Field("old_password") String old_password);

    /**
     * Only txtmob and deviceid are sent, so this call carries no session token.
     */
    @FormUrlEncoded
    @POST("student/forgotpassword/")
    Call<LogUserDataClass> ForgotPass(@Field("txtmob") String txtmob, @Field("deviceid") String deviceid);

    /**
     * This change carries no token. It identifies the user by student_id and proves the request
     * with txtOtp.
     */
    @FormUrlEncoded
    @POST("student/changepassword/")
    Call<LogUserDataClass> ChangePass(@Field("student_id") String student_id, @Field("deviceid") String deviceid, @Field("new_pass") String new_pass, @Field("txtOtp") String txtOtp);

    @FormUrlEncoded
    @POST("checkuser/")
    Call<LogUserDataClass> getCheckUser(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * Quantity is sent as a string, so callers convert numbers before the call.
     */
    @FormUrlEncoded
    @POST("books/AddToCart/")
    Call<LogUserDataClass> AddToCart(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                   @Field("book_id") String book_id, @Field("quantity") String quantity);

    @FormUrlEncoded
    @POST("books/removeFromCart/")
    Call<LogUserDataClass> removeFromCart(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                     @Field("book_id") String book_id);

    @FormUrlEncoded
    @POST("books/BookStatusUpdateCart/")
    Call<LogUserDataClass> BookStatusUpdate(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                     @Field("id") String id);

    /**
     * Both UpdateAddress and UpdateAdd post to student/UpdateAddress/ with different field sets.
     * This one sends course, address1 and address2, and UpdateAdd sends village instead. The
     * server receives only the fields of whichever method is called.
     */
    @FormUrlEncoded
    @POST("student/UpdateAddress/")
    Call<LogUserDataClass> UpdateAddress(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                             @Field("course") String course, @Field("state") String state, @Field("city") String city,
                                         @Field("district") String district, @Field("address1") String address1, @Field("address2") String address2,
                                         @Field("pincode") String pincode);

    @FormUrlEncoded
    @POST("student/UpdateAddress/")
    Call<LogUserDataClass> UpdateAdd(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                     @Field("state") String state, @Field("city") String city,
                                     @Field("district") String district, @Field("village") String village,
                                     @Field("pincode") String pincode);

    @FormUrlEncoded
    @POST("student/updateProfile/")
    Call<LogUserDataClass> UpdatePrf(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                     @Field("name") String name, @Field("email") String email,
                                     @Field("state") String state, @Field("city") String city,
                                     @Field("district") String district, @Field("address1") String address1,
                                     @Field("address2") String address2,
                                     @Field("pincode") String pincode);

    @FormUrlEncoded
    @POST("books/myordercart/")
    Call<MyOrderDataClass> myorder(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("books/mycart/")
    Call<CartBookDataClass> mycart(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * getGoalImage posts to this same student/profile/ path but parses the reply into
     * BookDataClass, so one response is read through two different types.
     */
    @FormUrlEncoded
    @POST("student/profile/")
    Call<ProfileDataClass> getProfile(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * The absolute URL already carries one query parameter. Retrofit appends contentId after it,
     * and the reply comes back as raw text.
     */
    @GET("https://playback.dacast.com/content/access?provider=universe")
    Call<String> getDacastUrl(@Query("contentId") String contentId);

    @FormUrlEncoded
    @POST("student/profile/")
    Call<BookDataClass> getGoalImage(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("quiz/list/")
    Call<QuizQuestions> getQuizQuestions(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                         @Field("subject_id") String subject_id,@Field("no_of_questions") String no_of_questions);

    /**
     * Quiz results are fetched by topic_id, while quiz questions are requested by subject_id.
     */
    @FormUrlEncoded
    @POST("quiz/getResultOfQuiz")
    Call<ScoreDataClass> GetScoreQuizRes (@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                          @Field("topic_id") String topic_id);

    @FormUrlEncoded
    @POST("quiz/coursequiz/")
    Call<QuizQuestions> getCourseQuizQuestions(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                               @Field("subject_id") String subject_id, @Field("course_id") String course_id,
                                               @Field("no_of_questions") String no_of_questions);

    /**
     * The exam result sends timespent and is answered with BaseModel. storQuizRes below has no
     * timespent, is keyed by subject_id and returns LogUserDataClass. All counts and the score go
     * as strings; for example, 10 questions with 2 skipped, 6 right and 2 wrong are sent as "10",
     * "2", "6" and "2".
     */
    @FormUrlEncoded
    @POST("exam/storeExamResult/")
    Call<BaseModel> storExamRes(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                         @Field("exam_id") String exam_id, @Field("total_question") String total_question,
                                         @Field("total_skipped_que") String total_skipped_que,
                                         @Field("total_right_que") String total_right_que,
                                         @Field("total_wrong_que") String total_wrong_que,
                                         @Field("score") String score,
                                         @Field("timespent") String timespent);

    @FormUrlEncoded
    @POST("quiz/storeQuizResult/")
    Call<LogUserDataClass> storQuizRes(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid, @Field("token") String token,
                                       @Field("subject_id") String subject_id, @Field("total_question") String total_question,
                                       @Field("total_skipped_que") String total_skipped_que,
                                       @Field("total_right_que") String total_right_que,
                                       @Field("total_wrong_que") String total_wrong_que,
                                       @Field("score") String score);

    @FormUrlEncoded
    @POST("exam/getQuestions/")
    Call<QuizQuestions> getExamQuestions(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                         @Field("exam_id") String exam_id);

    @FormUrlEncoded
    @POST("exam/topScoreExamResultNew")
    Call<ScoreDataClass> GetScoreExamRes (@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                         @Field("exam_id") String exam_id);

    /**
     * The printed-book and e-book calls form list/detail pairs, and the detail calls add an id.
     * All four parse into BookDataClass, so that type serves both list and detail replies.
     */
    @FormUrlEncoded
    @POST("book/list/")
    Call<BookDataClass> getBookList(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("book/bookdetails/")
    Call<BookDataClass> getBookListId(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                      @Field("id") String id);

    @FormUrlEncoded
    @POST("book/ebookindex/")
    Call<BookDataClass> getEBookList(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("book/ebookdetails/")
    Call<BookDataClass> getEBookListId(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                      @Field("id") String id);

    /**
     * The course variant sends the same fields as getTopicVideo plus course_id, to a different
     * path. Both are parsed into VideoListDataClass.
     */
    @FormUrlEncoded
    @POST("subject/getCourseVideoList/")
    Call<VideoListDataClass> getTopicContent(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                             @Field("id") String id,@Field("subject_id") String subject_id, @Field("course_id") String course_id,
                                             @Field("type") String type);

    @FormUrlEncoded
    @POST("subject/getVideoList/")
    Call<VideoListDataClass> getTopicVideo(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                           @Field("id") String id,@Field("subject_id") String subject_id,
                                           @Field("type") String type);

    @FormUrlEncoded
    @POST("subject/getWishList/")
    Call<VideoListDataClass> getWishlist(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * getPlans and getPlansC return the same PlansDataClass. The subject variant takes subject_id
     * and the course variant takes course_id.
     */
    @FormUrlEncoded
    @POST("Subjectsubscriptionnew/getPlans/")
    Call<PlansDataClass> getPlans(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                  @Field("subject_id") String subject_id);

    @FormUrlEncoded
    @POST("Coursesubscriptionnew/getPlans/")
    Call<PlansDataClass> getPlansC(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                   @Field("course_id") String course_id);

    /**
     * The three subscription-detail calls all take subscription_id and return
     * SubscriptionDetailsDataClass. Path case is sent exactly as written, so the differently cased
     * prefixes reach the server unchanged.
     */
    @FormUrlEncoded
    @POST("subjectsubscriptionnew/getSubscriptionDetailsNew/")
    Call<SubscriptionDetailsDataClass> getSubjectSubDtl(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                   @Field("subscription_id") String subscription_id);

    @FormUrlEncoded
    @POST("coursesubscriptionnew/getSubscriptionDetailsNew/")
    Call<SubscriptionDetailsDataClass> getCourseSubDtl(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                                        @Field("subscription_id") String subscription_id);

    @FormUrlEncoded
    @POST("Quizsubscription/getSubscriptionDetailsNew/")
    Call<SubscriptionDetailsDataClass> getExamSubDtl(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                                       @Field("subscription_id") String subscription_id);

    @FormUrlEncoded
    @POST("Coursesubscription/getSubscriptions/")
    Call<MySubscriptionDataClass> getMyCourseSub(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("Quizsubscription/getSubscriptions/")
    Call<MySubscriptionDataClass> getMyExamSub(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("subject/list/")
    Call<SubjectDataClass> getSubjects(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("subject/courses/")
    Call<SubjectDataClass> getCourses(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    @FormUrlEncoded
    @POST("subject/coursesubjectnew/")
    Call<SubjectDataClass> getCoursesSubject(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                             @Field("course_id") String course_id);

    @FormUrlEncoded
    @POST("exam/")
    Call<SubjectDataClass> getExam(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);

    /**
     * The form key comes from the annotation, not the Java parameter name, so the id argument is
     * sent as exam_id.
     */
    @FormUrlEncoded
    @POST("test/")
    Call<TestsDataClass> getTest(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                 @Field("exam_id") String id);

    @FormUrlEncoded
    @POST("subject/TopicsAll/")
    Call<SubjectDataClass> getAllTopics(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token);


    /**
     * Retrofit places the argument in the {vimeo_video_id} segment and percent-encodes it by
     * default, because encoded is not set. The absolute URL bypasses BASE_URL.
     */
    @GET("https://player.vimeo.com/video/{vimeo_video_id}/config")
    Call<VDetail> getVimeoVideoDetail(@Path("vimeo_video_id") String vimeo_video_id);

    @FormUrlEncoded
    @POST("subject/scanqrcodesubject/")
    Call<VideoListDataClass> scanqrcodesubject(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                               @Field("subject_id") String subject_id,@Field("qrcode") String qrcode);

    /**
     * The course QR call sends the same subject_id and qrcode fields as the subject call; only the
     * path differs.
     */
    @FormUrlEncoded
    @POST("subject/scanqrcodecourse/")
    Call<VideoListDataClass> scanqrcodecourse(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                               @Field("subject_id") String subject_id, @Field("qrcode") String qrcode);

    @FormUrlEncoded
    @POST("subject/checknotification/")
    Call<LogUserDataClass> checknotification(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                             @Field("type") String type, @Field("subject_id") String subject_id, @Field("topic_id") String topic_id);

    /**
     * The upper-case form keys match the constant names in Constants. The session trio comes last
     * here, and the reply is parsed into Checksum.
     */
    @FormUrlEncoded
    @POST("general/generateCheckSum")
    Call<Checksum> getChecksum(@Field("MID") String MID, @Field("ORDER_ID") String ORDER_ID, @Field("CUST_ID") String CUST_ID,
                               @Field("CHANNEL_ID") String CHANNEL_ID, @Field("TXN_AMOUNT") String TXN_AMOUNT, @Field("WEBSITE") String WEBSITE,
                               @Field("INDUSTRY_TYPE_ID") String INDUSTRY_TYPE_ID, @Field("CALLBACK_URL") String CALLBACK_URL, @Field("deviceid") String deviceid,
                               @Field("token") String token, @Field("mobileno") String mobileno);

    @FormUrlEncoded
    @POST("subject/checkStatusOfSubjectSubscritpion/")
    Call<LogUserDataClass> checkSubjectSub(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                             @Field("subject_id") String subject_id);

    /**
     * Like the subject check, the course-subscription check sends its identifier in a field named
     * subject_id.
     */
    @FormUrlEncoded
    @POST("subject/checkStatusOfCourseSubscritpion/")
    Call<LogUserDataClass> checkCourseSub(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                             @Field("subject_id") String subject_id);


    /**
     * Each view is recorded by video_id and answered with LogUserDataClass.
     */
    @FormUrlEncoded
    @POST("subject/addToViewlist")
    Call<LogUserDataClass> addToViewlist(@Field("mobileno") String mobileno, @Field("deviceid") String deviceid,@Field("token") String token,
                                             @Field("video_id") String video_id);

    @Multipart
    @POST("student/changeprofile")
    Call<String> uploadImageFile(@Part("mobileno") String mobileno, @Part("deviceid") String deviceid,@Part("token") String token, @Part MultipartBody.Part file);

}
