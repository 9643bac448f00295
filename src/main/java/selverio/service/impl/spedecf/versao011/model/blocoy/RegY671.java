/*
 * Holds one Y671 record as a mutable bean with eleven Double amounts and two Short indicators,
 * each read and written through its own getter and setter. Nothing here computes one field from
 * another or validates ranges, so any totals or consistency between the amounts must come from the
 * code that fills the record.
 */
package selverio.service.impl.spedecf.versao011.model.blocoy;

public class RegY671 {

	/**
	 * Every amount starts at 0.0, so an untouched field reads as 0.0 rather than null; a setter
	 * still stores whatever it receives, null included.
	 */
	private Double valorAquisicaoMaquina = 0.0;
	private Double valorDoacaoCrianca = 0.0;
	private Double valorDoacaoIdoso = 0.0;
	private Double valorAquisicaoImobilizado = 0.0;
	private Double valorBaixaImobilizado = 0.0;
	private Double valorIncentivoInicioPeriodo = 0.0;
	/**
	 * valorIncentivoInicioPeriodo and valorIncentivoFimPeriodo are independent fields; setting one
	 * never updates the other.
	 */
	private Double valorIncentivoFimPeriodo = 0.0;
	private Double valorCsllDepreciacaoInicio = 0.0;
	private Double valorCambioIsencaoIof = 0.0;
	private Double valorFolhaAliquotaReduzida = 0.0;
	private Double valorAliquotaReduzida = 0.0;
	/**
	 * The two Short indicators have no default and stay null until set, unlike the amounts above,
	 * so unboxing one to short before it is set throws NullPointerException.
	 */
	private Short indicadorAlteracaoCapital;
	private Short indicadorBCNegativaCsll;
	/**
	 * The class declares no constructor, so the implicit no-argument one leaves each field at the
	 * value its declaration gives.
	 */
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
	public Short getIndicadorAlteracaoCapital() {
		return indicadorAlteracaoCapital;
	}
	public void setIndicadorAlteracaoCapital(Short indicadorAlteracaoCapital) {
		this.indicadorAlteracaoCapital = indicadorAlteracaoCapital;
	}
	/**
	 * Returns the stored Short as is, which is null for a fresh instance.
	 */
	public Short getIndicadorBCNegativaCsll() {
		return indicadorBCNegativaCsll;
	}
	public void setIndicadorBCNegativaCsll(Short indicadorBCNegativaCsll) {
		this.indicadorBCNegativaCsll = indicadorBCNegativaCsll;
	}
	
}
