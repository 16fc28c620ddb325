package com.valmetra.aazadmatkagame

import org.junit.Assert.assertEquals
import org.junit.Test

class AccountJobsTest : AppTest() {

    @Test
    fun startOpensLoginWithoutAStoredUser() {
        val splash = launch(Splash::class.java)
        assertEquals(login::class.java.name, nextScreen(splash))
    }

    @Test
    fun loginWithTheSeededUserOpensTheSecurityPin() {
        val screen = launch(login::class.java)
        screen.type(R.id.et_username, "9876543210")
        screen.type(R.id.et_password, "demo12345")
        screen.tap(R.id.loginbtn)
        assertEquals(SecurityPin::class.java.name, nextScreen(screen))
        assertEquals("1", prefs.getString("user_id", null))
    }
}
