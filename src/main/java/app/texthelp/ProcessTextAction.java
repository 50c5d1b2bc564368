/*
 * Runs one text-processing entry from a Compose text context menu: it cuts the selected part out
 * of the text, sends it to the one activity described by resolveInfo through a PROCESS_TEXT
 * intent, then closes the menu session.
 */
package app.texthelp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.ui.text.TextRange;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProcessTextAction implements Function1 {
    public final Context context;
    public final ResolveInfo resolveInfo;
    public final boolean readOnly;
    public final CharSequence text;
    public final long selection;

    public ProcessTextAction(Context context, ResolveInfo resolveInfo, boolean readOnly, CharSequence text, long selection) {
        this.context = context;
        this.resolveInfo = resolveInfo;
        this.readOnly = readOnly;
        this.text = text;
        this.selection = selection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        TextContextMenuSession textContextMenuSession = (TextContextMenuSession) obj;
        CharSequence text = this.text;
        long selection = this.selection;
        // subSequence throws IndexOutOfBoundsException unless both values lie within the text and
        // the first is not greater than the second.
        CharSequence processedResourceText = text.subSequence(TextRange.g(selection), TextRange.f(selection));
        String procesedText = processedResourceText.toString();

        Intent intent = new Intent()
                .setAction("android.intent.action.PROCESS_TEXT")
                .setType("text/plain")
                .putExtra("android.intent.extra.PROCESS_TEXT_READONLY", this.readOnly);

        ActivityInfo activityInfo = this.resolveInfo.activityInfo;
        // setClassName makes the intent explicit, so only the activity named by resolveInfo
        // receives it and no chooser is shown.
        intent = intent.setClassName(activityInfo.packageName, activityInfo.name)
                .putExtra("android.intent.extra.PROCESS_TEXT", procesedText);
        this.context.startActivity(intent);

        // The session is closed only after startActivity returns; if startActivity throws, such as
        // ActivityNotFoundException, the menu stays open.
        textContextMenuSession.close();
        return Unit.INSTANCE;
    }
}
