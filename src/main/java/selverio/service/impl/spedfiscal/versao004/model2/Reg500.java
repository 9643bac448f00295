package selverio.service.impl.spedfiscal.versao004.model2;

import java.util.Date;

/**
 * Holds one chart-of-accounts entry; every field is a boxed type, so any can be null.
 */
public class Reg500 {

    private Long idPlanoContas;
    /**
     * The Date is stored and returned as the same mutable object, so changes through either side
     * are shared.
     */
    private Date dataInclusao;
    /**
     * Boxed Integer; null means the mark was never set, which differs from zero.
     */
    private Integer marca;
    /**
     * Kept as a string, so the account code keeps its exact text, leading zeros included. It is
     * null until set.
     */
    private String codigo;
    private String descricao;
    /**
     * Kept as a string so codes with leading zeros survive.
     */
    private String codNatPC;
    /**
     * Also a string, for the same reason. Nothing here checks it against codNatPC or any list of
     * codes.
     */
    private String codNatBc;

    /**
     * @return the dataInclusao
     */
    public Date getDataInclusao() {
        return dataInclusao;
    }

    /**
     * @param dataInclusao the dataInclusao to set
     */
    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    /**
     * @return the marca
     */
    public Integer getMarca() {
        return marca;
    }

    /**
     * @param marca the marca to set
     */
    public void setMarca(Integer marca) {
        this.marca = marca;
    }

    /**
     * @return the idPlanoContas
     */
    public Long getIdPlanoContas() {
        // Returns null when no id was set, so callers matching accounts by id must handle that.
        return idPlanoContas;
    }

    /**
     * @param idPlanoContas the idPlanoContas to set
     */
    public void setIdPlanoContas(Long idPlanoContas) {
        this.idPlanoContas = idPlanoContas;
    }

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the descricao
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * @param descricao the descricao to set
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * @return the codNatPC
     */
    public String getCodNatPC() {
        return codNatPC;
    }

    /**
     * @param codNatPC the codNatPC to set
     */
    public void setCodNatPC(String codNatPC) {
        this.codNatPC = codNatPC;
    }

    public String getCodNatBc() {
        return codNatBc;
    }

    public void setCodNatBc(String codNatBc) {
        this.codNatBc = codNatBc;
    }

}
