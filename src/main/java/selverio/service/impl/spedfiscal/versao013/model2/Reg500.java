/*
 * Plain mutable holder for an account-plan entry with numeric, date and string fields, all null
 * until their setters run, with no constructor logic or validation.
 */
package selverio.service.impl.spedfiscal.versao013.model2;

import java.util.Date;

public class Reg500 {
    private Long idPlanoContas;
    /**
     * The Date is stored by reference, so changing the caller's Date object afterwards also
     * changes this entry.
     */
    private Date dataInclusao;
    /**
     * Boxed Integer starting null; unboxing it before setMarca runs throws NullPointerException.
     */
    private Integer marca;
    private String codigo;
    private String descricao;
    private String codNatPC;

    public Long getIdPlanoContas() {
        return idPlanoContas;
    }

    public void setIdPlanoContas(final Long idPlanoContas) {
        this.idPlanoContas = idPlanoContas;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(final Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public Integer getMarca() {
        return marca;
    }

    public void setMarca(final Integer marca) {
        this.marca = marca;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public String getCodNatPC() {
        return codNatPC;
    }

    public void setCodNatPC(final String codNatPC) {
        this.codNatPC = codNatPC;
    }
}
