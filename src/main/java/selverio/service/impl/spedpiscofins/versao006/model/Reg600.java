package selverio.service.impl.spedpiscofins.versao006.model;

import java.util.Date;

/**
 * Holds one cost centre (0600) record of the SPED PIS/COFINS file, as read by the BD utilities
 * and written by the block writers.
 */
public class Reg600 {

    /**
     * The numeric id and the text code are separate fields; either can be set without the other.
     */
    private Long idCentroCusto;
    /**
     * The getter and setter share this Date instance with their callers.
     */
    private Date dataInclusao;
    private String descricao;
    private String codigo;

    public Long getIdCentroCusto() {
        return idCentroCusto;
    }

    public void setIdCentroCusto(Long idCentroCusto) {
        this.idCentroCusto = idCentroCusto;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
