/*
 * Holds a list of unavailable item names, which is empty unless one is passed in.
 */
package com.app.foodmandu.model.viewModel.reorder

class Reorder(

    val unavailableItems: ArrayList<String> = arrayListOf<String>()
)
