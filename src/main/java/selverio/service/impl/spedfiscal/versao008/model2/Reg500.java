/*
 * Holds one chart-of-accounts entry: its id, inclusion date, an Integer marca, account code,
 * description and a nature code. All are plain properties that start null and are never validated
 * or related to each other here.
 */
package selverio.service.impl.spedfiscal.versao008.model2;

import java.util.Date;

public class Reg500 {

    private Long   idPlanoContas;
    /**
     * The Date is stored and returned by reference, so changing it outside this object also
     * changes this entry.
     */
    private Date   dataInclusao;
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
