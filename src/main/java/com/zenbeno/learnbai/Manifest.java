/*
 * Defines one custom permission name as a string constant that code can reference.
 */
package com.zenbeno.learnbai;

public final class Manifest {
    public static final class permission {
        public static final String learnbai = "getui.permission.GetuiService.com.hyc.learnbai";
    }
}
