/*
 * Sends a course registration request, authorised with the Firebase ID token that getIdToken
 * delivered.
 */
package app.ui.dialog

import com.dramelin.ugotoru.App
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.GetTokenResult

/**
 * 발급된 토큰으로 코스 등록을 요청한다.
 */
class TokenAuthListener<TResult>(val viewModel: DeepLinkViewModel, val code: String, val course: String) : OnSuccessListener<TResult> {

    override fun onSuccess(p0: TResult) {
        viewModel.isLoading.value = true
        // The generic result is cast to GetTokenResult, so it must only be attached to a
        // getIdToken task.
        val tokenResult = p0 as GetTokenResult
        val request = tokenResult.token
        // LocalizationCallback clears the isLoading flag that was set above.
        App.apiService.register(
            "Bearer $request",
            code,
            course
        ).enqueue(LocalizationCallback(this))
    }

}
