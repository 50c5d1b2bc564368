/*
 * Adapts a Kotlin one-argument function to the SyneVik theme builders: invoke casts its argument
 * to the builder type the mode expects, passes it with the stored avatar theme to one static
 * helper on HCTheme.Builder, and returns that helper's result unchanged.
 */
package app.callbacks2;

import com.synevik.library.core.options.theme.HCAvatarTheme;
import com.synevik.library.core.options.theme.HCChatAreaTheme;
import com.synevik.library.core.options.theme.HCNotificationsTheme;
import com.synevik.library.core.options.theme.HCTheme;
import com.synevik.library.core.options.theme.HCToolbarAreaTheme;

import kotlin.jvm.functions.Function1;

/**
 * Applies an avatar theme to one of the SyneVik theme builders; the mode
 * picks the builder step.
 */
public final class HCThemeBuilderFunction implements Function1 {
    public final HCAvatarTheme theme;
    public final int mode;

    public HCThemeBuilderFunction(HCAvatarTheme avatarTheme, int mode) {
        this.theme = avatarTheme;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p) {
        // Modes 1 and 2 both expect a notifications builder, and any mode other than 0 to 2
        // expects a chat area builder; a builder of the wrong type throws ClassCastException at
        // the cast.
        switch (mode) {
            case 0:
                return HCTheme.Builder.f(theme, (HCToolbarAreaTheme.Builder) p);
            case 1:
                return HCTheme.Builder.b(theme, (HCNotificationsTheme.Builder) p);
            case 2:
                return HCTheme.Builder.j(theme, (HCNotificationsTheme.Builder) p);
            default:
                return HCTheme.Builder.g(theme, (HCChatAreaTheme.Builder) p);
        }
    }
}
