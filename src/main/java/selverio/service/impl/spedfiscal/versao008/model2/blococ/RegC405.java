package selverio.service.impl.spedfiscal.versao008.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Z reduction record for one day of an ECF. It owns the partial totalizers, the coupons and the
 * summary rows of the day.
 */
public class RegC405 {

	//C405 REDUÇÃO Z
//	COD_MOD	N	–	2	S	–	Código do modelo do documento fiscal.
//	ECF_MOD	C	–	–	N	–	Modelo do Equipamento
//	DT_DOC	N	–	–	N	–	Data do Documento.
//	CRO	N	–	–	N	–	Posição do Contador de Reinício de Operação
//	CRZ	N	–	–	N	–	Posição do Contador de Redução Z.
//	NUM_COO_FIN	N	–	–	N	–	Número do Contador de Ordem de Operação do último documento emitido
//	no dia.
//	GT_FIN	N	–	–	N	–	Valor do Grande Total final.
//	VL_BRT	N	–	–	N	–	Valor da Venda Bruta

	private Long				idReducaoZ;
	private Date 				dataMovimento;
	private Long 				contadorReinicio;
	private Long 				contadorCRZ;
	private Long 				ultimoCOO;
	private Double				valorVendaBruta;
	private Double 				valorTotalGeral;
	private Double				vrCancelamentoIcms;
	private Double 				vrDescontoIcms;
	private Double 				vrAcrescimoIcms;
	/**
	 * Single PIS/COFINS total for the day. It is not created in the constructor, so it is null
	 * until it is set.
	 */
	private RegC410				pisCofins;
	private List<RegC420>		totalizadoresParciais;
	private List<RegC460>		cuponsFiscais;	
	private List<RegC490> 		livrosFiscais;
	
	/**
	 * Creates only the three lists, so they can be appended directly. All other fields start as
	 * null.
	 */
	public RegC405() {
		this.totalizadoresParciais = new ArrayList<RegC420>();
		this.cuponsFiscais = new ArrayList<RegC460>();
		this.livrosFiscais = new ArrayList<RegC490>();
	}

	public Date getDataMovimento() {
		return dataMovimento;
	}
	/**
	 * DT_DOC is stored as the movement date of the reduction.
	 */
	public void setDataMovimento(Date dataDocumento) {
		this.dataMovimento = dataDocumento;
	}
	public Long getContadorReinicio() {
		return contadorReinicio;
	}
	/**
	 * Stores the restart counter (CRO).
	 */
	public void setContadorReinicio(Long contadorOperacao) {
		this.contadorReinicio = contadorOperacao;
	}
	public Long getContadorCRZ() {
		return contadorCRZ;
	}
	/**
	 * Stores the Z reduction counter (CRZ).
	 */
	public void setContadorCRZ(Long contadorReducao) {
		this.contadorCRZ = contadorReducao;
	}
	public Long getUltimoCOO() {
		return ultimoCOO;
	}
	/**
	 * Stores the COO of the last document issued that day.
	 */
	public void setUltimoCOO(Long numeroUltimoDocumento) {
		this.ultimoCOO = numeroUltimoDocumento;
	}
	public Double getValorVendaBruta() {
		return valorVendaBruta;
	}
	public void setValorVendaBruta(Double valorVendaBruta) {
		this.valorVendaBruta = valorVendaBruta;
	}
	public Double getValorTotalGeral() {
		return valorTotalGeral;
	}
	/**
	 * Stores the final grand total (GT_FIN).
	 */
	public void setValorTotalGeral(Double valorFinal) {
		this.valorTotalGeral = valorFinal;
	}

	public Long getIdReducaoZ() {
		return idReducaoZ;
	}

	public void setIdReducaoZ(Long idReducaoZ) {
		this.idReducaoZ = idReducaoZ;
	}

	public RegC410 getPisCofins() {
		return pisCofins;
	}

	public void setPisCofins(RegC410 pisCofins) {
		this.pisCofins = pisCofins;
	}

	public List<RegC420> getTotalizadoresParciais() {
		return totalizadoresParciais;
	}

	public void setTotalizadoresParciais(List<RegC420> totalizadoresParciais) {
		this.totalizadoresParciais = totalizadoresParciais;
	}

	public Double getVrCancelamentoIcms() {
		return vrCancelamentoIcms;
	}

	public void setVrCancelamentoIcms(Double vrCancelamentoIcms) {
		this.vrCancelamentoIcms = vrCancelamentoIcms;
	}

	public Double getVrDescontoIcms() {
		return vrDescontoIcms;
	}

	public void setVrDescontoIcms(Double vrDescontoIcms) {
		this.vrDescontoIcms = vrDescontoIcms;
	}

	public Double getVrAcrescimoIcms() {
		return vrAcrescimoIcms;
	}

	public void setVrAcrescimoIcms(Double vrAcrescimoIcms) {
		this.vrAcrescimoIcms = vrAcrescimoIcms;
	}

	public List<RegC460> getCuponsFiscais() {
		return cuponsFiscais;
	}

	public void setCuponsFiscais(List<RegC460> cuponsFiscais) {
		this.cuponsFiscais = cuponsFiscais;
	}

	public List<RegC490> getLivrosFiscais() {
		return livrosFiscais;
	}

	public void setLivrosFiscais(List<RegC490> livrosFiscais) {
		this.livrosFiscais = livrosFiscais;
	}	
	
}
