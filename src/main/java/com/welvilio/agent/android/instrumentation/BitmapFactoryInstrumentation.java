package com.welvilio.agent.android.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stands in for BitmapFactory.decodeResource/decodeFile: same Bitmap, timed as a method of the interaction.
 */
public final class BitmapFactoryInstrumentation {
    private BitmapFactoryInstrumentation() {
    }

    public static Bitmap decodeResource(Resources res, int id) {
        String interactId = MethodTrace.enter("BitmapFactory#decodeResource");
        try {
            return BitmapFactory.decodeResource(res, id);
        } finally {
            MethodTrace.exit(interactId, "BitmapFactory#decodeResource");
        }
    }

    public static Bitmap decodeFile(String pathName) {
        String interactId = MethodTrace.enter("BitmapFactory#decodeFile");
        try {
            return BitmapFactory.decodeFile(pathName);
        } finally {
            MethodTrace.exit(interactId, "BitmapFactory#decodeFile");
        }
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        String interactId = MethodTrace.enter("BitmapFactory#decodeFile");
        try {
            return BitmapFactory.decodeFile(pathName, opts);
        } finally {
            MethodTrace.exit(interactId, "BitmapFactory#decodeFile");
        }
    }
}
