/*
 * Holds eleven Double amounts and two Short indicators for one record, with no logic beyond
 * storing and returning them. A caller builds it with the no-argument constructor, fills it
 * through the setters in any order, and reads it back through the getters. Nothing checks range,
 * sign or consistency between fields.
 */
package selverio.service.impl.spedecf.versao005.model.blocoy;

public class RegY671 {

	private Double valorAquisicaoMaquina;
	private Double valorDoacaoCrianca;
	private Double valorDoacaoIdoso;
	private Double valorAquisicaoImobilizado;
	private Double valorBaixaImobilizado;
	private Double valorIncentivoInicioPeriodo;
	private Double valorIncentivoFimPeriodo;
	private Double valorCsllDepreciacaoInicio;
	private Double valorCambioIsencaoIof;
	private Double valorFolhaAliquotaReduzida;
	private Double valorAliquotaReduzida;
	/**
	 * Unlike the Double fields, both Short indicators get no default in the constructor, so they
	 * stay null until set. Unboxing them to short without a null check throws
	 * NullPointerException.
	 */
	private Short indicadorAlteracaoCapital;
	private Short indicadorBCNegativaCsll;

	/**
	 * Zeroes every amount so that a new record reads 0.0 instead of null. A caller that fills only
	 * some amounts gets zeros in the rest.
	 */
	public RegY671() {
		super();
		
		valorAquisicaoMaquina = 0.0;
		valorDoacaoCrianca = 0.0;
		valorDoacaoIdoso = 0.0;
		valorAquisicaoImobilizado = 0.0;
		valorBaixaImobilizado = 0.0;
		valorIncentivoInicioPeriodo = 0.0;
		valorIncentivoFimPeriodo = 0.0;
		valorCsllDepreciacaoInicio = 0.0;
		valorCambioIsencaoIof = 0.0;
		valorFolhaAliquotaReduzida = 0.0;
		valorAliquotaReduzida = 0.0;
	}

	public Double getValorAquisicaoMaquina() {
		return valorAquisicaoMaquina;
	}

	/**
	 * Stores the argument as given, null included, which replaces the constructor's 0.0. The same
	 * holds for every setter in this class, so a getter can return null after a set.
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

	/**
	 * Returns null when setIndicadorAlteracaoCapital was never called, because the constructor
	 * leaves this field unset.
	 */
	public Short getIndicadorAlteracaoCapital() {
		return indicadorAlteracaoCapital;
	}

	public void setIndicadorAlteracaoCapital(Short indicadorAlteracaoCapital) {
		this.indicadorAlteracaoCapital = indicadorAlteracaoCapital;
	}

	/**
	 * Returns null unless setIndicadorBCNegativaCsll was called.
	 */
	public Short getIndicadorBCNegativaCsll() {
		return indicadorBCNegativaCsll;
	}

	public void setIndicadorBCNegativaCsll(Short indicadorBCNegativaCsll) {
		this.indicadorBCNegativaCsll = indicadorBCNegativaCsll;
	}
}
