/*
 * Prints debug messages to standard output through one static method.
 */
package com.camera.selfie.candy.photoeditor.utils;

public class DebugLog {


    public static void log(String message) {

        System.out.println("" + message);

    }

}
