/*
 * Holds eleven Double amounts and two Short indicators as plain mutable state, with one getter and
 * one setter per field and no logic linking them. Each amount starts at 0d, so a freshly built
 * instance reports 0.0 for every amount before any setter runs, while both indicators start as
 * null. Setters store whatever they receive without range, sign or null checks, so the instance is
 * only as complete as the code that fills it. Calls may come in any order, and the last setter
 * call for a field wins.
 */
package selverio.service.impl.spedecf.versao004.model.blocoy;

public class RegY671 {

	/**
	 * The 0d default lets a caller unbox an amount it never set: on a new instance, double d =
	 * getValorAquisicaoMaquina() yields 0.0 instead of throwing.
	 */
	private Double valorAquisicaoMaquina = 0d;
	private Double valorDoacaoCrianca = 0d;
	private Double valorDoacaoIdoso = 0d;
	private Double valorAquisicaoImobilizado = 0d;
	private Double valorBaixaImobilizado = 0d;
	private Double valorIncentivoInicioPeriodo = 0d;
	private Double valorIncentivoFimPeriodo = 0d;
	private Double valorCsllDepreciacaoInicio = 0d;
	private Double valorCambioIsencaoIof = 0d;
	private Double valorFolhaAliquotaReduzida = 0d;
	private Double valorAliquotaReduzida = 0d;
	/**
	 * Unlike the amounts, this and the next indicator have no default, so
	 * getIndicadorAlteracaoCapital() returns null until set, and unboxing it to short before then
	 * throws NullPointerException.
	 */
	private Short indicadorAlteracaoCapital;
	private Short indicadorBCNegativaCsll;
	
	
	public Double getValorAquisicaoMaquina() {
		return valorAquisicaoMaquina;
	}

	/**
	 * Passing null here replaces the 0d default, after which getValorAquisicaoMaquina() returns
	 * null; the same holds for each amount setter below.
	 */
	public void setValorAquisicaoMaquina(Double valorAquisicaoMaquina) {
		this.valorAquisicaoMaquina = valorAquisicaoMaquina;
	}

	public Double getValorDoacaoCrianca() {
		return valorDoacaoCrianca;
	}

	public void setValorDoacaoCrianca(Double valorDoacaoCrianca) {
		this.valorDoacaoCrianca = valorDoacaoCrianca;
	}

	public Double getValorDoacaoIdoso() {
		return valorDoacaoIdoso;
	}

	public void setValorDoacaoIdoso(Double valorDoacaoIdoso) {
		this.valorDoacaoIdoso = valorDoacaoIdoso;
	}

	public Double getValorAquisicaoImobilizado() {
		return valorAquisicaoImobilizado;
	}

	public void setValorAquisicaoImobilizado(Double valorAquisicaoImobilizado) {
		this.valorAquisicaoImobilizado = valorAquisicaoImobilizado;
	}

	public Double getValorBaixaImobilizado() {
		return valorBaixaImobilizado;
	}

	public void setValorBaixaImobilizado(Double valorBaixaImobilizado) {
		this.valorBaixaImobilizado = valorBaixaImobilizado;
	}

	public Double getValorIncentivoInicioPeriodo() {
		return valorIncentivoInicioPeriodo;
	}

	public void setValorIncentivoInicioPeriodo(Double valorIncentivoInicioPeriodo) {
		this.valorIncentivoInicioPeriodo = valorIncentivoInicioPeriodo;
	}

	public Double getValorIncentivoFimPeriodo() {
		return valorIncentivoFimPeriodo;
	}

	public void setValorIncentivoFimPeriodo(Double valorIncentivoFimPeriodo) {
		this.valorIncentivoFimPeriodo = valorIncentivoFimPeriodo;
	}

	public Double getValorCsllDepreciacaoInicio() {
		return valorCsllDepreciacaoInicio;
	}

	public void setValorCsllDepreciacaoInicio(Double valorCsllDepreciacaoInicio) {
		this.valorCsllDepreciacaoInicio = valorCsllDepreciacaoInicio;
	}

	public Double getValorCambioIsencaoIof() {
		return valorCambioIsencaoIof;
	}

	public void setValorCambioIsencaoIof(Double valorCambioIsencaoIof) {
		this.valorCambioIsencaoIof = valorCambioIsencaoIof;
	}

	public Double getValorFolhaAliquotaReduzida() {
		return valorFolhaAliquotaReduzida;
	}

	public void setValorFolhaAliquotaReduzida(Double valorFolhaAliquotaReduzida) {
		this.valorFolhaAliquotaReduzida = valorFolhaAliquotaReduzida;
	}

	public Double getValorAliquotaReduzida() {
		return valorAliquotaReduzida;
	}

	public void setValorAliquotaReduzida(Double valorAliquotaReduzida) {
		this.valorAliquotaReduzida = valorAliquotaReduzida;
	}

	public Short getIndicadorAlteracaoCapital() {
		return indicadorAlteracaoCapital;
	}

	public void setIndicadorAlteracaoCapital(Short indicadorAlteracaoCapital) {
		this.indicadorAlteracaoCapital = indicadorAlteracaoCapital;
	}

	public Short getIndicadorBCNegativaCsll() {
		return indicadorBCNegativaCsll;
	}

	/**
	 * Any Short is accepted, including a negative value or null; no set of allowed codes is
	 * enforced.
	 */
	public void setIndicadorBCNegativaCsll(Short indicadorBCNegativaCsll) {
		this.indicadorBCNegativaCsll = indicadorBCNegativaCsll;
	}

}
