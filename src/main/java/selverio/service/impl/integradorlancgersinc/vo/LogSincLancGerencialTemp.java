/*
 * A summary record of a synchronisation run that carries the company identifier, the date, and a
 * count of entries rather than the entries themselves, serialised as logSincLancGerencial or JSON.
 */
package selverio.service.impl.integradorlancgersinc.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("logSincLancGerencial")
public class LogSincLancGerencialTemp implements Serializable {

    @XStreamAlias("dataCadastro")
    @JsonProperty(value = "dataCadastro")
    private String dataCadastro;

    @XStreamAlias("cnpjEmpresa")
    @JsonProperty(value = "cnpjEmpresa")
    private String cnpjEmpresa;

    /**
     * Set only by callers; nothing here derives it from a list, and it stays null if never set.
     */
    @XStreamAlias("nrLancamentos")
    @JsonProperty(value = "nrLancamentos")
    private Integer nrLancamentos;

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }

    public Integer getNrLancamentos() {
        return nrLancamentos;
    }

    public void setNrLancamentos(Integer nrLancamentos) {
        this.nrLancamentos = nrLancamentos;
    }



}
