/*
 * Holds one computed route in plain mutable fields. Each measure is kept both as display text and
 * as a number, so callers can show one and calculate with the other. Nothing here keeps the two in
 * step. The steps list starts empty, and its getter returns the live list, so steps can be
 * appended to it directly.
 */
package selverio.utilities.impl.google.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A route between two addresses as the directions service returns it: distance and time as text
 * and as numbers (distance in km, time in seconds), the resolved start and end points and
 * addresses, and the steps.
 */
public class GoogleTrajetory {

	private String distancia;
	/**
	 * Set separately from the distancia text and null until a caller sets it; sums and comparisons
	 * should use this value instead of parsing the text.
	 */
	private Double distanciaNumero;
	private String tempo;
	private Double tempoNumero;
	/**
	 * The resolved start and end points, carried as GooglePoint text coordinates.
	 */
	private GooglePoint pontoOrigem;
	private GooglePoint pontoDestino;
	private String enderecoPartida;
	private String enderecoDestino;
	/**
	 * Starts as an empty list and becomes null only if setSteps is given null.
	 */
	private List<GoogleStepTrajetory> steps = new ArrayList<GoogleStepTrajetory>();

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public Double getDistanciaNumero() {
		return distanciaNumero;
	}

	public void setDistanciaNumero(Double distanciaNumero) {
		this.distanciaNumero = distanciaNumero;
	}

	public String getTempo() {
		return tempo;
	}

	public void setTempo(String tempo) {
		this.tempo = tempo;
	}

	public Double getTempoNumero() {
		return tempoNumero;
	}

	public void setTempoNumero(Double tempoNumero) {
		this.tempoNumero = tempoNumero;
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

	public String getEnderecoPartida() {
		return enderecoPartida;
	}

	public void setEnderecoPartida(String enderecoPartida) {
		this.enderecoPartida = enderecoPartida;
	}

	public String getEnderecoDestino() {
		return enderecoDestino;
	}

	public void setEnderecoDestino(String enderecoDestino) {
		this.enderecoDestino = enderecoDestino;
	}

	public List<GoogleStepTrajetory> getSteps() {
		return steps;
	}

	public void setSteps(List<GoogleStepTrajetory> steps) {
		this.steps = steps;
	}

}
