/*
 * Holds one step between two GooglePoint values: an origin and a destination point, tempo and
 * distancia each kept as both a String and a Double, and a free-text instrucoes value, all read
 * and written through plain getters and setters with no checks or derived values.
 */
package selverio.utilities.impl.google.model;

public class GoogleStepTrajetory {
	
	private GooglePoint pontoOrigem;
	private GooglePoint pontoDestino;
	
	/**
	 * The String and Double forms here, and likewise for distancia, are stored independently; no
	 * setter fills one from the other, so a caller that sets only one leaves the other null.
	 */
	private String tempo; 
	private Double tempoNumero;
	
	private String distancia;
	private Double distanciaNumero;
	
	
	private String instrucoes;

	public String getTempo() {
		return tempo;
	}

	public void setTempo(String tempo) {
		this.tempo = tempo;
	}

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public String getInstrucoes() {
		return instrucoes;
	}

	public void setInstrucoes(String instrucoes) {
		this.instrucoes = instrucoes;
	}

	public Double getTempoNumero() {
		return tempoNumero;
	}

	public void setTempoNumero(Double tempoNumero) {
		this.tempoNumero = tempoNumero;
	}

	public Double getDistanciaNumero() {
		return distanciaNumero;
	}

	public void setDistanciaNumero(Double distanciaNumero) {
		this.distanciaNumero = distanciaNumero;
	}

	public GooglePoint getPontoOrigem() {
		return pontoOrigem;
	}

	public void setPontoOrigem(GooglePoint pontoOrigem) {
		this.pontoOrigem = pontoOrigem;
	}

	public GooglePoint getPontoDestino() {
		return pontoDestino;
	}

	public void setPontoDestino(GooglePoint pontoDestino) {
		this.pontoDestino = pontoDestino;
	}



}
