/*
 * Holds one account entry keyed by idPlanoContas, with an inclusion date, an Integer marca, a
 * code, a description and codNatPC. All fields are null until set, since only the default
 * constructor exists.
 */
package selverio.service.impl.spedfiscal.versao014.model2;

import java.util.Date;

public class Reg500 {

    private Long idPlanoContas;
    private Date dataInclusao;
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

    /**
     * Returns the stored Date object itself, not a copy, so a caller that changes it alters this
     * record. setDataInclusao keeps the passed object the same way.
     */
    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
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
