/*
 * Shows one page of the store image slider. It reads the string stored under "image_res_id" in
 * onCreate, inflates its view binding in onCreateView, and loads that string into the image view
 * in onViewCreated.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.storeImadeSliderAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.foodmandu.databinding.FragmentImageBinding
import com.app.foodmandu.util.extensions.loadImage

class ImageFragment : Fragment() {

    /**
     * Holds whatever string the slider adapter put in the arguments, which is not an Android
     * resource id, and may be null if no argument was set.
     */
    private var imageResId: String? = null
    private var binding:FragmentImageBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageResId = arguments?.getString("image_res_id")
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentImageBinding.inflate(layoutInflater)
        return binding!!.root!!
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreate, so the argument has already been read.
        binding?.imageView?.loadImage(imageResId)
    }
}
