/*
 * Keeps up to two user address records as raw JSON strings in preferences and rebuilds a
 * UserDetail from one of them when asked. There is one preference slot for AddressWhich.ADDRESS2
 * and one for every other AddressWhich value. saveUserDetailJson writes the string without
 * checking it, so parsing happens only when getUserDetail reads it back. getUserDetail returns
 * null when the slot is empty or when a field is missing or malformed. deleteUserDetailJson clears
 * both slots, and the private constructor means instances come only from getUserDetail.
 */
package com.app.foodmandu.model

import android.text.TextUtils
import com.app.foodmandu.enums.AddressWhich
import com.app.foodmandu.util.prefs.Prefs
import org.json.JSONException
import org.json.JSONObject

class UserDetail private constructor(
    var shippingAddressId: String,
    var firstName: String,
    var lastName: String,
    var userEmail: String,
    var email: String,
    var organization: String,
    var homeAddress: String,
    var officeAddress: String,
    var phone1: String,
    var phone2: String,
    var locationLat: Double,
    var locationLng: Double
) {
    companion object {
        fun deleteUserDetailJson() {
            Prefs.remove("key_prefs_address_1")
            Prefs.remove("key_prefs_address_2")
        }

        fun getUserDetail(addressWhich: AddressWhich): UserDetail? {
            // ADDRESS2 reads the second slot; any other AddressWhich value falls back to the first
            // slot.
            val jsonString: String? = if (addressWhich === AddressWhich.ADDRESS2) {
                Prefs.getString("key_prefs_address_2", "")
            } else {
                Prefs.getString("key_prefs_address_1", "")
            }
            // A null or empty stored string skips parsing and leads straight to the null return.
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    val jsonObject = JSONObject(jsonString)
                    // getString throws JSONException when a key is absent, so every one of these
                    // keys is required, and the catch turns the failure into a null result.
                    val shipping_address_id = jsonObject.getString("Id")
                    val FirstName = jsonObject.getString("FirstName")
                    val LastName = jsonObject.getString("LastName")
                    val UserEmail = jsonObject.getString("UserEmail")
                    val email = jsonObject.getString("Email")
                    val organization = jsonObject.getString("Organization")
                    val address1 = jsonObject.getString("Address1")
                    val address2 = jsonObject.getString("Address2")
                    val phone1 = jsonObject.getString("Phone1")
                    val phone2 = jsonObject.getString("Phone2")


                    // A non-numeric value throws NumberFormatException, which the catch below
                    // also turns into null.
                    val locationLat = jsonObject.getString("LocationLat").toDouble()
                    val locationLng = jsonObject.getString("LocationLng").toDouble()

                    return UserDetail(
                        shipping_address_id,
                        FirstName,
                        LastName,
                        UserEmail,
                        email,
                        organization,
                        address1,
                        address2,
                        phone1,
                        phone2,
                        when {
                            // Zero and negative coordinates are stored as 0.0, so a LocationLat of
                            // -3.5 becomes 0.0 while 12.5 stays 12.5; the same rule applies to
                            // longitude below.
                            locationLat <= 0 -> 0.0
                            else -> locationLat
                        },
                        when {
                            locationLng <= 0 -> 0.0
                            else -> locationLng
                        }
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            return null
        }

        /**
         * This uses the same routing as getUserDetail, so a string saved here for ADDRESS2 is read
         * back only by an ADDRESS2 lookup.
         */
        fun saveUserDetailJson(json: String?, addressWhich: AddressWhich) {
            if (addressWhich === AddressWhich.ADDRESS2) {
                Prefs.putString("key_prefs_address_2", json)
            } else {
                Prefs.putString("key_prefs_address_1", json)
            }
        }
    }
}
