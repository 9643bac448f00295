/*
 * Maps lead_time_fornecedor, a header that groups per-product lead times and supplier evaluations
 * for one UnidadeFatFornecedor and Empresa, and stores an average score. Both child lists are
 * inverse one-to-many collections owned by the children's leadTimeFornecedor property. Saves,
 * deletes and orphan removal cascade from here, so persisting or deleting a header also reaches
 * its LeadTimeFornProduto rows and, through their own cascade, their fiscal rows. The query-finder
 * annotations list the identifier and supplier property paths under display names.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "lead_time_fornecedor")
@DinamycReportClass(name = "Lead Time Fornecedor")
@QueryClassFinder(name = "Lead Time Fornecedor")
public class LeadTimeFornecedor implements Serializable {
    private Long identificador;
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private List<LeadTimeFornProduto> leadTimeFornProduto = new ArrayList<LeadTimeFornProduto>();
    private List<LeadTimeFornecedorAval> avaliacoesFornecedor = new ArrayList<LeadTimeFornecedorAval>();
    private Empresa empresa;

    /**
     * Only stored here: nothing in this class computes it from the evaluations' valor. It starts
     * at 0 so the non-nullable column has a value.
     */
    private Double notaMedia = 0d;

    /**
     * The annotations sit on getters, so the provider uses property access for every mapped field
     * of this entity.
     */
    @Id
    @Column(name = "id_lead_time_fornecedor")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_lead_time_fornecedor")
    @DinamycReportMethods(name = "Id. Lead time Fornecedor")
    @QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
    public Long getIdentificador() {
	return identificador;
    }

    /**
     * Each finder field is a dotted property path starting at this entity;
     * unidadeFatFornecedor.fornecedor.pessoa.nome goes through unidadeFatFornecedor, then
     * fornecedor, then pessoa to reach nome. The length values are 60 for the fantasy name and 18
     * for the tax identifiers.
     */
    @ManyToOne
    @JoinColumn(name = "id_unidade_fat_fornecedor")
    @DinamycReportMethods(name = "Unidade Fat Fornecedor")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.nome", name = "Nome Fornecedor"), @QueryFieldFinder(field = "unidadeFatFornecedor.descricao", name = "Descricao Unid. Faturamento"),
	    @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.identificador", name = "Identificador Fornecedor"), @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.nomeFantasia", name = "Nome Fantasia Fornecedor", length = 60),
	    @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj", name = "CNPJ/CPF Fornecedor", length = 18), @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst", name = "Insc. Estadual Fornecedor", length = 18) })
    @ForeignKey(name = "FK_LEAD_TIME_FORN_UNID_FAT_FORN")
    public UnidadeFatFornecedor getUnidadeFatFornecedor() {
	return unidadeFatFornecedor;
    }

    /**
     * LeadTimeFornProduto.leadTimeFornecedor holds the join column, so a product row must point
     * back here to be linked. A row removed from this list is deleted as an orphan.
     */
    @OneToMany(mappedBy = "leadTimeFornecedor")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Lead time Produtos")
    public List<LeadTimeFornProduto> getLeadTimeFornProduto() {
	return leadTimeFornProduto;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
	this.unidadeFatFornecedor = unidadeFatFornecedor;
    }

    public void setLeadTimeFornProduto(List<LeadTimeFornProduto> leadTimeFornProduto) {
	this.leadTimeFornProduto = leadTimeFornProduto;
    }

    @Override
    public boolean equals(final Object other) {
	// Any object that is not a LeadTimeFornecedor, including null, is unequal.
	if (!(other instanceof LeadTimeFornecedor))
	    return false;
	LeadTimeFornecedor castOther = (LeadTimeFornecedor) other;
	// Compares identifiers only, with no identity fallback. EqualsBuilder treats two nulls as
	// equal, so any two unsaved instances are equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Hash of the identifier alone, consistent with equals.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_LEAD_TIME_FORNECEDOR_EMP")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    /**
     * Each evaluation's leadTimeFornecedor property holds the join column, and saves, deletes and
     * orphan removal cascade from this list.
     */
    @OneToMany(mappedBy = "leadTimeFornecedor")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Avaliacoes Fornecedor")
    public List<LeadTimeFornecedorAval> getAvaliacoesFornecedor() {
	return avaliacoesFornecedor;
    }

    /**
     * On a managed instance, clear and refill the loaded list instead of replacing it, because
     * Hibernate tracks orphans on the collection it loaded.
     */
    public void setAvaliacoesFornecedor(List<LeadTimeFornecedorAval> avaliacoesFornecedor) {
	this.avaliacoesFornecedor = avaliacoesFornecedor;
    }

    /**
     * Mapped as not nullable, so the 0 default matters for new rows, and null is rejected on
     * write.
     */
    @Column(name = "nota_media", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Nota Media")
    public Double getNotaMedia() {
	return notaMedia;
    }

    public void setNotaMedia(Double notaMedia) {
	this.notaMedia = notaMedia;
    }

}
