/*
 * Inflates the juego_terminado layout shared with the losing screen and fills its resultado text
 * with the has_ganado string, formatted with the rival name from the starting intent.
 */
package es.upm.dit.adsw.thecoingame;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Game over screen when the player's total is at least the rival's. The rival comes in the extra
 * "Rival".
 */
public class JuegoTerminadoGana extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juego_terminado);
		
		// Null when the starting intent carries no "Rival" extra.
		String rival= getIntent().getStringExtra("Rival");
		((TextView)findViewById(R.id.resultado)).setText(getString(R.string.has_ganado, rival));
	}
}
