/*
 * Checks how MainActivity ties the SDK stubs, the engine stub and its own images and dialogs
 * together. Each test drives the activity with Launcher's commands and reads Launcher.screen and
 * the log, where the stubs write under ChannelSdk and EgretNative. JUnit builds a new instance per
 * test, so each test starts from a freshly launched activity.
 */
package com.ixvevio.gjhh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Single-quoted JSON as the game sends it; the malformed-input test edits it by text, so
     * 'power':'80', and true must stay spelled as here.
     */
    private static final String ROLE = "{'serverId':'1','serverName':'S','roleName':'R','roleId':'9','userLv':'3',"
            + "'vipLv':'2','balance':'50','guildName':'G','guildId':'7','gender':'m','power':'80','jobId':'4',"
            + "'jobName':'J','isNew':true}";
    /**
     * replace("1,", ...) in the malformed-input test hits only 'count':1, as every other 1 here is
     * followed by a quote.
     */
    private static final String PAY = "{'serverId':'1','serverName':'S','roleName':'R','roleId':'9','userLv':'3',"
            + "'vipLv':'2','balance':'50','guildName':'G','cpOrderId':'o1','goodsName':'N','count':1,'amount':6,"
            + "'goodsId':'g','extParams':'x'}";
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    private String play(String... lines) {
        for (String line : lines) {
            Launcher.play(activity, line);
        }
        return Launcher.screen(activity);
    }

    /**
     * One "tag: msg" per line, so the regexes use (?s) to let .* span lines.
     */
    private static String log() {
        return ShadowLog.getLogs().stream().map(item -> item.tag + ": " + item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void launchSetsUpSdkAndEngineAndAsksPermissions() {
        // Startup order: application, portrait orientation, engine URL, SDK onCreate and init,
        // then the activity's success line.
        assertTrue(log().matches("(?s).*ChannelSdk: application onCreate.*ChannelSdk: setIsLandScape false"
                + ".*EgretNative: game loads from https://game-host.example/index.html.*ChannelSdk: onCreate"
                + ".*ChannelSdk: init.*MainActivity: 初始化成功.*"));
        assertEquals("[screen] splash: shown, login image: hidden", play());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedOrEmptyPermissionAnswerKeepsRunning() {
        play("grant");
        // An empty answer, as Android gives when the request is interrupted, must not finish the
        // activity either.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginHandsUidToGameAndHidesImages() {
        assertEquals("[screen] splash: shown, login image: hidden, dialog: SDK login [account field] [OK] [Cancel]",
                play("GameLogin"));
        // Cancel shows the login image while the splash stays.
        assertEquals("[screen] splash: shown, login image: shown", play("cancel"));
        // ok only acts on a showing dialog, so this line also proves the tap reopened SDK login.
        assertEquals("[screen] splash: hidden, login image: hidden", play("tap", "ok u1"));
        assertTrue(log().contains("EgretNative: to game: QuickLogin u1"));
    }

    @Test
    public void loginFailureAndCancelShowLoginImageOnce() {
        // A bare ok is a failed login in the stub; two failures must still leave one login image,
        // hidden ones counted.
        assertEquals("[screen] splash: shown, login image: shown", play("GameLogin", "ok", "GameLogin", "cancel"));
        assertEquals(1, Launcher.images(activity, R.drawable.login_btn, false).size());
    }

    @Test
    public void roleReportReachesSdk() {
        play("onEgretLogin " + ROLE);
        // partyRoleId and partyRoleName repeat roleId and roleName, while friendlist=无 and
        // roleCreateTime are not in ROLE and come from the activity.
        assertTrue(log().matches("(?s).*ChannelSdk: setGameRoleInfo GameRoleInfo\\{serverID=1, serverName=S, "
                + "gameRoleName=R, gameRoleID=9, gameUserLevel=3, vipLevel=2, gameBalance=50, partyName=G, "
                + "roleCreateTime=\\d+, partyId=7, gameRoleGender=m, gameRolePower=80, partyRoleId=9, "
                + "partyRoleName=R, professionId=4, profession=J, friendlist=无} isNew=true.*"));
    }

    @Test
    public void paymentReachesBillingWhichAnswersUnpaid() {
        play("onEgretPay " + PAY);
        // goodsDesc repeats goodsName, and the order's role carries fields only up to
        // roleCreateTime; the stub answers unpaid.
        assertTrue(log().matches("(?s).*ChannelSdk: pay OrderInfo\\{cpOrderID=o1, goodsName=N, goodsDesc=N, count=1, "
                + "amount=6, goodsID=g, extrasParams=x} GameRoleInfo\\{serverID=1, serverName=S, gameRoleName=R, "
                + "gameRoleID=9, gameUserLevel=3, vipLevel=2, gameBalance=50, partyName=G, roleCreateTime=\\d+}: unpaid.*"));
    }

    @Test
    public void missingKeyOrWrongTypeMakesNoSdkCall() {
        // A missing power, a non-boolean isNew, a missing goodsId and a string count must each
        // stop the SDK call.
        play("onEgretLogin " + ROLE.replace("'power':'80',", ""), "onEgretLogin " + ROLE.replace("true", "'x'"),
                "onEgretPay " + PAY.replace("'goodsId':'g',", ""), "onEgretPay " + PAY.replace("1,", "'x',"));
        assertFalse(log().contains("setGameRoleInfo"));
        assertFalse(log().contains("ChannelSdk: pay"));
    }

    @Test
    public void engineStateAndErrorAreLogged() {
        play("@onState s", "@onError e");
        assertTrue(log().contains("MainActivity: Get @onState: s\nEgretNative: from game: @onError e\nMainActivity: Get @onError: e"));
    }

    @Test
    public void logoutShowsSplashReloadsAndNextGameLoginOpensSdkLogin() {
        assertEquals("[screen] splash: shown, login image: hidden", play("GameLogin", "cancel", "tap", "ok u1", "logout"));
        // logout reloads the game with an empty message, hence the trailing space.
        assertTrue(log().endsWith("EgretNative: to game: quickReload "));
        // After logout the next GameLogin opens SDK login rather than reusing u1.
        assertTrue(play("GameLogin").endsWith("dialog: SDK login [account field] [OK] [Cancel]"));
        assertEquals("[screen] splash: shown, login image: shown", play("cancel"));
    }

    @Test
    public void switchWithUserLogsStraightInOnce() {
        // ok with an empty account switches to no user, which must not reload the game.
        play("GameLogin", "ok u1", "switch", "ok");
        assertFalse(log().contains("quickReload"));
        assertEquals("[screen] splash: shown, login image: hidden", play("switch", "ok u2"));
        assertTrue(log().contains("to game: quickReload"));
        // The switched-to user logs in without a dialog once; the next GameLogin asks again.
        assertEquals("[screen] splash: hidden, login image: hidden", play("GameLogin"));
        assertTrue(log().endsWith("EgretNative: to game: QuickLogin u2"));
        assertTrue(play("GameLogin").endsWith("dialog: SDK login [account field] [OK] [Cancel]"));
    }

    @Test
    public void backShowsGameExitDialogWhoseOkExitsAndCancelKeepsPlaying() {
        // The Platform stub shows no exit dialog of its own, so the game's own one appears.
        assertTrue(play("back").endsWith("dialog: 退出 / 是否退出游戏? [确定] [取消]"));
        play("cancel");
        assertFalse(activity.isFinishing());
        play("back", "ok");
        // OK asks the SDK to exit, whose stub answers success at once, and the engine exits right
        // after.
        assertTrue(log().matches("(?s).*ChannelSdk: exit\nEgretNative: exitGame.*"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesSdkAndEngine() {
        // restart runs onRestart then onStart, matching the order asserted below.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        activity.onActivityResult(1, 2, null);
        controller.pause().stop().destroy();
        assertTrue(log().matches("(?s).*ChannelSdk: onPause\nEgretNative: pause.*ChannelSdk: onStop.*ChannelSdk: onRestart"
                + ".*ChannelSdk: onStart.*ChannelSdk: onResume\nEgretNative: resume.*ChannelSdk: onNewIntent.*"
                + "ChannelSdk: onActivityResult 1 2.*ChannelSdk: onDestroy.*"));
    }
}
