/*
 * Holds custom permission names as string constants in the nested permission class, so code can
 * refer to each permission without retyping its literal.
 */
package com.quametec.wanhe;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quametec.wanhe.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.quametec.wanhe.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.quametec.wanhe.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.quametec.wanhe.permission.PROCESS_PUSH_MSG";
        public static final String wanhe = "getui.permission.GetuiService.com.zlsq.wanhe";
    }
}
