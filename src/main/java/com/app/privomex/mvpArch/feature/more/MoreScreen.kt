/*
 * Builds a Compose "more" screen whose rows and icons each trigger an action picked by an integer
 * code. MoreScreen reads two observable values from the view model: one is handed to the social
 * icons, and the other keys a LaunchedEffect that calls handleSecondary whenever it changes. The
 * layout is a Box with a full-height column (title, divider, menu rows) and a bottom-aligned
 * column drawn over it (support buttons, divider, social icons, footer). Each click handler is
 * built once by MoreActionRunner or SocialLinkOpener inside remember, so recomposition reuses it
 * until its keys change. All taps go through customClickable.
 */
package com.app.foodmandu.mvpArch.feature.more

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.foodmandu.R
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.ui.theme.borderColor
import com.app.foodmandu.ui.theme.dividerColor
import com.app.foodmandu.ui.theme.footerTextColor
import com.app.foodmandu.ui.theme.menuTextColor
import com.app.foodmandu.ui.theme.titleTextColor
import com.app.foodmandu.util.extensions.customClickable

@Composable
fun MoreScreen(moreViewModel: MoreViewModel = viewModel()) {
    // Only singleEvent.value is read, at the SocialLinks call, so a change to it recomposes
    // MoreScreen and rebuilds the social handlers.
    val singleEvent = moreViewModel.primary
    val multipleEventsState = moreViewModel.secondary
    val context = LocalContext.current

    // Reading the value here subscribes this composable to it and gives LaunchedEffect a plain
    // key; a new value that is not equal to the old one cancels the running effect and starts a
    // new one.
    val state = multipleEventsState.value

    // Re-run whenever the support chat credentials change
    LaunchedEffect(state) {
        // The holder is passed, not the captured state, so handleSecondary works from the holder
        // itself rather than from the key snapshot.
        handleSecondary(multipleEventsState, context)
    }

    // Box stacks its children, so the second Column is drawn on top of the first and pinned to the
    // bottom instead of following the menu rows.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars),
            ) {
            Text(
                text = stringResource(R.string.label_more),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                color = titleTextColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Divider(
                thickness = 0.5.dp,
            )

            MenuItems(context)

        }

        // The 81dp bottom padding lifts the support, social and footer block that far above the
        // Box's bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 81.dp),
        ) {
            SupportSection(context)
            Spacer(modifier = Modifier.height(20.dp))

            Divider(
                thickness = 0.5.dp,
                color = dividerColor
            )
            Spacer(modifier = Modifier.height(12.dp))

            SocialLinks(
                context, singleEvent.value
            )

            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = "Version  5.3.1 © Acme Pvt.Ltd",
                modifier = Modifier.fillMaxWidth(),
                color = footerTextColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

        }
    }
}



/**
 * One tappable row of leading icon, title and trailing chevron, followed by a divider; the divider
 * sits outside the clickable Row.
 */
@Composable
fun MenuItem(
    iconRes: Int,
    title: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .customClickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = title,
            )

            // weight(1f) lets the title take all space left after the two icons, which pushes the
            // chevron to the end; the 20dp top and bottom padding sets the row height.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 10.dp, bottom = 20.dp, top = 20.dp
                    ),
                color = menuTextColor,
                fontSize = 16.sp
            )

            Icon(
                painter = painterResource(R.drawable.ic_goto),
                contentDescription = title,
            )
        }
        Divider(
            thickness = 0.5.dp,
            color = dividerColor
        )
    }
}


/**
 * Six rows, each passing MoreActionRunner a different code (3, 1, 2, 0, 4, 5 from top to bottom);
 * keying remember on context keeps each handler stable across recompositions and rebuilds it only
 * for a new context.
 */
