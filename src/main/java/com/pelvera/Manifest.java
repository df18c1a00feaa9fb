/*
 * Declares the permission name string used for C2D messaging under this package.
 */
package com.pelvera;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pelvera.permission.C2D_MESSAGE";
    }
    }
