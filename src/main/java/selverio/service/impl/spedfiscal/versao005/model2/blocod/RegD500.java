package selverio.service.impl.spedfiscal.versao005.model2.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one document record and its summary lines of type RegD590. Scalar fields start null,
 * except idParticipante, which starts at 0; the summary list starts empty.
 */
public class RegD500 {

    /**
     * identificador is a boxed Long and reads null until set, unlike idParticipante, which reads
     * 0.
     */
    private Long identificador;
    /**
     * Primitive long, so an unset participant reads as 0, and that cannot be told apart from an id
     * of 0.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Integer, unlike the Long used for numeroDoc in RegD100. Values above 2147483647 cannot be
     * held here.
     */
    private Integer numeroDoc;
    /**
     * java.util.Date is mutable and both dates are stored and returned by reference. Changing the
     * object a caller passed in or got back therefore changes this record.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The amounts are boxed Double and start null, so unboxing any that was never set throws
     * NullPointerException. Being binary floating point, totals can drift by rounding.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;
    private Double valorDespAcessorias;
    private Double valorBCIcms;
    private Double valorICMS;
    /**
     * valorPis and valorCofins are held only on this record and on no RegD590 line.
     */
    private Double valorPis;
    private Double valorCofins;
    private String codTipoAssinante;
    /**
     * planoConta is boxed, so an unset plan reads null and unboxing it throws.
     */
    private Long planoConta;
    /**
     * Holds the referenced entity object itself; planoConta, by contrast, holds only a Long.
     */
    private ObsFaturamento obsFaturamento;
    /**
     * Starts empty; the getter returns this live list, not a copy.
     */
    private List<RegD590> livrosFiscais = new ArrayList<RegD590>();
	/**
	 * @return the identificador
	 */
	public Long getIdentificador() {
		return identificador;
	}
	/**
	 * @param identificador the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * @return the idParticipante
	 */
	public long getIdParticipante() {
		// Returns 0 when never set; a caller cannot tell that apart from a participant with id 0.
		return idParticipante;
	}
	/**
	 * @param idParticipante the idParticipante to set
	 */
	public void setIdParticipante(long idParticipante) {
		// Takes a primitive, so passing a null Long unboxes at the call site and throws
		// NullPointerException before this line runs.
		this.idParticipante = idParticipante;
	}
	/**
	 * @return the codModDocFiscal
	 */
	public String getCodModDocFiscal() {
		return codModDocFiscal;
	}
	/**
	 * @param codModDocFiscal the codModDocFiscal to set
	 */
	public void setCodModDocFiscal(String codModDocFiscal) {
		this.codModDocFiscal = codModDocFiscal;
	}
	/**
	 * @return the codSituacaoDoc
	 */
	public String getCodSituacaoDoc() {
		return codSituacaoDoc;
	}
	/**
	 * @param codSituacaoDoc the codSituacaoDoc to set
	 */
	public void setCodSituacaoDoc(String codSituacaoDoc) {
		this.codSituacaoDoc = codSituacaoDoc;
	}
	/**
	 * @return the serie
	 */
	public String getSerie() {
		return serie;
	}
	/**
	 * @param serie the serie to set
	 */
	public void setSerie(String serie) {
		this.serie = serie;
	}
	/**
	 * @return the numeroDoc
	 */
	public Integer getNumeroDoc() {
		// Returns null when unset; assigning the result to an int throws NullPointerException.
		return numeroDoc;
	}
	/**
	 * @param numeroDoc the numeroDoc to set
	 */
	public void setNumeroDoc(Integer numeroDoc) {
		this.numeroDoc = numeroDoc;
	}
	/**
	 * @return the dataEmissao
	 */
	public Date getDataEmissao() {
		return dataEmissao;
	}
	/**
	 * @param dataEmissao the dataEmissao to set
	 */
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	/**
	 * @return the dataEntSaida
	 */
	public Date getDataEntSaida() {
		return dataEntSaida;
	}
	/**
	 * @param dataEntSaida the dataEntSaida to set
	 */
	public void setDataEntSaida(Date dataEntSaida) {
		this.dataEntSaida = dataEntSaida;
	}
	/**
	 * @return the valorDoc
	 */
	public Double getValorDoc() {
		// valorDoc is stored as given. Nothing here checks it against valorTotMercadorias,
		// valorDesconto or the RegD590 lines.
		return valorDoc;
	}
	/**
	 * @param valorDoc the valorDoc to set
	 */
	public void setValorDoc(Double valorDoc) {
		this.valorDoc = valorDoc;
	}
	/**
	 * @return the valorDesconto
	 */
	public Double getValorDesconto() {
		return valorDesconto;
	}
	/**
	 * @param valorDesconto the valorDesconto to set
	 */
	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	/**
	 * @return the valorTotMercadorias
	 */
	public Double getValorTotMercadorias() {
		return valorTotMercadorias;
	}
	/**
	 * @param valorTotMercadorias the valorTotMercadorias to set
	 */
	public void setValorTotMercadorias(Double valorTotMercadorias) {
		this.valorTotMercadorias = valorTotMercadorias;
	}
	
	
	
