/*
 * Holds an idPlanoContas with its inclusion Date, an Integer marca, a code, a description and
 * codNatPC, all null until set; setters store values as given without checks.
 */
package selverio.service.impl.spedfiscal.versao011.model2;

import java.util.Date;

public class Reg500 {

    private Long idPlanoContas;
    /**
     * The Date is stored by reference, so mutating the caller's Date after setDataInclusao also
     * changes this record.
     */
    private Date dataInclusao;
    /**
     * Boxed Integer, so an unset marca is null and unboxing it throws NullPointerException.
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
