/*
 * Mutable bean for one D100 register: identifiers, document model, situation, series, number, NFe
 * key, dates, CTe type, values, ICMS base and amount, freight indicator and account, plus links to
 * a Ctrc object and an ObsFaturamento. Three child lists hold D190 entries and D130 and D160
 * registers; they start empty and their getters return them live, so callers append children
 * directly. Apart from idParticipante, every scalar is a wrapper that reads as null until set.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blocod;

import selverio.model.vo.Ctrc;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD100 {

    private Long identificador;
    /**
     * This id is a primitive long, unlike the others: it defaults to 0 and can never be null, so 0
     * cannot be told apart from not set.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * The document number is a Long here, while C-block registers such as C113 use Integer.
     */
    private Long numeroDoc;
    private String chaveNfe;
    /**
     * The emission and entry/exit dates are separate Date objects stored by reference; the setters
     * do not copy them.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    private String codTipoCTe;
    /**
     * Monetary values are Doubles with no default, so a writer must treat null as missing rather
     * than as zero.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;
    /**
     * The freight indicator is a Short wrapper, so it is null until set rather than 0.
     */
    private Short indicadorTipoFrete;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorNaoTributado;
    /**
     * The account is held as a Long code, not as an object.
     */
    private Long planoConta;
    /**
     * These fields keep the ObsFaturamento and Ctrc objects themselves, so later changes to those
     * objects show through here.
     */
    private ObsFaturamento obsFaturamento;
    private Ctrc ctrc;
    /**
     * Each child list is created with the register, so its getter returns an empty list rather
     * than null until a setter replaces it.
     */
    private List<RegD190> livrosFiscais = new ArrayList<>();
    private List<RegD130> registrosD130 = new ArrayList<>();
    private List<RegD160> registrosD160 = new ArrayList<>();

    /**
     * @return Long
     */
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * @param identificador
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * @return long
     */
    public long getIdParticipante() {
        // Returns 0 when no participant was set, because the field is primitive.
        return idParticipante;
    }

    /**
     * @param idParticipante
     */
    public void setIdParticipante(long idParticipante) {
        // Takes a primitive long, so passing a null Long from a caller unboxes it and throws
        // NullPointerException.
        this.idParticipante = idParticipante;
    }

    /**
     * @return String
     */
    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    /**
     * @param codModDocFiscal
     */
    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    /**
     * @return String
     */
    public String getCodSituacaoDoc() {
        return codSituacaoDoc;
    }

    /**
     * @param codSituacaoDoc
     */
    public void setCodSituacaoDoc(String codSituacaoDoc) {
        this.codSituacaoDoc = codSituacaoDoc;
    }

    /**
     * @return String
     */
    public String getSerie() {
        return serie;
    }

    /**
     * @param serie
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * @return Long
     */
    public Long getNumeroDoc() {
        // May return null; unboxing the result into a primitive then throws NullPointerException.
        return numeroDoc;
    }

    /**
     * @param numeroDoc
     */
    public void setNumeroDoc(Long numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    /**
     * @return String
     */
    public String getChaveNfe() {
        return chaveNfe;
    }

    /**
     * @param chaveNfe
     */
    public void setChaveNfe(String chaveNfe) {
        this.chaveNfe = chaveNfe;
    }

    /**
     * @return Date
     */
    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * @param dataEmissao
     */
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * @return Date
     */
    public Date getDataEntSaida() {
        return dataEntSaida;
    }

    /**
     * @param dataEntSaida
     */
    public void setDataEntSaida(Date dataEntSaida) {
        this.dataEntSaida = dataEntSaida;
    }

    /**
     * @return String
     */
    public String getCodTipoCTe() {
        return codTipoCTe;
    }

    /**
     * @param codTipoCTe
     */
    public void setCodTipoCTe(String codTipoCTe) {
        this.codTipoCTe = codTipoCTe;
    }

    /**
     * @return Double
     */
    public Double getValorDoc() {
        // Returns null until set, so code that sums document values must guard against that before
        // unboxing.
        return valorDoc;
    }

    /**
     * @param valorDoc
     */
    public void setValorDoc(Double valorDoc) {
        this.valorDoc = valorDoc;
    }

    /**
     * @return Double
     */
    public Double getValorDesconto() {
        return valorDesconto;
    }

    /**
     * @param valorDesconto
     */
    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    /**
     * @return Double
     */
    public Double getValorTotMercadorias() {
        return valorTotMercadorias;
    }

    /**
     * @param valorTotMercadorias
     */
    public void setValorTotMercadorias(Double valorTotMercadorias) {
        this.valorTotMercadorias = valorTotMercadorias;
    }

    /**
     * @return Short
     */
    public Short getIndicadorTipoFrete() {
        return indicadorTipoFrete;
    }

    /**
     * @param indicadorTipoFrete
     */
    public void setIndicadorTipoFrete(Short indicadorTipoFrete) {
        this.indicadorTipoFrete = indicadorTipoFrete;
    }

    /**
     * @return Double
     */
    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    /**
     * @param valorBCIcms
     */
    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    /**
     * @return Double
     */
    public Double getValorICMS() {
        return valorICMS;
    }

    /**
     * @param valorICMS
     */
    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    /**
     * @return Double
     */
    public Double getValorNaoTributado() {
        return valorNaoTributado;
    }

    /**
     * @param valorNaoTributado
     */
    public void setValorNaoTributado(Double valorNaoTributado) {
        this.valorNaoTributado = valorNaoTributado;
    }

    /**
     * @return List<RegD190>
     */
    public List<RegD190> getLivrosFiscais() {
        // Returns the live list, so adding a D190 through it changes this register.
        return livrosFiscais;
    }

    /**
     * @param livrosFiscais
     */
    public void setLivrosFiscais(List<RegD190> livrosFiscais) {
        // Replaces the whole list; a list obtained before this call is no longer attached.
        this.livrosFiscais = livrosFiscais;
    }

    /**
     * @return List<RegD130>
     */
    public List<RegD130> getRegistrosD130() {
        return registrosD130;
    }

    /**
     * @param registrosD130
     */
    public void setRegistrosD130(List<RegD130> registrosD130) {
        this.registrosD130 = registrosD130;
    }

    /**
     * @return List<RegD160>
     */
    public List<RegD160> getRegistrosD160() {
        return registrosD160;
    }

    /**
     * @param registrosD160
     */
    public void setRegistrosD160(List<RegD160> registrosD160) {
        this.registrosD160 = registrosD160;
    }

    /**
     *@return planoConta
     */
	public Long getPlanoConta() {
		return planoConta;
	}

	/**
	 * @param planoConta
	 */
	public void setPlanoConta(Long planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * @return ObsFaturamento
	 */
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	/**
	 * @param obsFaturamento
	 */
	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	/**
	 * @return the ctrc
	 */
	public Ctrc getCtrc() {
		// Returns the same Ctrc instance that was set, not a copy.
		return ctrc;
	}

	/**
	 * @param ctrc the ctrc to set
	 */
	public void setCtrc(Ctrc ctrc) {
		this.ctrc = ctrc;
	}

}
