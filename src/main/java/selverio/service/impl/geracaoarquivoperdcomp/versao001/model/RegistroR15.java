package selverio.service.impl.geracaoarquivoperdcomp.versao001.model;

/**
 * Holder for one R15 record: the per-invoice data of R13 plus the credit species, the apuration
 * period type and the month/year of the IPI apuration the credit comes from.
 */
public class RegistroR15 extends RegistroR13 {

    private Short especieCredito;
    private Short periodoApuracao;
    /**
     * Month and year of the IPI apuration are held as separate Integers. Like every field here,
     * they are null until set.
     */
    private Integer mes;
    private Integer ano;

    public Short getEspecieCredito() {
        return especieCredito;
    }
    public void setEspecieCredito(Short especieCredito) {
        this.especieCredito = especieCredito;
    }
    public Short getPeriodoApuracao() {
        return periodoApuracao;
    }
    public void setPeriodoApuracao(Short periodoApuracao) {
        this.periodoApuracao = periodoApuracao;
    }
    public Integer getMes() {
        return mes;
    }
    public void setMes(Integer mes) {
        this.mes = mes;
    }
    public Integer getAno() {
        return ano;
    }
    public void setAno(Integer ano) {
        this.ano = ano;
    }
}
