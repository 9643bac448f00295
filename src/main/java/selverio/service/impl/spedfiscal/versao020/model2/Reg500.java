package selverio.service.impl.spedfiscal.versao020.model2;

import java.util.Date;

/**
 * Holds a row keyed by idPlanoContas: an inclusion date, an Integer marca, a code, a description
 * and codNatPC. All fields start null.
 */
public class Reg500 {

    private Long idPlanoContas;
    private Date dataInclusao;
    /**
     * An Integer, not a boolean, so any integer value or null can be stored.
     */
    private Integer marca;
    private String codigo;
    private String descricao;
    private String codNatPC;

    public Long getIdPlanoContas() {
        return idPlanoContas;
    }

    public void setIdPlanoContas(Long idPlanoContas) {
        this.idPlanoContas = idPlanoContas;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        // Keeps the caller's Date object itself, so changing that Date afterwards also changes
        // this row.
        this.dataInclusao = dataInclusao;
    }

    public Integer getMarca() {
        return marca;
    }

    public void setMarca(Integer marca) {
        this.marca = marca;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodNatPC() {
        return codNatPC;
    }

    public void setCodNatPC(String codNatPC) {
        this.codNatPC = codNatPC;
    }

}
