/*
 * Routes one callable object to many unrelated callbacks. The integer id chosen at construction
 * picks a branch in invoke, and first and second carry whatever that branch captured, such as a
 * presenter, view, context, listener or request. A branch either acts on the UI and yields Unit,
 * returns a repository call's result, or builds an RxJava Single around a task. Such a task is fed
 * the presenter's repository, the string p1, the captured request and the presenter's composite
 * disposable. Instances share no state, and all casts are checked only when invoke runs, so a
 * wrong pairing of id and captured types fails at call time.
 */
package app.callbacks2

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.cart.callbacks2.RepositorySubscriber
import app.api.task.ApiSingleTask
import app.api.task.PresenterTask
import app.storesearch.actions.DialogDismissListener
import app.login.token.LoginViewAction
import com.app.foodmandu.R
import com.app.foodmandu.feature.bottomNav.home.HelpcrunchInitializerUtil
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter
import com.app.foodmandu.model.AddAddressDTO
import com.app.foodmandu.model.SyneVikCredentials
import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.model.Signup
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.changePassword.ChangePasswordRequest
import com.app.foodmandu.model.forgotPaswordRequest.ForgotPasswordRequest
import com.app.foodmandu.model.listener.UserProfileListener
import com.app.foodmandu.model.login.LoginResponseDto
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.request.feedback.SendOrderFeedbackRequest
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.customerFeedback.CustomerFeedBack
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.model.restaurant.StorePromoBanner
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.model.restaurant.storeProduct.SubCategoriesItem
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordPresenter
import com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress.CartDeliveryToAddressPresenter
import com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress.CartDeliveryToAddressView
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogPresenter
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackPresenter
import com.app.foodmandu.mvpArch.feature.forgotPasswordDialog.ForgotPasswordDialogPresenter
import com.app.foodmandu.mvpArch.feature.login.LoginPresenter
import com.app.foodmandu.mvpArch.feature.login.LoginView
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressPresenter
import com.app.foodmandu.mvpArch.feature.splashScreen.HomePageLayoutCallback
import com.app.foodmandu.mvpArch.feature.notification.NotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.NotificationView
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationView
import com.app.foodmandu.mvpArch.feature.reOrder.ReOrderDataClass
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailActivityK
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantFavouriteClickListener
import com.app.foodmandu.mvpArch.feature.shared.adapter.foodmanduStore.StorePromoBannerAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.foodmanduStore.StoreSubCategoryBannerAdapter
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.SubCategoryListViewHolder
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.vendorRating.VendorRatingViewHolder
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartPresenter
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogPresenter
import com.app.foodmandu.mvpArch.feature.signUp.SignUpPresenter
import com.bumptech.glide.Glide
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.core.options.design.HCNotificationsTheme
import com.synevik.library.core.options.theme.HCAvatarTheme
import com.synevik.library.core.options.theme.LegacyThemeMapper
import com.synevik.library.utils.extensions.ContextExt
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Because it implements Function1<Any?, Any>, an instance can be passed wherever a Kotlin (Any?)
 * -> Any lambda is expected; first, second and id are fixed at construction, so one instance
 * always runs the same branch.
 */
