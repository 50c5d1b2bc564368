/*
 * One click listener shared by many screens: target holds the object that owns the click, and kind
 * picks both the type target is cast to and the action taken. Each case casts to a single type, so
 * a target that does not match its kind throws ClassCastException on the first click. Kind 3 has
 * no case.
 */
package app.ui.dispatch;

import app.api.task.FeedbackMessageHandler;
import android.os.Handler;

import android.view.View;

import com.app.foodmandu.feature.deliveryHours.DeliveryHoursBottomSheetFragment;
import com.app.foodmandu.feature.deliverySchedule.DeliveryScheduleDialogFragment;
import com.app.foodmandu.feature.offersOnShake.OffersOnDeviceShakeActivity;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailNewFragment;
import com.app.foodmandu.model.restaurant.FoodItemsDto;
import com.app.foodmandu.mvpArch.feature.cart.cancelTip.CancelTipVH;
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.OrderHistoryFilterActivity;
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.universalSearch.ParentAdapterUniversalSearchViewHolder;
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.vendorRating.VendorRatingImagesViewHolder;
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogFragment;
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreAddToCartBottomSheet;
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter;
import com.app.foodmandu.util.Util;
import com.synevik.library.ui.screens.file_picker.adapters.MediaAdapter;
import com.synevik.library.utils.cancel_popup.HcBottomPopupView;
import com.synevik.library.utils.extensions.ViewKt;
import com.synevik.library.utils.views.input.HcInputView;

import kotlin.jvm.functions.Function2;

import app.common.dispatch.CallbackDispatcher;

public final class ClickDispatcher implements View.OnClickListener {

    public final Object target;
    /**
     * Fixed at construction; the constructor accepts any value.
     */
    public final int kind;

    @Override
    public void onClick(View v) {
        // A kind not listed does nothing.
        switch (kind) {
            case 0: {
                HcInputView target = (HcInputView) this.target;
                // Focus is requested on the object in field p rather than on the HcInputView
                // itself.
                target.p.requestFocus();
                break;
            } case 1: {
                DeliveryHoursBottomSheetFragment target = (DeliveryHoursBottomSheetFragment) this.target;
                target.onCloseButtonClicked();
                break;
            } case 2: {
                DeliveryScheduleDialogFragment target = (DeliveryScheduleDialogFragment) this.target;
                target.dismiss();
                break;
            } case 4: {
                ParentAdapterUniversalSearchViewHolder target = (ParentAdapterUniversalSearchViewHolder) this.target;
                // The position is read at click time, so it follows the row after list changes; a
                // holder no longer bound to the list reports RecyclerView.NO_POSITION, which is
                // -1.
                target.listener.onParentItemClicked(target.getAbsoluteAdapterPosition());
                break;
            } case 5: {
                VendorRatingImagesViewHolder target = (VendorRatingImagesViewHolder) this.target;
                target.listener.invoke(target.getAbsoluteAdapterPosition());
                break;
            } case 6: {
                MediaAdapter.Listener target = (MediaAdapter.Listener) this.target;
                target.a();
                break;
            } case 7: {
                OffersOnDeviceShakeActivity target = (OffersOnDeviceShakeActivity) this.target;
                // The activity's rules are shown in the info dialog under the "Game_Info" tag,
                // with a FeedbackMessageHandler of kind 5.
                Util.showInfoDialog(target, target.rules, "Game_Info", new FeedbackMessageHandler(5), true, null);
                break;
            } case 8: {
                OrderHistoryDetailNewFragment target = (OrderHistoryDetailNewFragment) this.target;
                target.onDetailButtonClicked();
                break;
            } case 9: {
                ShoppingCartDialogFragment target = (ShoppingCartDialogFragment) this.target;
                target.onCartButtonClicked();
                break;
            } case 10: {
                StoreAddToCartBottomSheet target = (StoreAddToCartBottomSheet) this.target;
                // isFavourite ^= true flips the flag and yields the new value, so a false flag
                // becomes true and the icon is drawn for true.
                target.updateFavouriteIcon(target.isFavourite ^= true);
                Function2 mFavouriteInterface = target.onDismissListener;

                if (mFavouriteInterface != null) {
                    FoodItemsDto foodItem = target.foodItem;
                    // The callback gets the product id, or null when no food item is set, plus the
                    // flipped flag; with no callback set only the icon changes.
                    mFavouriteInterface.invoke(foodItem != null ? foodItem.getProductId() : null, target.isFavourite);
                }
                break;
            } case 11: {
                StoreEditCartBottomSheet target = (StoreEditCartBottomSheet) this.target;
                // Same toggle as kind 10, but the result is reported through onRemove.
                target.updateFavouriteIcon(target.isFavourite ^= true);
                Function2 mFavouriteInterface = target.onRemove;

                if (mFavouriteInterface != null) {
                    FoodItemsDto foodItem = target.foodItem;
                    mFavouriteInterface.invoke(foodItem != null ? foodItem.getProductId() : null, target.isFavourite);
                }
                break;
            } case 12: {
                HcBottomPopupView target = (HcBottomPopupView) this.target;
                // ViewKt.b runs on the popup with 100 ms, then everything queued on the popup's
                // handler is dropped so no pending task runs afterwards.
                ViewKt.b(target, 100L);
                Handler handler = target.a;
                // Passing null removes every pending callback and message on this handler,
                // target.b included.
                handler.removeCallbacksAndMessages(null);
                handler.removeCallbacks(target.b);
                break;
            } case 13: {
                OrderHistoryFilterActivity target = (OrderHistoryFilterActivity) this.target;
                // Going through the back-pressed dispatcher lets registered callbacks handle the
                // press before the default back behaviour.
                target.getOnBackPressedDispatcher().onBackPressed();
                break;
            } case 14: {
                StoreSearchActivity target = (StoreSearchActivity) this.target;
                StoreSearchPresenter mPresenter = (StoreSearchPresenter) target.getPresenter();
                // With no presenter the click does nothing; otherwise a CallbackDispatcher of kind
                // 1 bound to the presenter is handed to ifViewAttachedPublic.
                if (mPresenter != null) {
                    mPresenter.ifViewAttachedPublic(new CallbackDispatcher(mPresenter, 1));
                }
                break;
            } case 15: {
                CancelTipVH target = (CancelTipVH) this.target;
                // As in kinds 4 and 5, the adapter position is read when the click happens, not
                // when the listener was made.
                target.tipClickListener.onClick(target.getAbsoluteAdapterPosition());
                break;
            }
        }
    }

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
