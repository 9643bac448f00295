/*
 * Models one document record as a mutable bean: header fields for codes, dates and amounts, plus
 * child records held in seven lists and two single references, RegC140 and RegC101. Callers build
 * a document by setting fields and adding children to the lists returned by the getters, because
 * those getters hand out the live lists. Nothing is derived here; every total is whatever the
 * caller sets.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC100 {

    /**
     * Boxed Long, so a document with no identifier reads as null, not 0.
     */
    private Long identificador;
    /**
     * The int indicators (this one, tipoFrete, indTipoEmitente, indTipoPagamento,
     * indicadorTipoFrete) default to 0 and can never be null, so a stored 0 cannot be told apart
     * from a value never set.
     */
    private int entSaiNatOP;
    private int tipoFrete;
    private int indTipoEmitente;
    /**
     * Primitive long, while RegC113 keeps its participant as a nullable Long, so a missing
     * participant shows here as 0.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Nullable Integer, capped at 2147483647, unlike the int indicators above.
     */
    private Integer numeroDoc;
    private String chaveNFe;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The amount fields from here on are Double and start null; none is summed or checked against
     * the others, so agreement between valorDoc and its parts rests with the caller. Being binary
     * floating point, 0.1 + 0.2 gives 0.30000000000000004, so sums of them need rounding before
     * output.
     */
    private Double valorDoc;
    private int indTipoPagamento;
    private Double valorDesconto;
    private Double valorAbatNT;
    private Double valorTotMercadorias;
    private int indicadorTipoFrete;
    private Double valorFrete;
    private Double valorSeguro;
    private Double valorDespAcessorias;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorBCIcmsST;
    private Double valorIcmsST;
    private Double valorIpi;
    private Double valorPis;
    private Double valorCofins;
    private Double valorPisSt;
    private Double valorCofinsSt;
    /**
     * efetuaEntrada and numParcelas are boxed Integers, so unlike the int indicators they may be
     * null and need a check before unboxing.
     */
    private Integer efetuaEntrada;
    private Integer numParcelas;
    /**
     * Child lists start empty, never null, so a caller can add to getRegC110() and the others at
     * once; a setter swaps in the caller's own list, so later changes to that list show here, and
     * passing null makes the getter return null.
     */
    private List<RegC110> regC110 = new ArrayList<RegC110>();
    private List<RegC111> regC111 = new ArrayList<RegC111>();
    private List<RegC112> regC112 = new ArrayList<RegC112>();
    private List<RegC113> regC113 = new ArrayList<RegC113>();
    private List<RegC114> regC114 = new ArrayList<RegC114>();
    /**
     * The single children have no initial value: regC140 and regC101 stay null until set, so
     * readers must check them before use.
     */
    private RegC140 regC140;
    private List<RegC170> regC170 = new ArrayList<RegC170>();
    private List<RegC190> regC190 = new ArrayList<RegC190>();
    private RegC101 regC101;

    public int getIndTipoEmitente() {
        return indTipoEmitente;
    }

    /**
     * No range check, so any int, negative included, is stored.
     */
    public void setIndTipoEmitente(int indTipoEmitente) {
        this.indTipoEmitente = indTipoEmitente;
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

    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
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

    public int getIndTipoPagamento() {
        return indTipoPagamento;
    }

    public void setIndTipoPagamento(int indTipoPagamento) {
        this.indTipoPagamento = indTipoPagamento;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorAbatNT() {
        return valorAbatNT;
    }

    public void setValorAbatNT(Double valorAbatNT) {
        this.valorAbatNT = valorAbatNT;
    }

    public Double getValorTotMercadorias() {
        return valorTotMercadorias;
    }

    public void setValorTotMercadorias(Double valorTotMercadorias) {
        this.valorTotMercadorias = valorTotMercadorias;
    }

    public int getIndicadorTipoFrete() {
        return indicadorTipoFrete;
    }

    public void setIndicadorTipoFrete(int indicadorTipoFrete) {
        this.indicadorTipoFrete = indicadorTipoFrete;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }

    public Double getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        this.valorSeguro = valorSeguro;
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

    public Double getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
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

    public Double getValorPisSt() {
        return valorPisSt;
    }

    public void setValorPisSt(Double valorPisSt) {
        this.valorPisSt = valorPisSt;
    }

    public Double getValorCofinsSt() {
        return valorCofinsSt;
    }

    public void setValorCofinsSt(Double valorCofinsSt) {
        this.valorCofinsSt = valorCofinsSt;
    }

    public int getEntSaiNatOP() {
        return entSaiNatOP;
    }

    public void setEntSaiNatOP(int entSaiNatOP) {
        this.entSaiNatOP = entSaiNatOP;
    }

    public int getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(int tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public long getIdParticipante() {
        return idParticipante;
    }

    /**
     * Takes a primitive, so passing a null Long auto-unboxes and throws NullPointerException.
     */
    public void setIdParticipante(long idParticipante) {
        this.idParticipante = idParticipante;
    }

    public List<RegC190> getRegC190() {
        return regC190;
    }

    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Accepts null, which puts the identifier back to its unset state.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Replaces the list reference; the previous list is no longer reachable through this object.
     */
    public void setRegC190(List<RegC190> regC190) {
        this.regC190 = regC190;
    }

    public List<RegC110> getRegC110() {
        return regC110;
    }

    public void setRegC110(List<RegC110> regC110) {
        this.regC110 = regC110;
    }

    public List<RegC111> getRegC111() {
        return regC111;
    }

    public void setRegC111(List<RegC111> regC111) {
        this.regC111 = regC111;
    }

    public List<RegC113> getRegC113() {
        return regC113;
    }

    public void setRegC113(List<RegC113> regC113) {
        this.regC113 = regC113;
    }

    public List<RegC114> getRegC114() {
        return regC114;
    }

    public void setRegC114(List<RegC114> regC114) {
        this.regC114 = regC114;
    }

    public List<RegC112> getRegC112() {
        return regC112;
    }

    public void setRegC112(List<RegC112> regC112) {
        this.regC112 = regC112;
    }

    public RegC140 getRegC140() {
        return regC140;
    }

    /**
     * Accepts null, which clears the child.
     */
    public void setRegC140(RegC140 regC140) {
        this.regC140 = regC140;
    }

    public Integer getEfetuaEntrada() {
        return efetuaEntrada;
    }

    public void setEfetuaEntrada(Integer efetuaEntrada) {
        this.efetuaEntrada = efetuaEntrada;
    }

    public Integer getNumParcelas() {
        return numParcelas;
    }

    /**
     * No check ties this count to any child list.
     */
    public void setNumParcelas(Integer numParcelas) {
        this.numParcelas = numParcelas;
    }

    public List<RegC170> getRegC170() {
        return regC170;
    }

    public void setRegC170(List<RegC170> regC170) {
        this.regC170 = regC170;
    }

    public RegC101 getRegC101() {
        return regC101;
    }

    /**
     * Setting null removes the RegC101 child; a new RegC101 from its constructor carries three 0.0
     * amounts.
     */
    public void setRegC101(RegC101 regC101) {
        this.regC101 = regC101;
    }
}
