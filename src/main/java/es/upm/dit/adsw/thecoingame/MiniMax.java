/*
 * Runs a variant of the end-taking coin game in which the rival, driven by the recursive
 * getMaximo/getMinimo search, moves first and one coin is worth far more than the rest. onCreate
 * fills and highlights the coins, then starts esperar at once, so the rival picks after 1.5
 * seconds and only then sets poderCoger to true. Each valid player tap scores, hides and marks the
 * coin -1 in indicesQuedan, and a delayed rival turn follows while coins remain. With ten coins
 * the rival always moves with an even count left, so the player takes the last coin, which ends
 * the game through indicePermitido.
 */
package es.upm.dit.adsw.thecoingame;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class MiniMax extends ActionBarActivity {

	int[] ids= {R.id.boton1,R.id.boton2,R.id.boton3,R.id.boton4,R.id.boton5,R.id.boton6,R.id.boton7,R.id.boton8,R.id.boton9,R.id.boton10};
	// vistas de las monedas y sus valores
	TextView[] valoresView= new TextView[ids.length];
	/**
	 * Parsed from the button texts; entries of taken coins keep their value, so reads go through
	 * the remaining indices.
	 */
	int[] valores= new int[ids.length];
	// indices que te quedan
	int[] indicesQuedan = {0,1,2,3,4,5,6,7,8,9};
	int indiceMin= 	0;
	int indiceMax= indicesQuedan.length-1;
	
	// turno
	private boolean poderCoger = false;
	// lo que coge el rival
	private int coger= -1;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicio);
		
	
		
		rellenar();
		resaltarMoneda();
		// Started here because poderCoger begins false: the rival makes the first pick.
		esperar();
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    ImageView foto= (ImageView)findViewById(R.id.oponenteArriba);
	    foto.setImageResource(R.drawable.angie);
	    
	    TextView nombre=(TextView)findViewById(R.id.rival);
	    nombre.setText("Angie");
	
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void click(View v) {
		int caso= v.getId();
		if (!poderCoger) {
			// Messages come from string resources, which is why sacarToast takes an int.
			sacarToast(R.string.No_turno);
		}
		if (poderCoger) {
			for (int i=0; i<ids.length; i++){
				int idBoton = ids[i];
				try {
					if (caso== idBoton){
						if (indiceCorrecto(i)){
							// Closing the turn first rejects further taps while the rival's timer
							// runs.
							poderCoger= false;
							cambiarPuntuacionJugador(valores[i], i);
							quitarIndice(i);
							findViewById(ids[i]).setVisibility(Button.INVISIBLE);
							resaltarMoneda();
							// With no coin left, resaltarMoneda has already reached
							// juegoTerminado, so no rival turn is scheduled.
							if (tamañoQuedan() != 0){
								esperar();
								}
							return ;
						}
						if (!indiceCorrecto(i)){
							sacarToast(R.string.Moneda_invalida);
						}
					}
				}
		
			catch (Exception e){
			};
			} 
		}


	}
		
	/**
	 * Compares i with each end position returned by indicePermitido.
	 */
	private boolean indiceCorrecto(int i) {
		for (int k=0; k < indicePermitido().length; k++){
			if (i == indicePermitido()[k]){
				return true;
			}
		}
		return false;
	}
	
	private void sacarToast(int s) {
		Toast toast = Toast.makeText(MiniMax.this,
				s,
				Toast.LENGTH_SHORT);toast.show();
		
	}

	public void rellenar() {
		for (int i=0; (i < ids.length); i++){
			valoresView[i]= ((TextView)findViewById(ids[i]));
			valoresView[i].setText(Integer.toString(numeroR(20)));
		}
		// una moneda con un valor mas alto que las demas
		int trucado= numeroR(20);
		// Values 1 to 9 become 11 to 19, so trucado ends between 10 and 20; adding 20 shows 30 to
		// 40, e.g. 4 becomes 14 and then 34.
		if (trucado < 10) trucado+= 10;
		// numeroR(ids.length) - 1 picks a position from 0 to 9; the boosted text overwrites that
		// button before rellenarvalores reads it.
		valoresView[numeroR(ids.length)-1].setText(Integer.toString(trucado+20));
		rellenarvalores();
	}


	public void rellenarvalores() {
		for (int i=0; i < ids.length; i++){
			valoresView[i]= ((TextView)findViewById(ids[i]));
			valores[i]= Integer.parseInt(valoresView[i].getText().toString());
		}
	}
	
	private void resaltarMoneda() {
		// Below two entries means one coin left or the game already ended inside indicePermitido.
		if (indicePermitido().length >= 2){
			int indiceMin = indicePermitido()[0];
			int indiceMax = indicePermitido()[1];
			if (indiceMax == -1 || indiceMin == -1){
				juegoTerminado(gana());
			}
			else {
				Button botonMin =((Button)findViewById(ids[indiceMin]));
				botonMin.setBackgroundResource(R.drawable.euroelegir);
				Button botonMax =((Button)findViewById(ids[indiceMax]));
				botonMax.setBackgroundResource(R.drawable.euroelegir);
				}	
			}
		}



	private void rivalElige() {
		// Index 0 of indicePermitido is the leftmost remaining coin and 1 the rightmost, matching
		// coger.
		int indice = indicePermitido()[queCoger()];
		
		TextView puntuacionRivalView= ((TextView)findViewById(R.id.puntuacionRival));
		// The rival's score lives only as view text, so it is parsed, increased and written back.
		int puntuacionRival= Integer.parseInt(puntuacionRivalView.getText().toString());
		int suma= puntuacionRival+valores[indice];
		puntuacionRivalView.setText(Integer.toString(suma));
		
		valoresView[indice].setText(null);
		quitarIndice(indice);
		findViewById(ids[indice]).setVisibility(Button.INVISIBLE);
		resaltarMoneda();
		frases();
	}
	
	/**
	 * The result is the coger left by the top-level getMaximo, whose assignment follows its
	 * recursive calls.
	 */
	public int queCoger(){
		getMaximo();
		return coger;
	}
	
	public int getMaximo() {
		return getMaximo(0,getMonedas().length-1);
	}

	/**
	 * coger is written only when at least two coins are in range; the rival moves with an even
	 * count left, so its top-level call always has two or more.
	 */
	private int getMaximo(int izq, int der) { //COJO MAXIMO SIGUIENDO LA RECURSIVIDAD
		
		int[] monedas= getMonedas();
		int resultado;
		if (izq==der){
			resultado= monedas[izq];
		}
		else{
		int caso1 = monedas[izq]+getMinimo(izq+1,der); // coges de la izquierda
		int caso2 = monedas[der]+getMinimo(izq, der-1); //coges de la derecha
		resultado = Math.max(caso1, caso2); //se queda con el maximo
		// Ties take the left end. Example {1,5,9}: caso1 = 1 + min(9,5) = 6, caso2 = 9 + min(5,1)
		// = 10, so coger is 1.
		if (caso1 >= caso2){
			coger=0; //si coger de la izquierda es mas alto o igual pos cojo de la izquierda
		}
		if (caso1 < caso2){
			coger=1; // coger de la derecha
		}
		}
		return resultado;
	}
	
	/**
	 * A single coin left in range goes to the opponent, so the mover gets 0 from it.
	 */
	private int getMinimo(int izq, int der) { // lo que te queda despues de que elija el otro jugador
		int resultado;
		if (izq==der){
			resultado= 0;
		}
		else {
		int caso1 = getMaximo(izq+1,der); // el otro coge de la izquierda
		int caso2 = getMaximo(izq, der-1); // el otro coge de la derecha
		resultado= Math.min(caso1, caso2); 
		}
		return resultado;
	}
	
	/**
	 * Maps remaining positions to their values so the search works on a gap-free row.
	 */
	private int[] getMonedas() {
		int[] monedas;
		monedas=new int[arrayIndicesQuedan().length];
		for(int i=0; i<arrayIndicesQuedan().length; i++){
			monedas[i]=valores[arrayIndicesQuedan()[i]];
		}
		return monedas;
	}
	

	private int numeroR(int i) {
		Random random= new Random();
		return random.nextInt(i)+1;
	}
	
	
	/**
	 * Returns both end positions, one entry when one coin is left, or {0} after juegoTerminado
	 * when none are left.
	 */
	private int[] indicePermitido(){
		int[] arrayIndicesPermitidos= new int[2];
		int[] arrayIndicesQuedan = arrayIndicesQuedan();
		if (arrayIndicesQuedan.length== 1){
			if (arrayIndicesQuedan()[0] == -1){
				juegoTerminado(gana());
				return (new int[] {0});
			}
			if (arrayIndicesQuedan()[0] != -1){
				return (new int[] {arrayIndicesQuedan()[0]});
			}
		}
		arrayIndicesPermitidos[0]= arrayIndicesQuedan[0];
		arrayIndicesPermitidos[1]= arrayIndicesQuedan[arrayIndicesQuedan.length-1];
		return arrayIndicesPermitidos;
	}
	
	/**
	 * Compacts indicesQuedan; since entries start equal to their positions, the result lists
	 * remaining positions in row order.
	 */
	private int[] arrayIndicesQuedan(){
		int[] arrayIndicesQuedan;
		if (tamañoQuedan() == 0){
			arrayIndicesQuedan= new int[] {-1}; 
			// {-1} significa que los indices ya estan todos quitados del array y por tanto
			// se ha acabado el juego
			
		}
		else{
			arrayIndicesQuedan= new int[tamañoQuedan()];
			int poscicionArrayElegir=0;
			for(int i=0; i < indicesQuedan.length; i++){
				if (indicesQuedan[i] != -1){
					arrayIndicesQuedan[poscicionArrayElegir]= indicesQuedan[i];
					poscicionArrayElegir ++;
				}
			}
		}
		
		return arrayIndicesQuedan;
	}

	private int tamañoQuedan(){
		int tamaño=0;
		for (int i=0;i < indicesQuedan.length; i++){
			if (indicesQuedan[i]!= -1){
				tamaño ++;
			}
		}
		return tamaño;
	}
	
	private void quitarIndice(int indiceElegido){
		// Marking rather than shifting keeps positions aligned with ids and valores.
		indicesQuedan[indiceElegido]= -1;
		
	}
	
	/**
	 * The coin text is cleared after the score view is parsed, increased and rewritten.
	 */
	private void cambiarPuntuacionJugador(int puntuacionObjenida, int indice){
		TextView puntuacionJugadorView= getTextView(R.id.puntuacionTu);
		int puntuacionJugador = Integer.parseInt(puntuacionJugadorView.getText().toString());
		int suma= puntuacionJugador+ puntuacionObjenida;
		puntuacionJugadorView.setText(Integer.toString(suma));
		valoresView[indice].setText(null);
	}
	
	private TextView getTextView(int id) {
		return (TextView)findViewById(id);
	}
	private int getInt(TextView textView) {
		return Integer.parseInt(textView.getText().toString());
	}
	
	private int puntuacion(String caso) {
		int resultado;
		if (caso == "Jugador") {
			TextView puntuacionJugadorView= ((TextView)findViewById(R.id.puntuacionTu));
			 resultado= Integer.parseInt(puntuacionJugadorView.getText().toString());
		}
		else {
			TextView puntuacionRivalView= ((TextView)findViewById(R.id.puntuacionRival));
			resultado= Integer.parseInt(puntuacionRivalView.getText().toString());
		}
		
		return resultado;
		
	}


	/**
	 * Ties count for the player.
	 */
	private String gana() {
		return ((puntuacion("Jugador")<puntuacion("Rival")) ? "Rival" : "Jugador" );
	}
	
	/**
	 * The destination is chosen from a fresh gana() result; the rival name goes in the "Rival"
	 * extra.
	 */
	private void juegoTerminado(String ganador){
		if (gana() == "Jugador") {
			Intent intent = new Intent(this, JuegoTerminadoGana.class);
			intent.putExtra("Rival", "Angie");
			startActivity(intent);
			}
		if (gana() == "Rival") {
			Intent intent = new Intent(this, JuegoTerminadoPierde.class);
			intent.putExtra("Rival", "Angie");
			startActivity(intent);
		}		
	}


	/**
	 * Picks the message resource by who currently leads.
	 */
	private void frases() {
		TextView fraseV= ((TextView)findViewById(R.id.texto));
		if (gana() == "Jugador") {
			fraseV.setText(R.string.perder_mola);
		}
		if (gana() == "Rival") {
			fraseV.setText(R.string.ganar_mola);
		}
		
	}
	
	private void esperar() {
		try{
			// Runs 1.5 seconds, showing the thinking text on ticks, then moves for the rival.
			new CountDownTimer(1500,1000) {
			//1,5 segundos hasta el intervalo
			@Override
			public void onTick(long millisUntilFinished) { // cada segundo mientras se cuenta
				((TextView)findViewById(R.id.texto)).setText((R.string.Angie_piensa));
			}
			@Override
			public void onFinish() {
				rivalElige(); 
				poderCoger = true;
			}
			}.start();
		}catch(Exception e){
			Toast.makeText(MiniMax.this, "problema en esperar", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts entries of indicesQuedan not marked -1, like tamañoQuedan.
	 */
	private int numeroIndicesQuedan(){
		int tamaño=0;
		for (int i=0; i< indicesQuedan.length; i++){
			if (indicesQuedan[i]!= -1){
				tamaño ++;
			}
		}
		return tamaño;
	}
}
