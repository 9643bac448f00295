/*
 * Holds one RegF100 record as plain nullable fields, covering the operation itself and, for PIS
 * and COFINS separately, an incidence code, base, rate and amount, with a list of RegF111 entries
 * beneath it. Accessors only read and write fields; nothing here derives one value from another or
 * checks a value against the lists held by BlocoF, so consistency rests with whoever fills the
 * object.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

import java.util.Date;
import java.util.List;

public class RegF100 {

	/**
	 * Short, Long and Double wrappers default to null rather than zero, so an unset indicator or
	 * amount reads as null, and unboxing it into a primitive throws NullPointerException.
	 */
	private Short indicadorTipoOperacao;
	
	/**
	 * Kept as a bare Long, not a Reg150 object, so nothing in this class ties it to an entry in
	 * the participant list of BlocoF.
	 */
	private Long idParticipante;
	
	private String idProduto;
	
	/**
	 * java.util.Date is mutable and the getter returns the stored object, so changing the returned
	 * Date alters this record.
	 */
	private Date dataOperacao;
	
	/**
	 * Amounts and rates are Double, so they carry binary floating-point values; setting vrBcPis to
	 * 1000.0 and aliquotaPis to 1.65 leaves vrPis null, not 16.5, until it is set too.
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
	 * Null until set; the setter keeps the caller's list reference, so later changes to that list
	 * show up here.
	 */
	private List<RegF111> processosReferenciados;
	
	private Long identificador;
	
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

	public String getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(String idProduto) {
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
