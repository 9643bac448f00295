/*
 * Holds one postal-code search result as plain mutable fields, with the city kept as a Cidade
 * entity and the other parts as text.
 */
package selverio.model.impl;

import selverio.model.vo.Cidade;

/**
 * An address found by postal code (CEP) search: street, complement, district, city and CEP.
 */
public class ImplLogradouro {

	/**
	 * All fields start null, and nothing here checks or normalises the CEP text.
	 */
	private String cep;
	private String logradouro;
	private String complemento;
	private String bairro;
	/**
	 * An entity reference, unlike the text fields around it.
	 */
	private Cidade cidade;

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

}
