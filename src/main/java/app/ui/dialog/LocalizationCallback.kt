/*
 * Turns the server's reply to a course registration into UI callbacks on the view model held by
 * TokenAuthListener. Either outcome first clears isLoading, then calls onRegistered with a course
 * name or onRegistrationError with a message.
 */
package app.ui.dialog

import app.context
import app.getString
import app.locale
import app.frame.RegisterResult

import com.dramelin.ugotoru.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/**
 * 등록 요청 결과를 처리한다.
 */
class LocalizationCallback(private val authListener: TokenAuthListener<*>): Callback<RegisterResult> {

    override fun onResponse(call: Call<RegisterResult>, response: Response<RegisterResult>) {
        authListener.also { vm ->
            vm.viewModel.isLoading.value = false
            // A non-2xx reply leaves body null, which falls through to the error branch with a
            // null message.
            val result = response.body()
            // 등록에 성공하면 코스 이름을 전달한다.
            if (result != null && result.code == "ok") {
                val titleLocale = result.course["localization"] as? Map<String, Any>
                // The localization map is keyed by language code; for the language "ko",
                // localization["ko"]["name"] is used, otherwise course["name"].
                val localeTitle = titleLocale?.get(vm.viewModel.context.locale.language)
                val localeName = (localeTitle as? Map<String, Any>)?.get("name") as? String
                // 값을 할당한다.
                vm.viewModel.onRegistered(localeName ?: result.course["name"] as? String)
            }
            // 본문에 별도의 결과 값이 없는 경우, 즉 실패할 경우 메시지를 화면에 표시한다.
            else {
                val responseMessage = result?.message
                // Known server messages map to string resources; any other message is passed on as
                // is.
                val errorMessage = when(responseMessage) {
                    "code already used" -> vm.viewModel.getString(R.string.code_already_used)
                    "code not found" -> vm.viewModel.getString(R.string.code_not_found)
                    "invalid course or code" -> vm.viewModel.getString(
                        R.string.invalid_course_or_code)
                    "course not found" -> vm.viewModel.getString(R.string.course_not_found)
                    else -> result?.message
                }
                vm.viewModel.onRegistrationError(vm.viewModel.getString(R.string.error), errorMessage)
            }
        }
    }

    /**
     * Network or conversion failures pass the throwable's message, which may be null.
     */
    override fun onFailure(call: Call<RegisterResult>, t: Throwable) {
        t.printStackTrace()
        authListener.also { vm -> vm.viewModel.also {
            it.isLoading.value = false
            it.onRegistrationError(it.getString(R.string.error), t.message)
        } }
    }
}

/** A registration reply may come without its course. */
private operator fun Map<String, *>?.get(key: String): Any? = this?.get(key)
