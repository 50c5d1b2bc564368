/*
 * Acts as a single callback function that settles one RxJava SingleEmitter, and the caseId fixed
 * at construction decides how its argument is read. Cases 1, 4, 6, 8, 9 and 11 take a Retrofit
 * Response, while every other case, including any unlisted id, takes a Throwable. Cases 1, 4, 8
 * and 11 turn the server's cart list into ShoppingCart and CartItem objects, and 1, 8 and 11 also
 * delete local ActiveAndroid rows. Cases 1 and 8 save rows and emit directly, while 4 and 11 pass
 * the carts and the emitter on to ShoppingCartRepository.convertCartsToFoods. On an unsuccessful
 * response, a 503 goes to ResponseHelpers.failWith, and any other code goes to
 * BaseRepository.createError with the error body text. The caller must pair each caseId with the
 * matching argument type, because a mismatch makes invoke throw ClassCastException.
 */
package app.cart.callbacks2

import android.util.Log
import com.activeandroid.query.Delete
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.response.addtocart.ShoppingCartResponseItem
import com.app.foodmandu.mvpArch.database.DeleteDbManagerNew
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import io.reactivex.SingleEmitter
import io.reactivex.exceptions.UndeliverableException
import org.reactivestreams.ResponseHelpers
import retrofit2.Response
import java.net.UnknownHostException

/**
 * The casts of the emitter and of the Response generics are not checked at runtime because of type
 * erasure, so a body with the wrong element type only fails when an element is read.
 */
@Suppress("UNCHECKED_CAST")
class ShoppingCartCallback: (Any?)->Any? {

  /**
   * Held as SingleEmitter<Any?> so every case can pass a list, a raw body or an error to the same
   * field.
   */
  private val emitter: SingleEmitter<Any?>

  // Selects which response or error handler this instance acts as.
  private val caseId: Int

  /**
   * All three constructors store only the emitter and the case id and differ just in argument
   * order.
   */
  constructor(emitter: SingleEmitter<*>, repository: ShoppingCartRepository, caseId: Int){
    this.caseId = caseId
    this.emitter = emitter as SingleEmitter<Any?>
  }

  constructor(repository: ShoppingCartRepository, emitter: SingleEmitter<*>, caseId: Int){
    this.caseId = caseId
    this.emitter = emitter as SingleEmitter<Any?>
  }

  constructor(emitter: SingleEmitter<*>, caseId: Int){
    this.caseId = caseId
    this.emitter = emitter as SingleEmitter<Any?>
  }

