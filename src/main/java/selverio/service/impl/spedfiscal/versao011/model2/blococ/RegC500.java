/*
 * Mutable holder for one record: entSaiNatOP and indTipoEmitente, idParticipante, model and
 * situation codes, serie and numeroDoc, two dates, amounts, tipoLigacao and grupoTensao, an
 * ObsFaturamento, and a list of RegC590 children. It only stores and returns values, with no
 * checks or derived fields. The fields mix primitives and wrappers, which changes what an unset
 * field reads as: the int and long fields read 0, and all the others read null.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC500 {

    private Long identificador;
    /**
     * entSaiNatOP and indTipoEmitente are int, so an unset value reads 0 and cannot be told apart
     * from an explicit 0.
     */
    private int entSaiNatOP;
    private int indTipoEmitente;
    /**
     * idParticipante is a primitive long that defaults to 0, while identificador is a Long that
     * defaults to null.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * numeroDoc is an Integer here, whereas RegC460 stores its numeroDoc as a Long; copying a
     * value across needs a narrowing conversion that wraps above Integer.MAX_VALUE.
     */
    private Integer numeroDoc;
    private String codConsumoEnergia;
    /**
     * dataEmissao and dataEntSaida are independent, and nothing checks their order.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The amounts are boxed Double and start null, unlike the RegC590 amounts, which start at 0.0;
     * code that sums them must handle null.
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

    /**
     * Refers to an object from another package and stays null until setObsFaturamento is called.
     */
    private ObsFaturamento obsFaturamento;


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
     * Declared after the accessors but initialised like the other child lists, empty, so callers
     * can add through getRegC590 without a null check.
     */
    private List<RegC590> regC590 = new ArrayList<RegC590>();

    /**
     * Returns the live list, so additions made through it change this record.
     */
    public List<RegC590> getRegC590() {
        return regC590;
    }

    /**
     * Replaces the reference as given; passing null discards the empty default.
     */
    public void setRegC590(List<RegC590> regC590) {
        this.regC590 = regC590;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }
}
