/*
 * Mutable holder for one deduction, with seven fields and plain accessors. There is no constructor
 * logic or default, so every field is null until its setter runs.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

public class RegF700 {

	private String indOrigDeducao;
	/**
	 * A Short wrapper, so an unset indicator is null rather than zero.
	 */
	private Short indNatDeducao;
	/**
	 * Separate PIS and COFINS deduction amounts sit beside the operation base. The class does not
	 * check one against another.
	 */
	private Double valorDeducaoPis;
	private Double valorDeducaoCofins;
	private Double valorBcOperacao;
	private String cnpj;
	private String informacoes;

	public String getIndOrigDeducao() {
		return indOrigDeducao;
	}

	public void setIndOrigDeducao(String indOrigDeducao) {
		this.indOrigDeducao = indOrigDeducao;
	}

	public Short getIndNatDeducao() {
		return indNatDeducao;
	}

	public void setIndNatDeducao(Short indNatDeducao) {
		this.indNatDeducao = indNatDeducao;
	}

	public Double getValorDeducaoPis() {
		return valorDeducaoPis;
	}

	public void setValorDeducaoPis(Double valorDeducaoPis) {
		this.valorDeducaoPis = valorDeducaoPis;
	}

	public Double getValorDeducaoCofins() {
		return valorDeducaoCofins;
	}

	public void setValorDeducaoCofins(Double valorDeducaoCofins) {
		this.valorDeducaoCofins = valorDeducaoCofins;
	}

	public Double getValorBcOperacao() {
		return valorBcOperacao;
	}

	public void setValorBcOperacao(Double valorBcOperacao) {
		this.valorBcOperacao = valorBcOperacao;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getInformacoes() {
		return informacoes;
	}

	/**
	 * Stores the text as given, including null.
	 */
	public void setInformacoes(String informacoes) {
		this.informacoes = informacoes;
	}

}
