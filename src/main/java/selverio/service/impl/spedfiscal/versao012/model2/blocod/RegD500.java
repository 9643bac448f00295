/*
 * Carries one document entry of a second kind, kept in BlocoD beside RegD100: identifiers, codes,
 * dates and amounts (including valorPis and valorCofins), a codTipoAssinante code, an account id,
 * an ObsFaturamento, and a list of RegD590 summary lines. The constructor creates only that list;
 * every other field except the primitive idParticipante starts null. Values are stored and
 * returned unchanged. getLivrosFiscais returns the live list, so summary lines are attached by
 * adding to it.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD500 {

    private Long identificador;
    /**
     * Primitive long: it reads 0 if never set, and setIdParticipante unboxes its argument, so
     * passing a null Long throws NullPointerException.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Integer here but Long in RegD100, so a number taken from one type needs conversion for the
     * other, and values above Integer.MAX_VALUE (2147483647) do not fit.
     */
    private Integer numeroDoc;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The amounts are Double wrappers with no default, so arithmetic on one that was never set
     * unboxes null and throws NullPointerException.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;
    private Double valorDespAcessorias;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorPis;
    private Double valorCofins;
    private String codTipoAssinante;
    private Long planoConta;
    /**
     * Held by reference, exactly as passed to the setter.
     */
    private ObsFaturamento obsFaturamento;

    /**
     * RegD590 defines equals and hashCode on incidence, CFOP and rate only. A HashSet or a map
     * keyed by these lines would merge lines that share that triple even when their amounts
     * differ, whereas this list keeps duplicates.
     */
    private List<RegD590> livrosFiscais;

    public RegD500() {
        this.livrosFiscais = new ArrayList<>();
    }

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

    public Integer getNumeroDoc() {
        return numeroDoc;
    }

    public void setNumeroDoc(Integer numeroDoc) {
        this.numeroDoc = numeroDoc;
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

    public Double getValorTotMercadorias() {
        return valorTotMercadorias;
    }

    public void setValorTotMercadorias(Double valorTotMercadorias) {
        this.valorTotMercadorias = valorTotMercadorias;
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

    public String getCodTipoAssinante() {
        return codTipoAssinante;
    }

    public void setCodTipoAssinante(String codTipoAssinante) {
        this.codTipoAssinante = codTipoAssinante;
    }

    public Long getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(Long planoConta) {
        this.planoConta = planoConta;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

    public List<RegD590> getLivrosFiscais() {
        return livrosFiscais;
    }

    /**
     * Replacing the list drops anything added to the previous one; passing null makes
     * getLivrosFiscais return null.
     */
    public void setLivrosFiscais(List<RegD590> livrosFiscais) {
        this.livrosFiscais = livrosFiscais;
    }
}
