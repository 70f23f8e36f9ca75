/*
 * Hosts the Compose screen in an activity and supplies what it shows. That means an agreement
 * dialog that only its button closes, a function that splits the time left until a target into
 * day, hour, minute and second strings, and three content columns. The countdown function keeps no
 * state of its own: callers pass setters and call it again on every tick.
 */
package com.ralriVex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.Duration
import java.time.ZonedDateTime

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Scaffold { innerPadding -> MainScreenContent(innerPadding) }
        }
    }
}

// 用户协议弹窗：首次组合时显示，点击"同意"后关闭
@Composable
fun ShowDialogExample() {
    // Plain remember keeps this flag only while this call site stays in composition, so every new
    // call site starts with the dialog shown.
    var visible by remember { mutableStateOf(true) }
    if (visible) {
        // onDismissRequest does nothing, so back presses and outside taps leave the dialog open;
        // only the confirm button closes it.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onClick = { visible = false }) { Text("同意") } },
            title = { Text("用户协议与隐私政策") },
            text = { Text("使用本应用前，请阅读并同意用户协议与隐私政策。我们不收集您的个人信息。") }
        )
    }
}

// 把现在到目标时间的剩余时间交给各个 setter；目标已过时都是 "0"
fun calculateTimeLeft(
    targetDate: ZonedDateTime,
    setDays: (String) -> Unit,
    setHours: (String) -> Unit,
    setMinutes: (String) -> Unit,
    setSeconds: (String) -> Unit
) {
    // For a past target Duration.seconds is negative and maxOf clamps it to 0. Example: 93784 s
    // gives 93784 / 86400 = 1 day, 93784 / 3600 = 26 % 24 = 2 hours, 1563 % 60 = 3 minutes and 4
    // seconds. Fractions of a second are dropped, not rounded.
    val seconds = maxOf(Duration.between(ZonedDateTime.now(), targetDate).seconds, 0)
    setDays((seconds / 86400).toString())
    setHours((seconds / 3600 % 24).toString())
    setMinutes((seconds / 60 % 60).toString())
    setSeconds((seconds % 60).toString())
}

@Composable
fun daojishi(title: String, innerPadding: PaddingValues, text: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, fontSize = 32.sp, color = Color.Red)
        Text(text, modifier = Modifier.padding(16.dp), fontSize = 24.sp)
    }
}

@Composable
fun zhishi() {
    Column(modifier = Modifier.padding(16.dp)) {
        // Each pair is a name and its text, drawn as a red heading over the body line.
        listOf(
            "贴春联" to "除夕在门上贴春联，祈求来年吉祥。",
            "守岁" to "除夕夜全家团聚，通宵不眠迎新年。",
            "吃饺子" to "北方人除夕吃饺子，寓意更岁交子。",
            "拜年" to "初一走亲访友，互道新春祝福。"
        ).forEach { (name, line) ->
            Text(name, fontSize = 20.sp, color = Color.Red)
            Text(line, modifier = Modifier.padding(bottom = 8.dp))
        }
    }
}

@Composable
fun zhufu() {
    Column(modifier = Modifier.padding(16.dp)) {
        listOf("新年快乐，万事如意！", "恭喜发财，大吉大利！", "身体健康，阖家幸福！").forEach {
            Text(it, modifier = Modifier.padding(8.dp), fontSize = 20.sp)
        }
    }
}

@Composable
fun dengmi() {
    Column(modifier = Modifier.padding(16.dp)) {
        listOf("一口咬掉牛尾巴（打一字）" to "告", "十五天（打一字）" to "胖", "千里相逢（打一字）" to "重")
            .forEach { (riddle, answer) ->
                var shown by remember { mutableStateOf(false) }
                // remember runs inside the loop, so each riddle keeps its own flag by its position
                // in the list. A flag only goes from false to true and is lost only when the
                // column leaves composition, for example on a tab change.
                Text(riddle, modifier = Modifier.padding(8.dp).clickable { shown = true }, fontSize = 20.sp)
                if (shown) Text("谜底：$answer", modifier = Modifier.padding(start = 8.dp), color = Color.Red)
            }
    }
}
