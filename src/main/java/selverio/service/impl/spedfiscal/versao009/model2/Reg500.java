/*
 * Holds one account entry: a numeric id, the date it was added, an integer marker, a code, a
 * description and a second code string. All six fields start null and each setter stores its
 * argument unchanged. The Date is kept by reference, so later changes to it show through here.
 */
package selverio.service.impl.spedfiscal.versao009.model2;

import java.util.Date;

public class Reg500 {

    private Long idPlanoContas;
    private Date dataInclusao;
    /**
     * Integer wrapper, so an unset marker is null, and unboxing it to int throws
     * NullPointerException.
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
