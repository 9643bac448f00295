/*
 * Plain data holder for one Y671 record: eleven Double amounts that start at 0.0 and two Short
 * indicators that start as null, each behind a getter and setter with no logic. The numeric
 * defaults mean a reader gets zero rather than null for any amount that was never assigned, while
 * the indicators stay unset until a caller fills them. Nothing here formats, validates or links
 * the values to each other, so any rule between them is up to whoever fills or reads the object.
 */
package selverio.service.impl.spedecf.versao001.model.blocoy;

public class RegY671 {

	/**
	 * Every Double amount starts at 0.0, so reading one that was never set gives zero rather than
	 * null, unless a setter later stores null over it.
	 */
	private Double valorAquisicaoMaquina = 0.0;

	private Double valorDoacaoCrianca = 0.0;

	private Double valorDoacaoIdoso = 0.0;

	private Double valorAquisicaoImobilizado = 0.0;

	private Double valorBaixaImobilizado = 0.0;

	private Double valorIncentivoInicioPeriodo = 0.0;

	private Double valorIncentivoFimPeriodo = 0.0;

	private Double valorCsllDepreciacaoInicio = 0.0;

	private Double valorCambioIsencaoIof = 0.0;

	private Double valorFolhaAliquotaReduzida = 0.0;

	private Double valorAliquotaReduzida = 0.0;

	/**
	 * Both Short indicators have no default and stay null until set, so callers must check for
	 * null before unboxing them to a short or comparing them.
	 */
	private Short indicadorAlteracaoCapital;

	private Short indicadorBCNegativaCsll;

	public Double getValorAquisicaoMaquina() {
		return valorAquisicaoMaquina;
	}

	/**
	 * Setters store the argument exactly as given, with no rounding, range or null check, so
	 * passing null here replaces the 0.0 default and a later reader gets null.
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

	public void setValorIncentivoInicioPeriodo(
			Double valorIncentivoInicioPeriodo) {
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

	public void setValorCsllDepreciacaoInicio(
			Double valorCsllDepreciacaoInicio) {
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

	public void setIndicadorBCNegativaCsll(Short indicadorBCNegativaCsll) {
		this.indicadorBCNegativaCsll = indicadorBCNegativaCsll;
	}

}
