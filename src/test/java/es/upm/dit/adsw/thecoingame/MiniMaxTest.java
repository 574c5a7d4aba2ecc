/*
 * Drives the MiniMax activity, where the rival Angie moves first. Right after setup her move is
 * still pending, so the player's clicks only count after the looper is advanced. The tests check
 * the dealt values, the turn and validity toasts, the minimax choice on hand-set boards, and a
 * full game that ends on the losing screen.
 */
package es.upm.dit.adsw.thecoingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
public class MiniMaxTest {

	private MiniMax miniMax;

	@Before
	public void empezar() {
		miniMax= Robolectric.buildActivity(MiniMax.class).setup().get();
	}

	private Button boton(int i) {
		return (Button) miniMax.findViewById(miniMax.ids[i]);
	}

	private int puntos(int id) {
		return Integer.parseInt(((TextView) miniMax.findViewById(id)).getText().toString());
	}

	private static void esperarRival() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	@Test
	public void jugarContraAngie() {
		int trucadas= 0;
		for (int i= 0; i < 10; i++) {
			int valor= Integer.parseInt(boton(i).getText().toString());
			assertEquals(valor, miniMax.valores[i]);
			// Every coin is either 1..20 or one of 30..40, and the count below requires exactly
			// one coin from the higher range.
			assertTrue(valor >= 1 && valor <= 20 || valor >= 30 && valor <= 40);
			trucadas+= valor >= 30 ? 1 : 0;
		}
		assertEquals(1, trucadas);
		// Before the looper advances, the message shows Angie is thinking.
		assertEquals(miniMax.getString(R.string.Angie_piensa), ((TextView) miniMax.findViewById(R.id.texto)).getText().toString());

		esperarRival();
		// Angie's first move takes an end, 0 or 9, and 9 - cogida is the other end, which must
		// remain.
		int cogida= boton(0).getVisibility() == View.INVISIBLE ? 0 : 9;
		assertEquals(View.INVISIBLE, boton(cogida).getVisibility());
		assertEquals(View.VISIBLE, boton(9 - cogida).getVisibility());
		assertEquals(miniMax.valores[cogida], puntos(R.id.puntuacionRival));
		assertEquals(0, puntos(R.id.puntuacionTu));
	}

	@Test
	public void mensajesDeLasReglas() {
		// Angie has not moved yet, so the player's click is refused as out of turn.
		boton(0).performClick();
		assertEquals(miniMax.getString(R.string.No_turno), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, boton(0).getVisibility());

		esperarRival();
		// Once Angie has moved it is the player's turn, but coin 4 is still not an end.
		boton(4).performClick();
		assertEquals(miniMax.getString(R.string.Moneda_invalida), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, boton(4).getVisibility());
		assertEquals(0, puntos(R.id.puntuacionTu));
	}

	@Test
	public void minimaxEligeLoQueMasAsegura() {
		miniMax.indicesQuedan= new int[] {0, 1, 2, -1, -1, -1, -1, -1, -1, -1};
		miniMax.valores= new int[] {5, 1, 2, 0, 0, 0, 0, 0, 0, 0};
		assertEquals(6, miniMax.getMaximo());
		assertEquals(0, miniMax.queCoger());

		miniMax.valores= new int[] {2, 1, 5, 0, 0, 0, 0, 0, 0, 0};
		assertEquals(1, miniMax.queCoger());
	}

	@Test
	public void perderContraAngieHastaLaUltimaMoneda() {
		// The values are set before Angie's first move. She takes the 10, the player takes coin
		// 0's 1, and the eight remaining 1s split four each, giving 1+4=5 against 10+4=14.
		miniMax.valores= new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 10};
		esperarRival();
		for (int i= 0; i < 10; i++) {
			if (boton(i).getVisibility() == View.VISIBLE) {
				boton(i).performClick();
				esperarRival();
			}
		}
		assertEquals(5, puntos(R.id.puntuacionTu));
		assertEquals(14, puntos(R.id.puntuacionRival));

		Intent intent= shadowOf(miniMax).getNextStartedActivity();
		assertEquals(JuegoTerminadoPierde.class.getName(), intent.getComponent().getClassName());
		assertEquals("Angie", intent.getStringExtra("Rival"));
		assertNull(shadowOf(miniMax).getNextStartedActivity());

		JuegoTerminadoPierde fin= Robolectric.buildActivity(JuegoTerminadoPierde.class, intent).setup().get();
		assertEquals("Angie te ha ganado", ((TextView) fin.findViewById(R.id.resultado)).getText().toString());
	}
}
