/*
 * Mutable bean for one fiscal document. It holds header data (participant, model, status, series,
 * number, dates), totals for the document, ICMS, ICMS-ST, PIS and COFINS, connection details, an
 * ObsFaturamento and an owned list of RegC590 lines. The constructor starts that list empty, so
 * callers can add lines through getRegC590() without a null check, and setRegC590 swaps the whole
 * list. Nothing is validated or derived: the totals here are stored exactly as set and are never
 * computed from the RegC590 children.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC500 {

	/**
	 * This is a nullable Long that stays null until set, unlike idParticipante, which is a
	 * primitive and reads 0.
	 */
	private Long identificador;
	/**
	 * entSaiNatOP and indTipoEmitente are primitive ints, so an unset instance reports 0 rather
	 * than null, and readers cannot tell "never set" apart from an explicit 0.
	 */
	private int entSaiNatOP;
	private int indTipoEmitente;
	/**
	 * This is a primitive long, so it is 0 when never set.
	 */
	private long idParticipante;
	private String codModDocFiscal;
	private String codSituacaoDoc;
	private String serie;
	/**
	 * This is an Integer, not an int, so null means no number was set; unboxing it while null
	 * throws NullPointerException.
	 */
	private Integer numeroDoc;
	private String codConsumoEnergia;
	private Date dataEmissao;
	private Date dataEntSaida;
	/**
	 * The money fields are Double wrappers with no initializer, so each one is null until set.
	 * They also carry binary rounding: for example, 0.1 + 0.2 yields 0.30000000000000004, so sums
	 * should be rounded before they are compared or printed.
	 */
	private Double valorDoc;
	private Double valorDesconto;
	private Double valorDespAcessorias;
	private Double valorBCIcms;
	private Double valorICMS;
	private Double valorBCIcmsST;
	private Double valorIcmsST;
	private Double valorPis;
	private Double valorCofins;
	private String tipoLigacao;
	private String grupoTensao;
	private ObsFaturamento obsFaturamento;
	/**
	 * These are child lines owned by this document, and the getter hands out this same list rather
	 * than a copy.
	 */
	private List<RegC590> regC590;
	private String chave;
        /**
         * indicadorDestinatario and finalidadeEmissao are Short wrappers, so each is null until
         * set, and unboxing one to short without a check throws NullPointerException.
         */
        private Short indicadorDestinatario;
        private String codigoMunicipioDestinatario;
        private Short finalidadeEmissao;
        private String contaContabil;

	/**
	 * Only regC590 is initialized here; every other reference field starts null.
	 */
	public RegC500() {
		regC590 = new ArrayList<>();
	}

	public int getEntSaiNatOP() {
		return entSaiNatOP;
	}

	public void setEntSaiNatOP(int entSaiNatOP) {
		this.entSaiNatOP = entSaiNatOP;
	}

	public int getIndTipoEmitente() {
		return indTipoEmitente;
	}

	public void setIndTipoEmitente(int indTipoEmitente) {
		this.indTipoEmitente = indTipoEmitente;
	}

	public long getIdParticipante() {
		return idParticipante;
	}

	public void setIdParticipante(long idParticipante) {
		this.idParticipante = idParticipante;
	}

	public String getCodModDocFiscal() {
		return codModDocFiscal;
	}

	public void setCodModDocFiscal(String codModDocFiscal) {
		this.codModDocFiscal = codModDocFiscal;
	}

	public String getCodSituacaoDoc() {
		return codSituacaoDoc;
	}

	public void setCodSituacaoDoc(String codSituacaoDoc) {
		this.codSituacaoDoc = codSituacaoDoc;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Integer getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(Integer numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	public String getCodConsumoEnergia() {
		return codConsumoEnergia;
	}

	public void setCodConsumoEnergia(String codConsumoEnergia) {
		this.codConsumoEnergia = codConsumoEnergia;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataEntSaida() {
		return dataEntSaida;
	}

	public void setDataEntSaida(Date dataEntSaida) {
		this.dataEntSaida = dataEntSaida;
	}

	public Double getValorDoc() {
		return valorDoc;
	}

	public void setValorDoc(Double valorDoc) {
		this.valorDoc = valorDoc;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getValorDespAcessorias() {
		return valorDespAcessorias;
	}

	public void setValorDespAcessorias(Double valorDespAcessorias) {
		this.valorDespAcessorias = valorDespAcessorias;
	}

	public Double getValorBCIcms() {
		return valorBCIcms;
	}

	public void setValorBCIcms(Double valorBCIcms) {
		this.valorBCIcms = valorBCIcms;
	}

	public Double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(Double valorICMS) {
		this.valorICMS = valorICMS;
	}

	public Double getValorBCIcmsST() {
		return valorBCIcmsST;
	}

	public void setValorBCIcmsST(Double valorBCIcmsST) {
		this.valorBCIcmsST = valorBCIcmsST;
	}

	public Double getValorIcmsST() {
		return valorIcmsST;
	}

	public void setValorIcmsST(Double valorIcmsST) {
		this.valorIcmsST = valorIcmsST;
	}

	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	public String getTipoLigacao() {
		return tipoLigacao;
	}

	public void setTipoLigacao(String tipoLigacao) {
		this.tipoLigacao = tipoLigacao;
	}

	public String getGrupoTensao() {
		return grupoTensao;
	}

	public void setGrupoTensao(String grupoTensao) {
		this.grupoTensao = grupoTensao;
	}

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Returns the live list, so adding or removing entries through it changes this document
	 * directly.
	 */
	public List<RegC590> getRegC590() {
		return regC590;
	}

	/**
	 * Stores the reference as given, with no copy and no null check, so a later getRegC590()
	 * returns exactly this list, or null.
	 */
	public void setRegC590(List<RegC590> regC590) {
		this.regC590 = regC590;
	}

	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	/**
	 * The ObsFaturamento object is kept by reference, so later changes to it are seen through this
	 * record.
	 */
	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

    /**
     * @return the chave
     */
    public String getChave() {
        return chave;
    }

    /**
     * @param chave the chave to set
     */
    public void setChave(String chave) {
        this.chave = chave;
    }

    /**
     * @return the indicadorDestinatario
     */
    public Short getIndicadorDestinatario() {
        return indicadorDestinatario;
    }

    /**
     * @param indicadorDestinatario the indicadorDestinatario to set
     */
    public void setIndicadorDestinatario(Short indicadorDestinatario) {
        this.indicadorDestinatario = indicadorDestinatario;
    }

    /**
     * @return the codigoMunicipioDestinatario
     */
    public String getCodigoMunicipioDestinatario() {
        return codigoMunicipioDestinatario;
    }

    /**
     * @param codigoMunicipioDestinatario the codigoMunicipioDestinatario to set
     */
    public void setCodigoMunicipioDestinatario(String codigoMunicipioDestinatario) {
        this.codigoMunicipioDestinatario = codigoMunicipioDestinatario;
    }

    /**
     * @return the finalidadeEmissao
     */
    public Short getFinalidadeEmissao() {
        return finalidadeEmissao;
    }

    /**
     * @param finalidadeEmissao the finalidadeEmissao to set
     */
    public void setFinalidadeEmissao(Short finalidadeEmissao) {
        this.finalidadeEmissao = finalidadeEmissao;
    }

    public String getContaContabil() {
        return contaContabil;
    }

    /**
     * The account is stored as a free String with no format check.
     */
    public void setContaContabil(String contaContabil) {
        this.contaContabil = contaContabil;
    }
}
