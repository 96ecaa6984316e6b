/*
 * Holds a web page's load state as LiveData, starting at Loading. The page's start and finish
 * callbacks flip it between the two states.
 */
package app.shared.core.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** Whether the web page is loading; it starts loading as the screen opens. */
class WebViewViewModel @Inject constructor() : ViewModel() {
    sealed class State {
        object Loading : State()
        object Loaded : State()
    }

    private val state = MutableLiveData<State>(State.Loading)

    fun state(): LiveData<State> = state

    /**
     * setValue must be called on the main thread, so both callbacks must arrive there.
     */
    fun onPageStarted() = state.setValue(State.Loading)

    fun onPageFinished() = state.setValue(State.Loaded)
}
