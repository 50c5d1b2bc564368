/*
 * Packs three unrelated computations into one Function0, choosing among them by the field a and
 * using the other fields as shared untyped slots. The int b is an argument to the regex call, the
 * number of descriptors to build, or a value passed along with the view update. c and d are cast
 * to the types the chosen case needs, so a mismatched construction fails with ClassCastException
 * on invoke.
 */
package kotlin.text;

import android.view.View;

import androidx.activity.l;

import com.synevik.library.utils.views.toolbar.chat.HCAgentsOnlinerView;
import com.synevik.library.utils.views.toolbar.chat.HCAgentsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.EnumDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class b_2 implements Function0 {
    // selects the action: 0 regex match, 1 enum element descriptors, otherwise the agents view update
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;

    /**
     * This constructor fixes the case to 1, so it always builds enum element descriptors from a
     * serial name and an EnumDescriptor.
     */
    public b_2(int count, String str, EnumDescriptor enumDescriptor) {
        this.a = 1;
        this.b = count;
        this.c = str;
        this.d = enumDescriptor;
    }

    /**
     * The general constructor takes the case explicitly; c and d must have the types that case
     * casts them to.
     */
    public b_2(Object obj, Object obj2, int count, int caseIndex) {
        this.a = caseIndex;
        this.c = obj;
        this.d = obj2;
        this.b = count;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return Regex.a((Regex) this.c, (CharSequence) this.d, this.b);
            case 1:
                String str = (String) this.c;
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = (EnumDescriptor) this.d;
                int i = this.b;
                // One descriptor per index: with b = 3 and name "Color", indices 0 to 2 get names
                // of the form "Color." followed by the entry at that index in the descriptor's e
                // array, so b must not exceed that array's length.
                SerialDescriptor[] serialDescriptorArr = new SerialDescriptor[i];
                for (int j = 0; j < i; j++) {
                    // Each descriptor is built with kind StructureKind.OBJECT and an empty child
                    // descriptor array.
                    serialDescriptorArr[j] = SerialDescriptorsKt.e(str + '.' + pluginGeneratedSerialDescriptor.e[j], StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0]);
                }
                return serialDescriptorArr;
            default:
                HCAgentsView hCAgentsView = (HCAgentsView) this.c;
                View view = (View) this.d;
                HCAgentsOnlinerView hCAgentsOnlinerView = hCAgentsView.e;
                // Posts a new l task built from the onliner view, the given view and b through the
                // onliner's a field, instead of running the work at once.
                hCAgentsOnlinerView.a.post(new l(hCAgentsOnlinerView, view, this.b));
                return Unit.INSTANCE;
        }
    }
}
