/*
 * Reply with no payload beyond the error code and message that BaseResponse parses; only toString
 * differs.
 */
package com.tencent.ticsaas.core.base;

public class NormalReponse extends BaseResponse {
    @Override
    public String toString() {
        return "NormalReponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
