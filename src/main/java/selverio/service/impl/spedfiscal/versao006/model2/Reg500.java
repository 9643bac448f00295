/*
 * Mutable bean for one chart-of-accounts entry: an id, an inclusion date, an Integer named marca
 * and three text fields. All are nullable and stored exactly as set.
 */
package selverio.service.impl.spedfiscal.versao006.model2;

import java.util.Date;

/**
 * PLANO DE CONTAS CONTÁBEIS
 *
 */
public class Reg500 {

    private Long idPlanoContas;

    /**
     * The Date is kept by reference: the getter returns the same mutable object, so calling
     * setTime on it alters this record, and a caller's later change to a Date it passed in does
     * too.
     */
    private Date dataInclusao;
    private Integer marca;
    private String codigo;
    private String descricao;
    private String codNatPC;

    public Reg500() {

    }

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
