/*
 * Serves as a one-argument Kotlin callback for the edit-cart dialog's requests, with kind choosing
 * what type arg is read as and how the result reaches the view. Every branch first calls
 * onRequestCompleted, then reports: kinds 0 and 2 take a List (0 signals success, 2 shows the
 * items), 4 takes a GeneralSuccessResponse for the favourite toggle, and 1, 3 and any other kind
 * take a Throwable as failures. invoke always returns Unit.INSTANCE, as a Kotlin Unit-returning
 * lambda expects.
 */
package app.cart.edit;

import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditCartCallback implements Function1 {

    public final EditShoppingCartDialogView view;

    public final int kind;

    public EditCartCallback(EditShoppingCartDialogView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public Object invoke(Object arg) {
        // arg must match the type the chosen kind casts to; a mismatch throws ClassCastException
        // before the view is told anything.
        switch (kind) {
            case 0: {
                List list = (List) arg;
                EditShoppingCartDialogView view = this.view;
                view.onRequestCompleted();
                view.onRequestSuccess();
            }
                break;
            case 1: {
                // Only this failure branch passes text to the view; Throwable.getMessage may be
                // null, and that null is passed on unchanged.
                Throwable error = (Throwable) arg;
                EditShoppingCartDialogView view = this.view;
                view.onRequestCompleted();
                String message = error.getMessage();
                view.showErrorMessage(message);
            }
                break;
            case 2: {
                List list = (List) arg;
                EditShoppingCartDialogView view = this.view;
                view.onRequestCompleted();
                view.showItems(list);
            }
                break;
            case 3: {
                Throwable error = (Throwable) arg;
                EditShoppingCartDialogView view = this.view;
                view.onRequestCompleted();
                String message  = error.getMessage();
                view.showItemsError();
            }
                break;
            case 4: {
                GeneralSuccessResponse response = (GeneralSuccessResponse) arg;
                EditShoppingCartDialogView view = this.view;
                view.onRequestCompleted();
                view.makeFoodFavouriteUnFavouriteSuccess(response);
            }
                break;
            // Reached by kind 5 and by any kind outside 0 to 4, including negatives.
            default: {
                Throwable error = (Throwable) arg;
                EditShoppingCartDialogView view = this.view;
                view.onRequestCompleted();
                String message = error.getMessage();
                view.makeFoodFavouriteUnFavouriteFailure();
            }
        }

        return Unit.INSTANCE;
    }
}
