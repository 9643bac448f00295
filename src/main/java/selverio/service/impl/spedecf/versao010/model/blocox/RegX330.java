package selverio.service.impl.spedecf.versao010.model.blocox;

/**
 * X330, one contracting party of an import operation (X320): its name, country, operation value and
 * condition code.
 */
public class RegX330 {

	private String pessoa;
	private String pais;
	/**
	 * Defaults to 0. The setter stores whatever it receives, including null, so the default holds
	 * only until it is called.
	 */
	private Double valorOperacao = 0d;
	/**
	 * Kept as a String and stored unchecked.
	 */
	private String condicaoPessoa;

	public String getPessoa() {
		return pessoa;
	}

	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public Double getValorOperacao() {
		return valorOperacao;
	}

	public void setValorOperacao(Double valorOperacao) {
		this.valorOperacao = valorOperacao;
	}

	public String getCondicaoPessoa() {
		return condicaoPessoa;
	}

	public void setCondicaoPessoa(String condicaoPessoa) {
		this.condicaoPessoa = condicaoPessoa;
	}
}
