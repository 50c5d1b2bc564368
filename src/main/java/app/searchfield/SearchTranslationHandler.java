/*
 * Kotlin Function1 that drives a slide-up and slide-down animation of a SearchFieldView and the
 * two flags that guard it. Action 0 takes a Boolean: true slides the field up by its height plus
 * margins when b is false, and false slides it back when b is true, in both cases only when a is
 * false. Each animation sets a first and hands a new handler (action 2 after sliding up, action 1
 * after sliding down) to its animator listener. When invoked, that handler sets b to match the new
 * position and clears a, so the next request is accepted.
 */
package app.searchfield;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;

import com.synevik.library.utils.views.search_view.SearchFieldView;
import com.synevik.library.utils.views.search_view.SearchFieldView$translationDownSearch$1$1;
import com.synevik.library.utils.views.search_view.SearchFieldView$translationUpSearch$1$1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchTranslationHandler implements Function1 {

    public final int action;
    public final SearchFieldView searchView;

    public SearchTranslationHandler(SearchFieldView searchView, int action) {
        this.action = action;
        this.searchView = searchView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (action) {
            case 0:
                // A null argument would throw on unboxing; only action 0 reads obj.
                Boolean isDown = (Boolean) obj;
                SearchFieldView fieldView = this.searchView;
                if (isDown.booleanValue()) {
                    if (!fieldView.b && !fieldView.a) {
                        // Setting a before starting makes repeated calls during the 175 ms run do
                        // nothing, since both branches require a to be false.
                        fieldView.a = true;
                        SearchTranslationHandler callback = new SearchTranslationHandler(fieldView, 2);
                        float minMargin = -fieldView.getHeight();
                        ViewGroup.LayoutParams layoutParams = fieldView.getLayoutParams();
                        ViewGroup.MarginLayoutParams marginLayoutParams = null;
                        // The offset is minus the height minus the top and bottom margins, each
                        // margin counted only when the params are MarginLayoutParams; for example,
                        // height 100, top 8 and bottom 4 give start -108 and minTranslation -112.
                        float start = minMargin - (layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).topMargin : 0);
                        ViewGroup.LayoutParams layoutParams2 = fieldView.getLayoutParams();
                        if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams2;
                        }
                        float minTranslation = start - (marginLayoutParams != null ? marginLayoutParams.bottomMargin : 0);
                        // ObjectAnimator sets translationY through setTranslationY, moving from
                        // the resting 0 to the hidden offset.
                        ObjectAnimator animation = ObjectAnimator.ofFloat(fieldView, "translationY", new float[]{0.0f, minTranslation});
                        animation.setDuration(175L);
                        animation.addListener(new SearchFieldView$translationUpSearch$1$1(callback));
                        animation.start();
                    }
                } else if (fieldView.b && !fieldView.a) {
                    fieldView.a = true;
                    SearchTranslationHandler callback2 = new SearchTranslationHandler(fieldView, 1);
                    float minMargin2 = -fieldView.getHeight();
                    ViewGroup.LayoutParams layoutParams3 = fieldView.getLayoutParams();
                    ViewGroup.MarginLayoutParams marginLayoutParams2 = null;
                    float start2 = minMargin2 - (layoutParams3 instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams3).topMargin : 0);
                    ViewGroup.LayoutParams layoutParams4 = fieldView.getLayoutParams();
                    if (layoutParams4 instanceof ViewGroup.MarginLayoutParams) {
                        marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams4;
                    }
                    float minTranslation2 = start2 - (marginLayoutParams2 != null ? marginLayoutParams2.bottomMargin : 0);
                    // The same offset is recomputed from the current size, and the animation runs
                    // in reverse, from that offset back to 0.
                    ObjectAnimator animation2 = ObjectAnimator.ofFloat(fieldView, "translationY", new float[]{minTranslation2, 0.0f});
                    animation2.setDuration(175L);
                    animation2.addListener(new SearchFieldView$translationDownSearch$1$1(callback2));
                    animation2.start();
                }
                return Unit.INSTANCE;
            case 1:
                // slide-down finished: field is visible again
                SearchFieldView shownView = this.searchView;
                shownView.b = false;
                shownView.a = false;
                return Unit.INSTANCE;
            default:
                // slide-up finished: field is hidden
                SearchFieldView hiddenView = this.searchView;
                hiddenView.b = true;
                hiddenView.a = false;
                return Unit.INSTANCE;
        }
    }

}
