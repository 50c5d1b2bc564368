/*
 * Hosts the More screen. It inflates a view binding, keeps it in a public field, and once the view
 * exists sets the binding's Compose view to render `MoreScreen`.
 */
package com.app.foodmandu.mvpArch.feature.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.foodmandu.databinding.FragmentMoreBinding

class MoreFragment : Fragment() {

    var binding: FragmentMoreBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The `inflater` parameter is shadowed by the fragment's own `layoutInflater`.
        val inflater = layoutInflater
        val binding = FragmentMoreBinding.inflate(inflater)
        this.binding = binding
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe calls mean no content is set if the binding or its Compose view is null.
        binding?.composeView?.setContent { MoreScreen() }
    }
}