@Composable
fun MenuItems(context: Context) {
    MenuItem(R.drawable.abc_ic_star_black_16dp, stringResource(R.string.more_earn_points), remember(context) {
        MoreActionRunner(context, 3)
    })
    MenuItem(R.drawable.ic_how_to_use_foodmandau, stringResource(R.string.label_how_to_use), remember(context){MoreActionRunner(context, 1)})
    MenuItem(R.drawable.ic_badges_page2, stringResource(R.string.label_blog_page), remember(
        context
    ) {
        MoreActionRunner(context, 2)
    })
    MenuItem(R.drawable.ic_feedback, stringResource(R.string.label_feedback), remember(
        context
    ) {
        MoreActionRunner(
            context, 0
        )
    })
    MenuItem(R.drawable.ic_share, stringResource(R.string.title_share_privomex), remember(
        context
    ) {
        MoreActionRunner(context, 4)
    })
    MenuItem(R.drawable.ic_rate_applause, stringResource(R.string.title_rate_privomex), remember(
        context
    ) {
        MoreActionRunner(
            context, 5
        )
    })

}

/**
 * The icon order on screen (4, 2, 0, 1, 3, 5) differs from the numeric codes, so reordering icons
 * means moving the code with its drawable.
 */
@Composable
fun SocialLinks(context: Context,appInfo: AppInfo?) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        // appInfo is a remember key, so when the view model supplies a new or non-null AppInfo the
        // handler is rebuilt; keyed on context alone, it would keep the first value it captured.
        ClickableIcon(R.drawable.ic_privomex_1, remember(context, appInfo) {
            SocialLinkOpener(context, appInfo, 4)
        })
        ClickableIcon(R.drawable.ic_instagram_new, remember(context, appInfo){
            SocialLinkOpener(context, appInfo, 2)
        })
        ClickableIcon(R.drawable.ic_facebook_new, remember(context, appInfo){ SocialLinkOpener(context, appInfo, 0) })
        ClickableIcon(R.drawable.ic_twitter_new, remember(context, appInfo){SocialLinkOpener(context, appInfo, 1)})
        ClickableIcon(R.drawable.ic_linkedin_new, remember(context, appInfo){SocialLinkOpener(context, appInfo, 3)})
        ClickableIcon(R.drawable.ic_youtube_new, remember(context, appInfo){SocialLinkOpener(context, appInfo, 5)})
    }
}

@Composable
fun ClickableIcon(
    imageResId: Int,  // Resource ID of the image
    onClick: () -> Unit // Action to perform on click
) {
    // Modifier order matters: padding comes first, so each icon takes 16 + 24 + 16 = 56dp, while
    // the click modifier, applied after size, covers only the inner 24dp image.
    Image(
        painter = painterResource(imageResId),
        contentDescription = null,
        modifier = Modifier
            .padding(16.dp)
            .size(24.dp)
            .customClickable { onClick() }
    )
}

/**
 * A pill-shaped button; the border is applied before the click modifier, and the caller's
 * paddingStart and paddingEnd set its width around the content.
 */
@Composable
fun BorderedOptionRow(
    iconResourceId: Int,
    title: String,
    onClick: () -> Unit,
    paddingStart: Float,
    paddingEnd: Float
) {
    Row(
        modifier = Modifier
            .border(1.dp, borderColor, RoundedCornerShape(25.dp))
            .customClickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(iconResourceId),
            contentDescription = title,
            modifier = Modifier.padding(start = paddingStart.dp)
        )
        // The 9dp start gap separates the text from the icon, and the 12dp top and bottom padding
        // sets the button height.
        Text(
            text = title,
            modifier = Modifier.padding(start = 9.dp, end = paddingEnd.dp, top = 12.dp, bottom = 12.dp)
        )
    }
}

@Composable
fun SupportSection(context: Context) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        // With 38f and 36f the chat button spans 38dp + icon + 9dp + text + 36dp; the call button
        // below uses 19f and 18f, making it narrower for the same icon and text widths.
        BorderedOptionRow(
            iconResourceId = R.drawable.ic_sms_grp,
            title = stringResource(R.string.label_chat),
            onClick = remember(context) { MoreActionRunner(context, 7) },
            paddingStart = 38f,
            paddingEnd = 36f
        )
        // Inside the Row only the 12dp width matters, giving the gap between the two buttons.
        Spacer(modifier = Modifier.size(12.dp))
        BorderedOptionRow(
            iconResourceId = R.drawable.ic_call_grp,
            title = stringResource(R.string.label_call),
            onClick = remember(context) { MoreActionRunner(context, 6) },
            paddingStart = 19f,
            paddingEnd = 18f
        )
    }
}
