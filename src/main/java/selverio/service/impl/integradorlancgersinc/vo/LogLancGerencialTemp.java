/*
 * An XML (logLancGerencial) or JSON envelope that puts many LancamentoGerencialTemp entries under
 * one company identifier and one registration date.
 */
package selverio.service.impl.integradorlancgersinc.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("logLancGerencial")
public class LogLancGerencialTemp implements Serializable {

    private static final long serialVersionUID = 6345777947140924394L;

    @XStreamAlias("dataCadastro")
    @JsonProperty(value = "dataCadastro")
    private String dataCadastro;

    @XStreamAlias("cnpjEmpresa")
    @JsonProperty(value = "cnpjEmpresa")
    private String cnpjEmpresa;
    
    /**
     * Starts as an empty ArrayList, so a new instance returns a non-null list that callers can
     * append to directly; the getter returns this live list itself.
     */
    @XStreamAlias("lancamentos")
    @JsonProperty(value = "lancamentos")
    private List<LancamentoGerencialTemp> lancamentos = new ArrayList<>();

    public List<LancamentoGerencialTemp> getLancamentos() {
        return lancamentos;
    }

    /**
     * Replaces the reference, so a null argument makes later getLancamentos calls return null.
     */
    public void setLancamentos(List<LancamentoGerencialTemp> lancamentos) {
        this.lancamentos = lancamentos;
    }

    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

        
}
