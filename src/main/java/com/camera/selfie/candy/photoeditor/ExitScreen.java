/*
 * Declares an empty activity with no views or lifecycle overrides.
 */
package com.camera.selfie.candy.photoeditor;

import android.app.Activity;

public class ExitScreen extends Activity
{
}
