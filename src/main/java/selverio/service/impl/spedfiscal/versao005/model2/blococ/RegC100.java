/*
 * Mutable holder for one document's header values plus its child records, which a caller fills
 * field by field and reads back later; no method computes, validates or cross-checks anything. Two
 * children are single objects (RegC101 and RegC140) and start null, while the eight others are
 * lists that start empty and are returned and replaced by reference. Amounts use Double and
 * several ids use Long, so each stays null until set, whereas the four int indicator fields read 0
 * when never set. Nothing ties the header amounts to sums over the child lists, so keeping them
 * consistent is up to the caller.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fiscal document (register C100) with its child records.
 */
public class RegC100 {

    /**
     * Long rather than long, so an unset document id reads as null; compare ids with equals, since
     * == on Long compares references outside the small cached range.
     */
    private Long identificador;
    /**
     * Boxed Long here, unlike the primitive long used for the participant id in RegD500, so a
     * document without a participant can be held as null; unboxing it into a long while null
     * throws NullPointerException.
     */
    private Long idParticipante;
    /**
     * This int and the other three int indicators in the class (indTipoEmitente, indTipoPagamento,
     * indicadorTipoFrete) cannot hold null: an indicator never set reads 0, which cannot be told
     * apart from an explicit 0.
     */
    private int entSaiNatOP;
    private int indTipoEmitente;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Integer, so a missing number is null, and auto-unboxing it into an int in that case throws
     * NullPointerException.
     */
    private Integer numeroDoc;
    private String chaveNFe;
    /**
     * Date is mutable and stored by reference in both directions, so changing the Date passed to
     * the setter or returned by the getter changes this document's value too; the same holds for
     * dataEntSaida.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * Every Double amount from here down starts null, unlike the zero defaults in RegD190, so code
     * summing or formatting them must handle null before unboxing.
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
     * efetuaEntrada and numParcelas are Integer, not int like the indicators above, so they can be
     * null as well as 0; check for null before unboxing.
     */
    private Integer efetuaEntrada;
    private Integer numParcelas;
    /**
     * Single optional child: null until set and not a list, so a document holds at most one
     * RegC101.
     */
    private RegC101 regC101;
    /**
     * Each child list is created empty at construction, so callers may add to the getter's result
     * right away without calling a setter first.
     */
    private List<RegC110> regC110 = new ArrayList<RegC110>();
    private List<RegC111> regC111 = new ArrayList<RegC111>();
    private List<RegC112> regC112 = new ArrayList<RegC112>();
    private List<RegC113> regC113 = new ArrayList<RegC113>();
    private List<RegC114> regC114 = new ArrayList<RegC114>();
    /**
     * Second single child, also null until setRegC140 is called.
     */
    private RegC140 regC140;
    private List<RegC170> regC170 = new ArrayList<RegC170>();
    private List<RegC190> regC190 = new ArrayList<RegC190>();
    private List<RegC195> regC195 = new ArrayList<RegC195>();

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public Long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(Long idParticipante) {
        this.idParticipante = idParticipante;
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

    public Integer getEfetuaEntrada() {
        return efetuaEntrada;
    }

    public void setEfetuaEntrada(Integer efetuaEntrada) {
        this.efetuaEntrada = efetuaEntrada;
    }

    public Integer getNumParcelas() {
        return numParcelas;
    }

    public void setNumParcelas(Integer numParcelas) {
        this.numParcelas = numParcelas;
    }

    public RegC101 getRegC101() {
        return regC101;
    }

    public void setRegC101(RegC101 regC101) {
        this.regC101 = regC101;
    }

    /**
     * Returns the live list, not a copy: adding or removing through the result changes this
     * document directly, as with every list getter here.
     */
    public List<RegC110> getRegC110() {
        return regC110;
    }

    /**
     * Replaces the whole list by reference; passing null makes the getter return null, so later
     * add calls through it would throw.
     */
    public void setRegC110(List<RegC110> regC110) {
        this.regC110 = regC110;
    }

    public List<RegC111> getRegC111() {
        return regC111;
    }

    public void setRegC111(List<RegC111> regC111) {
        this.regC111 = regC111;
    }

    public List<RegC112> getRegC112() {
        return regC112;
    }

    public void setRegC112(List<RegC112> regC112) {
        this.regC112 = regC112;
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

    public RegC140 getRegC140() {
        return regC140;
    }

    public void setRegC140(RegC140 regC140) {
        this.regC140 = regC140;
    }

    public List<RegC170> getRegC170() {
        return regC170;
    }

    public void setRegC170(List<RegC170> regC170) {
        this.regC170 = regC170;
    }

    public List<RegC190> getRegC190() {
        return regC190;
    }

    public void setRegC190(List<RegC190> regC190) {
        this.regC190 = regC190;
    }

    public List<RegC195> getRegC195() {
        return regC195;
    }

    /**
     * Same reference behaviour as the other list setters: the list passed in becomes the one later
     * getters return and mutate.
     */
    public void setRegC195(List<RegC195> regC195) {
        this.regC195 = regC195;
    }

}
