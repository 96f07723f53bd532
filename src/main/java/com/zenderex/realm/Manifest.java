/*
 * Holds a permission name string in the nested permission class.
 */
package com.zenderex.realm;

public final class Manifest {
    public static final class permission {
        public static final String realm="getui.permission.GetuiService.com.monster.realm";
    }
}
