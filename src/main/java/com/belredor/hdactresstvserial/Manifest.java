/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.belredor.hdactresstvserial;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.belredor.hdactresstvserial.permission.C2D_MESSAGE";
    }
}
