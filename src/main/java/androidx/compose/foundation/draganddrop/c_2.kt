/*
 * Bundles many unrelated two-argument callbacks into one class, c_2, whose constructor value a
 * picks the branch that invoke runs. Some branches compute horizontal alignment offsets, save lazy
 * list, grid, staggered grid, carousel or text field state, compose the More screen or compare
 * user addresses. The rest build use case objects from a Koin scope. Each branch casts p1 and p2
 * to the types it expects, so passing other types gives a ClassCastException. Values of a with no
 * branch of their own, such as 7 and 8, fall to the last branch.
 */
package androidx.compose.foundation.draganddrop

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.mvpArch.feature.more.MoreScreen
import com.synevik.library.repository.DraftMessagesRepositoryI
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.repository.use_cases.HcEndChatUseCase
import com.synevik.library.repository.use_cases.HcGetUserDeviceDataUseCase
import com.synevik.library.repository.use_cases.HcObserveAllDraftMessagesUseCase
import com.synevik.library.repository.use_cases.HcObserveChatsStateCounterUseCase
import com.synevik.library.repository.use_cases.HcObserveDraftMessageUseCase
import com.synevik.library.repository.use_cases.HcRateChatUseCase
import com.synevik.library.repository.use_cases.HcSaveDraftMessageUseCase
import com.synevik.library.repository.use_cases.HcSendCustomerEventUseCase
import com.synevik.library.repository.use_cases.HcSetAutoMessageClickedUseCase
import com.synevik.library.repository.use_cases.HcSetAutoMessageOpenedUseCase
import com.synevik.library.repository.use_cases.HcSetAutoMessageRepliedUseCase
import com.synevik.library.repository.use_cases.HcSetCustomerHaveChatsUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageClickedUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageOpenedUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageRepliedUseCase
import com.synevik.library.utils.logger.HcLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Two-argument function whose behaviour is selected by [a].
@OptIn(ExperimentalMaterial3Api::class)
class c_2(@JvmField val a: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The arguments are untyped, so only a decides how they are read. Since a is fixed at
     * construction, one instance always takes the same branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (a) {
            0 -> {
                // Any call with a = 0 throws NullPointerException whatever the arguments are.
                throw NullPointerException()
            }
            // Aligns an item of size 0 within p1 pixels of space, so the result is the centre
            // point. For example, space 100 gives 50 in either layout direction.
            1 -> return Alignment.CenterHorizontally.align(0, (p1 as Int), p2 as LayoutDirection)
            // With size 0, Start gives 0 for Ltr, while Rtl moves it to the far edge, so space 100
            // gives 100.
            2 -> return Alignment.Start.align(0, (p1 as Int), p2 as LayoutDirection)
            3 -> {
                // Only p2 is read here; p1 is ignored.
                val self = p2 as LazyListState
                // Two-element list whose order is fixed: the first visible index, then its offset.
                return listOf(Integer.valueOf(self.firstVisibleItemIndex), Integer.valueOf(self.firstVisibleItemScrollOffset))
            }
            4 -> {
                // The cast only checks that the index is an Int. Every item spans one cell
                // whatever its index.
                p2 as Int
                return GridItemSpan(1)
            }
            5 -> {
                // Only p2 is read here; p1 is ignored.
                val self = p2 as LazyGridState
                // Two-element list whose order is fixed: the first visible index, then its offset.
                return listOf(Integer.valueOf(self.firstVisibleItemIndex), Integer.valueOf(self.firstVisibleItemScrollOffset))
            }
            6 -> {
                // Saves the scroll position's indices and offsets in that order, through the
                // state's own saver.
                val scope = p1 as SaverScope
                return with(LazyStaggeredGridState.Saver) { scope.save(p2 as LazyStaggeredGridState) }
            }
            9 -> {
                val self = p2 as CarouselState
                // Current page, its offset fraction and the page count, through the state's saver.
                return with(CarouselState.Saver) { (p1 as SaverScope).save(self) }
            }
            10 -> {
                val scope = p1 as SaverScope
                val self = p2 as TextFieldValue
                // Entry order is part of the saved shape: index 0 holds the saved annotated string
                // and index 1 the saved range. Reordering breaks anything that reads these entries
                // by position. TextFieldValue's own saver writes exactly this list.
                val saved = with(TextFieldValue.Saver) { scope.save(self) }
                return saved
            }
            11 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The screen is skipped only when the low two bits of changed are exactly 2 and the
                // composer is skipping; for example changed = 6 gives 6 and 3 = 2. Otherwise
                // MoreScreen is composed with its default view model.
                if ((changed and 3) != 2 || !composer.skipping) {
                    // Passes 0 as the changed flags, so the wrapped lambda is told nothing about
                    // what changed and decides skipping on its own.
                    moreScreenContent(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                // A composable body produces no value, so Unit is returned to satisfy the Any?
                // result.
                return Unit
            }
            12, 13, 14 -> {
                val address1 = p1 as UserAddressDetail
                val address2 = p2 as UserAddressDetail
                // Compares the second address to the first, so sorting gives descending isDefault
                // order. For Boolean results, a first address that is default and a second that is
                // not gives false.compareTo(true) = -1, which places the default address first.
                // Equal values give 0, so a stable sort keeps their order. Three values of a share
                // this comparison.
                return address2.isDefault().compareTo(address1.isDefault())
            }
            15 -> {
                val scope = p1 as Scope
                // The parameters holder is cast but never read, so any parameters passed at
                // injection are ignored here and in every later branch.
                p2 as ParametersHolder
                // Each scope.get in these branches passes no qualifier and no parameters, which
                // resolves the default binding for the type. A missing binding makes Koin throw
                // before the use case is built.
                return HcSendCustomerEventUseCase(
                    scope.get(CustomerRepository::class, null, null) as CustomerRepository,
                    scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository
                )
            }
            16 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcEndChatUseCase(scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository)
            }
            17 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcRateChatUseCase(scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository)
            }
            18 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcSetManualMessageClickedUseCase(scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository)
            }
            19 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcSetAutoMessageClickedUseCase(scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository)
            }
            20 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcSetManualMessageOpenedUseCase(scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository)
            }
            21 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                // androidContext needs an Android context registered with Koin at start-up;
                // without one, this branch throws before any repository is resolved.
                val context = scope.androidContext()
                val customerRepository = scope.get(CustomerRepository::class, null, null) as CustomerRepository
                val secureRepository = scope.get(SecureRepository::class, null, null) as SecureRepository
                val logger = scope.get(HcLogger::class, null, null) as HcLogger
                return HcGetUserDeviceDataUseCase(context, customerRepository, secureRepository, logger)
            }
            22 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcSetAutoMessageOpenedUseCase(scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository)
            }
            23 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcSetAutoMessageRepliedUseCase(scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository)
            }
            24 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcSetManualMessageRepliedUseCase(scope.get(HcRemoteRepository::class, null, null) as HcRemoteRepository)
            }
            25 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                // Cases 25 to 27 all resolve the same draft messages repository type. Whether they
                // receive one shared instance depends on how that binding is declared.
                return HcSaveDraftMessageUseCase(scope.get(DraftMessagesRepositoryI::class, null, null) as DraftMessagesRepositoryI)
            }
            26 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcObserveDraftMessageUseCase(scope.get(DraftMessagesRepositoryI::class, null, null) as DraftMessagesRepositoryI)
            }
            27 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcObserveAllDraftMessagesUseCase(scope.get(DraftMessagesRepositoryI::class, null, null) as DraftMessagesRepositoryI)
            }
            28 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcObserveChatsStateCounterUseCase(scope.get(InMemoryRepository::class, null, null) as InMemoryRepository)
            }
            else -> {
                // Reached by 29 and by every value without its own branch, including 7, 8 and
                // negatives. An unexpected a therefore yields this use case instead of an error,
                // as long as p1 and p2 are a Scope and a ParametersHolder.
                val scope = p1 as Scope
                p2 as ParametersHolder
                return HcSetCustomerHaveChatsUseCase(scope.get(InMemoryRepository::class, null, null) as InMemoryRepository)
            }
        }
    }
}

// The More screen as a composable lambda: compiled, it takes the composer and the changed flags,
// which is how case 11 runs it.
private val moreScreenLambda: @Composable () -> Unit = { MoreScreen() }

/**
 * The unchecked cast holds at run time only because of the compiled shape described above. If
 * moreScreenLambda gained parameters, it would no longer be a two-argument function, and case 11
 * would fail with a ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
private val moreScreenContent = moreScreenLambda as (Composer, Int) -> Unit
