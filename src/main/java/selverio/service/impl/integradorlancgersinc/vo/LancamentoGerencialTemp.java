/*
 * A serializable value record for one managerial ledger entry that is carried as XML through
 * XStream or as JSON through Jackson. Every field has the same external name in both formats.
 * Dates are held as text and codes as Short, and nothing here parses or checks them.
 * LogLancGerencialTemp holds a list of these records under one company and date.
 */
package selverio.service.impl.integradorlancgersinc.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * XStream uses this element name only when annotation processing is turned on for the class,
 * either by registering it or by autodetection; otherwise it writes the fully qualified class
 * name.
 */
@XStreamAlias("lancamentoGerencial")
public class LancamentoGerencialTemp implements Serializable {

    private static long serialVersionUID = 6345777947140924394L;

    /**
     * The annotation values, not the Java field names, set the XML and JSON keys. A field can be
     * renamed without changing the wire format, but editing an annotation value breaks existing
     * payloads. Wrapper types let a missing key stay null.
     */
    @XStreamAlias("identificador")
    @JsonProperty(value = "identificador")
    private Long identificador;

    /**
     * Stored exactly as received, with no range check, so any short value can pass through.
     */
    @XStreamAlias("debCred")
    @JsonProperty(value = "debCred")
    private Short debCred;

    /**
     * Double, so fractional amounts are kept with binary floating-point precision, and the value
     * may be null.
     */
    @XStreamAlias("valor")
    @JsonProperty(value = "valor")
    private Double valor;

    @XStreamAlias("historico")
    @JsonProperty(value = "historico")
    private String historico;

    @XStreamAlias("centroCusto")
    @JsonProperty(value = "centroCusto")
    private String centroCusto;

    @XStreamAlias("planoContaGerencial")
    @JsonProperty(value = "planoContaGerencial")
    private String planoContaGerencial;

    /**
     * Held as an unparsed string, so ordering or comparing these dates is done as text unless a
     * caller converts them.
     */
    @XStreamAlias("dataCadastro")
    @JsonProperty(value = "dataCadastro")
    private String dataCadastro;

    /**
     * This field and the next two are plain Short codes copied through unchanged; no mapping of
     * their values exists in this class.
     */
    @XStreamAlias("gerado")
    @JsonProperty(value = "gerado")
    private Short gerado;

    @XStreamAlias("provRealizado")
    @JsonProperty(value = "provRealizado")
    private Short provRealizado;

    @XStreamAlias("tipoLancamento")
    @JsonProperty(value = "tipoLancamento")
    private Short tipoLancamento;

    /**
     * Like dataCadastro, this stays an unvalidated string.
     */
    @XStreamAlias("dataPrevista")
    @JsonProperty(value = "dataPrevista")
    private String dataPrevista;

    /**
     * Uses the same key as the cnpjEmpresa field of the two log classes, which lets an entry be
     * matched to its enclosing log by this text.
     */
    @XStreamAlias("cnpjEmpresa")
    @JsonProperty(value = "cnpjEmpresa")
    private String cnpjEmpresa;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static void setSerialVersionUID(long aSerialVersionUID) {
        LancamentoGerencialTemp.serialVersionUID = aSerialVersionUID;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public Short getDebCred() {
        return debCred;
    }

    public void setDebCred(Short debCred) {
        this.debCred = debCred;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public String getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(String centroCusto) {
        this.centroCusto = centroCusto;
    }

    public String getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    public void setPlanoContaGerencial(String planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Short getGerado() {
        return gerado;
    }

    public void setGerado(Short gerado) {
        this.gerado = gerado;
    }

    public Short getProvRealizado() {
        return provRealizado;
    }

    public void setProvRealizado(Short provRealizado) {
        this.provRealizado = provRealizado;
    }

    public Short getTipoLancamento() {
        return tipoLancamento;
    }

    public void setTipoLancamento(Short tipoLancamento) {
        this.tipoLancamento = tipoLancamento;
    }

    public String getDataPrevista() {
        return dataPrevista;
    }

    public void setDataPrevista(String dataPrevista) {
        this.dataPrevista = dataPrevista;
    }

    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }
    
}