	/**
	 * @return the valorDespAcessorias
	 */
	public Double getValorDespAcessorias() {
		return valorDespAcessorias;
	}
	/**
	 * @param valorDespAcessorias the valorDespAcessorias to set
	 */
	public void setValorDespAcessorias(Double valorDespAcessorias) {
		this.valorDespAcessorias = valorDespAcessorias;
	}
	/**
	 * @return the valorBCIcms
	 */
	public Double getValorBCIcms() {
		return valorBCIcms;
	}
	/**
	 * @param valorBCIcms the valorBCIcms to set
	 */
	public void setValorBCIcms(Double valorBCIcms) {
		this.valorBCIcms = valorBCIcms;
	}
	/**
	 * @return the valorICMS
	 */
	public Double getValorICMS() {
		// The accessor is spelled getValorICMS, while RegD590 and RegD190 use getValorIcms. Code
		// that copies values between these classes must use each spelling as it stands.
		return valorICMS;
	}
	/**
	 * @param valorICMS the valorICMS to set
	 */
	public void setValorICMS(Double valorICMS) {
		this.valorICMS = valorICMS;
	}
	/**
	 * @return the valorPis
	 */
	public Double getValorPis() {
		return valorPis;
	}
	/**
	 * @param valorPis the valorPis to set
	 */
	public void setValorPis(Double valorPis) {
		// valorPis and valorCofins have no RegD590 counterpart, so they are set here directly and
		// cannot be summed from the lines.
		this.valorPis = valorPis;
	}
	/**
	 * @return the valorCofins
	 */
	public Double getValorCofins() {
		return valorCofins;
	}
	/**
	 * @param valorCofins the valorCofins to set
	 */
	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}
	/**
	 * @return the codTipoAssinante
	 */
	public String getCodTipoAssinante() {
		return codTipoAssinante;
	}
	/**
	 * @param codTipoAssinante the codTipoAssinante to set
	 */
	public void setCodTipoAssinante(String codTipoAssinante) {
		this.codTipoAssinante = codTipoAssinante;
	}
	/**
	 * @return the planoConta
	 */
	public Long getPlanoConta() {
		return planoConta;
	}
	/**
	 * @param planoConta the planoConta to set
	 */
	public void setPlanoConta(Long planoConta) {
		this.planoConta = planoConta;
	}
	/**
	 * @return the obsFaturamento
	 */
	public ObsFaturamento getObsFaturamento() {
		// Returns the same ObsFaturamento object that was set; changes made through it are seen by
		// this record.
		return obsFaturamento;
	}
	/**
	 * @param obsFaturamento the obsFaturamento to set
	 */
	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}
	/**
	 * @return the livrosFiscais
	 */
	public List<RegD590> getLivrosFiscais() {
		// Callers add lines through this returned list, so this record owns whatever they append.
		return livrosFiscais;
	}
	/**
	 * @param livrosFiscais the livrosFiscais to set
	 */
	public void setLivrosFiscais(List<RegD590> livrosFiscais) {
		// Replaces the list without copying; passing null makes getLivrosFiscais return null.
		this.livrosFiscais = livrosFiscais;
	}
    
	
}
