/*
 * Small mutable record of five fields with plain accessors. Only indicadorReceita has a starting
 * value; the rest read null until set.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

public class RegF525 {

	private Double valorReceitaRecebida;
	private String cstPis;
	private String cpfCnpjPessoa;
	private Double valorTotalReceita;
	/**
	 * Defaults to "01", so a record built without calling this setter still carries an indicator.
	 * Passing null to the setter clears it.
	 */
	private String indicadorReceita = "01";

	public Double getValorReceitaRecebida() {
		return valorReceitaRecebida;
	}

	public void setValorReceitaRecebida(Double valorReceitaRecebida) {
		this.valorReceitaRecebida = valorReceitaRecebida;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public String getCpfCnpjPessoa() {
		return cpfCnpjPessoa;
	}

	public void setCpfCnpjPessoa(String cpfCnpjPessoa) {
		this.cpfCnpjPessoa = cpfCnpjPessoa;
	}

	public Double getValorTotalReceita() {
		return valorTotalReceita;
	}

	public void setValorTotalReceita(Double valorTotalReceita) {
		this.valorTotalReceita = valorTotalReceita;
	}

	public String getIndicadorReceita() {
		return indicadorReceita;
	}

	public void setIndicadorReceita(String indicadorReceita) {
		this.indicadorReceita = indicadorReceita;
	}

}