class LambdaDispatcher(
    val first: Any?,
    val second: Any?,
    val id: Int,
) : Function1<Any?, Any> {
    /**
     * The result type is non-null Any, which is why UI branches end in Unit; a first, second or p1
     * of the wrong type, or null where a non-null cast is made, throws at that cast inside the
     * chosen branch.
     */
    override fun invoke(p1: Any?): Any = when (id) {
        0 -> {
            // A null avatarTheme skips both colour steps below and leaves the builder as it was.
            val theme = (first as HCNotificationsTheme).avatarTheme
            val mapper = second as LegacyThemeMapper
            // The builder arrives as p1 and is changed in place; the branch returns Unit, not the
            // builder.
            val map = p1 as HCAvatarTheme.Builder
            // Each colour is applied only when non-null, so a theme with only a text colour sets
            // the text colour and leaves the builder's placeholder background untouched.
            theme?.avatarPlaceholderBackgroundColor?.let {
                map.setPlaceholderBackgroundColor(ContextExt.b(mapper.a, it))
            }
            theme?.avatarPlaceholderTextColor?.let {
                map.setPlaceholderTextColor(ContextExt.b(mapper.a, it))
            }
            Unit
        }
        1 -> {
            // Same steps as branch 0, reading the avatar theme from a chat-area theme instead of a
            // notifications theme.
            val theme = (first as HCChatAreaTheme).avatarTheme
            val mapper = second as LegacyThemeMapper
            val map = p1 as HCAvatarTheme.Builder
            theme?.avatarPlaceholderBackgroundColor?.let {
                map.setPlaceholderBackgroundColor(ContextExt.b(mapper.a, it))
            }
            theme?.avatarPlaceholderTextColor?.let {
                map.setPlaceholderTextColor(ContextExt.b(mapper.a, it))
            }
            Unit
        }
        // A null promo banner gives a null link, which is still passed to onBannerClick.
        2 -> {
            (first as StorePromoBannerAdapter.StorePromoBannerViewHolder).onBannerClick.invoke(
                (second as StorePromoBanner?)?.link,
            )
            Unit
        }
        // Same as branch 2 for a sub-category banner backed by a product item.
        3 -> {
            (first as StoreSubCategoryBannerAdapter.StoreSubCategoryBannerViewHolder).onBannerClick.invoke(
                (second as StoreProductsItem?)?.link,
            )
            Unit
        }
        // Per RxJava's create semantics, nothing runs until a subscriber subscribes, and each new
        // subscription runs the task again; the trailing number is passed through as given.
        4 -> SingleCreate(
            ApiSingleTask(
                (first as ChangePasswordPresenter).interactor.repository,
                p1 as String,
                second as ChangePasswordRequest,
                (first as ChangePasswordPresenter).compositeDisposable,
                18,
            ),
        )
        // Same pattern as branch 4 with an address DTO and a different trailing number.
        5 -> SingleCreate(
            ApiSingleTask(
                (first as CartDeliveryToAddressPresenter).interactor.repository,
                p1 as String,
                second as AddAddressDTO,
                (first as CartDeliveryToAddressPresenter).compositeDisposable,
                15,
            ),
        )
        6 -> {
            when {
                (p1 as GeneralSuccessResponse).msgType.equals("SUCCESS", ignoreCase = true) -> {
                    (first as UserProfileListener.UserAddressAddOrUpdateListener?)?.onAddorUpdateUserAddress(
                        200,
                        p1.msgText,
                        p1.returnId.toString(),
                    )
                }
                else -> (second as CartDeliveryToAddressView).showMessage(p1.msgText)
            }
            Unit
        }
        8 -> {
            (first as SubCategoryListViewHolder).onSubCategoryClick.invoke(
                p1 as Int?,
                (second as SubCategoriesItem?)?.subCategoryId,
            )
            Unit
        }
        // Returns whatever addToFavourites returns rather than Unit, with p1 as the string
        // argument.
        9 -> (first as EditShoppingCartDialogPresenter).interactor.repository.addToFavourites(
            p1 as String,
            second as FavouriteItem,
            (first as EditShoppingCartDialogPresenter).compositeDisposable,
        )
        // Like branch 9 but adds the food item to the cart, again handing over the presenter's
        // composite disposable.
        10 -> (first as EditShoppingCartDialogPresenter).interactor.repository.addFoodToCart(
            p1 as String,
            second as FoodCart,
            (first as EditShoppingCartDialogPresenter).compositeDisposable,
        )
        11 -> {
            (first as RestaurantFavouriteClickListener).onClicked(second as RestaurantDetailActivityK)
            Unit
        }
        // Branches 12, 13 and 14 all wrap the feedback presenter's repository; only the second
        // value's type and the trailing number differ.
        12 -> SingleCreate(
            ApiSingleTask(
                (first as SendFeedbackPresenter).interactor.repository,
                p1 as String,
                second as CustomerFeedBack,
                (first as SendFeedbackPresenter).compositeDisposable,
                25,
            ),
        )
        13 -> SingleCreate(
            ApiSingleTask(
                (first as SendFeedbackPresenter).interactor.repository,
                p1 as String,
                second as String,
                (first as SendFeedbackPresenter).compositeDisposable,
                26,
            ),
        )
        14 -> SingleCreate(
            ApiSingleTask(
                (first as SendFeedbackPresenter).interactor.repository,
                p1 as String,
                second as SendOrderFeedbackRequest,
                (first as SendFeedbackPresenter).compositeDisposable,
                24,
            ),
        )
        // Same Single-building pattern for the forgot-password request.
        15 -> SingleCreate(
            ApiSingleTask(
                (first as ForgotPasswordDialogPresenter).interactor.repository,
                p1 as String,
                second as ForgotPasswordRequest,
                (first as ForgotPasswordDialogPresenter).compositeDisposable,
                20,
            ),
        )
        16 -> {
            (first as LoginView).onUserInfoLoaded(p1 as UserInfoResponse)
            (second as LoginPresenter).execute(LoginViewAction(second, 0))
            Unit
        }
        17 -> {
            (first as LoginView).showLoading()
            (first as LoginView).onSocialLoginSuccess(
                p1 as LoginResponseDto,
                second as SocialLogin,
            )
            Unit
        }
        18 -> {
            // p1 indexes imageList, so p1 = 2 shows the third image; an index out of range throws,
            // and a non-String element fails the cast.
            val imagePath = (first as VendorRatingViewHolder).imageList[p1 as Int] as String

            // The translucent fullscreen theme lets the image cover the whole screen.
            val dialog = Dialog(
                second as Context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
            )

            // requestWindowFeature must come before setContentView, since Android throws once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Being cancelable lets the back key close the dialog as well as the cancel button.
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.full_screen_image)

            val cancelButton = dialog.findViewById<Button>(R.id.cancelBtn)
            val img = dialog.findViewById<ImageView>(R.id.fullsizeimg)
            // Glide loads the path asynchronously, using the image view's own context.
            Glide.with(img.context).load(imagePath).into(img)
            // The cancel button's click is handled by a DialogDismissListener holding this dialog.
            cancelButton.setOnClickListener(DialogDismissListener(dialog, 1))

            dialog.show()
            Unit
        }
        // Same Single-building pattern for the delivery address presenter, with a plain String as
        // second.
        19 -> SingleCreate(
            ApiSingleTask(
                (first as ManageDeliveryAddressPresenter).interactor.repository,
                p1 as String,
                second as String,
                (first as ManageDeliveryAddressPresenter).compositeDisposable,
                23,
            ),
        )
        20 -> {
            // The HomePageLayoutResponse in p1 goes to a HomeCategoryTask that reports through the
            // captured HomeDataListener, wrapped as a HomePageLayoutCallback listener; first must
            // be a FragmentActivity.
            ManageDeliveryAddressPresenter.HomeCategoryTask(
                first as FragmentActivity,
                HomePageLayoutCallback.ListenerCallback(second as ManageDeliveryAddressPresenter.HomeDataListener),
            ).execute(p1 as HomePageLayoutResponse)
            Unit
        }
        // Same pattern for the shopping cart presenter with a String as second.
        21 -> SingleCreate(
            ApiSingleTask(
                (first as ShoppingCartPresenter).interactor.repository,
                p1 as String,
                second as String,
                (first as ShoppingCartPresenter).compositeDisposable,
                28,
            ),
        )
        22 -> {
            // These values are filled in but never passed to SyneVik here.
            val vendorCookies = HashMap<String, Any?>()
            // This cast checks p1 and smart-casts it, so later lines read it as SyneVikCredentials
            // without casting again; a null or other p1 throws here.
            p1 as SyneVikCredentials
            val customerId = p1.userId
            if (first != null) {
                vendorCookies["vendor"] =
                    (first as OrderHistory).vendorName
                vendorCookies["orderNumber"] = (first as OrderHistory).orderNumber
                vendorCookies["customerId"] = customerId
                vendorCookies["deliveryDateTime"] = (first as OrderHistory).deliveryDateTime
            }
            (second as Context?)?.let { context ->
                HelpcrunchInitializerUtil.initialize(context, p1)
            }
            // With a null second, languageCode is null, and showChatScreen is still called with
            // that null.
            val languageCode = (second as Context?)?.let { HelpcrunchInitializerUtil.createOptions(it) }
            SyneVik.showChatScreen(languageCode)
            Unit
        }
        // Uses the interactor's orderRepository rather than repository, wrapping a reorder
        // request.
        23 -> SingleCreate(
            ApiSingleTask(
                (first as OrderHistoryDetailPresenter).interactor.orderRepository,
                p1 as String,
                second as ReOrderDataClass,
                (first as OrderHistoryDetailPresenter).compositeDisposable,
                10,
            ),
        )
        24 -> {
            second as NotificationView
            // first holds the page number that failed, second the view to report to.
            val page = first as Int

            // Step back to the previous page on failure
            val onError = when {
                // Worked values: page 3 reports 2, page 1 reports 1, and page 0 or a negative page
                // is reported unchanged.
                page > 1 -> page - 1
                else -> page
            }
            // localizedMessage can be null for a Throwable without a message, and is passed on as
            // is.
            second.showError(onError, (p1 as Throwable).localizedMessage)
            Unit
        }
        // Unlike the ApiSingleTask branches, PresenterTask takes its number before p1 and the log
        // action, and gets no composite disposable.
        25 -> SingleCreate(
            PresenterTask(
                (first as NotificationPresenter).interactor.repository,
                26,
                p1 as String,
                second as LogAction,
            )
        )
        // Same favourites call as branch 9, made on the shopping cart dialog presenter's
        // repository.
        26 -> (first as ShoppingCartDialogPresenter).interactor.repository.addToFavourites(
            p1 as String,
            second as FavouriteItem,
            (first as ShoppingCartDialogPresenter).compositeDisposable,
        )
        // Same cart call as branch 10, made on the shopping cart dialog presenter's repository.
        27 -> (first as ShoppingCartDialogPresenter).interactor.repository.addFoodToCart(
            p1 as String,
            second as FoodCart,
            (first as ShoppingCartDialogPresenter).compositeDisposable,
        )
        28 -> {
            second as AllNotificationView
            // Same page step-back as branch 24, reported to an AllNotificationView.
            val page = first as Int

            // Step back to the previous page on failure
            val onError = when {
                page > 1 -> page - 1
                else -> page
            }
            second.showError(onError, (p1 as Throwable).localizedMessage)
            Unit
        }
        else -> SingleCreate(
            RepositorySubscriber(
                (first as SignUpPresenter).interactor.repository,
                p1 as String,
                second as Signup,
                (first as SignUpPresenter).compositeDisposable,
                0,
            ),
        )
    }
}
