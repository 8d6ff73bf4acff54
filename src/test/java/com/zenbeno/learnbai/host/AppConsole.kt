package com.zenbeno.learnbai.host

import com.zenbeno.learnbai.com.view.login.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubserver.BackendServer
import stubserver.ClassroomServer
import java.io.File

/**
 * The README's start command: starts the backend and classroom replacements on loopback, then the app from its launcher under
 * Robolectric, and reads commands from the terminal:
 *   tap ID | type ID TEXT | back | show | shot FILE.png | wait MS | quit
 * Not a test (surefire does not pick it up); run through JUnitCore by `mvn -B test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppConsole {
    @Test
    fun run() {
        val host = AppHost(BackendServer.start(0))
        host.clockFollowsTime = true
        val classroom = ClassroomServer.start(0)
        System.setProperty(ClassroomServer.SETTING, classroom.baseUrl())
        println("backend replacement at ${host.server.baseUrl()} (SMS codes print here), classroom at ${classroom.baseUrl()}")
        host.start(SplashActivity::class.java)
        host.settle(2500)
        println(host.dump())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            val parts = line.split(" ", limit = 3)
            try {
                when (parts[0]) {
                    "tap" -> host.tap(parts[1])
                    "type" -> host.type(parts[1], parts.getOrElse(2) { "" })
                    "back" -> host.back()
                    "wait" -> host.settle(parts[1].toLong())
                    "shot" -> { host.screenshot(File(parts[1])); println("saved ${parts[1]}") }
                    "show", "" -> Unit
                    "quit" -> break
                    else -> println("commands: tap ID | type ID TEXT | back | show | shot FILE.png | wait MS | quit")
                }
                host.settle(300)
                println(host.dump())
            } catch (e: Throwable) {
                println("! ${e.message ?: e}")
            }
        }
        host.close()
        classroom.stop()
    }
}
