/*
 * Maps a child row of AnalisePrecoVendaProduto to table analise_preco_venda_prod_uf, tying the
 * parent to one UnidadeFederativa and owning its own list of AnalisePrecoVendaProdModFiscal rows.
 * The parent's list is filled through this class's analisePrecoVendaProd property, which holds the
 * foreign key. The child rows point back through their analisePrecoVendaProdUF property, and
 * saving or deleting a row here cascades to them.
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
@Table(name="analise_preco_venda_prod_uf")
@QueryClassFinder(name = "Analise Preco Venda Produto UF")
@DinamycReportClass(name = "Analise Preco Venda Produto UF")
public class AnalisePrecoVendaProdutoUF implements Serializable {
	
	/**
	 * Null until the first save, when it comes from the GEN_analise_preco_venda_prod_uf sequence;
	 * equals and hashCode change behaviour at that moment.
	 */
	private Long identificador;
	
	private UnidadeFederativa uf;	
	private AnalisePrecoVendaProduto analisePrecoVendaProd;
	/**
	 * Starts empty so child rows can be added before save; a loaded row gets Hibernate's own
	 * collection through the setter.
	 */
	private List<AnalisePrecoVendaProdModFiscal> analisePrecoVendProdModFiscal = new ArrayList<AnalisePrecoVendaProdModFiscal>();
	
	@Id()
	@Column(name = "ID_analise_preco_venda_prod_uf", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_preco_venda_prod_uf")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}	
	
	@ManyToOne
	@JoinColumn(name = "id_UF")
	@DinamycReportMethods(name = "Unidade Federativa")
	@ForeignKey(name = "FK_ANA_PR_VEN_PROD_UF_UF")
	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}	

	/**
	 * Owning side of the parent's list: this property writes id_analise_preco_venda_prod, so it
	 * must be set for the row to stay linked to its parent.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_preco_venda_prod")
	@DinamycReportMethods(name = "Analise Preco Venda Produto")
	@ForeignKey(name = "FK_ANA_PR_VEN_PROD_AN_PR_V_PROD")
	public AnalisePrecoVendaProduto getAnalisePrecoVendaProd() {
		return analisePrecoVendaProd;
	}

	public void setAnalisePrecoVendaProd(AnalisePrecoVendaProduto analisePrecoVendaProd) {
		this.analisePrecoVendaProd = analisePrecoVendaProd;
	}
	
	/**
	 * Delete-orphan: a row removed from this list is deleted at flush.
	 */
	@OneToMany(mappedBy = "analisePrecoVendaProdUF")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Analise preco venda Modelo Fiscal")
	public List<AnalisePrecoVendaProdModFiscal> getAnalisePrecoVendProdModFiscal() {
		return analisePrecoVendProdModFiscal;
	}

	public void setAnalisePrecoVendProdModFiscal(
			List<AnalisePrecoVendaProdModFiscal> analisePrecoVendProdModFiscal) {
		this.analisePrecoVendProdModFiscal = analisePrecoVendProdModFiscal;
	}
	
	/**
	 * Uses the state's own text; with no state set it returns null.
	 */
	public String toString(){
		
		if (this.getUf() != null)
			return getUf().toString();
		else 
			return null;
	}
	/**
	 * As in the parent, equality and the hash rely only on the id. An unsaved row without an id
	 * is equal only to itself.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof AnalisePrecoVendaProdutoUF) ) return false;
		AnalisePrecoVendaProdutoUF castOther = (AnalisePrecoVendaProdutoUF) other;
		// Without this test, two unsaved rows would each append a null id and EqualsBuilder would
		// report them equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) return this == other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther
				.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes when save assigns the id, so an unsaved row kept in a HashSet or as a
		// map key is not found there after saving; with an id, 7 gives 17 × 37 + 7 = 636.
		if (this.getIdentificador() == null) return System.identityHashCode(this);
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
