/*
 * Holds the parts of one address as separate text fields with plain getters and setters. Nothing
 * is validated or formatted; every field starts null and callers fill in only what they have.
 */
package selverio.utilities.impl.google.model;

/**
 * An address as sent to the directions service: street, number, district, city, state and country.
 */
public class GoogleLocEndereco {

	/**
	 * The street alone; the house number, district and city are kept in separate fields.
	 */
	private String logradouro;
	private String numero;
	private String bairro;
	private String cidade;
	/**
	 * Kept as whatever text the caller sets; nothing here checks it against a list of states.
	 */
	private String uf;
	private String pais;

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

}
