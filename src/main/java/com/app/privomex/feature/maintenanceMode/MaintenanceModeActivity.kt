/*
 * Shows the maintenance screen. It inflates the layout with edge-to-edge insets, calls
 * Util.onMaintenanceMode, shows the INTENT_MAINTENANCE_MSG extra when that extra is non-empty, and
 * loops a Lottie animation from the images/maintenance assets. The first onResume is let through.
 * Any later resume sets skipSplash, starts SplashScreenActivity in a new task and finishes this
 * screen.
 */
package com.app.foodmandu.feature.maintenanceMode

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import com.airbnb.lottie.LottieDrawable
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityMaintenanceModeBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenActivity
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.applySystemBarInsets

class MaintenanceModeActivity : BaseMvpActivity<MaintenanceModeView,
        MaintenanceModePresenter>(), MaintenanceModeView {

    /**
     * Stays true until the first onResume, so the resume that follows onCreate is told apart from
     * a return to this screen.
     */
    private var isFirstResume = true
    private var binding: ActivityMaintenanceModeBinding? = null

    override fun createPresenter(): MaintenanceModePresenter {
        return MaintenanceModePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaintenanceModeBinding.inflate(layoutInflater)

        enableEdgeToEdge()
        setContentView(binding?.root)
        if (binding?.root != null) applySystemBarInsets(binding!!.root)

        Util.onMaintenanceMode()

        if (intent != null){
            // A missing extra and a null string both become an empty string, and in that case the
            // layout's default text is kept.
            val contentValue = if (intent.hasExtra("INTENT_MAINTENANCE_MSG")){
                intent.getStringExtra("INTENT_MAINTENANCE_MSG")?:""
            }else{
                ""
            }

            if (!contentValue.isNullOrEmpty()){
                binding?.maintenanceContent?.text = contentValue
            }
        }

        binding?.let {
            with(it.webViewMaintenance){
                imageAssetsFolder = "images/maintenance"
                setAnimation(R.raw.maintenance_2)
                playAnimation()
                // Setting INFINITE after playAnimation still makes the running animation loop.
                repeatCount = LottieDrawable.INFINITE
                adjustViewBounds = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen restarts the app from the splash screen
        if (isFirstResume) {
            isFirstResume = false
        } else {
            skipSplash = true
            val intent = Intent(this, SplashScreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
    }
}
