/*
 * Checks that NormalReponse's code is 0 for a parsed reply whose error_code is 0, and is not 0 for
 * empty, truncated or error_code-less replies.
 */
package com.tencent.ticsaas.core.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The classroom replies' envelope: only a parsed error_code of 0 counts as success. */
@RunWith(RobolectricTestRunner::class)
class BaseResponseTest {
    private fun code(reply: String) = NormalReponse().apply { initFromJsonString(reply) }.code

    @Test
    fun aReplyThatDoesNotParseIsAFailure() {
        assertEquals(0, code("""{"error_code":0,"error_msg":"ok"}"""))
        // Each bad reply is the assertion message, so a failure names its input.
        for (reply in listOf("", """{"error_code":0""", """{"data":1}""")) {
            assertNotEquals(reply, 0, code(reply))
        }
    }
}
