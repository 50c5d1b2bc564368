/*
 * Handles one control of the order history filter screen, chosen by the fixed kind. Kind 0 clears
 * the selected restaurant stored in the activity's intent, but only when the view model reports no
 * fetch in progress; otherwise it shows a wait message. Every other kind opens a date picker set
 * to today, and the fragment tag is the only difference between kind 1 and the rest.
 */
package app.orderfilter

import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.OrderHistoryFilterActivity
import com.app.foodmandu.util.DatePickerDialog
import com.app.foodmandu.util.Util
import java.io.Serializable
import java.util.Calendar

class OrderFilterAction(val activity: OrderHistoryFilterActivity, val kind: Int)
    : Function1<Void?,Unit> {
    /**
     * handles clicks in the order history filter; [kind] picks the action
     */

    override fun invoke(p1: Void?) {
        when (kind){
            0-> {
                if(!activity.viewModel.state.isFetching){
                    // The explicit Serializable cast chooses one putExtra overload for the null
                    // value, which would otherwise be ambiguous.
                    activity.intent.putExtra("restaurant_data", null as Serializable?)
                }else {
                    Util.showMessage(activity, "Please wait while fetching!!")
                }
            }
            1->{
                val date = Calendar.getInstance()
                val year = date.get(Calendar.YEAR)
                val datePickerDialog = DatePickerDialog.newInstance(activity,year, date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH))
                // Picking is limited to the current year and the next one: a current year of Y
                // gives the range Y to Y+1.
                datePickerDialog.setYearRange(year, year + 1)
                datePickerDialog.show(activity.supportFragmentManager, "start_date_picker")
            }
            else->{
                val date = Calendar.getInstance()
                val year = date.get(Calendar.YEAR)
                val datePickerDialog = DatePickerDialog.newInstance(activity,year, date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.setYearRange(year, year + 1)
                datePickerDialog.show(activity.supportFragmentManager, "end_date_picker")
            }

        }

    }

}
