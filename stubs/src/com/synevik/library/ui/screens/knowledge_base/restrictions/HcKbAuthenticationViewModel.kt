// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: signs in to a
// knowledge base open only to registered readers.
package com.synevik.library.ui.screens.knowledge_base.restrictions

import androidx.lifecycle.ViewModel
import com.synevik.library.repository.use_cases.HcSignInKbUseCase
import com.synevik.library.ui.screens.knowledge_base.KbState
import com.synevik.library.ui.screens.knowledge_base.loadInto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HcKbAuthenticationViewModel(private val signInKbUseCase: HcSignInKbUseCase) : ViewModel() {
    private val _signedIn = MutableStateFlow<KbState<Boolean>>(KbState.Loaded(false))
    val signedIn: StateFlow<KbState<Boolean>> = _signedIn

    fun signIn(login: String, password: String) = loadInto(_signedIn) { signInKbUseCase(login, password) }
}
