/*
 * Drives the Medio activity. Each test builds a fresh activity, clicks coin buttons, advances the
 * main looper so the rival's delayed move runs, and then checks button visibility, scores, toasts,
 * highlight drawables and the intent that opens the end screen. Some tests overwrite the
 * package-visible fields valores and indicesQuedan after setup, so they rely on Medio reading
 * those arrays at click time rather than from the button labels.
 */
package es.upm.dit.adsw.thecoingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MedioTest {

	private Medio medio;

	@Before
	public void empezar() {
		// setup() takes the activity through create, start and resume, so each test starts from a
		// newly dealt board.
		medio= Robolectric.buildActivity(Medio.class).setup().get();
	}

	private Button boton(int i) {
		return (Button) medio.findViewById(medio.ids[i]);
	}

	private int puntos(int id) {
		return Integer.parseInt(((TextView) medio.findViewById(id)).getText().toString());
	}

	private boolean resaltada(int i) {
		// A coin counts as selectable when its background was built from the euroelegir drawable.
		return shadowOf(boton(i).getBackground()).getCreatedFromResId() == R.drawable.euroelegir;
	}

	private static void esperarRival() {
		// Runs whatever was posted to the main looper with a delay of up to 1.5 s, which must
		// cover the rival's move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	@Test
	public void jugarContraFakis() {
		for (int i= 0; i < 10; i++) {
			int valor= Integer.parseInt(boton(i).getText().toString());
			assertTrue(valor >= 1 && valor <= 20);
			assertEquals(valor, medio.valores[i]);
		}
		// At the start only the two end coins, 0 and 9, are highlighted.
		assertTrue(resaltada(0) && resaltada(9));
		assertTrue(!resaltada(1) && !resaltada(8));

		boton(0).performClick();
		assertEquals(View.INVISIBLE, boton(0).getVisibility());
		assertEquals(medio.valores[0], puntos(R.id.puntuacionTu));
		// Once coin 0 is gone, coin 1 becomes the left end.
		assertTrue(resaltada(1));

		esperarRival();
		// The rival must take an end, coin 1 or coin 9, and 10 - cogida names the other end (1
		// gives 9, 9 gives 1), which must still be showing.
		int cogida= boton(1).getVisibility() == View.INVISIBLE ? 1 : 9;
		assertEquals(View.INVISIBLE, boton(cogida).getVisibility());
		assertEquals(View.VISIBLE, boton(10 - cogida).getVisibility());
		assertEquals(medio.valores[cogida], puntos(R.id.puntuacionRival));
		// A tie selects perder_mola.
		int frase= puntos(R.id.puntuacionTu) < puntos(R.id.puntuacionRival) ? R.string.ganar_mola : R.string.perder_mola;
		assertEquals(medio.getString(frase), ((TextView) medio.findViewById(R.id.texto)).getText().toString());
	}

	@Test
	public void mensajesDeLasReglas() {
		// Coin 4 is not an end, so the click is refused and nothing changes.
		boton(4).performClick();
		assertEquals("Amigo esa moneda no la puedes elegir", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, boton(4).getVisibility());
		assertEquals(0, puntos(R.id.puntuacionTu));

		boton(0).performClick();
		// This click comes before any looper advance, so it arrives while the rival is still due
		// to move.
		boton(9).performClick();
		assertEquals("Amigo, no es tu turno", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, boton(9).getVisibility());
		assertEquals(medio.valores[0], puntos(R.id.puntuacionTu));
	}

	@Test
	public void menuDeOpciones() {
		Menu menu= ((Toolbar) medio.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		assertNotNull(menu.findItem(R.id.action_settings));
		// True when the settings item is handled.
		assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
	}

	@Test
	public void minimaxEligeLoQueMasAsegura() {
		// Only indices 0..2 remain, and -1 marks a taken slot. With 5,1,2, taking the 5 leaves
		// {1,2}, the rival takes 2 and you get 5+1=6, while taking the 2 yields only 2+1=3. So the
		// best is 6, from the left end, which queCoger gives as 0.
		medio.indicesQuedan= new int[] {0, 1, 2, -1, -1, -1, -1, -1, -1, -1};
		medio.valores= new int[] {5, 1, 2, 0, 0, 0, 0, 0, 0, 0};
		assertEquals(6, medio.getMaximo());
		assertEquals(0, medio.queCoger());

		// With 2,1,5 the right end is better (5+1=6 against 2+1=3), and here queCoger gives 1.
		medio.valores= new int[] {2, 1, 5, 0, 0, 0, 0, 0, 0, 0};
		assertEquals(1, medio.queCoger());
	}

	@Test
	public void ganarAFakisHastaLaUltimaMoneda() {
		// You click the lowest visible coin each turn and the rival is expected to take the right
		// end each time. You get 20+1+1+1+1=24 and the rival gets 3+3+3+2+1=12.
		medio.valores= new int[] {20, 1, 1, 1, 1, 1, 2, 3, 3, 3};
		for (int i= 0; i < 10; i++) {
			if (boton(i).getVisibility() == View.VISIBLE) {
				boton(i).performClick();
				esperarRival();
			}
		}
		assertEquals(24, puntos(R.id.puntuacionTu));
		assertEquals(12, puntos(R.id.puntuacionRival));

		Intent intent= shadowOf(medio).getNextStartedActivity();
		assertEquals(JuegoTerminadoGana.class.getName(), intent.getComponent().getClassName());
		assertEquals("Guaperas", intent.getStringExtra("Rival"));
		// Exactly one activity is started.
		assertNull(shadowOf(medio).getNextStartedActivity());

		// Builds the end screen from the captured intent to check its formatted text.
		JuegoTerminadoGana fin= Robolectric.buildActivity(JuegoTerminadoGana.class, intent).setup().get();
		assertEquals("¡Has ganado a Guaperas!", ((TextView) fin.findViewById(R.id.resultado)).getText().toString());
	}
}
