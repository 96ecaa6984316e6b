/*
 * Hosts a single WebView that loads the URL passed in the launching intent's "URL" extra, with the
 * "TITLE" extra used as the screen title. Page start and finish events from the WebViewClient go
 * to the view model, whose state LiveData drives the progress view: Loading shows it and Loaded
 * hides it. Injection runs first in onCreate, ahead of any use of the lateinit fields.
 */
package com.garnodex.core.presentation.ui.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.garnodex.core.library.R
import com.garnodex.core.library.databinding.WebViewActivityBinding
import com.garnodex.presentation.bindActivity
import com.garnodex.presentation.components.ProgressView
import com.garnodex.presentation.setupActionBar

import app.shared.core.Injector
import app.shared.core.viewmodel.ViewModelFactory
import app.shared.core.presentation.viewmodel.WebViewViewModel

class WebViewActivity : AppCompatActivity() {

    lateinit var viewModelFactory: ViewModelFactory

    lateinit var progressView: ProgressView

    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(WebViewViewModel::class.java) }

    /**
     * Treats the action bar's up arrow as a back press, returning true to mark the navigation as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        Injector.injectActivity(this)

        super.onCreate(savedInstanceState)
        (bindActivity(this, R.layout.web_view_activity, intent.extras?.getString("TITLE")) as WebViewActivityBinding).run {
            webView.loadUrl(intent.extras?.getString("URL"))
            webView.settings.javaScriptEnabled = true
            // Each callback informs the view model before delegating to the default WebViewClient
            // behavior.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    viewModel.onPageFinished()
                    super.onPageFinished(view, url)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    viewModel.onPageStarted()
                    super.onPageStarted(view, url, favicon)
                }
            }
            setupActionBar(this@WebViewActivity)
            observeViewModel()
        }
    }

    private fun observeViewModel() {
        // Observing with the activity as owner means state updates stop once the activity is
        // destroyed.
        viewModel.state().observe(this, Observer<WebViewViewModel.State> { state ->
            when (state) {
                is WebViewViewModel.State.Loading -> progressView.show()
                is WebViewViewModel.State.Loaded -> progressView.hide()
            }
        })
    }
}
