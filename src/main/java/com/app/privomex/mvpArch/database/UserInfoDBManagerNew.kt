/*
 * Loads every stored UserInfo row and fills each one's userAddresses with the addresses stored
 * under its userId before returning the list.
 */
package com.app.foodmandu.mvpArch.database

import com.activeandroid.query.Select
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserInfo

object UserInfoDBManagerNew {

	@JvmStatic
	fun loadUsersWithAddresses():List<UserInfo> {

		val userInfoList =  Select().from(UserInfo::class.java).execute<UserInfo>()
		userInfoList.forEach {
			it.userAddresses = UserAddress.getUserAdressById(it.userId) as ArrayList<UserAddress>
		}
		return userInfoList
	}
}
