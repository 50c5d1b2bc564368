/*
 * Shows the stored location and what serves it, then loads that place's home layout before opening
 * MainActivity. In onCreate it reads PrefUtils.getCurrentLocation and asks the presenter for the
 * serving restaurants, whose answer arrives in onRestaurantChosen. Continue asks the presenter for
 * the home layout with a HomeLayoutListener. Success reaches onHomeLayoutStored and failure
 * reaches showEmptyState. The binding is nullable, and every access goes through safe calls.
 */
package com.app.foodmandu.mvpArch.feature.preferredLocation

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityPreferredLocationBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.model.ServingRestaurant
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.PrefUtils

/**
 * Where to deliver, when the device's location is off or refused: the screen shows the place the
 * app will use and what serves it, and Continue loads that place's home layout and opens the main
 * screen ("source" names the screen that opened it; "Splash" at start-up).
 */
class PreferredLocationActivity : BaseMvpActivity<PreferredLocationView, PreferredLocationPresenter>(),
    PreferredLocationView {

    private var binding: ActivityPreferredLocationBinding? = null

    /** The screen that opened this one. */
    var source: String? = null

    override fun createPresenter() = PreferredLocationPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreferredLocationBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // A missing intent or a missing extra falls back to Splash.
        source = intent?.getStringExtra(EXTRA_SOURCE) ?: "Splash"
        binding?.toolbar?.title?.setText(R.string.preferred_location_title)
        initListeners()

        val location = PrefUtils.getCurrentLocation()
        // A point of 0.0, 0.0 is read as no stored location, so the unknown text shows and the
        // serving restaurant request is skipped.
        if (location.latitude == 0.0 && location.longitude == 0.0) {
            binding?.locationText?.setText(R.string.preferred_location_unknown)
        } else {
            binding?.locationText?.text =
                getString(R.string.preferred_location_current, location.latitude.toString(), location.longitude.toString())
            presenter.getServingRestaurant(location.latitude.toString(), location.longitude.toString())
        }
    }

    private fun initListeners() {
        binding?.continueButton?.setOnClickListener {
            // The button is disabled and a progress dialog is shown before the request, so
            // repeated taps start no second request. showEmptyState enables the button again on
            // failure.
            binding?.continueButton?.isEnabled = false
            Util.showProgressDialog(this)
            presenter.getHomePageLayout(this, HomeLayoutListener(this))
        }
    }

    override fun onRestaurantChosen(preferredRestaurant: ServingRestaurant) {
        // A count of 0 or below shows the empty state, and any positive count hides it.
        binding?.emptyState?.visibility = if (preferredRestaurant.servingRestaurantCount > 0) View.GONE else View.VISIBLE
        binding?.servingText?.text = preferredRestaurant.servingRestaurantText
        preferredRestaurant.servingRestaurantTextColor?.let {
            try {
                binding?.servingText?.setTextColor(Color.parseColor(it))
            } catch (e: IllegalArgumentException) {
                // A colour the server spells another way keeps the default colour.
            }
        }
    }

    override fun showEmptyState() {
        // The failure path also reaches this method, so it closes the progress dialog and frees
        // the Continue button for another try.
        Util.dismissProgressDialog()
        binding?.continueButton?.isEnabled = true
        binding?.emptyState?.visibility = View.VISIBLE
    }

    /** The chosen place's home layout is stored: on to the main screen. */
    fun onHomeLayoutStored() {
        Util.dismissProgressDialog()
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen, so going back from the main screen does not return here.
        finish()
    }

    /** Told when the home layout for the chosen place is stored, or why it is not. */
    class HomeLayoutListener(private val activity: PreferredLocationActivity) :
        HomeCategoriesHttpService.HomeCategoriesListener {
        override fun onSuccess() {
            activity.onHomeLayoutStored()
        }

        override fun onError(message: String?) {
            // The message is shown as a toast before the screen goes back to its empty state.
            Util.showToast(activity, message)
            activity.showEmptyState()
        }
    }

    companion object {
        const val EXTRA_SOURCE = "source"
    }
}
