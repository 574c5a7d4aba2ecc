/*
 * Queries the package manager for every activity of this app that answers ACTION_MAIN with
 * CATEGORY_LAUNCHER. For each one it builds and shows the activity. It then prints one line with
 * the rival name, the labels of the coin row and both scores and the texto message, and renders
 * the window's decor view into a bitmap saved as a PNG. Every launched activity must hold the
 * views boton1, rival, puntuacionTu, puntuacionRival and texto, or the lookups fail.
 */
package es.upm.dit.adsw.thecoingame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: does the launcher's part under Robolectric, the Android device's stand-in. It starts
 * each MAIN/LAUNCHER activity of the manifest, prints what its screen holds and writes a PNG of its
 * window under target/. Run it with: mvn -q test -Dtest=Lanzador
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador {

	@Test
	public void lanzar() throws Exception {
		Intent lanzador= new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> actividades= RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(lanzador, 0);
		for (ResolveInfo info : actividades) {
			// asSubclass throws ClassCastException if the manifest names a class that is not an
			// Activity.
			Class<? extends Activity> clase= Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			// setup() runs create, start and resume, and visible() attaches the window so the
			// decor view gets a laid-out, nonzero size for the bitmap below.
			Activity actividad= Robolectric.buildActivity(clase).setup().visible().get();
			// The coin row is found as boton1's parent, and every child of that row is cast to
			// TextView, so any other kind of child throws ClassCastException.
			ViewGroup fila= (ViewGroup) actividad.findViewById(R.id.boton1).getParent();
			StringBuilder monedas= new StringBuilder();
			for (int i= 0; i < fila.getChildCount(); i++) {
				monedas.append(((TextView) fila.getChildAt(i)).getText()).append(' ');
			}
			System.out.println(info.activityInfo.name + ": rival " + texto(actividad, R.id.rival)
					+ ", monedas " + monedas + "- tú " + texto(actividad, R.id.puntuacionTu)
					+ ", rival " + texto(actividad, R.id.puntuacionRival) + "; " + texto(actividad, R.id.texto));
			View ventana= actividad.getWindow().getDecorView();
			Bitmap imagen= Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
			ventana.draw(new Canvas(imagen));
			// The path is relative to the working directory, and a rerun overwrites the file of
			// the same activity.
			String png= "target/" + clase.getSimpleName() + ".png";
			try (FileOutputStream salida= new FileOutputStream(png)) {
				// PNG is lossless, so the quality value 100 has no effect here.
				imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
			}
			System.out.println("  pantalla: " + png);
		}
	}

	/**
	 * Throws NullPointerException when the activity has no view with this id.
	 */
	private static CharSequence texto(Activity actividad, int id) {
		return ((TextView) actividad.findViewById(id)).getText();
	}
}
