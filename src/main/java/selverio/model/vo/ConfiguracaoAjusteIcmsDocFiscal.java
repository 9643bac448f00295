/*
 * Maps one row of config_aj_icms_doc_fiscal, a configuration for an ICMS adjustment on a fiscal
 * document. It holds a description, an optional TipoAjusteICMSDocFiscal, an optional
 * ObsFaturamento and an expression evaluator. Five more references to AvaliadorExpFormulas, each
 * in its own column, hold the formulas named for the application condition, BC Icms, Aliq Icms,
 * Icms value and other value. Hibernate reads the mapping from the getters, loads every reference
 * lazily, and uses dataAtualizacao for optimistic locking. Equality and hashing depend on the
 * generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "config_aj_icms_doc_fiscal")
@DinamycReportClass(name = "Configuracao Ajuste Icms Doc Fiscal")
public class ConfiguracaoAjusteIcmsDocFiscal implements Serializable {

    /**
     * Assigned from GEN_config_aj_icms_doc_fiscal on save. Until then it is null, which switches
     * equals to reference identity.
     */
    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String descricao;

    private TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal;
    private String descricaoComplementar;
    private ObsFaturamento obsFaturamento;

    /**
     * The field, getter and setter are all spelled avalidadorExpressoes. Under property access,
     * that getter name is the property name that queries must use.
     */
    private AvaliadorExpressoes avalidadorExpressoes;

    /**
     * All five formula fields point to the same entity type but use separate join columns and
     * foreign keys, so one AvaliadorExpFormulas row can fill several roles. None of these join
     * columns, nor the other references in this class, is marked nullable = false, so each may be
     * left null and the row still saves.
     */
    private AvaliadorExpFormulas formulaCondicaoAplicacao;
    private AvaliadorExpFormulas formulaBCIcms;
    private AvaliadorExpFormulas formulaAliqIcms;
    private AvaliadorExpFormulas formulaValorIcms;
    private AvaliadorExpFormulas formulaValorOutros;

    @Id
    @Column(name = "ID_config_aj_icms_doc_fiscal", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_config_aj_icms_doc_fiscal")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Stored as a date only, so any time of day is dropped. The column is not nullable and nothing
     * in this class fills it, so callers must set it before the first save.
     */
    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Hibernate sets this timestamp on insert and on each update, and adds it to the update's
     * WHERE clause. Saving a copy loaded before another transaction changed the row therefore
     * fails instead of overwriting that change.
     */
    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "descricao", length = 100)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_ajuste_icms_doc_fiscal")
    @DinamycReportMethods(name = "Tipo Ajuste Icms Doc Fiscal")
    @ForeignKey(name = "FK_CONFIG_AJ_ICMS_DOC_FISC_T_AJ")
    public TipoAjusteICMSDocFiscal getTipoAjusteIcmsDocFiscal() {
        return tipoAjusteIcmsDocFiscal;
    }

    public void setTipoAjusteIcmsDocFiscal(TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal) {
        this.tipoAjusteIcmsDocFiscal = tipoAjusteIcmsDocFiscal;
    }

    @Column(name = "descricao_complementar", length = 100)
    @DinamycReportMethods(name = "Descricao Complementar")
    public String getDescricaoComplementar() {
        return descricaoComplementar;
    }

    public void setDescricaoComplementar(String descricaoComplementar) {
        this.descricaoComplementar = descricaoComplementar;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_obs_faturamento")
    @DinamycReportMethods(name = "Obs. Faturamento")
    @ForeignKey(name = "FK_CONFIG_AJ_ICMS_DOC_FISC_OBS")
    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_avaliador_expressoes")
    @DinamycReportMethods(name = "Avaliador de Expressoes")
    @ForeignKey(name = "FK_CONFIG_AJ_ICMS_DOC_FISC_AVAL")
    public AvaliadorExpressoes getAvalidadorExpressoes() {
        return avalidadorExpressoes;
    }

    public void setAvalidadorExpressoes(AvaliadorExpressoes avalidadorExpressoes) {
        this.avalidadorExpressoes = avalidadorExpressoes;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_formula_condicao_aplic")
    @DinamycReportMethods(name = "Formula Condicao Aplicacao")
    @ForeignKey(name = "FK_CONFIG_AJ_ICMS_DOC_FISC_COND")
    public AvaliadorExpFormulas getFormulaCondicaoAplicacao() {
        return formulaCondicaoAplicacao;
    }

    public void setFormulaCondicaoAplicacao(AvaliadorExpFormulas formulaCondicaoAplicacao) {
        this.formulaCondicaoAplicacao = formulaCondicaoAplicacao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_formula_bc_icms")
    @DinamycReportMethods(name = "Formula BC Icms")
    @ForeignKey(name = "FK_CONFIG_AJ_ICMS_DOC_FISC_BC")
    public AvaliadorExpFormulas getFormulaBCIcms() {
        return formulaBCIcms;
    }

    public void setFormulaBCIcms(AvaliadorExpFormulas formulaBCIcms) {
        this.formulaBCIcms = formulaBCIcms;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_formula_aliq_icms")
    @DinamycReportMethods(name = "Formula Aliq Icms")
    @ForeignKey(name = "FK_CONFIG_AJ_ICMS_DOC_FISC_ALIQ")
    public AvaliadorExpFormulas getFormulaAliqIcms() {
        return formulaAliqIcms;
    }

    public void setFormulaAliqIcms(AvaliadorExpFormulas formulaAliqIcms) {
        this.formulaAliqIcms = formulaAliqIcms;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_formula_valor_icms")
    @DinamycReportMethods(name = "Formula Valor Icms")
    @ForeignKey(name = "FK_CONFIG_AJ_ICMS_DOC_FISC_ICMS")
    public AvaliadorExpFormulas getFormulaValorIcms() {
        return formulaValorIcms;
    }

    public void setFormulaValorIcms(AvaliadorExpFormulas formulaValorIcms) {
        this.formulaValorIcms = formulaValorIcms;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_formula_valor_outros")
    @DinamycReportMethods(name = "Formula Valor Outros")
    @ForeignKey(name = "FK_CONFIG_AJ_ICMS_DOC_FISC_OUTR")
    public AvaliadorExpFormulas getFormulaValorOutros() {
        return formulaValorOutros;
    }

    public void setFormulaValorOutros(AvaliadorExpFormulas formulaValorOutros) {
        this.formulaValorOutros = formulaValorOutros;
    }

    @Override
    public String toString() {
        // With no description, this falls back to Object.toString: the class name, then @, then
        // the hex of this class's hashCode. The toString call on the String returns the same
        // string.
        return getDescricao() != null ? getDescricao().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {

        // Also returns false for null, since instanceof is false for null.
        if (!(other instanceof ConfiguracaoAjusteIcmsDocFiscal)) {
            return false;
        }
        // If either side is unsaved, Object.equals decides, which means reference identity. A
        // saved row with id 7 and an unsaved copy of it are unequal, and so are two distinct
        // unsaved objects.
        if (this.getIdentificador() == null || ((ConfiguracaoAjusteIcmsDocFiscal) other).getIdentificador() == null) {
            return super.equals(other);
        }
        ConfiguracaoAjusteIcmsDocFiscal castOther = (ConfiguracaoAjusteIcmsDocFiscal) other;
        // When both ids are set, rows with ids 7 and 7 are equal even as different instances, such
        // as one loaded in each session; ids 7 and 8 are not equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Matches equals for saved rows. All unsaved rows share HashCodeBuilder's null result of
        // 629, and the hash changes when the sequence assigns an id on save.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
