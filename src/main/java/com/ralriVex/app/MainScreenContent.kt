/*
 * Builds the whole main screen. A coroutine refreshes a countdown every second, a string held in
 * state picks one of five content screens, and a row of tab labels writes that string. All state
 * sits in remember blocks in this composable, so the tab, the countdown text and the dialog flags
 * last only while it stays in composition. The agreement dialog is composed first and overlays
 * whatever screen is below it.
 */
package com.ralriVex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

@Composable
fun MainScreenContent(innerPadding: PaddingValues) {
    // This call site owns its own dialog state, so once accepted the dialog stays closed across
    // tab changes.
    ShowDialogExample()
    // 状态变量，用于存储剩余时间
    val targetDate =
        ZonedDateTime.of(LocalDateTime.of(2025, 1, 29, 0, 0), ZoneId.systemDefault()) // 2025年春节
    // These start empty and are only filled after the first composition, so the very first frame
    // shows the units with blank numbers.
    var daysLeft by remember { mutableStateOf("") }
    var hoursLeft by remember { mutableStateOf("") }
    var minutesLeft by remember { mutableStateOf("") }
    var secondsLeft by remember { mutableStateOf("") }
    // 每秒钟更新剩余时间
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts this loop once and cancels it when the screen leaves
        // composition, so it never needs its own exit condition. The delay is where that
        // cancellation takes effect.
        while (true) {
            // Each setter writes one state variable, and those writes recompose the countdown text
            // every second. The running effect keeps the targetDate captured in the first
            // composition.
            calculateTimeLeft(targetDate, { daysLeft = it }, { hoursLeft = it },
                { minutesLeft = it }, { secondsLeft = it })
            delay(1000) // 每秒更新一次
        }
    }
    // Valid values are "daojishi", "zhishi", "zhufu", "dengmi" and "wode". Anything not matched by
    // the branches below, "wode" included, shows the agreement column.
    val screenType = remember { mutableStateOf("daojishi") }
    // Starts true and is toggled only by the link in the fallback column.
    val isDialogVisible = remember { mutableStateOf(true) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // This and the spacer above the button row each take half of the free height, which
        // centres the chosen screen between the top and the bottom bar.
        Spacer(modifier = Modifier.weight(1f).height(0.dp))
        if (screenType.value == "daojishi") {
            // Before the first tick the four values are still blank, so the line shows only the
            // unit labels and spaces.
            daojishi("倒计时", innerPadding, "$daysLeft 天 $hoursLeft 时 $minutesLeft 分 $secondsLeft 秒")
        } else if (screenType.value == "zhishi") {
            zhishi()
        } else if (screenType.value == "zhufu") {
            zhufu()
        } else if (screenType.value == "dengmi") {
            dengmi()
        } else {
            // Shown for "wode" and for any value no branch matches: a clickable link over a
            // dialog.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start

            ) {
                Text(
                    "用户协议与隐私政策", modifier = Modifier
                        .padding(16.dp)
                        .clickable {
                            isDialogVisible.value = !isDialogVisible.value
                        }, color = Color.Blue
                )
                // Both branches call ShowDialogExample, but from separate call sites with separate
                // remembered state. Each toggle of the link therefore brings in a fresh dialog
                // that shows again, even after the previous one was accepted. Entering this column
                // also composes one, so the dialog reappears on every visit here.
                if (isDialogVisible.value) {
                    ShowDialogExample()
                } else {
                    ShowDialogExample()
                }

            }
        }

        // 底部按钮栏
        Spacer(modifier = Modifier.weight(1f).height(0.dp))
        // SpaceBetween puts the first and last labels at the row's edges and spreads the rest
        // evenly across the full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The active tab is red and the others are black. Each click changes screenType, which
            // recomposes both the content and these colours.
            val daojishiColor = if (screenType.value == "daojishi") Color.Red else Color.Black

            Text(
                "倒计时", modifier = Modifier
                    .padding(16.dp)
                    .clickable {
                        screenType.value = "daojishi"
                    }, color = daojishiColor
            )
            val zhishiColor = if (screenType.value == "zhishi") Color.Red else Color.Black
            Text(
                "知识", modifier = Modifier
                    .padding(16.dp)
                    .clickable {
                        screenType.value = "zhishi"
                    }, color = zhishiColor
            )
            val zhufuColor = if (screenType.value == "zhufu") Color.Red else Color.Black
            Text(
                "祝福", modifier = Modifier
                    .padding(16.dp)
                    .clickable {
                        screenType.value = "zhufu"
                    }, color = zhufuColor
            )

            val dengmiColor = if (screenType.value == "dengmi") Color.Red else Color.Black
            Text(
                "灯谜",
                modifier = Modifier
                    .padding(16.dp)
                    .clickable {
                        screenType.value = "dengmi"
                    },
                color = dengmiColor
            )
            val wodeColor = if (screenType.value == "wode") Color.Red else Color.Black

            Text(
                "我的",
                modifier = Modifier
                    .padding(16.dp)
                    .clickable {
                        // No content branch matches "wode", so this tab opens the fallback
                        // agreement column.
                        screenType.value = "wode"
                    },
                color = wodeColor
            )
        }
    }

}
