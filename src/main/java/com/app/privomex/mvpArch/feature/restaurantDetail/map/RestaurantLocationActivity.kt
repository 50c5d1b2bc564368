/*
 * Shows one restaurant on a map screen. The restaurant is read from the launching intent and
 * repacked under the same key into a fresh bundle. That bundle becomes the arguments of a
 * RestaurantLocationFragment placed in fl_container.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.map

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityRestaurantLocationBinding
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.util.extensions.applyWindowInsets
import com.app.foodmandu.util.routes.Routes

class RestaurantLocationActivity : AppCompatActivity() {

    lateinit var binding : ActivityRestaurantLocationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRestaurantLocationBinding.inflate(layoutInflater)

        enableEdgeToEdge()
        setContentView(binding.root)
        binding.root.applyWindowInsets()


        // A missing intent or extra gives null, which is still passed on; the fragment then leaves
        // the map unmoved and unmarked.
        val restaurant = this.intent?.extras?.getSerializable("intent_restaurant_data") as Restaurant?

        val bundle = Bundle()
        bundle.putSerializable("intent_restaurant_data", restaurant)

        Routes.replaceFragment(R.id.fl_container, this, RestaurantLocationFragment().apply { arguments = bundle }, false)
    }
}