  /**
   * p1 must be a Response for the response cases and a Throwable for the error cases, otherwise
   * the cast at the top of the chosen branch throws.
   */
  override fun invoke(p1: Any?): Any? {
    return when(caseId){

      // Replaces every local cart table with the server's carts, saves a CartItem and a Food row
      // per item, fills in each cart's totals and emits the cart list.
      1 -> {

        val response = (p1 as Response<List<ShoppingCartResponseItem>>)
        val responseData = response.body()

        if (response.isSuccessful && response.body() != null) {

          // The tables are cleared before any row from this response is saved, so afterwards they
          // hold only what this response lists.
          DeleteDbManagerNew.deleteAll()

          val shoppingCarts = ArrayList<ShoppingCart>()

          responseData?.forEach {

            val cart = ShoppingCart()
            cart.apply {
              shoppingCartId = it.shoppingCartId
              mRestaurantId = it.mRestaurantId
              vendorName = it.vendorName
              vendorAddress = it.vendorAddress
              vendorLogo = it.vendorLogo
              vendorType = it.vendorType
              deliveryHour = it.deliveryHour
            }


            // The mapped CartItem objects are only held in memory here and are written to the
            // database in the loop below.
            cart.cartItemList = it.cartItemList.map { p1 ->
              CartItem().apply {
                name = p1.name
                shoppingCartId = p1.shoppingCartId
                shoppingCartItemId = p1.shoppingCartItemId
                isBeverage = p1.isBeverage
                rowNumber = p1.rowNumber
                productId = p1.productId
                quantity = p1.quantity
                dateTime = p1.dateTime
                note = p1.note
                price = p1.price
                description = p1.description
                image = p1.image
                isFavourite = p1.isFavourite
                productDeliveryTargetId = p1.productDeliveryTargetId
                tags = p1.tags
                quantityInfo = p1.quantityInfo
                available = p1.available
                showItemImage = p1.showItemImage
              }

            }

            shoppingCarts.add(cart)
          }

          shoppingCarts.forEach {

            // A cart with a null or empty item list is reported through failWith with a fixed
            // message.
            if(it.cartItemList == null || it.cartItemList!!.isEmpty()){
              ResponseHelpers.failWith("Something went wrong. Please try again.", emitter)
            }

            // The total adds unit prices without multiplying by quantity, so items priced 120.0
            // and 80.0 with quantities 2 and 1 give 200.0.
            var totalPrice = 0.0


            (0 until it.cartItemList?.size!!).forEach { i ->

              val cartItem = it.cartItemList!![i]

              totalPrice += it.cartItemList!![i]?.price ?: 0.0

              // The favourite flag is true only when isFavourite equals 1. Null id, price,
              // availability and image flags fall back to 0, 0.0 or false.
              val cartFood = Food(
                  "",
                  cartItem?.productId?:0,
                  cartItem?.name,
                  cartItem?.price?:0.0,
                  cartItem?.description,
                  cartItem?.isFavourite == 1,
                  0.0,
                  0,
                  cartItem?.available?:false,
                  cartItem?.showItemImage?:false
              )

              cartFood.categoryTree = cartItem?.tags

              cartFood.apply {
                this.restaurantId = it.mRestaurantId
                // A quantity of 3 becomes 3.0f, and a null item or quantity becomes 0.0f.
                this.quantity = cartItem?.quantity?.toFloat() ?: 0.0f
                this.comment = cartItem?.note
                this.foodImage = cartItem?.image
                // The Food total is set to the unit price alone, so a 150.0 item with quantity 2
                // still stores 150.0.
                this.totalPrice = this.price
                this.quantityInfo = cartItem?.quantityInfo
                this.productDeliveryTargetId = cartItem?.productDeliveryTargetId ?: 0
              }

              // Each item is saved twice, once as a CartItem row and once as a Food row tied to
              // the cart's restaurant.
              cartItem?.save()

              cartFood.save()
            }

            it.totalPrice = totalPrice

            // The count is the number of entries, not units, so items with quantities 3 and 1 give
            // 2.
            it.itemCount = it.cartItemList?.size ?: 0

            it.save()
          }


          // Emits the ShoppingCart objects built in this branch, now carrying totals and counts.
          emitter.onSuccess(shoppingCarts)
        } else {
          when(response.code()){
            // A 503 goes to ResponseHelpers.failWith with the code as text instead of to createError,
            // so the error body is not read.
            503 -> ResponseHelpers.failWith("503", emitter)

            else -> {
              // The error body is read as text, and a response without one passes null to
              // createError.
              val error = response.errorBody()?.string()
              emitter.onError(BaseRepository.createError(response.code(), error))
            }
          }

        }
      }

      // Builds carts the same way as case 1 but saves nothing here and never calls the emitter
      // itself. Conversion and emission are left to convertCartsToFoods.
      4 -> {

        val response = (p1 as Response<List<ShoppingCartResponseItem>>)
        val responseData = response.body()

        if (response.isSuccessful && response.body() != null) {

          DeleteDbManagerNew.deleteAll()


          val shoppingCarts = ArrayList<ShoppingCart>()

          responseData?.forEach {

            val cart = ShoppingCart()
            cart.apply {
              shoppingCartId = it.shoppingCartId
              mRestaurantId = it.mRestaurantId
              vendorName = it.vendorName
              vendorAddress = it.vendorAddress
              vendorLogo = it.vendorLogo
              vendorType = it.vendorType
              deliveryHour = it.deliveryHour
            }


            cart.cartItemList = it.cartItemList.map { p1 ->
              CartItem().apply {
                shoppingCartId = p1.shoppingCartId
                shoppingCartItemId = p1.shoppingCartItemId
                isBeverage = p1.isBeverage
                rowNumber = p1.rowNumber
                productId = p1.productId
                quantity = p1.quantity
                dateTime = p1.dateTime
                note = p1.note
                price = p1.price
                description = p1.description
                image = p1.image
                isFavourite = p1.isFavourite
                productDeliveryTargetId = p1.productDeliveryTargetId
                tags = p1.tags
                name = p1.name
                quantityInfo = p1.quantityInfo
                available = p1.available
                showItemImage = p1.showItemImage
              }

            }

            shoppingCarts.add(cart)
          }

          // The emitter is handed over with the carts, so how this Single ends depends on
          // convertCartsToFoods.
          ShoppingCartRepository.convertCartsToFoods(shoppingCarts, emitter)
        } else {
          when(response.code()){
            503 -> ResponseHelpers.failWith("503", emitter)

            else -> {
              val error = response.errorBody()?.string()
              emitter.onError(BaseRepository.createError(response.code(), error))
            }
          }

        }
      }

      // Only the message survives. An UndeliverableException is unwrapped to its cause's message,
      // and a missing cause gives a Throwable with a null message.
      0 -> {
        val throwable = p1 as Throwable
        if(throwable is UndeliverableException)
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        else emitter.onError(Throwable(throwable.localizedMessage))
      }

      // Cases 2, 3, 5, 7, 10, 18 and 19 differ only in stack printing and message text. All
      // non-undeliverable errors get a fixed message through ResponseHelpers.failWith.
      2 -> {
        val throwable = p1 as Throwable
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }

        else ResponseHelpers.failWith("Something went wrong. Please try again later", emitter)
      }

      5 -> {
        val throwable = p1 as Throwable
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }
        else ResponseHelpers.failWith("Something went wrong. Please try again later", emitter)
      }

