package selverio.service.impl.spedfiscal.versao018.model2;

import java.util.Date;

/**
 * A chart-of-accounts entry. marca is an integer indicator and codNatPC holds the nature code as
 * text.
 */
public class Reg500 {

    // IdPlanoContas
    private Long idPlanoContas;
    // Data inclusao ou alteração do Plano de Contas
    private Date dataInclusao;
    // Indicador de materia do Plano de Contas
    private Integer marca;
    // Codigo do Plano de Contas no SPED
    private String codigo;
    // Descrição do Plano de Contas
    private String descricao;
    // Natureza Plano de Contas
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
