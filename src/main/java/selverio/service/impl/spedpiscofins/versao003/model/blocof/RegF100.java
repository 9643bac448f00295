/*
 * Carries the values of one operation record as boxed fields with plain getters and setters, plus
 * a list of RegF111 children for referenced processes. Every field starts as null, including the
 * child list. Nothing is checked or computed on set, so any consistency between the base, rate and
 * amount fields depends on the code that fills them.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocof;

import java.util.Date;
import java.util.List;

public class RegF100 {

	/**
	 * Boxed Short: reading it into a primitive short while it is unset throws
	 * NullPointerException. The same holds for indicadorOrigemCredito.
	 */
	private Short indicadorTipoOperacao;
	/**
	 * The participant and product are kept only as Long ids, not as objects, so this record holds
	 * no direct link to the entries in BlocoF's participantes or produtos lists.
	 */
	private Long idParticipante; 	
	private Long idProduto; 
	/**
	 * java.util.Date is mutable and the getter returns this same instance, so changing the
	 * returned Date changes the record.
	 */
	private Date dataOperacao; 
	/**
	 * Amounts, bases and rates are Double, so binary rounding applies: 0.1 + 0.2 gives
	 * 0.30000000000000004. This matters when values are added up or printed with a fixed number of
	 * decimals.
	 */
	private Double vrOperacao;
	private String codIncidenciaPis;
	private String codIncidenciaCofins;
	private Double vrPis; 
	private Double vrCofins; 
	private Double vrBcPis;
	private Double vrBcCofins;
	private Double aliquotaPis; 
	private Double aliquotaCofins; 
	private String codNatBCCredito; 
	private Short indicadorOrigemCredito;
	private String descricaoDocumento;
	/**
	 * Null until set, so readers have to handle both null and an empty list. The getter and setter
	 * pass the list itself, not a copy.
	 */
	private List<RegF111> processosReferenciados;
	private Long identificador;
	/**
	 * Cost centre and account are String codes here, unlike the numeric ids above.
	 */
	private String codCentroCusto;
	private String codPlanoConta;
	
	public Short getIndicadorTipoOperacao() {
		return indicadorTipoOperacao;
	}
	public void setIndicadorTipoOperacao(Short indicadorTipoOperacao) {
		this.indicadorTipoOperacao = indicadorTipoOperacao;
	}
	public Long getIdParticipante() {
		return idParticipante;
	}
	public void setIdParticipante(Long idParticipante) {
		this.idParticipante = idParticipante;
	}
	public Long getIdProduto() {
		return idProduto;
	}
	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
	public Date getDataOperacao() {
		return dataOperacao;
	}
	public void setDataOperacao(Date dataOperacao) {
		this.dataOperacao = dataOperacao;
	}
	public Double getVrOperacao() {
		return vrOperacao;
	}
	public void setVrOperacao(Double vrOperacao) {
		this.vrOperacao = vrOperacao;
	}
	public String getCodIncidenciaPis() {
		return codIncidenciaPis;
	}
	public void setCodIncidenciaPis(String codIncidenciaPis) {
		this.codIncidenciaPis = codIncidenciaPis;
	}
	public String getCodIncidenciaCofins() {
		return codIncidenciaCofins;
	}
	public void setCodIncidenciaCofins(String codIncidenciaCofins) {
		this.codIncidenciaCofins = codIncidenciaCofins;
	}
	public Double getVrPis() {
		return vrPis;
	}
	public void setVrPis(Double vrPis) {
		this.vrPis = vrPis;
	}
	public Double getVrCofins() {
		return vrCofins;
	}
	public void setVrCofins(Double vrCofins) {
		this.vrCofins = vrCofins;
	}
	public Double getVrBcPis() {
		return vrBcPis;
	}
	public void setVrBcPis(Double vrBcPis) {
		this.vrBcPis = vrBcPis;
	}
	public Double getVrBcCofins() {
		return vrBcCofins;
	}
	public void setVrBcCofins(Double vrBcCofins) {
		this.vrBcCofins = vrBcCofins;
	}
	public Double getAliquotaPis() {
		return aliquotaPis;
	}
	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}
	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}
	public String getCodNatBCCredito() {
		return codNatBCCredito;
	}
	public void setCodNatBCCredito(String codNatBCCredito) {
		this.codNatBCCredito = codNatBCCredito;
	}
	public Short getIndicadorOrigemCredito() {
		return indicadorOrigemCredito;
	}
	public void setIndicadorOrigemCredito(Short indicadorOrigemCredito) {
		this.indicadorOrigemCredito = indicadorOrigemCredito;
	}
	public String getDescricaoDocumento() {
		return descricaoDocumento;
	}
	public void setDescricaoDocumento(String descricaoDocumento) {
		this.descricaoDocumento = descricaoDocumento;
	}
	public List<RegF111> getProcessosReferenciados() {
		return processosReferenciados;
	}
	public void setProcessosReferenciados(List<RegF111> processosReferenciados) {
		this.processosReferenciados = processosReferenciados;
	}
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}				
	public String getCodCentroCusto() {
		return codCentroCusto;
	}
	public void setCodCentroCusto(String codCentroCusto) {
		this.codCentroCusto = codCentroCusto;
	}
	public String getCodPlanoConta() {
		return codPlanoConta;
	}
	public void setCodPlanoConta(String codPlanoConta) {
		this.codPlanoConta = codPlanoConta;
	}
	
	
	
}