      3 -> {
        val throwable = p1 as Throwable
        // The stack trace is printed before the error is mapped, which cases 2 and 5 skip.
        throwable.printStackTrace()
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }

        else ResponseHelpers.failWith("Something went wrong. Please try again later", emitter)
      }

      7 -> {
        val throwable = p1 as Throwable
        throwable.printStackTrace()
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }

        else ResponseHelpers.failWith("Something went wrong. Please try again later", emitter)
      }

      10 -> {
        val throwable = p1 as Throwable
        throwable.printStackTrace()
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }

        else ResponseHelpers.failWith("Something went wrong. Please try again later", emitter)
      }


      // Generic handler for a call whose body is not inspected here, sharing the 503 and
      // error-body rules of the cart cases.
      6 -> {
        val response = p1 as Response<*>

        if(response.isSuccessful && response.body() != null){
          // A successful non-empty body is passed whole to ResponseHelpers.succeedWithBody, with no parsing here.
          ResponseHelpers.succeedWithBody(response, emitter)
        }
        else {
          when(response.code()){
            503 -> ResponseHelpers.failWith("503", emitter)

            else -> {
              val error = response.errorBody()?.string()
              emitter.onError(BaseRepository.createError(response.code(), error))
            }
          }

        }
      }

      // Here the body is parsed straight into ShoppingCart objects. Each one is copied into a new
      // ShoppingCart keyed by restaurant id, then saved together with its items and Food rows.
      8 -> {
        val response = (p1 as Response<List<ShoppingCart>>)
        val responseData = response.body()

        if (response.isSuccessful && response.body() != null) {

          DeleteDbManagerNew.deleteAll()

         (0 until responseData!!.size).forEach { i ->

            val cart = responseData[i]

            val shoppingCart = ShoppingCart(cart.mRestaurantId)
            shoppingCart.apply {
              shoppingCartId = cart.shoppingCartId
              vendorName =cart.vendorName
              vendorAddress =cart.vendorAddress
              vendorLogo =cart.vendorLogo
              vendorType =cart.vendorType
              // itemCount is set before the items are processed and counts list entries, not
              // quantities.
              itemCount = cart.cartItemList.size
            }

            var totalPrice = 0.0

            (0 until cart.cartItemList.size).forEach { index ->

              val cartItem = CartItem()

              // rowNumber, quantity, tags, quantityInfo, available and showItemImage are not
              // copied onto this CartItem, so it keeps their default values. The Food row below
              // does receive quantity, tags and quantityInfo.
              cartItem.apply {
                shoppingCartId = cart.cartItemList[index].shoppingCartId
                shoppingCartItemId = cart.cartItemList[index].shoppingCartItemId
                isBeverage = cart.cartItemList[index].isBeverage
                productId = cart.cartItemList[index].productId
                dateTime = cart.cartItemList[index].dateTime
                note = cart.cartItemList[index].note
                name = cart.cartItemList[index].name
                price = cart.cartItemList[index].price
                description = cart.cartItemList[index].description
                image = cart.cartItemList[index].image
                isFavourite = cart.cartItemList[index].isFavourite
                productDeliveryTargetId = cart.cartItemList[index].productDeliveryTargetId
              }

              cartItem.save()

              // The price is read back from the saved CartItem, so two items at 60.0 give a cart
              // total of 120.0 regardless of quantity.
              totalPrice += cartItem.price

              val cartFood = Food(
                  "",
                  cart.cartItemList[index].productId.toInt(),
                  cart.cartItemList[index].name,
                  cart.cartItemList[index].price.toDouble(),
                  cart.cartItemList[index].description,
                  cart.cartItemList[index].isFavourite == 1,
                  0.0,
                  0,
                  cart.cartItemList[index].available?:false,
                  cart.cartItemList[index].showItemImage?:false
              )

              cartFood.apply {
                this.restaurantId = cart.mRestaurantId
                this.quantity = cart.cartItemList[index].quantity.toFloat()
                this.comment = cart.cartItemList[index].note
                this.foodImage = cart.cartItemList[index].image
                this.totalPrice = this.price
                this.categoryTree = cart.cartItemList[index].tags
                this.quantityInfo = cart.cartItemList[index].quantityInfo
                this.productDeliveryTargetId = cart.cartItemList[index].productDeliveryTargetId
              }

              cartFood.save()
            }

            shoppingCart.totalPrice = totalPrice
            shoppingCart.save()
          }
          // Emits the parsed response list itself, not the new ShoppingCart objects that were
          // saved.
          emitter.onSuccess(responseData)

        } else {
          when (response.code()) {
            503 -> ResponseHelpers.failWith("503", emitter)

            else -> {
              val error = response.errorBody()?.string() ?: null
              emitter.onError(BaseRepository.createError(response.code(), error))
            }
          }
        }
      }

      // Behaves exactly like case 6: the body is passed through on success, and the same 503 and
      // error-body handling applies otherwise.
      9 -> {
        val response = p1 as Response<*>

        if(response.isSuccessful && response.body() != null){
          ResponseHelpers.succeedWithBody(response, emitter)
        }
        else {
          when(response.code()){
            503 -> ResponseHelpers.failWith("503", emitter)

            else -> {
              val error = response.errorBody()?.string()
              emitter.onError(BaseRepository.createError(response.code(), error))
            }
          }

        }
      }

      // Updates one cart instead of the whole table. Rows are deleted by restaurant and cart id
      // from the first entry, then the carts go to convertCartsToFoods as in case 4. Rows for
      // other carts are kept.
      11 -> {

        val response = (p1 as Response<List<ShoppingCartResponseItem>>)
        val responseData = response.body()

        if (response.isSuccessful && response.body() != null) {

          // Only the first response entry decides what is deleted. A successful but empty list
          // deletes nothing.
          if (response.body()!!.isNotEmpty()) {
          val restaurantId = response.body()!![0].mRestaurantId
          val shoppingCartId = response.body()!![0].shoppingCartId

          // Cart rows are matched by restaurant id, and a local cart with that restaurant but
          // another cart id is removed as well.
          Delete().from(ShoppingCart::class.java)
              .where("mRestaurantId = ?", restaurantId)
              .execute<ShoppingCart>()

          // Food rows are matched by the restaurant id converted with toInt.
          Delete().from(Food::class.java)
              .where("restaurantId = ?", restaurantId.toInt())
              .execute<Food>()

          // Item rows are matched by cart id, not by restaurant, so items of another cart for the
          // same restaurant stay.
          Delete().from(CartItem::class.java)
              .where("shoppingCartId = ?", shoppingCartId)
              .execute<CartItem>()
          }

          val shoppingCarts = ArrayList<ShoppingCart>()

          responseData?.forEach {
            // Each cart built from this response gets its own item list.
            val cartItems = ArrayList<CartItem>()

            val cart = ShoppingCart()
            cart.apply {
              this.shoppingCartId = it.shoppingCartId
              mRestaurantId = it.mRestaurantId
              vendorName = it.vendorName
              vendorLogo = it.vendorLogo
              vendorType = it.vendorType
              vendorAddress = it.vendorAddress
              deliveryHour = it.deliveryHour
            }


            it.cartItemList.forEach { p1 ->
              cartItems.add(CartItem().apply {
                this.shoppingCartId = p1.shoppingCartId
                shoppingCartItemId = p1.shoppingCartItemId
                isBeverage = p1.isBeverage
                rowNumber = p1.rowNumber
                productId = p1.productId
                quantity = p1.quantity
                dateTime = p1.dateTime
                note = p1.note
                price = p1.price
                description = p1.description
                image = p1.image
                isFavourite = p1.isFavourite
                productDeliveryTargetId = p1.productDeliveryTargetId
                tags = p1.tags
                quantityInfo = p1.quantityInfo
                available = p1.available
                showItemImage = p1.showItemImage
                name = p1.name
              })

            }
            // Each cart gets only the items listed under it.
            cart.cartItemList = cartItems

            shoppingCarts.add(cart)
          }

          ShoppingCartRepository.convertCartsToFoods(shoppingCarts, emitter)
        } else {
          when(response.code()){
            503 -> ResponseHelpers.failWith("503", emitter)

            else -> {
              val error = response.errorBody()?.string()
              emitter.onError(BaseRepository.createError(response.code(), error))
            }
          }

        }
      }

      // Cases 12, 13 and 15 map errors the same way as case 0.
      12 -> {
        val throwable = p1 as Throwable
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }

        else emitter.onError(Throwable(throwable.localizedMessage))
      }

      13 -> {
        val throwable = p1 as Throwable
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }

        else emitter.onError(Throwable(throwable.localizedMessage))
      }

      // If onError itself throws, the exception is logged under the tag getProfileError and not
      // rethrown, so invoke returns normally.
      14 -> {
        val throwable = p1 as Throwable
        try{
          if(throwable is UndeliverableException){
            emitter.onError(Throwable(throwable.cause?.localizedMessage))
          }

          else
            emitter.onError(Throwable(throwable.localizedMessage))
        }catch (e: Throwable){
          Log.e("getProfileError", e.localizedMessage?:"")
        }
      }

      15 -> {
        val throwable = p1 as Throwable
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }
        else emitter.onError(Throwable(throwable.localizedMessage))
      }

      // Cases 16 and 17 add an UnknownHostException check and report it through failWith with a
      // connection message. Other errors pass their own message on.
      16 -> {
        val throwable = p1 as Throwable

        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }
        else if (throwable is UnknownHostException){
          ResponseHelpers.failWith("No Connection. Please check your internet connectivity and try again", emitter)
        }
        else emitter.onError(Throwable(throwable.localizedMessage))
      }

      17 -> {
        val throwable = p1 as Throwable

        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }
        else if (throwable is UnknownHostException){
          ResponseHelpers.failWith("No Connection. Please check your internet connectivity and try again", emitter)
        }
        else emitter.onError(Throwable(throwable.localizedMessage))
      }

      18 -> {
        val throwable = p1 as Throwable

        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }
        else ResponseHelpers.failWith("Something went wrong. Please try again later", emitter)
      }

      // Same as case 18 except the message ends with "try again." rather than "try again later".
      19 -> {
        val throwable = p1 as Throwable

        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }
        else ResponseHelpers.failWith("Something went wrong. Please try again.", emitter)
      }



      else -> {
        // Any case id not listed above is handled as an error callback, so p1 must be a Throwable.
        val throwable = p1 as Throwable
        if(throwable is UndeliverableException){
          emitter.onError(Throwable(throwable.cause?.localizedMessage))
        }
        else ResponseHelpers.failWith("Something went wrong. Please try again.", emitter)
      }
    }
  }
}
