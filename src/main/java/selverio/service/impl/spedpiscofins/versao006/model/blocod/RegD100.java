/*
 * Holds one document record and owns its PIS lines, COFINS lines and process references as three
 * child lists. It also carries a participant id, an account as a Reg500 object and an
 * ObsFaturamento. Values are stored exactly as set, and no method computes, checks or sums
 * anything. Totals on this record and on its child lines are therefore independent, and keeping
 * them consistent is up to the code that fills them.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.Date;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

public class RegD100 {
    
    /**
     * identificador is a Long that stays null until set, while idParticipante is a primitive long
     * that reads 0 when never set, so 0 cannot be told apart from an unset participant.
     */
    private Long identificador;
    private long idParticipante;
    /**
     * The codes and serie are Strings, so a value such as "08" keeps its leading zero, which a
     * numeric field would drop to 8.
     */
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * numeroDoc is a Long here but an Integer in RegD500, so copying a number between them needs
     * explicit narrowing, and values above 2147483647 do not fit.
     */
    private Long numeroDoc;
    private String chaveNfe;
    /**
     * The setters keep the caller's Date object, so a later change to that object also changes
     * this record.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    private Short codTipoCTe;
    /**
     * The amounts are boxed Doubles that stay null when unset; arithmetic such as valorDoc -
     * valorDesconto throws NullPointerException if either is null.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Short indicadorTipoFrete;
    private Double valorTotMercadorias;
    /**
     * The property name here is valorBCIcms with a capital BC, but RegD500 uses valorBcIcms, which
     * matters to any code that maps by property name.
     */
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorNaoTributado;
    
    private ObsFaturamento obsFaturamento;
    /**
     * Holds a Reg500 object, while the child PIS and COFINS lines carry their account only as a
     * String planoDeb.
     */
    private Reg500 planoConta;
        
    /**
     * The child lists start null, and their setters store the given list itself, so adding to that
     * list after setPis changes this record.
     */
    private List<RegD101 > pis;
    private List<RegD105 > cofins;    
    private List<RegD111 > processosReferenciados;

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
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

    public Long getNumeroDoc() {
        return numeroDoc;
    }

    public void setNumeroDoc(Long numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    public String getChaveNfe() {
        return chaveNfe;
    }

    public void setChaveNfe(String chaveNfe) {
        this.chaveNfe = chaveNfe;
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

    public Short getCodTipoCTe() {
        return codTipoCTe;
    }

    public void setCodTipoCTe(Short codTipoCTe) {
        this.codTipoCTe = codTipoCTe;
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

    public Short getIndicadorTipoFrete() {
        return indicadorTipoFrete;
    }

    public void setIndicadorTipoFrete(Short indicadorTipoFrete) {
        this.indicadorTipoFrete = indicadorTipoFrete;
    }

    public Double getValorTotMercadorias() {
        return valorTotMercadorias;
    }

    public void setValorTotMercadorias(Double valorTotMercadorias) {
        this.valorTotMercadorias = valorTotMercadorias;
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

    public Double getValorNaoTributado() {
        return valorNaoTributado;
    }

    public void setValorNaoTributado(Double valorNaoTributado) {
        this.valorNaoTributado = valorNaoTributado;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

    public List<RegD101> getPis() {
        return pis;
    }

    public void setPis(List<RegD101> pis) {
        this.pis = pis;
    }

    public List<RegD105> getCofins() {
        return cofins;
    }

    public void setCofins(List<RegD105> cofins) {
        this.cofins = cofins;
    }

    public List<RegD111> getProcessosReferenciados() {
        return processosReferenciados;
    }

    public void setProcessosReferenciados(List<RegD111> processosReferenciados) {
        this.processosReferenciados = processosReferenciados;
    }

    public Reg500 getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(Reg500 planoConta) {
        this.planoConta = planoConta;
    }

}
