/*
 * JPA entity for one row of lead_time_forn_produto. Each row ties a LeadTimeFornecedor and a
 * GradeCor to a lead time, a preferred-acquisition flag, a last entry date and a manual flag. It
 * also owns a list of LeadTimeFornProdutoInfFiscal rows, and saves and orphan deletes cascade to
 * that list. The fiscal rows' own leadTimeFornProduto property holds the join column, so a fiscal
 * row must point back to this object to be linked. Two saved rows are equal when they have the
 * same identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "lead_time_forn_produto")
@DinamycReportClass(name = "Lead Time Produto por Fornecedor")
public class LeadTimeFornProduto implements Serializable {
    /**
     * Null until the provider assigns a value from the GEN_lead_time_forn_produto sequence on
     * persist, and equals and hashCode depend on it.
     */
    private Long identificador;

    /**
     * Both counters start at 0, so a new row writes numbers to these columns even if the setters
     * are never called.
     */
    private Integer leadTime = 0;
    private Short aquisicaoPreferencial = 0;

    private LeadTimeFornecedor leadTimeFornecedor;
    private GradeCor gradeCor;

    private Date ultimaEntrada;

    /**
     * Set to 0 in the constructor, but a null passed to the setter is stored as null.
     */
    private Short informarManual;

    private List<LeadTimeFornProdutoInfFiscal> infFiscalLeadTime = new ArrayList<LeadTimeFornProdutoInfFiscal>();

    public LeadTimeFornProduto() {
	this.informarManual = 0;
    }

    /**
     * The mapping annotations sit on getters, so JPA uses property access: the provider reads and
     * writes state through these getters and setters, and it calls them when it loads a row.
     */
    @Id
    @Column(name = "id_lead_time_forn_produto")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_lead_time_forn_produto")
    @DinamycReportMethods(name = "Id. Lead Time Forn. Produto")
    public Long getIdentificador() {
	return identificador;
    }

    @Column(name = "lead_time")
    @DinamycReportMethods(name = "Lead Time")
    public Integer getLeadTime() {
	return leadTime;
    }

    @Column(name = "AQUISICAO_PREFERENCIAL")
    @DinamycReportMethods(name = "Aquisicao Preferencial")
    public Short getAquisicaoPreferencial() {
	return aquisicaoPreferencial;
    }

    @ManyToOne
    @JoinColumn(name = "id_lead_time_fornecedor")
    @DinamycReportMethods(name = "Lead Time Fornecedor")
    @ForeignKey(name = "FK_LEAD_TIME_FORN_PROD_LEAD_T_F")
    public LeadTimeFornecedor getLeadTimeFornecedor() {
	return leadTimeFornecedor;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    public void setLeadTime(Integer leadTime) {
	this.leadTime = leadTime;
    }

    public void setAquisicaoPreferencial(Short aquisicaoPreferencial) {
	this.aquisicaoPreferencial = aquisicaoPreferencial;
    }

    public void setLeadTimeFornecedor(LeadTimeFornecedor leadTimeFornecedor) {
	this.leadTimeFornecedor = leadTimeFornecedor;
    }

    @Override
    public boolean equals(final Object other) {
	// Any object that is not a LeadTimeFornProduto, including null, is unequal.
	if (!(other instanceof LeadTimeFornProduto))
	    return false;
	LeadTimeFornProduto castOther = (LeadTimeFornProduto) other;
	// If either side has no identifier yet, this falls back to Object identity, so an unsaved
	// instance equals only itself; two loaded copies of id 7 are equal.
	if (this.getIdentificador() == null || castOther.getIdentificador() == null)
	    return super.equals(castOther);
	else
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Hashes only the identifier, matching equals for saved rows; every instance without an
	// identifier gets the same fixed hash.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @ManyToOne
    @JoinColumn(name = "id_grade_cor")
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name = "FK_LEAD_TIME_FORN_PRODUTO_GC")
    public GradeCor getGradeCor() {
	return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
	this.gradeCor = gradeCor;
    }

    /**
     * Only the date part is mapped, so any time of day is dropped when the row is written.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "ultima_entrada")
    @DinamycReportMethods(name = "Ultima entrada")
    public Date getUltimaEntrada() {
	return ultimaEntrada;
    }

    public void setUltimaEntrada(Date ultimaEntrada) {
	this.ultimaEntrada = ultimaEntrada;
    }

    @Column(name = "informar_manual")
    @DinamycReportMethods(name = "Informar manual")
    public Short getInformarManual() {
	return informarManual;
    }

    public void setInformarManual(Short informarManual) {
	this.informarManual = informarManual;
    }

    /**
     * The fiscal rows' leadTimeFornProduto property owns the foreign key, so adding to this list
     * alone does not link a row; set its back reference too. Saving or deleting this entity
     * cascades to the list, and a row removed from the list is deleted as an orphan.
     */
    @OneToMany(mappedBy = "leadTimeFornProduto")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Informacoes fiscais")
    public List<LeadTimeFornProdutoInfFiscal> getInfFiscalLeadTime() {
	return infFiscalLeadTime;
    }

    /**
     * Hibernate tracks orphans on the collection it loaded, so on a managed instance clear and
     * refill that list instead of passing in a new one.
     */
    public void setInfFiscalLeadTime(List<LeadTimeFornProdutoInfFiscal> infFiscalLeadTime) {
	this.infFiscalLeadTime = infFiscalLeadTime;
    }
}
