/*
 * Declares Retrofit calls for authentication: a form-encoded POST registering a code and course
 * under an Authorization header, and a GET fetching purchase verification data by token.
 */
package app.core

import app.frame.RegisterResult
import app.frame.VerifyPurchaseResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthApi {
    @FormUrlEncoded
    @POST("register")
    fun register(
        @Header("Authorization") authorization: String,
        @Field("code") code: String,
        @Field("course") course: String
    ): Call<RegisterResult>

    @GET("a/purchase/{token}")
    fun fetchPurchase(@Path("token") token: String): Call<VerifyPurchaseResult>
}
