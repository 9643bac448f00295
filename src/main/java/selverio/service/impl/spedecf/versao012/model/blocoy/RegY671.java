/*
 * Holds one row of eleven Double amounts and two Short indicators, each with a direct getter and
 * setter and no cross-field logic. For instance, valorIncentivoInicioPeriodo and
 * valorIncentivoFimPeriodo are not derived from any other field and keep whatever callers store.
 */
package selverio.service.impl.spedecf.versao012.model.blocoy;

public class RegY671 {

	/**
	 * Every amount starts at 0.0, so a caller can add to it without a prior set; for example,
	 * setValorDoacaoIdoso(getValorDoacaoIdoso() + 500.0) on a fresh record stores 500.0. Passing
	 * null to a setter replaces that default, and the same expression then throws
	 * NullPointerException when unboxing.
	 */
	private Double valorAquisicaoMaquina = 0D;
	private Double valorDoacaoCrianca = 0D;
	private Double valorDoacaoIdoso = 0D;
	private Double valorAquisicaoImobilizado = 0D;
	private Double valorBaixaImobilizado = 0D;
	private Double valorIncentivoInicioPeriodo = 0D;
	private Double valorIncentivoFimPeriodo = 0D;
	private Double valorCsllDepreciacaoInicio = 0D;
	private Double valorCambioIsencaoIof = 0D;
	private Double valorFolhaAliquotaReduzida = 0D;
	private Double valorAliquotaReduzida = 0D;
	/**
	 * Unlike the amounts above, the two indicators have no default and stay null until set. Unbox
	 * them only after a null check, and compare them with equals rather than ==, because boxed
	 * Shorts outside -128 to 127 are not guaranteed to be the same object.
	 */
	private Short indicadorAlteracaoCapital;
	private Short indicadorBCNegativaCsll;

	public Double getValorAquisicaoMaquina() {
		return valorAquisicaoMaquina;
	}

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
	 * Returns null on a record where setIndicadorAlteracaoCapital was never called, so short s =
	 * getIndicadorAlteracaoCapital() throws NullPointerException in that case.
	 */
	public Short getIndicadorAlteracaoCapital() {
		return indicadorAlteracaoCapital;
	}

	public void setIndicadorAlteracaoCapital(Short indicadorAlteracaoCapital) {
		this.indicadorAlteracaoCapital = indicadorAlteracaoCapital;
	}

	public Short getIndicadorBCNegativaCsll() {
		return indicadorBCNegativaCsll;
	}

	public void setIndicadorBCNegativaCsll(Short indicadorBCNegativaCsll) {
		this.indicadorBCNegativaCsll = indicadorBCNegativaCsll;
	}

}
